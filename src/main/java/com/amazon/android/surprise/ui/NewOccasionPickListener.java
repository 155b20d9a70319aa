/*
 * Handles a choice in the occasion-type dialog. It logs a clickstream event tagged with the chosen
 * index, stores that index on the activity, and then refreshes the notify button.
 */
package com.amazon.android.surprise.ui;

import android.content.DialogInterface;

import com.amazon.android.surprise.analytics.MetricsHelper;

final class NewOccasionPickListener implements DialogInterface.OnClickListener {

    final NewOccasionActivity activity;

    NewOccasionPickListener(NewOccasionActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        MetricsHelper.recordClickstreamRef(
                MetricsHelper.formatWithInt(which, "gc_su_occ_nm_%d"),
                "AddNewOccasion",
                "pageTouch"
        );

        // The index is stored before updateNotifyButton is called, so the refresh can read the new
        // choice.
        activity.selectedTypeIndex = which;
        activity.updateNotifyButton();
    }
}
