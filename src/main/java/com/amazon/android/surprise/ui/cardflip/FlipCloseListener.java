/*
 * Second stage of the faded close flip, run when the first-half animation ends. It starts a
 * CLOSE_FROM_HALF scale on frontView and, on leftView, a set joining the same scale with a
 * fade-out. When that set ends, FlipCloseEndListener calls the callback.
 * CardAnimations.animateCloseCard passes its shading view as leftView, so the shading widens with
 * the front while it fades.
 */
package com.amazon.android.surprise.ui.cardflip;

import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;

final class FlipCloseListener implements Animation.AnimationListener {

    final View frontView;
    final View leftView;
    final Context context;
    final CardFlipCallback callback;

    FlipCloseListener(View frontView, View leftView, Context context, CardFlipCallback callback) {
        this.frontView = frontView;
        this.leftView = leftView;
        this.context = context;
        this.callback = callback;
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        // second half of the flip
        final Animation closeHalf1 =
                CardAnimations.createFlipAnimation(CardFlipState.CLOSE_FROM_HALF);
        // Each view gets its own animation instance rather than sharing closeHalf1.
        final Animation closeHalf2 =
                CardAnimations.createFlipAnimation(CardFlipState.CLOSE_FROM_HALF);

        // and fade out the shading
        AnimationSet shadingOutFadeFrontSet3 = new AnimationSet(true);
        shadingOutFadeFrontSet3.addAnimation(closeHalf2);
        shadingOutFadeFrontSet3.setFillAfter(true);
        shadingOutFadeFrontSet3.setFillBefore(true);
        // Setting the set's duration also sets every child's, keeping both parts at 300 ms.
        shadingOutFadeFrontSet3.setDuration(300);
        Animation shadingOutAnim3 = AnimationUtils.loadAnimation
                (context, android.R.anim.fade_out);
        shadingOutFadeFrontSet3.addAnimation(shadingOutAnim3);

        // The listener is on the set, not on closeHalf1, so the callback follows the fade's end.
        shadingOutFadeFrontSet3.setAnimationListener(new FlipCloseEndListener(this));
        // Both animations start in the same pass, so the front and shading move together.
        frontView.startAnimation(closeHalf1);
        leftView.startAnimation(shadingOutFadeFrontSet3);
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {
    }

    @Override
    public final void onAnimationStart(Animation animation) {
    }

}
