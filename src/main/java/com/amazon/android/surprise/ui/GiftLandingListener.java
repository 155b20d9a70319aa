/*
 * Decides after each landing whether the gift jumps again or settles, and moves the bounce count
 * one step forward either way.
 */
package com.amazon.android.surprise.ui;

import android.view.animation.Animation;

/**
 * After a landing, jumps again with a smaller bounce, or settles after the second.
 */
final class GiftLandingListener implements Animation.AnimationListener {

    final SplashActivity activity;
    final int bounce;

    GiftLandingListener(SplashActivity activity, int bounce) {
        this.activity = activity;
        this.bounce = bounce;
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        // Two bounces, then the gift settles with a smaller squash.
        if (bounce < 2) {
            SplashActivity.startGiftJump(activity, bounce + 1);
        } else {
            SplashActivity.startGiftSettle(activity, bounce + 1);
        }
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {
    }

    @Override
    public final void onAnimationStart(Animation animation) {
    }
}
