/*
 * Updates the settings screen's Facebook row from the activity's facebookConnected flag. When true
 * it shows sign-out and connected text; when false it shows sign-in and not-connected text.
 */
package com.amazon.android.surprise.ui;

import com.amazon.android.surprise.R;

final class SettingsFacebookUpdater implements Runnable {
    final SettingsActivity activity;

    SettingsFacebookUpdater(SettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        // The flag is read when this runs, so it must be set before this runnable runs.
        if (activity.facebookConnected) {
            activity.signinFacebookButton.setText(R.string.signout);
            activity.signinFacebookNameText.setText(R.string.settings_connected_facebook);
            return;
        } else {
            activity.signinFacebookButton.setText(R.string.signin);
            activity.signinFacebookNameText.setText(R.string.settings_not_connected_facebook);
            return;
        }
    }
}
