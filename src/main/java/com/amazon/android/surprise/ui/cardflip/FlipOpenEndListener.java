/*
 * Ends the faded open chain. When the set started on FlipOpenListener's leftView finishes, it
 * calls that listener's callback. Start and repeat events are ignored.
 */
package com.amazon.android.surprise.ui.cardflip;

import android.view.animation.Animation;

final class FlipOpenEndListener implements Animation.AnimationListener {

    final FlipOpenListener flipOpen;

    FlipOpenEndListener(FlipOpenListener flipOpen) {
        this.flipOpen = flipOpen;
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        flipOpen.callback.onFinished();
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {
    }

    @Override
    public final void onAnimationStart(Animation animation) {
    }
}
