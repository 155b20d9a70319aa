/*
 * Shows contacts in a grid in which each list item is a row of up to columnCount contacts, each
 * with a photo, a name and a birthdate button. rebuildRows splits the contacts into rows once, and
 * getView fills the numbered slots of a row layout. The date button opens a picker through
 * RecipientBirthdateClickListener. The chosen date comes back to onDateSet, which stores it on
 * selectedContact and redraws, so the date then shows on the button.
 */
package com.amazon.android.surprise.adapter;

import android.app.DatePickerDialog;
import android.content.Context;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.TextView;

import com.amazon.android.surprise.R;
import com.amazon.android.surprise.model.CompositeContact;
import com.amazon.android.surprise.utility.DateUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.Format;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public final class RecipientColumnAdapter extends BaseAdapter implements
		DatePickerDialog.OnDateSetListener {

	private List<CompositeContact> contacts;
	private List<List<CompositeContact>> rows = new ArrayList<List<CompositeContact>>();
	private DisplayImageOptions displayOptions = new DisplayImageOptions.Builder()
			.cacheOnDisk(true).build();
	Context context;
	private int columnCount;
	View.OnClickListener contactClickListener;
	CompositeContact selectedContact;
	/**
	 * Medium date format for the user's locale, used to show a stored birthday on its button.
	 */
	private Format dateFormat;

	public RecipientColumnAdapter(Context context, List<CompositeContact> contacts2, int columnCount2) {
		this.context = context;
		dateFormat = DateFormat.getMediumDateFormat(context);
		contacts = contacts2;
		columnCount = columnCount2;
		rebuildRows();
	}

	/**
	 * Splits contacts into rows in order: 7 contacts with columnCount 3 give rows of 3, 3 and 1.
	 * No contacts give no rows, and with a columnCount below 1 the size check never matches, so
	 * all contacts end up in one trailing row.
	 */
	private void rebuildRows() {
		rows.clear();
		List<CompositeContact> row = new ArrayList<CompositeContact>();
		for (CompositeContact contact : contacts) {
			row.add(contact);
			if (row.size() == columnCount) {
				rows.add(row);
				row = new ArrayList<CompositeContact>();
			}
		}

		if (row.size() > 0) {
			if (!rows.contains(row)) {
				rows.add(row);
			}
		}
	}

	public final void setContactClickListener(View.OnClickListener listener) {
		contactClickListener = listener;
	}

	@Override
	public final int getCount() {
		return rows.size();
	}

	@Override
	public final Object getItem(int position) {
		return rows.get(position);
	}

	@Override
	public final long getItemId(int position) {
		return 0;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		List<CompositeContact> row = rows.get(position);
		// A fresh row view is inflated on each call, so nothing from a previous row carries over.
		View retval = inflater.inflate(R.layout.recipient_column, null);
		retval.findViewById(R.id.header).setVisibility(View.GONE);

		// Slots are looked up by the resource names view_1 to view_columnCount; slots past the
		// row's last contact stay empty.
		for (int i = 1; i <= columnCount; i++) {
			ViewGroup place = (ViewGroup) retval.findViewById(context.getResources()
					.getIdentifier("view_" + i, "id", context.getPackageName()));
			if (i <= row.size()) {
				final CompositeContact contact = row.get(i - 1);

				// Inflating with place as the root attaches the row to place and returns place, so
				// the lookups below search inside that slot.
				View contactLayout = inflater.inflate(
						R.layout.import_contact_row, place);

				ImageView photo = (ImageView) contactLayout
						.findViewById(R.id.thumbnail);
				if (photo != null) {
					// The placeholder shows until the image loader, which caches on disk, fills in
					// the contact's photo URL.
					photo.setImageResource(R.drawable.placeholder_person_phone);
					if (contact.getPhotoUrl(context) != null) {
						String url = contact.getPhotoUrl(context);
						if (photo != null) {
							ImageLoader.getInstance().displayImage(url, photo, displayOptions);
						}
					}
				}
				TextView nameView = (TextView) contactLayout
						.findViewById(R.id.name);
				if (nameView != null) {
					if (contact.getName() == null) {
						nameView.setText("");
					} else {
						nameView.setText(contact.getName());
					}
				}


				View contactGroup = contactLayout
						.findViewById(R.id.contact_group);
				contactGroup
						.setBackgroundResource(R.drawable.recipients_contact_bg_shared);
				contactGroup.setTag(contact);
				contactGroup
						.setOnClickListener(new RecipientColumnClickForwarder(this));

				Button dateButton = (Button) contactLayout
						.findViewById(R.id.date_button);
				dateButton.setVisibility(View.VISIBLE);
				dateButton.setText(context.getString(R.string.addcontact_select_birthdate));

				Calendar useCalendar = null;

				// The button keeps the select-birthdate text, and the picker opens at today,
				// unless the stored birthday parses; a parse failure is ignored.
				if (contact.hasBirthday()) {
					Date date = null;
					try {
						date = DateUtils.parseDate(contact
								.getBirthday());
					} catch (ParseException e) {
					}
					if (date != null) {
						Calendar calendar = Calendar.getInstance();
						calendar.setTime(date);
						useCalendar = calendar;
						dateButton.setText(dateFormat.format(date));
					}
				}

				dateButton.setOnClickListener(new RecipientBirthdateClickListener(this, contact,
						useCalendar));
			}
		}

		return retval;
	}

	@Override
	public final void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
		// Starts from the current time and changes only the date fields, so the time of day stays
		// the current one when formatted.
		Calendar calendar = Calendar.getInstance();
		calendar.set(Calendar.YEAR, year);
		calendar.set(Calendar.MONTH, monthOfYear);
		calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);

		// RecipientBirthdateClickListener sets selectedContact when it opens the dialog.
		selectedContact.setHasBirthday(true);
		selectedContact.setBirthday(DateUtils.formatDate(calendar
				.getTime()));

		// Rows hold the same contact objects, so redrawing without calling rebuildRows is enough
		// to show the new birthday on its button.
		notifyDataSetChanged();
	}

}
