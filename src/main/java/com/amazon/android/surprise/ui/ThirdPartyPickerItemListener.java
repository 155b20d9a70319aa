/*
 * Turns a row and column from the tablet grid into a GiftCard and passes its design id, image URL,
 * ASIN and merchant id, in that order, to returnGiftCardResult.
 */
package com.amazon.android.surprise.ui;

import com.amazon.android.surprise.adapter.ColumnSelectionListener;
import com.amazon.android.surprise.model.GiftCard;

/**
 * Tablet grid selection: column -1 is the store's own gift card cell; any other cell maps back to
 * the flat card list, columnCount cards per row.
 */
final class ThirdPartyPickerItemListener implements ColumnSelectionListener {
    final ThirdPartyGCPickerActivity activity;

    ThirdPartyPickerItemListener(ThirdPartyGCPickerActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemSelected(int row, int col) {
        if (col == -1) {
            activity.returnGiftCardResult(null, null, null, null);
            return;
        }
        // The index is row-major. Example: with columnCount 3, row 2 and column 1 pick card 2*3+1
        // = 7. An index past the end of the list makes get throw.
        GiftCard card = activity.giftCards.getCards().get(row * activity.columnCount + col);
        activity.returnGiftCardResult(card.getDesignId(), card.getImageUrl(), card.getAsin(),
                card.getMerchantId());
    }
}
