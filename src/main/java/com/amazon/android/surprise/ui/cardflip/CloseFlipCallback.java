/*
 * Runs the second half of the no-fade close flip once the first animator, which shrinks the left
 * view, ends. It shows the front view, hides the left view and grows the front view from zero
 * width about its left edge. Through CloseFlipEndCallback it then fires the caller's callback.
 */
package com.amazon.android.surprise.ui.cardflip;

import android.view.View;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;
import com.nineoldandroids.animation.ObjectAnimator;

final class CloseFlipCallback extends AnimatorListenerAdapter {

    final View frontView;
    final View leftView;
    final CardFlipCallback callback;

    CloseFlipCallback(View frontView, View leftView, CardFlipCallback callback) {
        this.frontView = frontView;
        this.leftView = leftView;
        this.callback = callback;
    }

    @Override
    public final void onAnimationEnd(Animator animation) {
        // second half of the flip
        frontView.setVisibility(View.VISIBLE);
        // INVISIBLE keeps the left view's layout space, unlike GONE.
        leftView.setVisibility(View.INVISIBLE);

        // CLOSE_FROM_HALF animates scaleX from 0 to 1 with pivot X 0, so the front widens
        // rightward from its left edge.
        ObjectAnimator closeHalf2 = CardAnimations.createFlipAnimator(frontView,
                CardFlipState.CLOSE_FROM_HALF);

        // notify the callback once the second half is finished
        closeHalf2.addListener(new CloseFlipEndCallback(this));
        closeHalf2.start();
    }
}
