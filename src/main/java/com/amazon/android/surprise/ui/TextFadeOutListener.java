/*
 * Moves the splash text rotation forward. At the end of each fade-out it hides the current view,
 * points activity.currentView at the next of the three text views, shows that view and starts
 * fadeIn on it. The currentView field is shared with TextFadeInListener, which reads it to choose
 * the view to fade out.
 */
package com.amazon.android.surprise.ui;

import android.view.View;
import android.view.animation.Animation;

/**
 * After a text has faded out, hides it and fades in the next one.
 */
final class TextFadeOutListener implements Animation.AnimationListener {

    final SplashActivity activity;
    final Animation fadeIn;

    TextFadeOutListener(SplashActivity activity, Animation fadeIn) {
        this.activity = activity;
        this.fadeIn = fadeIn;
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        // text1, text2, text3, then text1 again.
        activity.currentView.setVisibility(View.INVISIBLE);
        if (activity.currentView == activity.text1View) {
            activity.currentView = activity.text2View;
        } else if (activity.currentView == activity.text2View) {
            activity.currentView = activity.text3View;
        } else {
            activity.currentView = activity.text1View;
        }
        activity.currentView.setVisibility(View.VISIBLE);
        activity.currentView.startAnimation(fadeIn);
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {
    }

    @Override
    public final void onAnimationStart(Animation animation) {
    }
}
