/*
 * One object serves as the profile callback and as the Runnable it posts. onSuccess or onError
 * stores the name in a field and queues this same object on the UI thread, where run updates the
 * text views. Because that field is shared, a second result that arrives before the queued run
 * executes overwrites the first, and both runs then show the later value.
 */
package com.amazon.android.surprise.ui;

import android.os.Bundle;
import android.view.View;

import com.amazon.android.surprise.R;
import com.amazon.identity.auth.device.api.Callback;

/**
 * Receives the signed-in user's name ("value_key") and shows it, with the signed-in status, on the
 * UI thread. On an error the name stays hidden.
 */
final class SettingsProfileCallback implements Callback, Runnable {

    final SettingsActivity activity;
    private String name;

    SettingsProfileCallback(SettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onError(Bundle errorBundle) {
        name = null;
        activity.runOnUiThread(this);
    }

    @Override
    public final void onSuccess(Bundle resultBundle) {
        name = resultBundle.getString("value_key");
        activity.runOnUiThread(this);
    }

    @Override
    public final void run() {
        // On error only the name view changes; signinStatusText keeps whatever text it had before.
        if (name == null) {
            activity.usersNameText.setVisibility(View.GONE);
            return;
        }
        activity.usersNameText.setVisibility(View.VISIBLE);
        activity.usersNameText.setText(name);
        activity.signinStatusText.setText(R.string.settings_signed_in);
    }
}
