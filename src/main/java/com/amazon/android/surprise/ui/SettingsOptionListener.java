/*
 * Click handler for SettingsActivity's reminder choice dialog. It writes the tapped position into
 * the activity's reminderIndex field and then calls saveReminderDays. The index is not checked and
 * the dialog is not dismissed here.
 */
package com.amazon.android.surprise.ui;

import android.content.DialogInterface;

/**
 * Stores the reminder lead time picked in the settings dialog.
 */
final class SettingsOptionListener implements DialogInterface.OnClickListener {

    final SettingsActivity activity;

    SettingsOptionListener(SettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // which is the position in the reminder labels the dialog was built from.
        activity.reminderIndex = which;
        activity.saveReminderDays();
    }
}
