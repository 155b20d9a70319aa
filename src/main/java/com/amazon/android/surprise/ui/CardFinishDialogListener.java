/*
 * Dialog button handler that finishes the CardCustomizationActivity. It ignores both the dialog
 * and the button index, so it can be attached to any button.
 */
package com.amazon.android.surprise.ui;

import android.content.DialogInterface;

final class CardFinishDialogListener implements DialogInterface.OnClickListener
{
    final CardCustomizationActivity activity;

    /**
     * Constructor
     *
     * @param activity Parent activity
     */
    CardFinishDialogListener(CardCustomizationActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which)
    {
        activity.finish();
    }
}
