/*
 * Dialog button handler that returns to the home screen. It marks HOME as the menu tray's current
 * section and starts HomeActivity in a fresh task.
 */
package com.amazon.android.surprise.ui;

import android.content.DialogInterface;
import android.content.Intent;

import com.amazon.android.surprise.ui.widgets.MenuSection;
import com.amazon.android.surprise.ui.widgets.MenuTray;

final class RevealHomeDialogListener implements DialogInterface.OnClickListener {

    final RevealPickerActivity activity;

    RevealHomeDialogListener(RevealPickerActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        Intent intent = new Intent(activity, HomeActivity.class);
        // NEW_TASK together with CLEAR_TASK clears the existing task first, so pressing back from
        // home does not return to the reveal picker.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        MenuTray.setCurrentSection(MenuSection.HOME);
        activity.startActivity(intent);
    }
}
