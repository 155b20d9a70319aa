/*
 * Dialog button handler that cancels its dialog, without running any ActionCallback. Cancelling
 * also fires the dialog's cancel listener, if one is set.
 */
package com.amazon.android.surprise.ui;

import android.content.DialogInterface;

final class DialogCancelListener2 implements DialogInterface.OnClickListener {
    final CardCustomizationActivity activity;

    DialogCancelListener2(CardCustomizationActivity cardCustomizationActivity) {
        this.activity = cardCustomizationActivity;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialog, int id) {
        dialog.cancel();
    }
}
