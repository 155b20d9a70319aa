/*
 * Forwards a click on a contact cell, whose tag holds its contact, to the adapter's
 * contactClickListener when one is set.
 */
package com.amazon.android.surprise.adapter;

import android.view.View;

final class RecipientColumnClickForwarder implements View.OnClickListener {
	final RecipientColumnAdapter owner;

	RecipientColumnClickForwarder(RecipientColumnAdapter recipientColumnAdapter2) {
		owner = recipientColumnAdapter2;
	}

	@Override
	public final void onClick(View v) {
		if (owner.contactClickListener != null) {
			owner.contactClickListener.onClick(v);
		}
	}
}
