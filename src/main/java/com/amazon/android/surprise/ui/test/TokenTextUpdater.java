/*
 * Runnable that sets TestMAPActivity's statusText to the given text; showStatus posts it through
 * runOnUiThread so the view changes on the UI thread.
 */
package com.amazon.android.surprise.ui.test;

final class TokenTextUpdater implements Runnable {
  final TestMAPActivity activity;

  final String text;
  
  TokenTextUpdater(TestMAPActivity activity, String text) {
    this.activity = activity;
    this.text = text;
  }
  
  public final void run() {
    activity.statusText.setText(text);
  }
}
