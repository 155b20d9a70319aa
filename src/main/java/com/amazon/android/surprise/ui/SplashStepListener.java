/*
 * When the animation it listens to ends, hands control back to the activity by calling the static
 * SplashActivity.startGiftJump with its activity and the argument 1. No other state is kept and
 * the start and repeat events do nothing.
 */
package com.amazon.android.surprise.ui;

import android.view.animation.Animation;

/**
 * After the gift has dropped in, starts its first bounce.
 */
final class SplashStepListener implements Animation.AnimationListener {

    final SplashActivity activity;

    SplashStepListener(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        SplashActivity.startGiftJump(activity, 1);
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {
    }

    @Override
    public final void onAnimationStart(Animation animation) {
    }
}
