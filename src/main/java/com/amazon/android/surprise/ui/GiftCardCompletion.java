/*
 * Removes the gift card from both the views and the surprise model once the action started by
 * GiftCardClickListener completes.
 */
package com.amazon.android.surprise.ui;

import android.view.View;

import com.amazon.android.surprise.R;

final class GiftCardCompletion implements ActionCallback {
    final GiftCardClickListener listener;
    final View view;

    GiftCardCompletion(GiftCardClickListener giftCardClickListener, View view) {
        this.listener = giftCardClickListener;
        this.view = view;
    }

    @Override // com.amazon.android.surprise.ui.ActionCallback
    public final void onComplete() {
        // Hides the clicked control, shows the empty gift card placeholder, and removes the card
        // view stored by the listener from the layout.
        this.view.setVisibility(View.INVISIBLE);
        this.listener.activity.findViewById(R.id.gift_card_placeholder).setVisibility(View.VISIBLE);
        this.listener.view.setVisibility(View.GONE);
        // The amount goes to zero and the id and image URL to null, with the saved card image
        // cleared between those steps.
        this.listener.activity.surprise.setGiftCardAmount(0.0d);
        CardCustomizationActivity.clearGiftCardImage(this.listener.activity);
        this.listener.activity.surprise.setGiftCardId(null);
        this.listener.activity.surprise.setGiftCardImageUrl(null);
        // Refresh and save come last, so the saved state holds none of the removed card's data.
        CardCustomizationActivity.refreshGiftCardView(this.listener.activity);
        CardCustomizationActivity.saveCardState(this.listener.activity);
    }
}
