package com.amazon.android.surprise.network;

/**
 * Interface to be notified when a file download has finished.
 *
 */
public interface DownloadListener {
    /**
     * Download was successfully completed.
     *
     */
    void onSuccess();

    /**
     * Error occurred during the download.
     *
     * @param requestCode Caller supplied code used to identify the request.
     * @param errorMessage Detailed message of error condition.
     */
    void onError2(int requestCode, String errorMessage);
}
