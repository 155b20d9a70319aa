package com.amazon.android.surprise.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.amazon.android.surprise.R;
import com.amazon.android.surprise.adapter.ContactSelectionAdapter;
import com.amazon.android.surprise.analytics.MetricsHelper;
import com.amazon.android.surprise.cache.SurpriseCache;
import com.amazon.android.surprise.model.CompositeContact;
import com.amazon.android.surprise.model.ContactsJsonWriter;
import com.amazon.android.surprise.network.DeleteRequests;
import com.amazon.android.surprise.network.ResponseListener;
import com.amazon.android.surprise.utility.SurpriseLogger;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * AddCalendarContactsActivity represent UI for uploading contacts found in
 * the calendar
 * 
 */
public class AddCalendarContactsActivity extends DialogActivity implements
		View.OnClickListener, ResponseListener {
	/**
	 * VIEW OBJECT DECLARATION
	 */
	// View declaration
	private Button addFromDeviceButton;
	private TextView noFriendsView;

	/**
	 * DATA DECLARATION
	 */
	// List of contacts from the calendar
	ArrayList<CompositeContact> calendarContacts;
	// List of contacts from the user's device
	List<CompositeContact> deviceContacts;
	// List of contacts that will go up to server
	private List<CompositeContact> selectedContacts;
	// Number of birthdays and anniversaries found
	int birthdayCount, anniversaryCount;
	// Birthday keywords
	String[] birthdayKeywords = new String[] { "birthday", "bday", "b-day",
			"b day", "birth day", "birtday", "brithday", "bithday", "birhtday" };
	// Anniversary keywords
	String[] anniversaryKeywords = new String[] { "anniversary", "anniv",
			"anni", "aniversary", "anniversay", "anniversery" };


	/**
	 * INTERNAL ASSIST DECLARATION
	 */
	private CompositeContact pendingMatchContact;
	private LoadingVideoDialog progressDialog;
	/**
	 * ADAPTER DECLARATION
	 */
	ContactSelectionAdapter contactsAdapter;

	/**
	 * VIEW OBJECT DECLARATION
	 */
	ListView contactsListView;


	/**
	 * Get the name from a calendar event title containing a birthday keyword
	 * 
	 * @return the cleaned text before the keyword, or null if there is no
	 *         birthday keyword
	 */
	static String extractBirthdayName(final AddCalendarContactsActivity activity,
			final String eventName) {
		// Lowercasing with Locale.US keeps keyword matching independent of the device locale.
		// Keywords are tried in array order and the first one found wins. Example: "John's
		// Birthday 1990" matches "birthday" at index 7, so "John's " is cleaned to "John".
		String lowerEventName = eventName.toLowerCase(Locale.US);
		for (String keyword : activity.birthdayKeywords) {
			if (lowerEventName.contains(keyword)) {
				return cleanName(eventName.substring(0,
						lowerEventName.indexOf(keyword))).trim();
			}
		}
		return null;
	}

	/**
	 * Replace date from a calendar event to get raw name
	 */
	static String cleanName(final String eventName) {
		// Drops every "'s", every word equal to "wedding" in any case, and every word containing a
		// digit. Each kept word gets a trailing space, which callers trim. Example: "Anna Wedding
		// 2015" gives "Anna ".
		String result = "";

		for (String word : eventName.replace("'s", "").split(" ")) {
			if (!word.equalsIgnoreCase("wedding")) {
				// Skip words containing a digit
				boolean cont = false;
				// Tests the digits 0 to 9 one at a time.
				for (int i = 0; i < 10; i++) {
					if (word.contains(String.valueOf(i))) {
						cont = true;
						break;
					}
				}
				if (!cont) {
					result += word + " ";
				}
			}
		}
		return result;
	}

	/**
	 * Show the instruction text and bind the calendar contacts, matched by
	 * name to the device contacts, to the list
	 */
	static void showCalendarContacts(final AddCalendarContactsActivity activity) {
		// Birthday and anniversary counts are shown in bold through Html.fromHtml. When both are
		// present they are joined with " and ". When both are zero, calendar_no_events is shown
		// instead.
		String birthdaysText = null;
		if (activity.birthdayCount > 0) {
			birthdaysText = "<b>" + activity.getResources().getQuantityString(
					R.plurals.calendar_instructions_birthdays,
					activity.birthdayCount, activity.birthdayCount) + "</b>";
		}
		String eventsText;
		if (activity.anniversaryCount > 0) {
			eventsText = "<b>" + activity.getResources().getQuantityString(
					R.plurals.calendar_instructions_anniversaries,
					activity.anniversaryCount, activity.anniversaryCount) + "</b>";
			if (birthdaysText != null) {
				eventsText = birthdaysText + " and " + eventsText;
			}
		} else {
			eventsText = birthdaysText;
		}
		((TextView) activity.findViewById(R.id.instruction))
				.setText(Html.fromHtml(eventsText != null
						? String.format(activity.getString(R.string.calendar_instructions), eventsText)
						: activity.getString(R.string.calendar_no_events)));
		activity.contactsAdapter = new ContactSelectionAdapter(activity,
				activity.calendarContacts);
		// A device contact matches when its lowercased name contains the calendar contact's
		// lowercased name. Only the first match in deviceContacts order is kept.
		for (CompositeContact calendarContact : activity.calendarContacts) {
			for (CompositeContact deviceContact : activity.deviceContacts) {
				if (deviceContact.getName().toLowerCase()
						.contains(calendarContact.getName().toLowerCase())) {
					activity.contactsAdapter.putMatch(calendarContact, deviceContact);
					break;
				}
			}
		}
		activity.contactsAdapter.setItemClickListener(activity);
		activity.contactsAdapter.setMatchClickListener(activity);
		activity.contactsListView.setAdapter(activity.contactsAdapter);
	}

	/**
	 * Get the name from a calendar event title containing an anniversary
	 * keyword
	 * 
	 * @return the cleaned text before the keyword, or null if there is no
	 *         anniversary keyword
	 */
	static String extractAnniversaryName(final AddCalendarContactsActivity activity,
			final String eventName) {
		String lowerEventName = eventName.toLowerCase(Locale.US);
		for (String keyword : activity.anniversaryKeywords) {
			if (lowerEventName.contains(keyword)) {
				return cleanName(eventName.substring(0,
						lowerEventName.indexOf(keyword))).trim();
			}
		}
		return null;
	}

	@Override
	public final void onError2(final int requestCode, final String errorMessage) {
		if (progressDialog != null) {
			progressDialog.dismiss();
		}

		showError(errorMessage, requestCode);
	}

	@Override
	public final void onSuccess2(final int requestCode,
	                             final JSONObject body) {
		// Only the value 50, the one sent with the request in onClick, closes the screen. Any
		// other code is ignored.
		if (requestCode == 50) {
			if (progressDialog != null) {
				progressDialog.dismiss();
			}

			Toast.makeText(this, getString(R.string.addcontact_contact_added),
					Toast.LENGTH_LONG).show();

			setResult(Activity.RESULT_OK);
			finish();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only RESULT_OK results are handled, and super is called only for them. Request
		// RESULT_ID_REFRESH_DATA returns before reaching super.
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
			case 2:
				if (resultCode == Activity.RESULT_OK) {
					CompositeContact matchContact = data
							.getParcelableExtra("RECIPIENT");
					// pendingMatchContact was set from the tapped view's tag just before the
					// picker was started with request code 2.
					contactsAdapter.putMatch(pendingMatchContact, matchContact);
					contactsAdapter.notifyDataSetChanged();
				}
				break;
			case RESULT_ID_REFRESH_DATA:
				setResult(Activity.RESULT_OK);
				finish();
				return;
			default:
				break;
			}
			super.onActivityResult(requestCode, resultCode, data);
		}
	}

	@Override
	public void onClick(final View view) {
		switch (view.getId()) {
		case R.id.cancel:
			finish();
			break;
		case R.id.contact_group: {
			// The number of checked contacts fills the button label. With none checked, the button
			// is hidden and the no-friends text is shown instead.
			int index = contactsAdapter.countChecked();
			if (index > 0) {
				if (!addFromDeviceButton.isShown()) {
					noFriendsView.setVisibility(View.INVISIBLE);
					addFromDeviceButton.setVisibility(View.VISIBLE);
				}
				String text = String.format(getResources().getString(
						R.string.addcontact_from_device_button), index);
				addFromDeviceButton.setText(text);
			} else {
				addFromDeviceButton.setVisibility(View.INVISIBLE);
				noFriendsView.setVisibility(View.VISIBLE);
			}
			break;
		}
		case R.id.add_to_ff:
			// The selection is rebuilt from the adapter on each tap. The metric is recorded even
			// when nothing is checked, with the count formatted into its ref.
			selectedContacts = new ArrayList<>();
			selectedContacts.addAll(contactsAdapter.getCheckedContacts());

			// clickstream logging
			MetricsHelper.recordClickstreamRef(MetricsHelper.formatWithInt(
					selectedContacts.size(),
					"gc_su_addff_cal_add_%d"),
					"AddFriendsFromCalendar",
					"pageTouch");

			if (selectedContacts.size() > 0) {
				try {
					JSONObject jsonContacts = ContactsJsonWriter
							.contactsToJson(selectedContacts);
					new DeleteRequests().updateFriendFeed(this, this,
							jsonContacts.toString(), 50);
					// Show progress spinner
					progressDialog = new LoadingVideoDialog(this);
					progressDialog.show();
				} catch (JSONException e) {
					SurpriseLogger.logError(e);
				}
			}
			break;
		case R.id.match:
		case R.id.match_to:
			// clickstream logging
			MetricsHelper.recordClickstreamRef(
					"gc_su_addff_cal_ma",
					"AddFriendsFromCalendar",
					"pageTouch");
			// The tag holds the calendar contact that onActivityResult pairs with the picked
			// recipient. It must be stored before the picker starts.
			pendingMatchContact = (CompositeContact) view.getTag();
			Intent matchIntent = new Intent(this, RecipientPickerActivity.class);
			matchIntent.putExtra("matchto", true);
			startActivityForResult(matchIntent, 2);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Ignore the UI operations if profile pending
		if (SurpriseCache.getInstance().isProfilePending() || !isConnected()) {
			// Returning here leaves the lists and views unset. No listener is attached and the
			// task is never started.
			return;
		}
		setContentView(R.layout.activity_calendar_contacts);

		getWindow().setLayout(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);

		// showCalendarContacts reads both lists and contactsListView. All of them are set before
		// the task below is started.
		deviceContacts = SurpriseCache.getInstance().getContacts();
		calendarContacts = new ArrayList<>();

		contactsListView = (ListView) findViewById(R.id.contacts_list);

		RelativeLayout cancelLayout = (RelativeLayout) findViewById(R.id.cancel);
		cancelLayout.setOnClickListener(this);

		addFromDeviceButton = (Button) findViewById(R.id.add_to_ff);
		addFromDeviceButton.setOnClickListener(this);

		noFriendsView = (TextView) findViewById(R.id.no_friends);

		// We start off with checking the calendar for contacts
		CalendarContactsTask calendarContactsTask = new CalendarContactsTask(
				AddCalendarContactsActivity.this,
				AddCalendarContactsActivity.this);
		calendarContactsTask.execute();
	}

}
