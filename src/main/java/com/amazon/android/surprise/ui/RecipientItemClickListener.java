/*
 * Handles taps on the recipient picker's index list. It hides the keyboard and reads the tapped
 * item's string. If neither contacts nor the tile have loaded, it shows a no-data toast. Otherwise
 * it selects the contact position for that string's first character. Tablets set the combined
 * list's selection directly; phones post the selection to the contacts list.
 */
package com.amazon.android.surprise.ui;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Toast;

import com.amazon.android.surprise.R;

final class RecipientItemClickListener implements AdapterView.OnItemClickListener {
    final RecipientPickerActivity activity;

    RecipientItemClickListener(RecipientPickerActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        String name;
        int index;

        if (activity.isTabletSizedScreen()) {
            activity.hideSoftKeyboard(activity.searchBar);
            name = (String) ((ArrayAdapter) parent.getAdapter()).getItem(position);
            // The toast appears only when both flags are false; if either is true, the jump goes
            // ahead.
            if (!activity.contactsLoaded && !activity.tileLoaded) {
                Toast.makeText(activity, activity.getResources().getString(R.string.no_data), Toast.LENGTH_SHORT)
                        .show();
            } else {
                // charAt(0) throws on an empty string, so each index item needs at least one
                // character.
                index = activity.findSectionPosition(name.charAt(0));
                // A result of -1 is treated as no matching section and reported with the same
                // no-data toast.
                if (index == -1) {
                    Toast.makeText(activity, activity.getResources().getString(R.string.no_data), Toast.LENGTH_SHORT)
                            .show();
                } else {
                    activity.combinedContactList.setSelection(index);
                }
            }
        } else {
            activity.hideSoftKeyboard(activity.searchBar);
            name = (String) ((ArrayAdapter) parent.getAdapter()).getItem(position);
            if (!activity.contactsLoaded && !activity.tileLoaded) {
                Toast.makeText(activity, activity.getResources().getString(R.string.no_data), Toast.LENGTH_SHORT)
                        .show();
            } else {
                // Queues the selection on the list's message queue instead of setting it at once.
                activity.contactsList.post(new RecipientLetterSelectRunnable(this, name));
            }
        }
    }
}
