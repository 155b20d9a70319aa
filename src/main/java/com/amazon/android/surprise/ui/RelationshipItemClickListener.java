package com.amazon.android.surprise.ui;

import android.view.View;
import android.widget.AdapterView;

/**
 * Listener for allowing the user the ability to select a user relationship.
 */
final class RelationshipItemClickListener implements AdapterView.OnItemClickListener {
    final RelationshipPickerActivity activity;

    RelationshipItemClickListener(RelationshipPickerActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The raw list position goes straight through, so the list order must match what
        // selectRelationship expects.
        activity.returnRelationship(position);
    }
}
