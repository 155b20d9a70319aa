/*
 * Returns the relationship name at the tapped row to the tablet relationship picker.
 */
package com.amazon.android.surprise.ui;

import android.view.View;
import android.widget.AdapterView;

final class RelationshipTabletItemClickListener implements AdapterView.OnItemClickListener {
    final String names[];
    final RelationshipPickerTabletActivity activity;

    RelationshipTabletItemClickListener(RelationshipPickerTabletActivity activity, String names[]) {
        this.activity = activity;
        this.names = names;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view,
                                  int position, long id) {
        // names needs at least as many entries as the list has rows, or this throws
        // ArrayIndexOutOfBoundsException.
        activity.returnRelationship(names[position]);
    }
}
