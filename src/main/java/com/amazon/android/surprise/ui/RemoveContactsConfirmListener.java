/*
 * Confirm handler that removes the selected contacts through the activity's static helper. It does
 * not dismiss or cancel the dialog itself.
 */
package com.amazon.android.surprise.ui;

import android.content.DialogInterface;

final class RemoveContactsConfirmListener implements DialogInterface.OnClickListener {
    final RemoveContactsActivity activity;

    RemoveContactsConfirmListener(RemoveContactsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        RemoveContactsActivity.removeSelectedContacts(activity);
    }
}
