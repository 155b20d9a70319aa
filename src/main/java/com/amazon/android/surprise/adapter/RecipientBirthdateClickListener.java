/*
 * Opens a date picker for one contact in a RecipientColumnAdapter, starting at the contact's
 * parsed birthday, or at today when no calendar was passed.
 */
package com.amazon.android.surprise.adapter;

import android.app.DatePickerDialog;
import android.view.View;

import com.amazon.android.surprise.R;
import com.amazon.android.surprise.model.CompositeContact;

import java.util.Calendar;

final class RecipientBirthdateClickListener implements View.OnClickListener {
	final RecipientColumnAdapter owner;
	final CompositeContact contact;
	final Calendar calendar;

	RecipientBirthdateClickListener(RecipientColumnAdapter recipientColumnAdapter2,
			CompositeContact contact2, Calendar calendar2) {
		owner = recipientColumnAdapter2;
		contact = contact2;
		calendar = calendar2;
	}

	@Override
	public final void onClick(View v) {
		// This must be set before the dialog shows, because the adapter's onDateSet writes the
		// picked date to selectedContact.
		owner.selectedContact = contact;

		Calendar useCalendar = null;

		if (calendar != null) {
			useCalendar = calendar;
		} else if (useCalendar == null) {
			useCalendar = Calendar.getInstance();
		}

		// Calendar months are zero-based, as DatePickerDialog expects, so the month is passed
		// through unchanged.
		DatePickerDialog dialog = new DatePickerDialog(owner.context, owner,
				useCalendar.get(Calendar.YEAR), useCalendar.get(Calendar.MONTH),
				useCalendar.get(Calendar.DAY_OF_MONTH));
		dialog.setTitle(R.string.date_hint);
		dialog.show();
	}
}
