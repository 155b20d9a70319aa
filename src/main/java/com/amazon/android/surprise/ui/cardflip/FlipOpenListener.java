/*
 * Second stage of the faded open flip, run when the first-half animation ends. It gives frontView
 * an OPEN_TO_FULL scale and leftView a set joining the same scale with a fade-out. When that set
 * ends, FlipOpenEndListener calls the callback. CardAnimations.animateOpenCard passes its left
 * panel and shading view as this listener's frontView and leftView. The panel therefore widens
 * from zero while the shading fades.
 */
package com.amazon.android.surprise.ui.cardflip;

import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;

final class FlipOpenListener implements Animation.AnimationListener {

    final View frontView;
    final View leftView;
    final Context context;
    final CardFlipCallback callback;

    FlipOpenListener(View frontView, View leftView, Context context, CardFlipCallback callback) {
        this.frontView = frontView;
        this.leftView = leftView;
        this.context = context;
        this.callback = callback;
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        // second half of the flip
        final Animation openHalf1 = CardAnimations.createFlipAnimation(CardFlipState.OPEN_TO_FULL);
        // OPEN_TO_FULL scales X from 0 to -1 about the left edge, so at the midpoint (-0.5) the
        // view is drawn mirrored at half width, extending left of that edge.
        final Animation openHalf2 = CardAnimations.createFlipAnimation(CardFlipState.OPEN_TO_FULL);

        // and fade out the shading
        AnimationSet shadingInFadeFrontSet2 = new AnimationSet(true);
        shadingInFadeFrontSet2.addAnimation(openHalf2);
        shadingInFadeFrontSet2.setFillAfter(true);
        shadingInFadeFrontSet2.setFillBefore(true);
        // The set's duration is applied to each child, so scale and fade both take 300 ms.
        shadingInFadeFrontSet2.setDuration(300);
        Animation shadingOutAnim2 = AnimationUtils.loadAnimation
                (context, android.R.anim.fade_out);
        shadingInFadeFrontSet2.addAnimation(shadingOutAnim2);

        // The completion callback follows this set, which ends together with openHalf1 since both
        // last 300 ms.
        shadingInFadeFrontSet2.setAnimationListener(new FlipOpenEndListener(this));
        // Starting both in the same pass keeps the panel and its shading in step.
        frontView.startAnimation(openHalf1);
        leftView.startAnimation(shadingInFadeFrontSet2);

        // fade in button
        final Animation fadeInButton = AnimationUtils.loadAnimation(context, android.R.anim.fade_in);
        fadeInButton.setFillAfter(true);
        fadeInButton.setDuration(300);

        // flip and fade in
        AnimationSet shadingInFadeFrontSet3 = new AnimationSet(true);
        shadingInFadeFrontSet3.addAnimation(openHalf2);
        shadingInFadeFrontSet3.setFillAfter(true);
        shadingInFadeFrontSet3.setFillBefore(true);
        shadingInFadeFrontSet3.setDuration(300);
        Animation shadingOutAnim3 = AnimationUtils.loadAnimation
                (context, android.R.anim.fade_in);
        shadingInFadeFrontSet3.addAnimation(shadingOutAnim3);
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {
    }

    @Override
    public final void onAnimationStart(Animation animation) {
    }
}
