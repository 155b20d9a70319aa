/*
 * Finishes the card-flip sequence begun by CardAnimationCompletion, reaching the activity through
 * that parent's activity field.
 */
package com.amazon.android.surprise.ui;

import com.amazon.android.surprise.ui.cardflip.CardFlipCallback;

final class CardAnimationListener extends CardFlipCallback {
    final CardAnimationCompletion parent;

    CardAnimationListener(CardAnimationCompletion cardAnimationCompletion) {
        this.parent = cardAnimationCompletion;
    }

    @Override // com.amazon.android.surprise.ui.cardflip.CardFlipCallback
    public final void onFinished() {
        // The layout is reset first; only then is isTabletLayout set to true and setViewEnabled
        // called with true for the right text, right value, text/audio and signature roots. So
        // these regions come back only after the flip has completed.
        CardCustomizationActivity.resetCardLayout(this.parent.activity);
        this.parent.activity.isTabletLayout = true;
        CardCustomizationActivity.setViewEnabled(this.parent.activity, this.parent.activity.rightTextRoot, true);
        CardCustomizationActivity.setViewEnabled(this.parent.activity, this.parent.activity.rightValueRoot, true);
        CardCustomizationActivity.setViewEnabled(this.parent.activity, this.parent.activity.textAudioRoot, true);
        CardCustomizationActivity.setViewEnabled(this.parent.activity, this.parent.activity.signatureRoot, true);
    }
}
