/*
 * Ends the no-fade close chain by calling the CardFlipCallback held by the parent
 * CloseFlipCallback when the second-half animator ends.
 */
package com.amazon.android.surprise.ui.cardflip;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;

final class CloseFlipEndCallback extends AnimatorListenerAdapter {

    final CloseFlipCallback parent;

    CloseFlipEndCallback(CloseFlipCallback parent) {
        this.parent = parent;
    }

    @Override
    public final void onAnimationEnd(Animator animation) {
        parent.callback.onFinished();
    }
}
