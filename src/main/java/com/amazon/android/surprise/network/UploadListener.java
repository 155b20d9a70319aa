package com.amazon.android.surprise.network;

import com.amazon.android.surprise.model.Surprise;

/**
 * At most one onError2 arrives per SurpriseUploader run. onUploadComplete may be called
 * synchronously from start().
 */
public interface UploadListener {

    /**
     * A Surprise upload has successfully completed.
     *
     * @param surprise Pass through reference to the Surprise uploaded.
     */
    void onUploadComplete(Surprise surprise);

    /**
     * Error occurred during the Surprise upload process.
     *
     * @param code Error code of the upload.
     * @param errorMessage Detailed message of error condition.
     */
    void onError2(int code, String errorMessage);
}
