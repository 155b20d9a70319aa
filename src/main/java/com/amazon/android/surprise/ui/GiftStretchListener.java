/*
 * Hands the gift from its stretch to the jump, holding that jump animation from construction and
 * starting it on the activity's gift image when the stretch ends.
 */
package com.amazon.android.surprise.ui;

import android.view.animation.Animation;

/**
 * After the gift's stretch, starts the jump on the gift image.
 */
final class GiftStretchListener implements Animation.AnimationListener {

    final SplashActivity activity;
    final Animation next;

    GiftStretchListener(SplashActivity activity, Animation next) {
        this.activity = activity;
        this.next = next;
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        // giftImage is read from the activity at end time, so whichever view the field holds then
        // is the one animated.
        activity.giftImage.startAnimation(next);
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {
    }

    @Override
    public final void onAnimationStart(Animation animation) {
    }
}
