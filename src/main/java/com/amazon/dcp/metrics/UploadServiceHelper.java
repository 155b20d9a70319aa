package com.amazon.dcp.metrics;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.Log;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

public final class UploadServiceHelper {
    private static final String TAG = UploadServiceHelper.class.getName();

    private final Context mContext;
    private final String mPackageName;
    private final UploadServiceIntentFactory mIntentFactory;
    /** The tags of the uploads this helper asked for; only their results reach the listener. */
    private final List<String> mUploadTags = Collections.synchronizedList(new ArrayList<String>());
    private UploadResponseListener mListener;
    private BroadcastReceiver mReceiver;

    /**
     * Enum defining the ways that an upload may include or not include identifying information.
     */
    public enum UploadIdentity {
        /**
         * Do not include any user identifying information in the uploaded data.
         */
        Anonymous,
        /**
         * Include user identifying information in the uploaded data.
         */
        NonAnonymous
    }

    public interface UploadResponseListener {
        void onUploadSuccess(String uploadTag);
        void onUploadError(String uploadTag);
    }
    
    public UploadServiceHelper(Context context) {
        this(context, null);
    }

    /**
     * The package name (default: the context's) is sent with each upload and makes the default tag.
     */
    public UploadServiceHelper(Context context, String packageName) {
        mContext = context;
        mPackageName = packageName == null ? context.getPackageName() : packageName;
        mIntentFactory = UploadServiceIntentFactory.findUploadService(context);
    }
    
    /**
     * The tag is baseTag, a dot, then yy.MM.dd.HH.mm.ss. Since it resolves only to the second, two
     * calls within the same second give the same tag.
     */
    public static String generateUniqueUploadTag(String baseTag) {
        return String.format("%s.%s", baseTag, standardUploadDateString(new Date()));
    }

    public static String standardUploadDateString(Date when) {
        // A new formatter is made on each call, so none is shared across threads. It uses the
        // default time zone and locale.
        SimpleDateFormat formatter = new SimpleDateFormat("yy.MM.dd.HH.mm.ss");
        return formatter.format(when);
    }

    /**
     * The listener hears the upload service's result broadcasts for this helper's uploads.
     */
    public final void setUploadResponseListener(UploadResponseListener listener) {
        mListener = listener;
    }

    private void report(String uploadTag, boolean success) {
        UploadResponseListener listener = mListener;
        if (listener != null && success) {
            listener.onUploadSuccess(uploadTag);
        } else if (listener != null) {
            listener.onUploadError(uploadTag);
        }
    }

    /**
     * Sends the upload intent to the upload service; without the service the upload fails at once.
     */
    private void upload(Intent intent, String uploadTag) {
        if (intent == null) {
            Log.e(TAG, "Could not find the upload service, nothing uploaded");
            report(uploadTag, false);
            return;
        }
        intent.putExtra(MetricsContract.INTENT_EXTRA_PACKAGE, mPackageName);
        mUploadTags.add(uploadTag);
        // The receiver is held only while this helper has uploads under way, so a helper that is
        // let go keeps none once their results are in.
        if (mReceiver == null) {
            mReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    String tag = intent.getStringExtra(MetricsContract.INTENT_EXTRA_UPLOAD_TAG);
                    if (!mUploadTags.remove(tag)) {
                        return;
                    }
                    boolean success = MetricsContract.BROADCAST_LOG_OFFLOAD_SUCCESS.equals(intent.getAction())
                            || (MetricsContract.BROADCAST_UPLOAD_COMPLETE.equals(intent.getAction())
                                    && intent.getBooleanExtra(MetricsContract.EXTRA_UPLOAD_RESULT, false));
                    if (mUploadTags.isEmpty()) {
                        mContext.unregisterReceiver(this);
                        mReceiver = null;
                    }
                    report(tag, success);
                }
            };
            IntentFilter filter = new IntentFilter(MetricsContract.BROADCAST_LOG_OFFLOAD_SUCCESS);
            filter.addAction(MetricsContract.BROADCAST_LOG_OFFLOAD_FAILED);
            filter.addAction(MetricsContract.BROADCAST_UPLOAD_COMPLETE);
            mContext.registerReceiver(mReceiver, filter);
        }
        mContext.startService(intent);
    }

    public final void uploadLogs(String uploadTag, UploadIdentity identity) {
        upload(mIntentFactory == null ? null : mIntentFactory.buildUploadLogsIntent(uploadTag, identity), uploadTag);
    }
    
    public final void uploadLogs(UploadIdentity identity) {
        uploadLogs(generateUniqueUploadTag(mPackageName), identity);
    }

    public final void uploadMetrics(String uploadTag, UploadIdentity identity) {
        upload(mIntentFactory == null ? null : mIntentFactory.buildUploadMetricsIntent(uploadTag, identity), uploadTag);
    }
    
    public final void uploadMetrics(UploadIdentity identity) {
        uploadMetrics(generateUniqueUploadTag(mPackageName), identity);
    }
}
