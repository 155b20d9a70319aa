/*
 * Scrolls the timeline list so that the item at position sits below the list top by the date
 * pointer's top minus its height. The pointer's size is read when run() executes, so the offset is
 * only meaningful once that view has been laid out.
 */
package com.amazon.android.surprise.ui;

import android.annotation.SuppressLint;
import android.os.Build;

final class ScrollToPositionRunnable implements Runnable {
    
    /** The activity. */
    final YourOccasionsActivity activity;
    
    /** The position. */
    final int position;
    
    /**
     * Instantiates a new scroll to position runnable.
     * 
     * @param activity
     *            the activity
     * @param position
     *            the position
     */
    ScrollToPositionRunnable(final YourOccasionsActivity activity, final int position) {
        this.activity = activity;
        this.position = position;
    }
    
    /*
     * (non-Javadoc)
     * 
     * @see java.lang.Runnable#run()
     */
    @SuppressWarnings("deprecation")
    @SuppressLint("NewApi")
    @Override
    public void run() {
        // From API 11 upward the list animates with smoothScrollToPositionFromTop, and older
        // devices jump with setSelectionFromTop. Example: a pointer top of 300 and a height of 40
        // give an offset of 260 px.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD_MR1) {
            activity.phoneTimelineList.smoothScrollToPositionFromTop(position, activity.datePointer.getTop()
                    - activity.datePointer.getHeight());
        } else {
            activity.phoneTimelineList.setSelectionFromTop(position, activity.datePointer.getTop()
                    - activity.datePointer.getHeight());
        }
    }
    
}
