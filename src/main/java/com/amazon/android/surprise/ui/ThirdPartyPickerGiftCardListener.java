/*
 * Click handler that ends the picker through returnGiftCardResult with four null values. This is
 * the same result ThirdPartyPickerItemListener sends for column -1, where the values are design
 * id, image URL, ASIN and merchant id.
 */
package com.amazon.android.surprise.ui;

import android.view.View;

/**
 * Phone list header: the store's own gift card. No design is returned, so the amount screen shows
 * its default card.
 */
final class ThirdPartyPickerGiftCardListener implements View.OnClickListener {
    final ThirdPartyGCPickerActivity activity;

    ThirdPartyPickerGiftCardListener(ThirdPartyGCPickerActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        activity.returnGiftCardResult(null, null, null, null);
    }
}
