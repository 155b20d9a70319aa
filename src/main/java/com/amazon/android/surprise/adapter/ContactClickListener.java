/*
 * Toggles one contact's selection when its row is tapped, keyed by group and contact id, then
 * updates the group's flag, the row background and the list. A contact marked as already added is
 * left unchanged. Selecting a new contact is refused with a toast once 150 are selected, while
 * deselecting still works. After every tap, whether or not the toggle happened, the adapter
 * redraws and its contactClickListener, if set, is told.
 */
package com.amazon.android.surprise.adapter;

import android.view.View;
import android.widget.Toast;

import com.amazon.android.surprise.R;
import com.amazon.android.surprise.model.CompositeContact;

final class ContactClickListener implements View.OnClickListener {

    final String group;
    final CompositeContact contact;
    final ContactsAdapter adapter;

    ContactClickListener(ContactsAdapter contactsAdapter, String headerId, CompositeContact c) {
        adapter = contactsAdapter;
        group = headerId;
        contact = c;
    }

    @Override
    public final void onClick(View v) {
        ContactsAdapter parentAdapter = adapter;
        // The key must have the same group&id form that the adapter used when it filled its maps.
        String key = ContactsAdapter.makeKey(group, contact.getId());
        // alreadyAdded has entries only when existingContacts was non-null at construction, so
        // that is tested first.
        if ((parentAdapter.existingContacts != null)
                && parentAdapter.alreadyAdded.get(key)) {
            // Do nothing
        } else {
            boolean isSelected = parentAdapter.contactSelected.get(key);
            // The cap counts selections across all groups. For example, with 150 selected, tapping
            // an unselected contact shows the toast, while tapping a selected one deselects it.
            if (!isSelected && (parentAdapter.countSelected() == 150)) {
                String maxContact = String.format(
                        v.getContext().getString(R.string.max_contact),
                        150);
                Toast.makeText(v.getContext(), maxContact, Toast.LENGTH_LONG).show();
            } else {
                parentAdapter.contactSelected.put(key, !isSelected);

                /* Contact Selected, the group counts as selected while any of its contacts is */
                boolean noneSelected = true;
                // Scans the whole group, including contacts hidden by the filter, and stops at the
                // first selected one.
                for (CompositeContact tmpContactViewed : parentAdapter.contactGroups.get(group)) {
                    if (parentAdapter.contactSelected.get(
                            ContactsAdapter.makeKey(group, tmpContactViewed.getId()))) {
                        noneSelected = false;
                        break;
                    }
                }

                if (noneSelected) {
                    parentAdapter.groupSelected.put(group, false);
                } else {
                    parentAdapter.groupSelected.put(group, true);
                }
                if (v != null) {
                    if (!isSelected) {
                        // The background shows the new state, which is the inverse of isSelected.
                        v.setBackgroundResource(R.drawable.add_contact_selected);
                    } else {
                        v.setBackgroundResource(R.drawable.recipients_contact_bg_shared);
                    }
                }
            }
        }
        // The redraw also refreshes the header's select-all label from the updated group flag.
        adapter.notifyDataSetChanged();
        if (adapter.contactClickListener != null) {
            adapter.contactClickListener.onClick(v);
        }
    }
}
