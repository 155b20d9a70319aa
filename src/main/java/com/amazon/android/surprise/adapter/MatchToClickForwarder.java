/*
 * Passes clicks on an unmatched row's match-to control to the adapter's matchClickListener; while
 * no listener is set, the click is dropped.
 */
package com.amazon.android.surprise.adapter;

import android.view.View;

final class MatchToClickForwarder implements View.OnClickListener {
	final ContactSelectionAdapter owner;

	MatchToClickForwarder(ContactSelectionAdapter contactSelectionAdapter2) {
		owner = contactSelectionAdapter2;
	}

	@Override
	public final void onClick(View v) {
		if (owner.matchClickListener != null) {
			owner.matchClickListener.onClick(v);
		}
	}
}
