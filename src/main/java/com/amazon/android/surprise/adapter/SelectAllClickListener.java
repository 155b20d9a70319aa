/*
 * Toggles a whole group when its select-all label is tapped. If the group is flagged selected, all
 * its contacts are cleared. Otherwise every contact in it is selected, or only the filter matches
 * while a filter is applied, skipping contacts already added. The adapter then redraws and its
 * selectAllListener, if set, is told.
 */
package com.amazon.android.surprise.adapter;

import android.view.View;

import com.amazon.android.surprise.model.CompositeContact;

import java.util.List;

final class SelectAllClickListener implements View.OnClickListener {


    private final String group;
    private final ContactsAdapter adapter;


    SelectAllClickListener(ContactsAdapter contactsAdapter, String category) {
        adapter = contactsAdapter;
        group = category;
    }

    @Override
    public final void onClick(View view) {
        ContactsAdapter parentAdapter = adapter;
        String key = group;
        final List<CompositeContact> contactList;

        // The group flag decides the direction. A group with only some contacts selected by tap is
        // already flagged, so it is cleared in full.
        if (parentAdapter.groupSelected.get(key)) {
            parentAdapter.deselectGroup(key);
        } else {
            parentAdapter.groupSelected.put(key, true);
            /* Select all in this category */
            if (parentAdapter.filtering) {
                // While filtering, only the matches are selected.
                contactList = parentAdapter.matchedContacts;
            } else {
                contactList = parentAdapter.contactGroups.get(key);
            }
            for (CompositeContact contact : contactList) {
                // matchedContacts holds the matches of every group; only this group's are taken.
                if (!parentAdapter.contactGroups.get(key).contains(contact)) {
                    continue;
                }
                if (parentAdapter.existingContacts == null) {
                    // This uses the same group&id form as ContactsAdapter.makeKey.
                    parentAdapter.contactSelected.put(key + "&" + contact.getId(), true);
                } else {
                    String sameKey = key + "&" + contact.getId();
                    // Already-added contacts stay unselected, matching how single taps ignore
                    // them.
                    if (!parentAdapter.alreadyAdded.get(sameKey)) {
                        parentAdapter.contactSelected.put(sameKey, true);
                    }
                }
            }
        }
        // The redraw updates the row backgrounds and flips the header label between select and
        // deselect.
        adapter.notifyDataSetChanged();
        if (adapter.selectAllListener != null) {
            adapter.selectAllListener.onClick(view);
        }
    }
}
