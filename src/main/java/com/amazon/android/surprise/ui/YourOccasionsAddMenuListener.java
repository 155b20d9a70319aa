package com.amazon.android.surprise.ui;

import android.content.Intent;

import com.amazon.android.surprise.analytics.MetricsHelper;

/**
 * Handles the timeline's add-friend menu. Each choice logs a clickstream metric and then opens the
 * matching contact source.
 */
final class YourOccasionsAddMenuListener implements c.a.a.f {
    
    /** The activity. */
    final YourOccasionsActivity activity;
    
    /**
     * Instantiates a new your occasions add menu listener.
     * 
     * @param activity
     *            the activity
     */
    YourOccasionsAddMenuListener(final YourOccasionsActivity activity) {
        this.activity = activity;
    }
    
    /*
     * (non-Javadoc)
     * 
     * @see c.a.a.f#a(int, int)
     */
    @Override
    public void a(final int groupId, final int position) {
        Intent intent;
        // Choices are numbered from 1. Position 0 or any value above 4 does nothing.
        switch (position) {
        case 1: // Add Facebook Friend
            MetricsHelper.recordClickstreamRef("gc_su_tl_fo_addff_fb", "Timeline", "pageTouch");
            intent = new Intent(activity, FacebookContactsActivity.class);
            // Every choice uses request code RESULT_ID_REFRESH_DATA, so the returned result cannot
            // show which source was used.
            activity.startActivityForResult(intent, BaseActivity.RESULT_ID_REFRESH_DATA);
            break;
        case 2: // Add Calendar Friend
            MetricsHelper.recordClickstreamRef("gc_su_tl_fo_addff_cal", "Timeline", "pageTouch");
            intent = new Intent(activity, AddCalendarContactsActivity.class);
            activity.startActivityForResult(intent, BaseActivity.RESULT_ID_REFRESH_DATA);
            break;
        case 3: // Add Contact Book Friend
            MetricsHelper.recordClickstreamRef("gc_su_tl_fo_addff_co", "Timeline", "pageTouch");
            intent = new Intent(activity, DeviceContactsActivity.class);
            activity.startActivityForResult(intent, BaseActivity.RESULT_ID_REFRESH_DATA);
            break;
        case 4: // Add New Friend
            MetricsHelper.recordClickstreamRef("gc_su_tl_fo_addff_nco", "Timeline", "pageTouch");
            intent = new Intent(activity, AddContactActivity.class);
            activity.startActivityForResult(intent, BaseActivity.RESULT_ID_REFRESH_DATA);
            break;
        }
    }
    
}
