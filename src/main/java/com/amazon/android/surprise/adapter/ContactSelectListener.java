/*
 * Toggles one contact's selection when its tile is tapped, keeping the group key and contact so it
 * can rebuild the adapter's joinKey. Already-added contacts are ignored, and once 150 are picked a
 * new selection is refused with a toast. After a toggle, the group's select-all flag is updated;
 * then the adapter redraws and the outer contact listener is called.
 */
package com.amazon.android.surprise.adapter;

import android.view.View;
import android.widget.Toast;

import com.amazon.android.surprise.R;
import com.amazon.android.surprise.model.CompositeContact;

import java.util.List;

final class ContactSelectListener
        implements android.view.View.OnClickListener {

    final ContactListAdapter adapter;
    final String groupKey;
    final CompositeContact contact;

    ContactSelectListener(ContactListAdapter contactlistadapter, String key, CompositeContact compositecontact) {
        adapter = contactlistadapter;
        groupKey = key;
        contact = compositecontact;
    }

    @Override
    public final void onClick(View view) {
        String contactKey = ContactListAdapter.joinKey(groupKey, contact.getId());
        // A null existingContacts means nothing counts as already added.
        if (adapter.existingContacts == null || !((Boolean) adapter.alreadyAdded.get(contactKey)).booleanValue()) {
            boolean selected = ((Boolean) adapter.selectedContacts.get(contactKey)).booleanValue();
            // Deselecting is always allowed; with 149 picked the 150th goes through, and with 150
            // picked a new pick shows the toast.
            if (selected || adapter.getSelectedCount() != 150) {
                adapter.selectedContacts.put(contactKey, Boolean.valueOf(!selected));
                boolean allSelected = true;
                // The loop result stays true only when no member of the group is selected after
                // the toggle, so the group flag becomes true once any member is selected.
                for (CompositeContact compositecontact : (List<CompositeContact>) adapter.contactsByGroup.get(groupKey)) {
                    if (((Boolean) adapter.selectedContacts.get(ContactListAdapter.joinKey(groupKey, compositecontact.getId()))).booleanValue()) {
                        allSelected = false;
                        break;
                    }
                }

                if (allSelected) {
                    adapter.allSelected.put(groupKey, false);
                } else {
                    adapter.allSelected.put(groupKey, true);
                }

                if (view != null) {
                    if (!selected) {
                        view.setBackgroundResource(R.drawable.add_contact_selected);
                    } else {
                        view.setBackgroundResource(R.drawable.recipients_contact_bg_shared);
                    }
                }
            } else {
                String format = view.getContext().getString(R.string.max_contact);
                int maxContacts = Integer.valueOf(150);
                String msg = String.format(format, maxContacts);
                Toast.makeText(view.getContext(), msg, Toast.LENGTH_LONG).show();
            }
        }
        // Runs even for ignored taps, so the outer listener sees every click.
        adapter.notifyDataSetChanged();
        if (adapter.contactClickListener != null) {
            adapter.contactClickListener.onClick(view);
        }
    }
}
