/*
 * Chains two animations: when the animation this listener is attached to ends, it starts the
 * no-fade open-card animation on the stored view. It hands that animation a CardAnimationListener,
 * so the activity's layout reset waits until the second animation has finished too.
 */
package com.amazon.android.surprise.ui;

import android.view.View;

import com.amazon.android.surprise.ui.cardflip.CardAnimations;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;

final class CardAnimationCompletion extends AnimatorListenerAdapter {
    final CardCustomizationActivity activity;
    final View view;

    CardAnimationCompletion(CardCustomizationActivity cardCustomizationActivity, View view) {
        this.activity = cardCustomizationActivity;
        this.view = view;
    }

    @Override // com.nineoldandroids.animation.AnimatorListenerAdapter
    public final void onAnimationEnd(Animator animation) {
        CardCustomizationActivity cardCustomizationActivity = this.activity;
        // Starting here, inside onAnimationEnd, means the open animation never overlaps the first
        // one.
        CardAnimations.animateOpenCardNoFade(this.view, new CardAnimationListener(this));
    }
}
