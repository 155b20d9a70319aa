/*
 * Receives the sign-in result for TestMAPActivity. On error it shows the code and message read
 * from the bundle's fixed keys in the status line. On success it refreshes the auth button label
 * and shows the current account.
 */
package com.amazon.android.surprise.ui.test;

import android.os.Bundle;

import com.amazon.android.surprise.BaseApplication;
import com.amazon.identity.auth.device.api.Callback;

final class AuthCallback implements Callback {
  final TestMAPActivity activity;

  AuthCallback(TestMAPActivity activity) {
    this.activity = activity;
  }
  
  public final void onError(Bundle errorBundle) {
    int errorCode = errorBundle.getInt("com.amazon.dcp.sso.ErrorCode");
    String msg = errorBundle.getString("com.amazon.dcp.sso.ErrorMessage");
    // A missing message falls back to a fixed text so the status never reads null. A missing code
    // shows as 0, because Bundle.getInt defaults to 0.
    if (msg == null) {
      msg = "Unknown Error";
    }

    activity.showStatus("Error: " + errorCode + "\t" + msg);
    errorBundle.toString();
  }

  public final void onSuccess(Bundle resultBundle) {
    activity.updateAuthButtonText();
    activity.showStatus(BaseApplication.getInstance().getAccount());
    (new StringBuilder("onSuccess()\n")).append(resultBundle.toString());
    (new StringBuilder("onSuccess()\nACCOUNT: ")).append(resultBundle.getString("authAccount"));
  }
}
