/*
 * Forwards a click to the BirthdayAdapter's clickListener and ignores it while that listener is
 * null.
 */
package com.amazon.android.surprise.adapter;

import android.view.View;

final class ParentClickForwarder implements View.OnClickListener {
	final BirthdayAdapter owner;

	ParentClickForwarder(BirthdayAdapter birthdayAdapter2) {
		owner = birthdayAdapter2;
	}

	@Override
	public final void onClick(View v) {
		if (owner.clickListener != null) {
			owner.clickListener.onClick(v);
		}
	}
}
