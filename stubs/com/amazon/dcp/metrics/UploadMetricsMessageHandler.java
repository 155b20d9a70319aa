// Stand-in for the device's metrics and log upload service (a host program of the maker, package
// com.amazon.dcp): takes an upload request and broadcasts its result, an upload being done when the request
// names its tag and the package it uploads for.
package com.amazon.dcp.metrics;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.text.TextUtils;

public class UploadMetricsMessageHandler extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        String tag = intent.getStringExtra(MetricsContract.INTENT_EXTRA_UPLOAD_TAG);
        boolean done = !TextUtils.isEmpty(tag)
                && !TextUtils.isEmpty(intent.getStringExtra(MetricsContract.INTENT_EXTRA_PACKAGE));
        Intent result;
        if (MetricsContract.INTENT_ACTION_UPLOAD_LOGS.equals(intent.getAction())) {
            result = new Intent(done ? MetricsContract.BROADCAST_LOG_OFFLOAD_SUCCESS
                    : MetricsContract.BROADCAST_LOG_OFFLOAD_FAILED);
        } else {
            result = new Intent(MetricsContract.BROADCAST_UPLOAD_COMPLETE).putExtra(MetricsContract.EXTRA_UPLOAD_RESULT, done);
        }
        sendBroadcast(result.putExtra(MetricsContract.INTENT_EXTRA_UPLOAD_TAG, tag));
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
