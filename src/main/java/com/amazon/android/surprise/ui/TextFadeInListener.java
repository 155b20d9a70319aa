/*
 * One half of a loop with TextFadeOutListener. When the fade-in ends, the same fadeOut animation
 * object is started again on whichever view activity.currentView points to at that moment.
 */
package com.amazon.android.surprise.ui;

import android.view.animation.Animation;

/**
 * After a text has faded in, fades it out again (the fade-out waits 1 s).
 */
final class TextFadeInListener implements Animation.AnimationListener {

    final SplashActivity activity;
    final Animation fadeOut;

    TextFadeInListener(SplashActivity activity, Animation fadeOut) {
        this.activity = activity;
        this.fadeOut = fadeOut;
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        // currentView is read when the animation ends, not stored in this listener, so the view
        // that fades out follows the switch made by TextFadeOutListener.
        activity.currentView.startAnimation(fadeOut);
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {
    }

    @Override
    public final void onAnimationStart(Animation animation) {
    }
}
