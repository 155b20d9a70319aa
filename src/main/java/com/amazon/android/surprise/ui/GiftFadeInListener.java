/*
 * Bridges the end of an animation to the activity's text cycle, calling back into the activity it
 * holds, so no animation state is kept here.
 */
package com.amazon.android.surprise.ui;

import android.view.animation.Animation;

/**
 * Once the loading container is shown, starts cycling the loading texts.
 */
final class GiftFadeInListener implements Animation.AnimationListener {

    final SplashActivity activity;

    GiftFadeInListener(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        // Only the end callback acts, and start and repeat are empty, so a repeating animation
        // still starts the cycle just once, when it finally ends.
        SplashActivity.startTextCycle(activity);
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {
    }

    @Override
    public final void onAnimationStart(Animation animation) {
    }
}
