package com.amazon.android.surprise.ui;

import android.view.View;
import android.view.ViewTreeObserver;

import com.amazon.android.surprise.R;

/**
 * Listener for the new occasion screen layout changes.
 * Swaps the overlay background and hides the bottom view while the layout
 * is shrunk by more than a third of its height (e.g. by the soft keyboard).
 */
final class NewOccasionLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final NewOccasionActivity activity;
    final int totalHeight;
    final View topView;
    final View overlayView;
    final View bottomView;


    NewOccasionLayoutListener(NewOccasionActivity activity, int totalHeight, View topView, View overlayView,
                              View bottomView) {
        this.activity = activity;
        this.totalHeight = totalHeight;
        this.topView = topView;
        this.overlayView = overlayView;
        this.bottomView = bottomView;
    }

    @Override
    public final void onGlobalLayout() {
        // A shrink of a third or less counts as full size: with totalHeight 1200 and a top view of
        // 900, 300 <= 400. Integer division truncates the third.
        if (totalHeight - topView.getHeight() <= totalHeight / 3) {
            activity.flag = false;
            bottomView.setVisibility(View.VISIBLE);
            overlayView.setBackgroundResource(R.drawable.outer_box_overlay_top);
        } else if (!activity.flag) {
            overlayView.setBackgroundResource(R.drawable.outer_box_overlay);
            bottomView.setVisibility(View.GONE);
            activity.flag = true;
        } else {
            activity.flag = true;
        }
    }
}
