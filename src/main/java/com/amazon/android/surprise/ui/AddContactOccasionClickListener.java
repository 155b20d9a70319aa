/*
 * Opens the occasion editor for an occasion view tapped on the add-contact screen, after logging a
 * click metric. It passes both the tapped Occasion and the activity's current contact, and starts
 * the editor for a result so that the activity is told when it returns.
 */
package com.amazon.android.surprise.ui;

import android.content.Intent;
import android.view.View;

import com.amazon.android.surprise.analytics.MetricsHelper;
import com.amazon.android.surprise.model.Occasion;

final class AddContactOccasionClickListener implements View.OnClickListener {
    
    /** The activity. */
    final AddContactActivity activity;
    
    /**
     * Instantiates a new adds the contact occasion click listener.
     * 
     * @param activity
     *            the activity
     */
    AddContactOccasionClickListener(final AddContactActivity activity) {
        this.activity = activity;
    }
    
    /*
     * (non-Javadoc)
     * 
     * @see android.view.View.OnClickListener#onClick(android.view.View)
     */
    @Override
    public void onClick(final View view) {
        MetricsHelper.recordClickstreamRef("gc_su_uf_eo", "NewFriend", "pageTouch");
        
        // The cast requires every view wired to this listener to carry an Occasion as its tag; a
        // tag of any other type throws ClassCastException.
        final Occasion occasionClicked = (Occasion) view.getTag();
        final Intent newOccasion = new Intent(activity, NewOccasionActivity.class);
        newOccasion.putExtra("EXTRA_OCCASION", occasionClicked);
        newOccasion.putExtra("EXTRA_CONTACT", activity.contact);
        activity.startActivityForResult(newOccasion, BaseActivity.RESULT_ID_REFRESH_DATA);
    }
}
