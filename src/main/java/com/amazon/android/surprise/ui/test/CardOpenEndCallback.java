/*
 * Callback handed to the close-card animation; it keeps the listener that started it and does
 * nothing when the animation finishes.
 */
package com.amazon.android.surprise.ui.test;

import com.amazon.android.surprise.ui.cardflip.CardFlipCallback;

final class CardOpenEndCallback extends CardFlipCallback {
  final CardOpenClickListener parentListener;

  CardOpenEndCallback(CardOpenClickListener listener) {
    this.parentListener = listener;
  }

  @Override
  public final void onFinished() {
  }
}
