package com.amazon.dcp.metrics;

import android.content.Context;

import java.text.SimpleDateFormat;
import java.util.Date;

public final class UploadServiceHelper {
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

    public UploadServiceHelper(Context context, String packageName) {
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

    public final void setUploadResponseListener(UploadResponseListener listener) {
    }
    
    public final void uploadLogs(String uploadTag, UploadIdentity identity) {
    }
    
    public final void uploadLogs(UploadIdentity identity) {
    }

    public final void uploadMetrics(String uploadTag, UploadIdentity identity) {
    }
    
    public final void uploadMetrics(UploadIdentity identity) {
    }
}
