/*
 * Dialog button listener that only cancels the dialog. It ignores the button index and never uses
 * the activity it holds.
 */
package com.amazon.android.surprise.ui;

import android.content.DialogInterface;

final class RemoveContactsCancelListener implements DialogInterface.OnClickListener {
    final RemoveContactsActivity activity;

    RemoveContactsCancelListener(RemoveContactsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}
