/*
 * Click handler for the back control on the second delivery options page; it calls that activity's
 * onBackPressed, the same path as the system back key.
 */
package com.amazon.android.surprise.ui;

import android.view.View;

final class DeliveryPageTwoBackClickListener implements View.OnClickListener {
    final CardDeliveryOptionsPageTwoActivity activity;

    DeliveryPageTwoBackClickListener(CardDeliveryOptionsPageTwoActivity cardDeliveryOptionsPageTwoActivity) {
        this.activity = cardDeliveryOptionsPageTwoActivity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View v) {
        this.activity.onBackPressed();
    }
}
