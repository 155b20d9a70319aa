/*
 * Handles a click on one contact row: it flips that contact's checked state and row background,
 * then passes the click on to the adapter's item listener if one is set.
 */
package com.amazon.android.surprise.adapter;

import android.view.View;

import com.amazon.android.surprise.model.CompositeContact;

final class ContactItemClickListener implements View.OnClickListener {
	final ContactSelectionAdapter owner;
	final CompositeContact contact;

	ContactItemClickListener(ContactSelectionAdapter contactSelectionAdapter2,
			CompositeContact contact2) {
		owner = contactSelectionAdapter2;
		contact = contact2;
	}

	@Override
	public final void onClick(View v) {
		// Toggling comes first, so the forwarded listener sees the updated state, for example in
		// countChecked.
		ContactSelectionAdapter.toggleChecked(owner, contact.getId(), v);
		if (owner.itemClickListener != null) {
			owner.itemClickListener.onClick(v);
		}
	}
}
