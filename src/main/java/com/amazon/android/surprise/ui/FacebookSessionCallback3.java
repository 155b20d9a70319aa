/*
 * Passes every Facebook session status change, including any exception, to
 * FacebookSessionHandler.onSessionStateChange. The picker activity is given as both of that
 * handler's last two arguments.
 */
package com.amazon.android.surprise.ui;

import com.amazon.android.surprise.utility.FacebookSessionHandler;
import com.facebook.Session;
import com.facebook.SessionState;

final class FacebookSessionCallback3 implements Session.StatusCallback {

    final AddPictureFromFacebookActivity activity;

    FacebookSessionCallback3(AddPictureFromFacebookActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void call(Session session, SessionState state,
            Exception exception) {
        FacebookSessionHandler.onSessionStateChange(session, state, exception, activity,
                activity);
    }

}
