package com.amazon.android.surprise.network;

/**
 * Listener to notify caller of status of getting setup data for the App.
 *
 */
public interface SetupProgressListener {
    void onComplete();

    void onProgress(double progress);

    /**
     * timeout receives SurpriseSetupTracker's maxProgress, 20.
     */
    void onError(int timeout, String errorMessage, int requestCode);
}
