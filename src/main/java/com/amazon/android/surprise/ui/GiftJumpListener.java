/*
 * Links one jump of the gift to its landing, carrying the bounce count forward so each step of the
 * bounce chain knows its place without a shared counter.
 */
package com.amazon.android.surprise.ui;

import android.view.animation.Animation;

/**
 * After a jump, brings the gift back down with the same bounce number.
 */
final class GiftJumpListener implements Animation.AnimationListener {

    final SplashActivity activity;
    final int bounce;

    GiftJumpListener(SplashActivity activity, int bounce) {
        this.activity = activity;
        this.bounce = bounce;
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        // The count is passed on unchanged, since only the landing side increments it.
        SplashActivity.startGiftLanding(activity, bounce);
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {
    }

    @Override
    public final void onAnimationStart(Animation animation) {
    }
}
