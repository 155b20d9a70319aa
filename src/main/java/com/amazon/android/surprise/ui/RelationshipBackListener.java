/*
 * Click listener that passes the click to the relationship picker's onBackPressed, so it acts like
 * the system back key.
 */
package com.amazon.android.surprise.ui;

import android.view.View;

final class RelationshipBackListener implements View.OnClickListener {

    final RelationshipPickerActivity activity;

    RelationshipBackListener(RelationshipPickerActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        activity.onBackPressed();
    }
}
