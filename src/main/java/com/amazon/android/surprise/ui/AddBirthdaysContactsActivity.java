package com.amazon.android.surprise.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.amazon.android.surprise.R;
import com.amazon.android.surprise.adapter.BirthdayAdapter;
import com.amazon.android.surprise.adapter.RecipientColumnAdapter;
import com.amazon.android.surprise.cache.SurpriseCache;
import com.amazon.android.surprise.model.CompositeContact;
import com.amazon.android.surprise.model.ContactsJsonWriter;
import com.amazon.android.surprise.model.ContactsList;
import com.amazon.android.surprise.network.DeleteRequests;
import com.amazon.android.surprise.network.ResponseListener;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.lucasr.twowayview.TwoWayView;

/**
 * AddBirthdaysContactsActivity represents UI for uploading contacts from the
 * missing birthdays list
 * 
 */
public class AddBirthdaysContactsActivity extends DialogActivity implements
		View.OnClickListener, ResponseListener {

	/**
	 * VIEW OBJECT DECLARATION
	 */
	// Dialog layout
	private Button confirmButton;
	private Button cancelButton;
	private TwoWayView contactsTwoWayView;
	private ListView contactsListView;

	/**
	 * ADAPTER DECLARATION
	 */
	private BirthdayAdapter contactsAdapter;
	private RecipientColumnAdapter tabletAdapter;

	/**
	 * DATA DECLARATION
	 */
	// Contact list
	private List<CompositeContact> contacts;
	// Data to be passed into this activity
	private int totalImported;
	// Hold the labels of the ui
	private String instructionBold;
	private String instruction;
	// Number of columns for the tablet UI
	private int columnCount;

	/**
	 * INTERNAL ASSIST DECLARATION
	 */
	// Let user know a request is being proceeded
	private LoadingVideoDialog progressDialog;

	/**
	 * Filter which contacts have birthdays
	 * 
	 * @param contactsToFilter
	 *            contacts to filter
	 * @param hasBirthday
	 *            flag to check for birthday
	 * @return list of contacts that have/don't have birthdays depending on the
	 *         filter criteria
	 */
	public static List<CompositeContact> filterContacts(
			final List<CompositeContact> contactsToFilter,
			final boolean hasBirthday) {
		// Returns a new list in input order, empty if nothing matches. The input list is never
		// modified, and a null list throws NullPointerException.
		List<CompositeContact> selectedContacts = new ArrayList<>();
		for (CompositeContact contact : contactsToFilter) {
			if (contact.hasBirthday() == hasBirthday) {
				selectedContacts.add(contact);
			}
		}
		return selectedContacts;
	}

	/**
	 * Called on error from network request
	 */
	@Override
	public final void onError2(final int requestCode, final String errorMessage) {

		// progressDialog is only created in onClick, right after the request is started. This
		// callback relies on that having happened.
		progressDialog.dismiss();
		showError(errorMessage, requestCode);
	}

	/**
	 * Called on successful network request
	 */
	@Override
	public final void onSuccess2(final int requestCode,
	                             final JSONObject body) {
		progressDialog.dismiss();

		Toast.makeText(this, getString(R.string.addcontact_contact_added),
				Toast.LENGTH_LONG).show();

		// RESULT_OK tells the caller that contacts were added. Cancelling finishes without
		// setResult, so the caller gets RESULT_CANCELED.
		setResult(Activity.RESULT_OK);
		finish();

	}

	@Override
	public void onClick(final View view) {
		switch (view.getId()) {
		case R.id.contact_group: {
			view.getTag();
			break;
		}
		case R.id.confirm_update_button: {
			List<CompositeContact> selectedContacts = filterContacts(contacts,
					true);
			// Only contacts that have a birthday are sent. If none have one, no request is made
			// and the dialog stays open.
			if (selectedContacts.size() > 0) {
				try {
					JSONObject jsonContacts = ContactsJsonWriter
							.contactsToJson(selectedContacts);
					// AddCalendarContactsActivity passes the same 50, and its onSuccess2 acts only
					// when it receives 50.
					new DeleteRequests().updateFriendFeed(this, this,
							jsonContacts.toString(), 50);
					// Show progress dialog
					progressDialog = new LoadingVideoDialog(this);
					progressDialog.show();
				} catch (JSONException e) {
				}
			}
			break;
		}
		// Both the cancel area and the cancel button close the dialog without sending anything.
		case R.id.cancel:
		case R.id.cancel_update_button:
			finish();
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
			// Returning here leaves contacts and the views unset. No listener is attached, so
			// onClick is never reached.
			return;
		}
		setContentView(R.layout.activity_add_birthdays_contacts);

		getWindow().setLayout(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);

		// Get data passed to this activity
		totalImported = getIntent().getIntExtra(
				"TOTAL_CONTACTS_IMPORTED", 0);
		// A missing "ADD_BIRTHDAYS_CONTACT_LIST" extra throws NullPointerException here.
		contacts = ((ContactsList) getIntent().getParcelableExtra(
				"ADD_BIRTHDAYS_CONTACT_LIST")).getContacts();

		// setup column count for tablet UI
		if (isSmallTabletSizedScreen()) {
			// The small-tablet check comes first, so a screen matching both checks gets 2 columns.
			// On phones columnCount stays 0 and is never used.
			columnCount = 2;
		} else if (isTabletSizedScreen()) {
			columnCount = 3;
		}

		/**
		 * Bind contact list UI
		 */
		if (isTabletSizedScreen()) {
			// The same id names a TwoWayView on tablets and a ListView on phones. The cast must
			// match the layout used.
			contactsTwoWayView = (TwoWayView) findViewById(R.id.contacts_list);
		} else {
			contactsListView = (ListView) findViewById(R.id.contacts_list);
		}

		/**
		 * Localize the labels of this UI with string placeholders
		 */
		instructionBold = String
				.format(getString(R.string.addcontact_missing_birthdays_message_bold),
						totalImported);
		// The bold part counts all imported contacts; this part counts the list passed in. On
		// phones both strings go to BirthdayAdapter instead of the TextViews.
		instruction = String.format(
				getString(R.string.addcontact_missing_birthdays_message),
				contacts.size());
		if (isTabletSizedScreen()) {
			((TextView) findViewById(R.id.instruction_part_1))
					.setText(instructionBold);
			((TextView) findViewById(R.id.instruction_part_2))
					.setText(instruction);
		}

		/**
		 * Set up the dialog UI
		 */
		RelativeLayout cancelLayout = (RelativeLayout) findViewById(R.id.cancel);
		cancelLayout.setOnClickListener(this);
		confirmButton = (Button) findViewById(R.id.confirm_update_button);
		confirmButton.setOnClickListener(this);
		cancelButton = (Button) findViewById(R.id.cancel_update_button);
		cancelButton.setOnClickListener(this);

		/**
		 * Bind contact data to the list
		 */
		if (isTabletSizedScreen()) {
			tabletAdapter = new RecipientColumnAdapter(this,
					contacts, columnCount);
			tabletAdapter
					.setContactClickListener(AddBirthdaysContactsActivity.this);
			contactsTwoWayView.setAdapter(tabletAdapter);
		} else {
			contactsAdapter = new BirthdayAdapter(this,
					contacts, instructionBold, instruction);
			contactsAdapter
					.setClickListener(AddBirthdaysContactsActivity.this);
			contactsListView.setAdapter(contactsAdapter);
		}
	}
}
