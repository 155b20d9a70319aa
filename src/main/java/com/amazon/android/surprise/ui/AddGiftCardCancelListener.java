package com.amazon.android.surprise.ui;

import android.content.DialogInterface;

/**
 * Negative button of an add-gift-card dialog. cancel() runs any cancel listener on the dialog and
 * then dismisses it.
 */
final class AddGiftCardCancelListener implements android.content.DialogInterface.OnClickListener {
    /** The activity. */
    final AddGiftCardActivity activity;
    
    /**
     * Instantiates a new adds the gift card cancel listener.
     * 
     * @param activity
     *            the activity
     */
    AddGiftCardCancelListener(final AddGiftCardActivity activity) {
        this.activity = activity;
    }
    
    /*
     * (non-Javadoc)
     * 
     * @see android.content.DialogInterface.OnClickListener#onClick(android.content.DialogInterface, int)
     */
    @Override
    public void onClick(final DialogInterface dialog, final int id) {
        dialog.cancel();
    }
}
