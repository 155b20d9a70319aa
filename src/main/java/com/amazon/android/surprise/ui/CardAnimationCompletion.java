package com.amazon.android.surprise.ui;

import android.view.View;

import com.amazon.android.surprise.ui.cardflip.CardAnimations;

final class CardAnimationCompletion implements com.b.a.b_2 {
    final CardCustomizationActivity activity;
    final View view;

    CardAnimationCompletion(CardCustomizationActivity cardCustomizationActivity, View view) {
        this.activity = cardCustomizationActivity;
        this.view = view;
    }

    @Override // com.b.a.b_2
    public final void a() {
        CardCustomizationActivity cardCustomizationActivity = this.activity;
        // When the first animation ends, the card opens without fading. CardAnimationListener
        // updates state after that.
        CardAnimations.animateOpenCardNoFade(this.view, new CardAnimationListener(this));
    }
}
