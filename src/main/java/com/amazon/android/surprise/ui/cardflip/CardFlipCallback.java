/*
 * Completion hook that the card flip chains call when their last animation ends.
 */
package com.amazon.android.surprise.ui.cardflip;

public abstract class CardFlipCallback {

    public abstract void onFinished();
}
