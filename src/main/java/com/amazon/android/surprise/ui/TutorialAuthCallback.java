/*
 * Sign-in callback for TutorialActivity. onError builds a message from the error bundle's message
 * string and passes it, with the bundle's integer error code, to showError. onSuccess calls
 * goToNextStep and reads nothing from the result bundle.
 */
package com.amazon.android.surprise.ui;

import android.os.Bundle;

import com.amazon.identity.auth.device.api.Callback;

/**
 * Result of the sign-in started from the tutorial: success moves on to home, an error is shown and
 * the tutorial stays.
 */
final class TutorialAuthCallback implements Callback {

    final TutorialActivity activity;

    TutorialAuthCallback(TutorialActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onError(Bundle errorBundle) {
        activity.showError("Sign in error: " + errorBundle.getString("com.amazon.dcp.sso.ErrorMessage"),
                errorBundle.getInt("com.amazon.dcp.sso.ErrorCode"));
    }

    @Override
    public final void onSuccess(Bundle resultBundle) {
        activity.goToNextStep();
    }
}
