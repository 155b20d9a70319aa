/*
 * Ends the faded close chain. When the set started on FlipCloseListener's leftView finishes, it
 * calls that listener's callback. Start and repeat events are ignored.
 */
package com.amazon.android.surprise.ui.cardflip;

import android.view.animation.Animation;

final class FlipCloseEndListener implements Animation.AnimationListener {

    final FlipCloseListener flipClose;

    FlipCloseEndListener(FlipCloseListener flipClose) {
        this.flipClose = flipClose;
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        flipClose.callback.onFinished();
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {
    }

    @Override
    public final void onAnimationStart(Animation animation) {
    }
}
