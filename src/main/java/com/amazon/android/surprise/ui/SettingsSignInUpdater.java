/*
 * Updates the settings screen from the account state. With an account, it marks the tutorial
 * shown, offers sign-out and requests the user profile. Without one, it clears the tutorial flag,
 * shows signed-out text, restarts at the splash screen and finishes this activity. Any exception
 * is logged and not rethrown.
 */
package com.amazon.android.surprise.ui;

import android.view.View;
import android.widget.Button;

import com.amazon.android.surprise.AppSettings;
import com.amazon.android.surprise.BaseApplication;
import com.amazon.android.surprise.R;
import com.amazon.android.surprise.utility.SurpriseLogger;

final class SettingsSignInUpdater implements Runnable {
    final SettingsActivity activity;

    SettingsSignInUpdater(SettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        Button signInButton = (Button) activity.findViewById(R.id.signin);
        try {
            if (BaseApplication.hasAccount()) {
                AppSettings.setTutorialShown(true);
                signInButton.setText(R.string.signout);
                SettingsActivity.requestUserProfile(activity);
                return;
            }

            AppSettings.setTutorialShown(false);
            signInButton.setText(R.string.signin);
            activity.signinStatusText.setText(R.string.settings_not_signed_in);
            activity.usersNameText.setVisibility(View.GONE);
            // The activity finishes after the restart call, so the settings screen is closed
            // behind the splash screen.
            SettingsActivity.restartToSplash(activity);
            activity.finish();
        } catch (Exception exception) {
            SurpriseLogger.logError(exception);
        }
    }
}
