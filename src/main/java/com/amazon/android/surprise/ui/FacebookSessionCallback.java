/*
 * Facebook SDK session status callback that forwards every state change, with any exception, to
 * FacebookSessionHandler.onSessionStateChange. It passes AddVideoFromFacebookActivity as both of
 * that method's last two arguments.
 */
package com.amazon.android.surprise.ui;

import com.amazon.android.surprise.utility.FacebookSessionHandler;
import com.facebook.Session;
import com.facebook.SessionState;

final class FacebookSessionCallback implements Session.StatusCallback
{
    final AddVideoFromFacebookActivity activity;

    /**
     * Constructor
     *
     * @param activity Parent activity
     */
    FacebookSessionCallback(AddVideoFromFacebookActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void call(Session session, SessionState state, Exception exception)
    {
        FacebookSessionHandler.onSessionStateChange(session, state, exception, activity, activity);
    }
}
