/*
 * Dialog button handler that cancels the dialog it belongs to; the stored activity is not used.
 * Unlike dismiss, cancel also fires any cancel listener set on the dialog.
 */
package com.amazon.android.surprise.ui;

import android.content.DialogInterface;

final class DialogCancelListener implements DialogInterface.OnClickListener
{
    final CardCustomizationActivity activity;

    /**
     * Constructor
     *
     * @param activity Parent activity
     */
    DialogCancelListener(CardCustomizationActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which)
    {
        dialog.cancel();
    }
}
