/*
 * Forwards each Facebook Session status change to FacebookSessionHandler.onSessionStateChange with
 * the session, new state and any exception, passing the contacts activity as both of the last two
 * arguments.
 */
package com.amazon.android.surprise.ui;

import com.amazon.android.surprise.utility.FacebookSessionHandler;
import com.facebook.Session;
import com.facebook.SessionState;

final class FacebookSessionCallback2 implements Session.StatusCallback
{
    final FacebookContactsActivity activity;

    
    FacebookSessionCallback2(FacebookContactsActivity activity)
    {
        this.activity = activity;
    }

    
    @Override
    public final void call(Session session, SessionState state, Exception exception)
    {
        FacebookSessionHandler.onSessionStateChange(session, state, exception, activity, activity);
    }

}
