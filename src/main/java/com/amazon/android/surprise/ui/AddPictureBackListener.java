/*
 * Sends a click on an on-screen back view to the activity's onBackPressed, so the button acts like
 * the system back key, including any override of onBackPressed in that activity.
 */
package com.amazon.android.surprise.ui;

import android.view.View;

final class AddPictureBackListener implements View.OnClickListener {
    
    /** The activity. */
    final AddPictureFromAlbumActivity activity;
    
    /**
     * back.
     * 
     * @param activity
     *            the activity
     */
    AddPictureBackListener(final AddPictureFromAlbumActivity activity) {
        this.activity = activity;
    }
    
    /*
     * (non-Javadoc)
     * 
     * @see android.view.View.OnClickListener#onClick(android.view.View)
     */
    @Override
    public void onClick(final View view) {
        activity.onBackPressed();
    }
}
