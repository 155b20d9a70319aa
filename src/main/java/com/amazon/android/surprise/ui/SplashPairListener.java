/*
 * When the animation it is attached to ends, makes giftImage visible and starts the animation
 * given to the constructor on that view. Start and repeat events are ignored.
 */
package com.amazon.android.surprise.ui;

import android.view.View;
import android.view.animation.Animation;

/**
 * Once the logo pair is shown, drops the gift image in from the top.
 */
final class SplashPairListener implements Animation.AnimationListener {

    final SplashActivity activity;
    final Animation next;

    SplashPairListener(SplashActivity activity, Animation next) {
        this.activity = activity;
        this.next = next;
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        // The view is made visible first so that it is drawn while its animation runs.
        activity.giftImage.setVisibility(View.VISIBLE);
        activity.giftImage.startAnimation(next);
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {
    }

    @Override
    public final void onAnimationStart(Animation animation) {
    }
}
