package com.amazon.android.surprise.ui;

import android.view.View;

/**
 * Back control that behaves like the system back key.
 */
final class AddGiftCardBackListener implements View.OnClickListener {
    
    /** The activity. */
    final AddGiftCardActivity activity;
    
    /**
     * Instantiates a new adds the gift card back listener.
     * 
     * @param activity
     *            the activity
     */
    AddGiftCardBackListener(final AddGiftCardActivity activity) {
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
