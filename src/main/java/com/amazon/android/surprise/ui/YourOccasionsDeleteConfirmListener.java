package com.amazon.android.surprise.ui;

import android.content.DialogInterface;

/**
 * Positive button of the removal dialog. It reaches the activity through the tile menu listener
 * that built the dialog.
 */
final class YourOccasionsDeleteConfirmListener implements DialogInterface.OnClickListener {
    
    /** The menu listener. */
    final YourOccasionsTileMenuListener menuListener;
    
    /**
     * Instantiates a new your occasions delete confirm listener.
     * 
     * @param menuListener
     *            the menu listener
     */
    YourOccasionsDeleteConfirmListener(final YourOccasionsTileMenuListener menuListener) {
        this.menuListener = menuListener;
    }
    
    /*
     * (non-Javadoc)
     * 
     * @see android.content.DialogInterface.OnClickListener#onClick(android.content.DialogInterface, int)
     */
    @Override
    public void onClick(final DialogInterface dialog, final int id) {
        // This is the only path in the menu that removes an occasion.
        menuListener.activity.removeOccasion();
    }
    
}
