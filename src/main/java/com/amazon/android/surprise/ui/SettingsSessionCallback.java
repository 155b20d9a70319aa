/*
 * Passes each Facebook session status change, with any exception, to FacebookSessionHandler. The
 * settings activity is given as both of the last two arguments.
 */
package com.amazon.android.surprise.ui;

import com.facebook.Session;
import com.facebook.SessionState;

import com.amazon.android.surprise.utility.FacebookSessionHandler;

final class SettingsSessionCallback implements Session.StatusCallback {
    final SettingsActivity activity;

    SettingsSessionCallback(SettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void call(Session session, SessionState state, Exception exception) {
        FacebookSessionHandler.onSessionStateChange(
                session,
                state,
                exception,
                activity, activity);
    }
}
