/*
 * Passes clicks on a row's matched-name field to the adapter's matchClickListener and does nothing
 * while none is set.
 */
package com.amazon.android.surprise.adapter;

import android.view.View;

final class MatchClickForwarder implements View.OnClickListener {
	final ContactSelectionAdapter owner;

	MatchClickForwarder(ContactSelectionAdapter contactSelectionAdapter2) {
		owner = contactSelectionAdapter2;
	}

	@Override
	public final void onClick(View v) {
		if (owner.matchClickListener != null) {
			owner.matchClickListener.onClick(v);
		}
	}
}
