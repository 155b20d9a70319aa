/*
 * Cancel button of a dialog raised from the add-contact flow. It logs a clickstream metric first
 * and then cancels the dialog, which closes it and runs any cancel listener attached to it.
 */
package com.amazon.android.surprise.ui;

import android.content.DialogInterface;

import com.amazon.android.surprise.analytics.MetricsHelper;

final class NewFriendCancelListener implements android.content.DialogInterface.OnClickListener {
    /** The owner. */
    final AddContactClickListener owner;
    
    NewFriendCancelListener(final AddContactClickListener owner) {
        this.owner = owner;
    }
    
    /*
     * (non-Javadoc)
     * 
     * @see android.content.DialogInterface.OnClickListener#onClick(android.content.DialogInterface, int)
     */
    @Override
    public void onClick(final DialogInterface dialog, final int id) {
        MetricsHelper.recordClickstreamRef("gc_su_uf_ro_ca", "NewFriend", "pageTouch");
        dialog.cancel();
    }
}
