/*
 * Reacts to Facebook session state changes. It reports a failed login to the listener. Once a
 * session is open with every basic permission granted, it starts a network task that sends the
 * session's access token as a connection request. The permission lists are shared static instances
 * built by their own list classes.
 */
package com.amazon.android.surprise.utility;

import android.content.Context;

import com.amazon.android.surprise.network.RequestType;
import com.amazon.android.surprise.network.ResponseListener;
import com.amazon.android.surprise.network.SocialNetworkTask;
import com.facebook.Session;
import com.facebook.SessionState;

import java.util.List;

public final class FacebookSessionHandler
{
  public static final List<String> EXTENDED_PERMISSIONS = new ExtendedPermissionList();
  public static final List<String> BASIC_PERMISSIONS = new BasicPermissionList();
  
  public static void onSessionStateChange(Session paramSession, SessionState paramSessionState, Exception paramException, ResponseListener paramResponseListener, Context paramContext)
  {
    new StringBuilder("State = ").append(paramSessionState.toString());
    SurpriseLogger.checkLoggingEnabled();
    new StringBuilder("Session = ").append(paramSession.toString());
    SurpriseLogger.checkLoggingEnabled();
    if (paramException != null)
    {
      SurpriseLogger.logErrorWithTag("Riley", "Facebook Exception", paramException);
      // Only a failed-login close is reported, with request code 710 and the exception message.
      // Other exceptions are only logged, and processing goes on to the open-state check.
      if ((paramSessionState != null) && (paramSessionState == SessionState.CLOSED_LOGIN_FAILED)) {
        paramResponseListener.onError2(710, paramException.getMessage());
      }
    }
    if (paramSessionState.isOpened())
    {
      // An open session that lacks a basic permission starts no request, so this method gives the
      // listener no callback for it.
      if (!hasRequiredPermissions(paramSession))
      {
        SurpriseLogger.checkLoggingEnabled();
      }
      else
      {
        new StringBuilder("Success:").append(paramSession.getAccessToken());
        // The listener passed in receives the task's result under request code 701.
        SocialNetworkTask localSocialNetworkTask = new SocialNetworkTask(paramContext, paramResponseListener, RequestType.CONNECTION_REQUEST, 701);
        localSocialNetworkTask.setAccessToken(paramSession.getAccessToken());
        localSocialNetworkTask.execute(new String[0]);
      }
    }
  }
  
  // True unless the session reports permissions that lack one of the basic ones.
  private static boolean hasRequiredPermissions(Session paramSession)
  {
    boolean bool = true;
    if ((paramSession != null) && (paramSession.getPermissions() != null))
    {
      for (String permission : BASIC_PERMISSIONS)
      {
        if (!paramSession.getPermissions().contains(permission)) {
          bool = false;
        }
      }
    }
    return bool;
  }
}
