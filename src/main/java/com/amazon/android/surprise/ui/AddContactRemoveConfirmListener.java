/*
 * Runs the occasion deletion after the user confirms. It shows a loading dialog, then sends the
 * contact's registry id and the selected occasion's id through DeleteRequests.
 */
package com.amazon.android.surprise.ui;

import android.content.DialogInterface;

import com.amazon.android.surprise.analytics.MetricsHelper;
import com.amazon.android.surprise.network.DeleteRequests;

/**
 * Positive button of the remove-occasion dialog on the edit-friend screen. It deletes the
 * selected occasion; the reply reaches AddContactActivity.onSuccess2 with status 7.
 */
final class AddContactRemoveConfirmListener implements DialogInterface.OnClickListener {

    final AddContactClickListener owner;

    AddContactRemoveConfirmListener(final AddContactClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(final DialogInterface dialog, final int id) {
        MetricsHelper.recordClickstreamRef("gc_su_uf_ro_ok", "NewFriend", "pageTouch");
        final AddContactActivity activity = owner.activity;
        // The dialog is kept in activity.progressDialog and shown before the request starts, so it
        // covers the wait for the reply.
        activity.progressDialog = new LoadingVideoDialog(activity);
        activity.progressDialog.show();
        // The activity serves as both Context and listener. DeleteRequests wraps it, so the
        // contacts cache is refreshed from the reply before the activity sees it.
        new DeleteRequests().deleteOccasion(activity, activity, activity.contact.getRegistryId(),
                activity.selectedOccasion.getOccasionId());
    }
}
