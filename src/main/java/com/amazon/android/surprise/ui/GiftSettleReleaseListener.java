/*
 * Ends the gift's settle sequence by showing the loading container and running the animation it
 * was built with, reaching into the activity's view field directly.
 */
package com.amazon.android.surprise.ui;

import android.view.View;
import android.view.animation.Animation;

/**
 * After the gift has settled, fades in the loading container.
 */
final class GiftSettleReleaseListener implements Animation.AnimationListener {

    final SplashActivity activity;
    final Animation next;

    GiftSettleReleaseListener(SplashActivity activity, Animation next) {
        this.activity = activity;
        this.next = next;
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        // Visibility is set first so that next is drawn, because a fade-in started on a hidden
        // view would play unseen.
        activity.loadingContainer.setVisibility(View.VISIBLE);
        activity.loadingContainer.startAnimation(next);
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {
    }

    @Override
    public final void onAnimationStart(Animation animation) {
    }
}
