/*
 * Callback for the account deregistration started on the test screen. Both outcomes end in a
 * showStatus call on TestMAPActivity.
 */
package com.amazon.android.surprise.ui.test;

import android.os.Bundle;

import com.amazon.android.surprise.BaseApplication;
import com.amazon.identity.auth.device.api.Callback;

/**
 * Receives the result of deregisterAccount and reports it on TestMAPActivity.
 */
final class DeregisterCallback implements Callback {
  final TestMAPActivity activity;

  DeregisterCallback(TestMAPActivity activity) {
    this.activity = activity;
  }

  public final void onError(Bundle errorBundle) {
    String msg = errorBundle.getString("com.amazon.dcp.sso.ErrorMessage");
    // A bundle without a message still shows its code, for example "Error: 5\tUnknown Error". A
    // missing code reads as 0, the default of getInt.
    if (msg == null) {
      msg = "Unknown Error";
    }
    activity.showStatus("Error: " + errorBundle.getInt("com.amazon.dcp.sso.ErrorCode") + "\t" + msg);
  }

  public final void onSuccess(Bundle resultBundle) {
    // The account is gone: the button offers sign-in again and the status shows no account.
    activity.updateAuthButtonText();
    activity.showStatus(BaseApplication.getInstance().getAccount());
  }
}
