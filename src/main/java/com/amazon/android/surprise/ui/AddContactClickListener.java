/*
 * Handles a tap on an occasion's remove button. It records the tapped occasion on the activity,
 * logs a clickstream event and opens a confirm dialog. The dialog's positive button,
 * AddContactRemoveConfirmListener, later deletes that stored occasion.
 */
package com.amazon.android.surprise.ui;

import android.app.AlertDialog;
import android.view.View;

import com.amazon.android.surprise.R;
import com.amazon.android.surprise.analytics.MetricsHelper;
import com.amazon.android.surprise.model.Occasion;

/**
 * Remove button of an occasion row on the edit-friend screen. The row's Occasion is the button's
 * tag; it becomes the activity's selectedOccasion and an "are you sure" dialog asks before the
 * occasion is deleted.
 */
final class AddContactClickListener implements View.OnClickListener {

    /**
     * Package-visible, so the dialog listeners built with this object can reach the activity.
     */
    final AddContactActivity activity;

    AddContactClickListener(final AddContactActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(final View v) {
        // Stored before the dialog opens, because the confirm listener reads it later. A tag that
        // is not an Occasion throws ClassCastException here.
        activity.selectedOccasion = (Occasion) v.getTag();
        MetricsHelper.recordClickstreamRef("gc_su_uf_ro", "NewFriend", "pageTouch");
        final AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setMessage(activity.getString(R.string.dialog_are_you_sure))
                .setNegativeButton(activity.getString(R.string.cancel), new NewFriendCancelListener(this))
                .setPositiveButton(activity.getString(R.string.yes), new AddContactRemoveConfirmListener(this));
        builder.create().show();
    }
}
