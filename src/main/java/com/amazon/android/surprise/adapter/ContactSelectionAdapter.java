/*
 * Lists imported contacts for selection; each row has a checked state and may be matched to a
 * device contact from SurpriseCache. The constructor marks every contact unchecked and links
 * contacts to device contacts whose names are equal ignoring case. Row clicks go through
 * ContactItemClickListener, which calls toggleChecked, and clicks on the match fields go through
 * the two forwarders to matchClickListener. getCheckedContacts returns the checked contacts,
 * swapping each matched one for its device contact, which receives the imported dates.
 */
package com.amazon.android.surprise.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.amazon.android.surprise.R;
import com.amazon.android.surprise.cache.SurpriseCache;
import com.amazon.android.surprise.model.CompositeContact;
import com.amazon.android.surprise.utility.DateUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class ContactSelectionAdapter extends BaseAdapter {

	private List<CompositeContact> deviceContacts;
	private List<CompositeContact> contacts = new ArrayList<CompositeContact>();
	/**
	 * Maps an imported contact to the device contact it is shown as matched to; filled by the
	 * constructor and by putMatch.
	 */
	private Map<CompositeContact, CompositeContact> matches = new HashMap<CompositeContact, CompositeContact>();
	/**
	 * Keyed by contact id; every id in contacts gets an entry in the constructor, which
	 * toggleChecked, countChecked and getView rely on when they unbox the value.
	 */
	Map<String, Boolean> checkedStates = new HashMap<String, Boolean>();
	private Context context;
	View.OnClickListener itemClickListener;
	View.OnClickListener matchClickListener;

	public ContactSelectionAdapter(Context context2, List<CompositeContact> contacts2) {
		deviceContacts = SurpriseCache.getInstance().getContacts();
		context = context2;
		contacts = contacts2;

		// Compares every contact with every device contact; when several device contacts share the
		// name, the last one in the cache list is kept, because each put replaces the previous
		// match.
		for (CompositeContact c : contacts) {
			checkedStates.put(c.getId(), false);
			for (CompositeContact dc : deviceContacts) {
				if (dc.getName().equalsIgnoreCase(c.getName())) {
					matches.put(c, dc);
				}
			}
		}
	}

	// Flips the checked state of the contact and updates the row background
	static void toggleChecked(ContactSelectionAdapter adapter, String id, View view) {
		// The id must already be in checkedStates, since unboxing an absent value throws.
		boolean isChecked = adapter.checkedStates.get(id);
		adapter.checkedStates.put(id, !isChecked);
		// With a null view only the state changes; the background follows on the next getView.
		if (view != null) {
			if (!isChecked) {
				view.setBackgroundResource(R.drawable.add_contact_selected);
			} else {
				view.setBackgroundResource(R.drawable.recipients_contact_bg_shared);
			}
		}
	}

	/**
	 * Counts the true entries, which covers every contact passed to the constructor.
	 */
	public final int countChecked() {
		int result = 0;
		for (String id : checkedStates.keySet()) {
			if (checkedStates.get(id)) {
				result++;
			}
		}
		return result;
	}

	public final void setItemClickListener(View.OnClickListener listener) {
		itemClickListener = listener;
	}

	/**
	 * A null innerContact is ignored; otherwise any earlier match is replaced, and the row shows
	 * the new name the next time it is drawn.
	 */
	public final void putMatch(CompositeContact innerContact, CompositeContact deviceContact) {
		if (innerContact != null) {
			if (matches.containsKey(innerContact)) {
				matches.remove(innerContact);
			}
			matches.put(innerContact, deviceContact);
		}
	}

	public final List<CompositeContact> getCheckedContacts() {
		List<CompositeContact> result = new ArrayList<CompositeContact>();
		for (CompositeContact contact : contacts) {
			// Walks contacts rather than checkedStates so the result keeps the list order.
			if (checkedStates.get(contact.getId())) {
				CompositeContact contactToAdd = contact;
				if (matches.containsKey(contact)) {
					// The matched device contact is returned instead of the imported one, after
					// its setters are called with the imported birthday and anniversary values so
					// those dates survive the swap.
					contactToAdd = matches.get(contact);
					contactToAdd.setHasBirthday(contact.hasBirthday());
					contactToAdd.setBirthday(contact.getBirthday());
					contactToAdd.setAnniversary(contact.isAnniversary());
					contactToAdd.setAnniversaryDate(contact.getAnniversaryDate());
				}
				result.add(contactToAdd);
			}
		}

		return result;
	}

	public final void setMatchClickListener(View.OnClickListener listener) {
		matchClickListener = listener;
	}

	@Override
	public final int getCount() {
		return contacts.size();
	}

	@Override
	public final Object getItem(int position) {
		return contacts.get(position);
	}

	@Override
	public final long getItemId(int position) {
		return 0;
	}

	/**
	 * Only one row layout is used, in line with getViewTypeCount returning 1.
	 */
	@Override
	public final int getItemViewType(int position) {
		return 0;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		CompositeContact contact = contacts.get(position);

		// Rows are recycled, so every branch below sets the background, tags, listeners and
		// visibility again; otherwise a row could show a previous contact's state.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.calendar_contact_row, parent, false);
		}

		View contactLayout = convertView.findViewById(R.id.contact_group);
		if (checkedStates.get(contact.getId())) {
			contactLayout.setBackgroundResource(R.drawable.add_contact_selected);
		} else {
			contactLayout.setBackgroundResource(R.drawable.recipients_contact_bg_shared);
		}
		// The tag lets whoever handles the click read the row's contact, and a new listener is
		// bound on each call for the contact now in the row.
		contactLayout.setTag(contact);
		contactLayout.setOnClickListener(new ContactItemClickListener(this, contact));

		View contactMatchTo = convertView.findViewById(R.id.match_to);
		TextView textView = (TextView) convertView.findViewById(R.id.match);

		TextView name = (TextView) convertView.findViewById(R.id.name);

		textView.setTag(contact);
		textView.setOnClickListener(new MatchClickForwarder(this));

		// A matched contact shows the device contact's name and hides the match-to control; an
		// unmatched one hides the name field and shows the control. Both views carry the row's
		// contact as their tag for matchClickListener.
		if (matches.containsKey(contact)) {
			textView.setVisibility(View.VISIBLE);
			contactMatchTo.setVisibility(View.INVISIBLE);
			textView.setText(matches.get(contact).getName());
		} else {
			textView.setVisibility(View.INVISIBLE);
			contactMatchTo.setTag(contact);
			contactMatchTo.setVisibility(View.VISIBLE);
			contactMatchTo.setOnClickListener(new MatchToClickForwarder(this));
		}

		name.setText(contact.getName());

		TextView dateView = (TextView) convertView.findViewById(R.id.date);
		TextView categoryView = (TextView) convertView.findViewById(R.id.category);

		// A birthday takes precedence over an anniversary; with neither, both fields are cleared
		// so a recycled row shows nothing stale.
		if (contact.getBirthday() != null) {
			dateView.setText(DateUtils.formatDisplayDate(contact.getBirthday()));
			categoryView.setText(context.getString(R.string.calendar_birthday));
		} else if (contact.getAnniversaryDate() != null) {
			dateView.setText(DateUtils.formatDisplayDate(contact.getAnniversaryDate()));
			categoryView.setText(context.getString(R.string.calendar_anniversary));
		} else {
			dateView.setText("");
			categoryView.setText("");
		}

		return convertView;
	}

	@Override
	public final int getViewTypeCount() {
		return 1;
	}

}
