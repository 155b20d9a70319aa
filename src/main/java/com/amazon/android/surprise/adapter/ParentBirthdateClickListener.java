/*
 * Opens a date picker for one contact of a BirthdayAdapter, starting at the given calendar or at
 * today when that is null. The contact is stored as the adapter's selectedContact before the
 * dialog opens. The adapter is also the dialog's date listener, so it knows which contact the
 * chosen date belongs to.
 */
package com.amazon.android.surprise.adapter;

import android.app.DatePickerDialog;
import android.view.View;

import com.amazon.android.surprise.R;
import com.amazon.android.surprise.model.CompositeContact;

import java.util.Calendar;

final class ParentBirthdateClickListener implements View.OnClickListener {
	final BirthdayAdapter owner;
	final CompositeContact contact;
	final Calendar calendar;

	ParentBirthdateClickListener(BirthdayAdapter birthdayAdapter2, CompositeContact contact2,
			Calendar calendar2) {
		owner = birthdayAdapter2;
		contact = contact2;
		calendar = calendar2;
	}

	@Override
	public final void onClick(View v) {
		owner.selectedContact = contact;

		Calendar useCalendar = null;

		if (calendar != null) {
			useCalendar = calendar;
		} else if (useCalendar == null) {
			useCalendar = Calendar.getInstance();
		}
		DatePickerDialog dialog = new DatePickerDialog(owner.context, owner,
				useCalendar.get(Calendar.YEAR), useCalendar.get(Calendar.MONTH),
				useCalendar.get(Calendar.DAY_OF_MONTH));
		dialog.setTitle(R.string.date_hint);
		dialog.show();
	}
}
