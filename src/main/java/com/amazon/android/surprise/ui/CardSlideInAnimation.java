/*
 * Card-flip callback that returns the card to its non-tablet state once the flip finishes. It
 * resets the video view and clears isTabletLayout. It then disables four side panels and slides
 * the three card layouts back to zero translation.
 */
package com.amazon.android.surprise.ui;

import com.amazon.android.surprise.ui.cardflip.CardFlipCallback;
import com.nineoldandroids.animation.ObjectAnimator;

final class CardSlideInAnimation extends CardFlipCallback
{
    final CardCustomizationActivity activity;

    /**
     * Constructor
     *
     * @param activity Parent activity
     */
    CardSlideInAnimation(CardCustomizationActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onFinished()
    {
        activity.resetVideoView();

        activity.isTabletLayout = false;
        // setEnabledRecursive is applied to each panel and the views inside it, so none of their
        // controls take input.
        CardCustomizationActivity.setEnabledRecursive(activity, activity.rightTextRoot, false);
        CardCustomizationActivity.setEnabledRecursive(activity, activity.rightValueRoot, false);
        CardCustomizationActivity.setEnabledRecursive(activity, activity.textAudioRoot, false);
        CardCustomizationActivity.setEnabledRecursive(activity, activity.signatureRoot, false);
        // The three 500 ms translationX animations start back to back and run together. Each is
        // given a single target value, so it animates from the layout's current offset to 0.
        ObjectAnimator anim = ObjectAnimator.ofFloat(activity.cardFrontLayout, "translationX", new float[]{0.0F});

        anim.setDuration(500L);
        anim.start();

        anim = ObjectAnimator.ofFloat(activity.cardRightLayout, "translationX", new float[]{0.0F});
        anim.setDuration(500L);
        anim.start();

        anim = ObjectAnimator.ofFloat(activity.cardLeftLayout, "translationX", new float[]{0.0F});
        anim.setDuration(500L);
        anim.start();
    }
}
