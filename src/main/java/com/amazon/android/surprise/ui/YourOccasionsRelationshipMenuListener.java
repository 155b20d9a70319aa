/*
 * Handles a choice from a two-entry menu: position 1 opens a list dialog of the profile's male
 * relationship labels, position 2 the female ones, and any other position shows nothing. Each list
 * gets its own click listener that holds this object and the same label array, so a tapped row
 * index maps straight back to the label shown. Those listeners reach the activity and its
 * relationshipContact through this object's activity field.
 */
package com.amazon.android.surprise.ui;

import android.app.AlertDialog;

import com.amazon.android.surprise.R;
import com.amazon.android.surprise.cache.SurpriseCache;

import java.util.Map;

final class YourOccasionsRelationshipMenuListener implements c.a.a.f {
    
    /** The activity. */
    final YourOccasionsActivity activity;
    
    /**
     * Instantiates a new your occasions relationship menu listener.
     * 
     * @param activity
     *            the activity
     */
    YourOccasionsRelationshipMenuListener(final YourOccasionsActivity activity) {
        this.activity = activity;
    }
    
    /*
     * (non-Javadoc)
     * 
     * @see c.a.a.f#a(int, int)
     */
    @Override
    public void a(final int groupId, final int position) {
        
        if (activity.isTabletSizedScreen()) {
            activity.timelineAdapter.getTile(activity.selectedPosition);
        } else {
            activity.timelineAdapter.getTile(activity.selectedPosition);
        }
        
        final AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        switch (position) {
        case 1: // Male
            
            final Map<String, String> namesMale = SurpriseCache.getInstance().getProfile().getMaleRelationshipTypes();
            // The keys are copied into an array once and shared with the listener, so the labels
            // shown and the labels looked up later are in the same order.
            final String[] keysMale = namesMale.keySet().toArray(new String[0]);
            
            // The row index the dialog reports is used by RelationshipMaleClickListener as an
            // index into keysMale.
            builder.setTitle(R.string.addcontact_relationship_hint).setItems(keysMale,
                    new RelationshipMaleClickListener(this, keysMale));
            
            final AlertDialog malesDialog = builder.create();
            malesDialog.show();
            break;
        
        case 2: // Female
            
            final Map<String, String> namesFemale = SurpriseCache.getInstance().getProfile().getFemaleRelationshipTypes();
            // The keys are copied into an array once and shared with the listener, so the labels
            // shown and the labels looked up later are in the same order.
            final String[] keysFemale = namesFemale.keySet().toArray(new String[0]);
            
            // The row index the dialog reports is used by RelationshipFemaleClickListener as an
            // index into keysFemale.
            builder.setTitle(R.string.addcontact_relationship_hint).setItems(keysFemale,
                    new RelationshipFemaleClickListener(this, keysFemale));
            
            final AlertDialog femalesDialog = builder.create();
            femalesDialog.show();
            break;
        }
        
    }
}
