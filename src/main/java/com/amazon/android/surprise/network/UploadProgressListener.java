package com.amazon.android.surprise.network;

/**
 * Interface to be notified of the progress of an encrypted upload.
 *
 */
public interface UploadProgressListener {
    /**
     * A part of a Surprise has been uploaded.
     *
     * @param requestCode Identifies which request has completed
     */
    void onPartUploaded(int requestCode);

    /**
     * Error occurred during the upload.
     *
     * @param requestCode Caller supplied code used to identify the request.
     * @param errorMessage Detailed message of error condition.
     */
    void onError2(int requestCode, String errorMessage);
}
