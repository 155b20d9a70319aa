/*
 * When the animation it is attached to ends, makes spurpriseByAmazonImage visible and starts the
 * animation given to the constructor on it. The listener holds only the activity and that
 * animation, and ignores start and repeat events.
 */
package com.amazon.android.surprise.ui;

import android.view.View;
import android.view.animation.Animation;

/**
 * After the main logo has faded in, slides the "by Amazon" image in from the bottom.
 */
final class SplashStartAnimationListener implements Animation.AnimationListener {

    final SplashActivity activity;
    final Animation next;

    SplashStartAnimationListener(SplashActivity activity, Animation next) {
        this.activity = activity;
        this.next = next;
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        // Visibility is set first so that the view is drawn during its animation.
        activity.spurpriseByAmazonImage.setVisibility(View.VISIBLE);
        activity.spurpriseByAmazonImage.startAnimation(next);
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {
    }

    @Override
    public final void onAnimationStart(Animation animation) {
    }
}
