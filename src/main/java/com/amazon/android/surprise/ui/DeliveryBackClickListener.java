/*
 * Click handler for the delivery options screen's back control; it calls the activity's
 * onBackPressed, the same path the system back key takes.
 */
package com.amazon.android.surprise.ui;

import android.view.View;

final class DeliveryBackClickListener implements View.OnClickListener {
    final CardDeliveryOptionsActivity activity;

    DeliveryBackClickListener(CardDeliveryOptionsActivity cardDeliveryOptionsActivity) {
        this.activity = cardDeliveryOptionsActivity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View v) {
        this.activity.onBackPressed();
    }
}
