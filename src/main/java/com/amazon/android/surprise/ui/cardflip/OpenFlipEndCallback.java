/*
 * Ends the no-fade open chain by calling the CardFlipCallback held by the parent OpenFlipCallback
 * when the second-half animator ends.
 */
package com.amazon.android.surprise.ui.cardflip;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;

final class OpenFlipEndCallback extends AnimatorListenerAdapter {

    final OpenFlipCallback parent;

    OpenFlipEndCallback(OpenFlipCallback parent) {
        this.parent = parent;
    }

    @Override
    public final void onAnimationEnd(Animator animation) {
        parent.callback.onFinished();
    }
}
