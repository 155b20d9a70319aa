package com.amazon.android.surprise.ui;

import android.content.DialogInterface;

/**
 * Negative button of the removal dialog. The occasion stays in place.
 */
final class YourOccasionsDeleteCancelListener implements DialogInterface.OnClickListener {
    
    /** The menu listener. */
    final YourOccasionsTileMenuListener menuListener;
    
    /**
     * Instantiates a new your occasions delete cancel listener.
     * 
     * @param menuListener
     *            the menu listener
     */
    YourOccasionsDeleteCancelListener(final YourOccasionsTileMenuListener menuListener) {
        this.menuListener = menuListener;
    }
    
    /*
     * (non-Javadoc)
     * 
     * @see android.content.DialogInterface.OnClickListener#onClick(android.content.DialogInterface, int)
     */
    @Override
    public void onClick(final DialogInterface dialog, final int id) {
        // Unlike dismiss(), cancel() also runs any cancel listener set on the dialog.
        dialog.cancel();
    }
    
}
