/*
 * Toggles the card in TestCardOpenAnimationActivity between open and closed on each click. It
 * starts the matching CardAnimations animation with a callback and flips the activity's isOpen
 * flag as soon as the animation starts.
 */
package com.amazon.android.surprise.ui.test;

import android.view.View;

import com.amazon.android.surprise.ui.cardflip.CardAnimations;

final class CardOpenClickListener implements View.OnClickListener {
  final TestCardOpenAnimationActivity animActivity;

  CardOpenClickListener(TestCardOpenAnimationActivity activity) {
    this.animActivity = activity;
  }

  @Override
  public final void onClick(View v) {
    if (!animActivity.isOpen) {
      CardAnimations.animateOpenCard(animActivity, v, new CardOpenStartCallback(this));
      animActivity.isOpen = true;
    } else {
      CardAnimations.animateCloseCard(animActivity, v, new CardOpenEndCallback(this));
      animActivity.isOpen = false;
    }
  }
}
