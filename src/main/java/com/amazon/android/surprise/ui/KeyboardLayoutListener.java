/*
 * Infers that the soft keyboard is up when the add-contact root view is much shorter than
 * threshold. When the root is more than a third shorter, it switches to the plain overlay
 * background and hides the hint. Otherwise it shows the hint on the top-variant background. The
 * activity's shownFlag keeps the shown branch from repeating its view changes on later layout
 * passes.
 */
package com.amazon.android.surprise.ui;

import android.view.View;
import android.view.ViewTreeObserver;

import com.amazon.android.surprise.R;

final class KeyboardLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final AddContactActivity activity;
    final View background;
    final View hintView;
    final View rootView;
    final int threshold;

    KeyboardLayoutListener(AddContactActivity addContactActivity, int threshold, View rootView, View background, View hintView) {
        this.activity = addContactActivity;
        this.threshold = threshold;
        this.rootView = rootView;
        this.background = background;
        this.hintView = hintView;
    }

    @Override // android.view.ViewTreeObserver.OnGlobalLayoutListener
    public final void onGlobalLayout() {
        // Example: threshold 1200 and root height 700 gives 500, which is more than 400, so the
        // shown case applies; height 900 gives 300, so it does not.
        if (this.threshold - this.rootView.getHeight() > this.threshold / 3) {
            if (!this.activity.shownFlag) {
                this.background.setBackgroundResource(R.drawable.outer_box_overlay);
                this.hintView.setVisibility(View.GONE);
            }
            this.activity.shownFlag = true;
            return;
        }
        // This branch runs on every layout pass in which the root is not shrunk, so the hint and
        // background are set each time.
        this.activity.shownFlag = false;
        this.hintView.setVisibility(View.VISIBLE);
        this.background.setBackgroundResource(R.drawable.outer_box_overlay_top);
    }
}
