/*
 * Static helpers around the identity library's account manager and attribute store, both reached
 * through BaseApplication: interactive web sign-in, lookup of the username attribute for the
 * current account, and device deregistration. Results arrive asynchronously through the given
 * callback. For the first two the callback is wrapped, so a null callback is tolerated.
 */
package com.amazon.android.surprise.utility;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.amazon.android.surprise.BaseApplication;
import com.amazon.identity.auth.device.api.Callback;
import com.amazon.identity.auth.device.api.CustomerAttributeStore;
import com.amazon.identity.auth.device.api.MAPAccountManager;
import com.amazon.identity.auth.device.api.SigninOption;

public final class AuthHelper
{
  public static void signInWithUI(Activity paramActivity, Callback paramCallback)
  {
    // UI options for the sign-in page: page style and domain, plus a progress bar at the bottom
    // center that does not fade.
    Bundle localBundle = new Bundle();
    localBundle.putString("com.amazon.identity.ap.pageid", "amzn_device_common_dark");
    localBundle.putString("com.amazon.identity.ap.domain", ".amazon.com");
    localBundle.putString("progressbar_state", MAPAccountManager.AuthPortalActivityUIOptions.ProgressBarState.PROGRESS_BAR.getValue());
    localBundle.putString("progressbar_position", MAPAccountManager.AuthPortalActivityUIOptions.ScreenPosition.BOTTOM_CENTER.getValue());
    localBundle.putBoolean("progressbar_fade", false);
    BaseApplication.getInstance().getAccountManager().registerAccountWithUI(paramActivity, SigninOption.WebviewSignin, localBundle, new LoggingAuthCallback(paramCallback));
  }
  
  public static void getAmazonAccountName(Context paramContext, Callback paramCallback)
  {
    // The attribute is read for whatever account BaseApplication holds at the time of the call.
    CustomerAttributeStore.getInstance(paramContext).getAttribute(BaseApplication.getInstance().getAccount(), "com.amazon.dcp.sso.property.username", new AccountNameCallback(paramCallback));
  }
  
  public static void deregisterAccount(Callback paramCallback)
  {
    BaseApplication.getInstance().getAccountManager().deregisterDevice(paramCallback);
  }
}
