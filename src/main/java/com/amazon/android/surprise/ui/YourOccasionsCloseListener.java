package com.amazon.android.surprise.ui;

import android.view.View;

/**
 * Close button handler. Finishing returns to whichever screen started this activity.
 */
final class YourOccasionsCloseListener implements View.OnClickListener {
    
    /** The activity. */
    final YourOccasionsActivity activity;
    
    /**
     * Instantiates a new your occasions close listener.
     * 
     * @param activity
     *            the activity
     */
    YourOccasionsCloseListener(final YourOccasionsActivity activity) {
        this.activity = activity;
    }
    
    /*
     * (non-Javadoc)
     * 
     * @see android.view.View.OnClickListener#onClick(android.view.View)
     */
    @Override
    public void onClick(final View view) {
        activity.finish();
    }
    
}
