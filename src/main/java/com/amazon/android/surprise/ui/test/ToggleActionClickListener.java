/*
 * Action handler that stores the chosen action id in the activity's orientation field and only
 * then calls setupQuickActions, so the rebuild sees the new value.
 */
package com.amazon.android.surprise.ui.test;

/**
 * Toggle popup of the quick action demo: the chosen entry (ids 1 to 4) becomes the main popup's
 * orientation, and the main popup is rebuilt so the new value takes effect.
 */
final class ToggleActionClickListener implements c.a.a.f {
  final TestQuickActionActivity activity;

  ToggleActionClickListener(TestQuickActionActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void a(int position, int actionId) {
    activity.orientation = actionId;
    activity.setupQuickActions();
  }
}
