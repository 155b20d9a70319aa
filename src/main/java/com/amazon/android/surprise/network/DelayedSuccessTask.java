/*
 * An AsyncTask whose background step only waits, so the fake reply reaches the listener on the UI
 * thread as a real one would; the String parameters are ignored.
 */
package com.amazon.android.surprise.network;

import android.os.AsyncTask;

import org.json.JSONObject;

/**
 * Stands in for a server call in the GORTEX mock environment: after a short wait the listener
 * gets onSuccess2 with the code and an empty JSON object.
 */
public final class DelayedSuccessTask extends AsyncTask<String, Void, Void> {

    private final ResponseListener listener;
    private final int requestCode;

    public DelayedSuccessTask(ResponseListener listener, int requestCode) {
        this.listener = listener;
        this.requestCode = requestCode;
    }

    @Override
    protected Void doInBackground(String... params) {
        try {
            Thread.sleep(1000);
        } catch (InterruptedException e) {
            // Restores the interrupt flag that the catch cleared. The task still returns normally,
            // so success is reported even when the wait was cut short.
            Thread.currentThread().interrupt();
        }
        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        // Runs on the UI thread. If the task is cancelled, AsyncTask calls onCancelled instead and
        // the listener hears nothing.
        listener.onSuccess2(requestCode, new JSONObject());
    }
}
