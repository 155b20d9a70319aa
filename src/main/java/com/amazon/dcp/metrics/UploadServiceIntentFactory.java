package com.amazon.dcp.metrics;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.amazon.dcp.framework.DCPIntentFactory;

/**
 * Builds intents for the local upload service message handler.
 */
class UploadServiceIntentFactory extends DCPIntentFactory {

    /**
     * The service is located by this class name. Renaming the handler means changing this string.
     */
    private static final String UPLOAD_SERVICE_CLASS_NAME =
            "com.amazon.dcp.metrics.UploadMetricsMessageHandler";
    

    /**
     * Constructs a new UploadServiceIntentFactory.
     * 
     * @param componentName
     *            The name of the active service message handler for uploads.
     */
    public UploadServiceIntentFactory(final ComponentName componentName) {
        super(componentName);
    }
    
    /**
     * Finds the upload service component (if it exists) in this distribution, and returns
     * a newly created UploadServiceIntentFactory.  
     * 
     * @param context The context used to query system information such as the currently installed
     * packages.
     * 
     * @return An UploadServiceIntentFactory instance for the active metric and log upload
     * service, or null if the component doesn't exist.
     */
    public static UploadServiceIntentFactory findUploadService(final Context context) {
        // This returns null when the handler is not installed, so callers must check before
        // building intents.
        final ComponentName name = findDCPComponent(context,
                UPLOAD_SERVICE_CLASS_NAME, SERVICE_FINDER);
        return name == null ? null : new UploadServiceIntentFactory(name);
    }
    
    public Intent buildUploadLogsIntent(String uploadTag, UploadServiceHelper.UploadIdentity id) {
        Intent intent = buildIntent(MetricsContract.INTENT_ACTION_UPLOAD_LOGS);
        intent.putExtra(MetricsContract.INTENT_EXTRA_UPLOAD_TAG, uploadTag);
        // The flag is true only for Anonymous. A null identity is sent as false, the same as
        // NonAnonymous.
        intent.putExtra(MetricsContract.INTENT_EXTRA_UPLOAD_ANONYMOUS,
                id == UploadServiceHelper.UploadIdentity.Anonymous);
        return intent;
    }

    public Intent buildUploadMetricsIntent(String uploadTag, UploadServiceHelper.UploadIdentity id){
        // This carries the same extras as buildUploadLogsIntent, and only the action differs.
        Intent intent = buildIntent(MetricsContract.INTENT_ACTION_UPLOAD_METRICS);
        intent.putExtra(MetricsContract.INTENT_EXTRA_UPLOAD_TAG, uploadTag);
        intent.putExtra(MetricsContract.INTENT_EXTRA_UPLOAD_ANONYMOUS,
                id == UploadServiceHelper.UploadIdentity.Anonymous);
        return intent;
    }
}
