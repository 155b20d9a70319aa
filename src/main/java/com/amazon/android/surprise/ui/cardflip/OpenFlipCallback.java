/*
 * Runs the second half of the no-fade open flip once the first animator, which shrinks the front
 * view, ends. It hides the front view, shows the left view and grows the left view from zero width
 * about its right edge. Through OpenFlipEndCallback it then fires the caller's callback.
 */
package com.amazon.android.surprise.ui.cardflip;

import android.view.View;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;
import com.nineoldandroids.animation.ObjectAnimator;

final class OpenFlipCallback extends AnimatorListenerAdapter {

    final View frontView;
    final View leftView;
    final CardFlipCallback callback;

    OpenFlipCallback(View frontView, View leftView, CardFlipCallback callback) {
        this.frontView = frontView;
        this.leftView = leftView;
        this.callback = callback;
    }

    @Override
    public final void onAnimationEnd(Animator animation) {
        // second half of the flip
        frontView.setVisibility(View.INVISIBLE);
        // The left view must be visible before its animator starts, or the growth would not be
        // seen.
        leftView.setVisibility(View.VISIBLE);

        // The pivot is the view's current width, so a 400 px wide view widens leftward from x =
        // 400.
        ObjectAnimator openHalf2 = CardAnimations.createFlipAnimator(leftView,
                CardFlipState.OPEN_TO_FULL);

        // notify the callback once the second half is finished
        openHalf2.addListener(new OpenFlipEndCallback(this));
        openHalf2.start();
    }
}
