/*
 * Handles a dialog button by cancelling that dialog, which closes it and also runs any
 * OnCancelListener set on it.
 */
package com.amazon.android.surprise.ui;

import android.content.DialogInterface;

final class AddGiftCardDismissListener implements android.content.DialogInterface.OnClickListener {
    
    /** The activity. */
    final AddGiftCardActivity activity;
    
    /**
     * dismiss.
     * 
     * @param activity
     *            the activity
     */
    AddGiftCardDismissListener(final AddGiftCardActivity activity) {
        this.activity = activity;
    }
    
    /*
     * (non-Javadoc)
     * 
     * @see android.content.DialogInterface.OnClickListener#onClick(android.content.DialogInterface, int)
     */
    @Override
    public void onClick(final DialogInterface dialog, final int id) {
        // cancel() is used rather than dismiss(), so a registered cancel listener fires as well as
        // the dialog closing.
        dialog.cancel();
    }
}
