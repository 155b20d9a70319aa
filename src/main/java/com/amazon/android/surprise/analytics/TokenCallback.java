package com.amazon.android.surprise.analytics;

import android.os.Bundle;

import com.amazon.identity.auth.device.api.Callback;

/**
 * Callback for the TokenManagement getToken call.
 * We transform their callback into a synchronous one.
 */
public final class TokenCallback implements Callback {

    /**
     * Starts as NONE. Only onError changes it.
     */
    private AuthResult errorType = AuthResult.NONE;
    /**
     * Read and written only under this object's monitor, so the waiting thread sees the update.
     */
    private boolean done = false;

    // Bundle containing result from operation
    private Bundle bundle;

    /**
     * Signal call is ready
     */
    private void signalDone () {

        synchronized (this) {
            done = true; // release any wait-ing threads
            // Sets done before notifying, so a caller that has not started waiting yet still skips
            // the wait.
            notify();
        }
    }

    @Override
    public void onSuccess(Bundle bundle) {
        this.bundle = bundle;
        signalDone();
    }

    @Override
    public void onError(Bundle bundle) {

        errorType = AuthResult.AUTH_ERROR;
        this.bundle = bundle;
        signalDone();
    }

    /**
     * Invoked on the requestor's thread. Waits until either the token is available or
     * an error occurs
     */
    public String awaitToken () throws InterruptedException {

        synchronized (this) {
            // The loop covers spurious wakeups and the case where the callback fired before
            // awaitToken was entered.
            while (!done) {
                wait();
            }
        }

        String token;

        // At this point the operation is done. Now test 'errorType' to figure out its output...

        token = bundle.getString("value_key");

        // Neither branch changes the result. The bundle value is returned as read, and it may be
        // null or empty.
        switch (errorType) {
            case NONE:

                if ((token != null) && (!token.isEmpty())) {
                    // ---> Returns the Oauth token to call the identity service
                }
                else {
                    // ---> Can't get the Oauth token
                }

                break;
            case AUTH_ERROR:
                // ---> Can't get the Oauth token
                break;
        }

        return token;
    }
}
