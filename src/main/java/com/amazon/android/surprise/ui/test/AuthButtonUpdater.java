/*
 * Runnable posted to the UI thread that labels the auth button unauthenticate when BaseApplication
 * reports an account, and authenticate otherwise.
 */
package com.amazon.android.surprise.ui.test;

import com.amazon.android.surprise.BaseApplication;
import com.amazon.android.surprise.R;

final class AuthButtonUpdater implements Runnable {
  final TestMAPActivity activity;

  AuthButtonUpdater(TestMAPActivity activity) {
    this.activity = activity;
  }
  
  public final void run() {
    if (BaseApplication.hasAccount()) {
      activity.authButton.setText(R.string.unauthenticate);
    } else {
      activity.authButton.setText(R.string.authenticate);
    }
  }
}
