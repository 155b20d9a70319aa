/*
 * Handles taps on a group's select-all control. When the group flag is set, it clears the whole
 * group through deselectGroup; otherwise it sets the flag and marks the group's listed members
 * selected. The adapter then redraws and any outer header listener is called.
 */
package com.amazon.android.surprise.adapter;

import android.view.View;

import com.amazon.android.surprise.model.CompositeContact;

import java.util.Iterator;
import java.util.List;

final class HeaderSelectListener implements View.OnClickListener {
    final ContactListAdapter adapter;
    final String groupKey;

    HeaderSelectListener(ContactListAdapter contactlistadapter, String key) {
        adapter = contactlistadapter;
        groupKey = key;
    }

    @Override
    public final void onClick(View view) {
        if (((Boolean) adapter.allSelected.get(groupKey)).booleanValue()) {
            adapter.deselectGroup(groupKey);
        } else {
            adapter.allSelected.put(groupKey, Boolean.valueOf(true));
            List list;
            // While filtering, only matched members are selected, and members the filter hides
            // keep their previous state.
            if (adapter.filtering) {
                list = adapter.filteredContacts;
            } else {
                list = (List) adapter.contactsByGroup.get(groupKey);
            }
            for (Iterator iterator = list.iterator(); iterator.hasNext();) {
                CompositeContact compositecontact = (CompositeContact) iterator.next();
                // filteredContacts holds the matches of every section; only this one's are taken.
                if (!((List) adapter.contactsByGroup.get(groupKey)).contains(compositecontact)) {
                    continue;
                }
                if (adapter.existingContacts == null) {
                    // The key is built the same way as joinKey; no 150 cap is checked here.
                    adapter.selectedContacts.put(groupKey + "&" + compositecontact.getId(), Boolean.valueOf(true));
                } else {
                    String contactKey = groupKey + "&" + compositecontact.getId();
                    // Contacts that are already added stay unselected.
                    if (!((Boolean) adapter.alreadyAdded.get(contactKey)).booleanValue()) {
                        adapter.selectedContacts.put(contactKey, Boolean.valueOf(true));
                    }
                }
            }
        }
        adapter.notifyDataSetChanged();
        if (adapter.headerClickListener != null) {
            adapter.headerClickListener.onClick(view);
        }
    }
}
