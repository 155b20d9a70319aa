/*
 * Callback handed to the open-card animation; it keeps the originating listener and takes no
 * action when the animation finishes.
 */
package com.amazon.android.surprise.ui.test;

import com.amazon.android.surprise.ui.cardflip.CardFlipCallback;

final class CardOpenStartCallback extends CardFlipCallback {
  final CardOpenClickListener parentListener;

  CardOpenStartCallback(CardOpenClickListener listener) {
    this.parentListener = listener;
  }

  @Override
  public final void onFinished() {
  }
}
