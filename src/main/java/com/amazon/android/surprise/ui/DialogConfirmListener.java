/*
 * Dialog button handler that runs its stored ActionCallback on click, such as an
 * EditableMetaCompletion or GiftCardCompletion. The button id plays no part in the choice.
 */
package com.amazon.android.surprise.ui;

import android.content.DialogInterface;

final class DialogConfirmListener implements DialogInterface.OnClickListener {
    final CardCustomizationActivity activity;
    final ActionCallback callback;

    DialogConfirmListener(CardCustomizationActivity cardCustomizationActivity, ActionCallback actionCallback) {
        this.activity = cardCustomizationActivity;
        this.callback = actionCallback;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialog, int id) {
        this.callback.onComplete();
    }
}
