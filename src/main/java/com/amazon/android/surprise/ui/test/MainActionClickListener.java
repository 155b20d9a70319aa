/*
 * Action handler of the test quick action screen. It shows a short toast with the position and
 * action id it receives, for example "Item 2, action 3", and changes nothing else.
 */
package com.amazon.android.surprise.ui.test;

import android.widget.Toast;

/**
 * Main popup of the quick action demo: shows which entry was chosen.
 */
final class MainActionClickListener implements c.a.a.f {
  final TestQuickActionActivity activity;

  MainActionClickListener(TestQuickActionActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void a(int position, int actionId) {
    Toast.makeText(activity, "Item " + position + ", action " + actionId, Toast.LENGTH_SHORT).show();
  }
}
