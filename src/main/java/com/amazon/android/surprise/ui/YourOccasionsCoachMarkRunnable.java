package com.amazon.android.surprise.ui;

import android.content.Context;
import android.content.SharedPreferences;

import com.amazon.android.surprise.BaseApplication;

/**
 * Shows the timeline coach marks and records that they have been shown.
 */
final class YourOccasionsCoachMarkRunnable implements Runnable {
    
    /** The activity. */
    final YourOccasionsActivity activity;
    
    /**
     * Instantiates a new your occasions coach mark runnable.
     * 
     * @param activity
     *            the activity
     */
    YourOccasionsCoachMarkRunnable(final YourOccasionsActivity activity) {
        this.activity = activity;
    }
    
    /*
     * (non-Javadoc)
     * 
     * @see java.lang.Runnable#run()
     */
    @Override
    public void run() {
        YourOccasionsActivity.showCoachMarks(activity);
        
        // Any code that reads this flag must use the same file name "AppPreferences" and key
        // "TimelineCoachMarksShown".
        final SharedPreferences preferences = BaseApplication.getInstance().getApplicationContext()
                .getSharedPreferences("AppPreferences", Context.MODE_PRIVATE);
        final SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean("TimelineCoachMarksShown", true);
        // commit() writes to disk synchronously on the calling thread.
        editor.commit();
    }
    
}
