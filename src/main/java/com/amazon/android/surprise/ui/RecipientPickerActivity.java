/*
 * Lets the user pick a gift recipient from a contact list, shown as a flat list on phones or as a
 * multi-column grid of section rows on tablets. onCreate starts three separate loads: cached
 * contacts through loadContacts, a tile load task, and a social-network status check that may lead
 * to a friends request. Each load sets its own flag and calls refreshAdapters, which builds the
 * list and dismisses the loading dialog only once all three flags are true. The search bar,
 * alphabet index and add-contact button then work on the built lists. A picked contact either
 * moves the wizard on to the next activity or goes back to the caller as the result.
 */
package com.amazon.android.surprise.ui;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import com.amazon.android.surprise.BaseApplication;
import com.amazon.android.surprise.R;
import com.amazon.android.surprise.adapter.OnContactClickListener;
import com.amazon.android.surprise.adapter.OnSectionContactClickListener;
import com.amazon.android.surprise.adapter.RecipientAdapter;
import com.amazon.android.surprise.adapter.SectionRecipientAdapter;
import com.amazon.android.surprise.analytics.MetricsHelper;
import com.amazon.android.surprise.cache.SurpriseCache;
import com.amazon.android.surprise.model.CompositeContact;
import com.amazon.android.surprise.model.ContactSource;
import com.amazon.android.surprise.model.JsonUtils;
import com.amazon.android.surprise.model.Surprise;
import com.amazon.android.surprise.model.TimelineOccasionTile;
import com.amazon.android.surprise.model.TimelineTile;
import com.amazon.android.surprise.network.RequestType;
import com.amazon.android.surprise.network.ResponseListener;
import com.amazon.android.surprise.network.SocialNetworkTask;
import com.dallaza.font.ScreenUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.lucasr.twowayview.TwoWayView;

public class RecipientPickerActivity extends BaseActivity implements
		View.OnClickListener, OnSectionContactClickListener, OnContactClickListener,
		ResponseListener {

	EditText searchBar;
	ImageView searchIcon;
	ImageView searchDelete;

	// set the search bar padding for the screen size
	final void updateSearchBarPadding() {
		// Only the right value is converted from dp to pixels: 50 dp on tablets, 40 dp otherwise.
		// The other three values are raw pixels. Callers run this after each background change,
		// because setting a background drawable can replace the view's padding.
		int rightPadding = isTabletSizedScreen() ? 50 : 40;
		searchBar.setPadding(10, 10, ScreenUtil.dpToPx(BaseApplication
				.getInstance(), rightPadding), 20);
	}

	private ArrayAdapter<String> alphabetAdapter;
	private String[] alphabetList;

	// variables for phone mode
	RecipientAdapter contactsAdapter;
	ListView contactsList;

	// variables for tablet mode
	SectionRecipientAdapter combinedAdapter;
	TwoWayView combinedContactList;
	/**
	 * Sets how many contacts go in one grid row on tablets: 3 on small tablets and 4 on larger
	 * ones. It stays 0 on phones.
	 */
	int columnCount;

	/**
	 * Merged with the recent contacts and the social-network friends into the all-contacts group,
	 * on both layouts.
	 */
	List<CompositeContact> maleContacts = new ArrayList<CompositeContact>();
	private List<CompositeContact> friendsContacts = new ArrayList<CompositeContact>();
	private List<CompositeContact> friendsFamilyContacts = new ArrayList<CompositeContact>();
	/**
	 * Holds the sorted cache contacts. On phones they form the friends & family group, and on
	 * tablets they are copied into friendsFamilyContacts.
	 */
	List<CompositeContact> recentContacts = new ArrayList<CompositeContact>();
	/**
	 * Used on tablets only. buildGroupedSections rebuilds it as the merged, sorted list, so
	 * findSectionPosition reads contacts in the same order the grid rows were built.
	 */
	List<CompositeContact> allContacts = new ArrayList<CompositeContact>();
	/**
	 * The phone list, in order: friends & family header, recent contacts, divider, All header,
	 * then all contacts. With 3 recent contacts the All header is at index 5 and the first contact
	 * at index 6.
	 */
	List<CompositeContact> listItems = new ArrayList<CompositeContact>();
	/**
	 * Holds the tablet grid rows. Each inner list is one row: a HEADER, NOHEADER or DIVIDER
	 * marker, then up to columnCount contacts.
	 */
	List<List<CompositeContact>> sections = new ArrayList<List<CompositeContact>>();

	private LoadingVideoDialog progressDialog;

	private boolean matchTo;

	// set to true once contacts are loaded.
	boolean contactsLoaded;

	// set to true once tile query is returned.
	boolean tileLoaded;

	// set to true once connection status is queried.
	private boolean connectionChecked;

	boolean wizardMode; // to indicate if it's part of new occasion wizard flow

	private boolean seeAllFlow = false; // in see-all flow

	private Surprise card; // save to move to next step, used only in see-all
							// flow.

	private void loadContacts() {
		// get all contacts from cache
		recentContacts = SurpriseCache.getInstance().getContacts();
		Collections.sort(recentContacts);

		// On tablets the friends & family section is copied from the cache contacts. If the cache
		// returns none, the earlier copy is kept, not cleared.
		if (isTabletSizedScreen()) {
			if (recentContacts.size() > 0) {
				if (friendsFamilyContacts.size() > 0) {
					friendsFamilyContacts.clear();
				}
				friendsFamilyContacts.addAll(recentContacts);
			}
		}
		// This is the only one of the three refreshAdapters flags that is set without waiting for
		// a callback.
		contactsLoaded = true;
	}

	final void openNextStep(CompositeContact recipient) {
		// The contact's source chooses the clickstream tag: one for friends & family, another for
		// any other source or a null contact.
		if (recipient != null
				&& recipient.getSource() == ContactSource.FRIENDSANDFAMILY) {
			MetricsHelper.recordClickstreamRef("gc_su_cr_fa",
					"ChooseRecipient", "pageTouch");
		} else {
			MetricsHelper.recordClickstreamRef("gc_su_cr_all",
					"ChooseRecipient", "pageTouch");
		}

		// The see-all flow goes to delivery options with the launching extras, the card and the
		// recipient. Otherwise the occasion type step gets the launching extras plus the wizard
		// flag and the recipient.
		if (seeAllFlow) {
			Intent intent = new Intent(this,
					CardDeliveryOptionsActivity.class);
			// carry over card data
			intent.putExtras(getIntent().getExtras());
			intent.putExtra("CARDDATA", card);
			// add recipient data
			intent.putExtra("RECIPIENT", recipient);
			startActivity(intent);
		} else {
			// start occasion type activity
			Intent intent = new Intent(this,
					OccasionTypeActivity.class);
			Bundle bundle = getIntent().getExtras();
			bundle.putBoolean("WIZARDMODE", wizardMode);
			bundle.putParcelable("RECIPIENT", recipient);
			intent.putExtras(bundle);
			startActivity(intent);
		}
	}

	/**
	 * Each load completion calls this, and so does a successful add-contact. Calls made before all
	 * three flags are set do nothing, so the last load to finish builds the list. Each build
	 * creates a new adapter rather than updating the old one.
	 */
	final void refreshAdapters() {
		// Only build list and load adapter when contact is loaded and tile is
		// loaded and connection status is checked.
		if (contactsLoaded && tileLoaded && connectionChecked) {
			if (isTabletSizedScreen()) {
				// Clean previous sliding items if exists.
				// Sections includes friends & family + no header + all
				if (sections != null) {
					sections.clear();
				}
				if (friendsFamilyContacts != null
						&& friendsFamilyContacts.size() != 0) {
					List<CompositeContact> sectionItems = new ArrayList<CompositeContact>();
					// Friends & Family Header
					CompositeContact friendFamilyHeader = new CompositeContact();
					friendFamilyHeader.setSource(ContactSource.HEADER);
					friendFamilyHeader.setName(getResources()
							.getString(
									R.string.friends_family_group_title));
					sectionItems.add(friendFamilyHeader);

					for (int i = 0; i < friendsFamilyContacts.size(); ++i) {
						// A new row starts every columnCount contacts. Example: with columnCount 4
						// and 6 contacts, i = 4 closes [header, c0..c3] and opens [no-header, c4,
						// c5].
						if ((i % columnCount) == 0 && i > 0) {
							// start a new row without header
							sections.add(sectionItems);
							sectionItems = new ArrayList<CompositeContact>();

							CompositeContact noHeader = new CompositeContact();
							noHeader.setSource(ContactSource.NOHEADER);
							noHeader.setName(getResources().getString(
									R.string.no_header));

							sectionItems.add(noHeader);
						}
						sectionItems.add(friendsFamilyContacts.get(i));
					}

					// Add last sectionItems for friends & family
					sections.add(sectionItems);
				}

				// Add divider header
				List<CompositeContact> sectionItems = new ArrayList<CompositeContact>();
				// The divider gets a row of its own. findSectionPosition looks for it to find
				// where the all-contacts rows begin.
				CompositeContact dividerHeader = new CompositeContact();
				dividerHeader.setSource(ContactSource.DIVIDER);
				sectionItems.add(dividerHeader);

				sections.add(sectionItems);

				// Add all-contacts sections
				buildGroupedSections();
				combinedAdapter = new SectionRecipientAdapter(this, sections,
						allContacts, columnCount);
				// Runs the new adapter's filter with an empty query, so the list starts with no
				// search applied.
				combinedAdapter.getFilter().filter("");
				combinedAdapter.setClickListener(this);
				combinedContactList.setAdapter(combinedAdapter);
			} else {
				// Phone size device, build friends and family list
				if (listItems != null) {
					listItems.clear();
				}

				addFriendsFamilyHeader();

				// add divider header
				CompositeContact divider = new CompositeContact();
				// The divider's source is HEADER with no name, unlike the two named group headers.
				divider.setSource(ContactSource.HEADER);

				// add items to results list
				listItems.add(divider);

				// add all friend group
				addAllGroup();

				contactsAdapter = new RecipientAdapter(this, listItems);
				contactsAdapter.getFilter().filter("");
				contactsAdapter
						.setClickListener(new RecipientContactSelectedListener(
								this));

				contactsList.setAdapter(contactsAdapter);
			}

			// Close dialog
			if (progressDialog != null && progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
		}
	}

	/**
	 * Used when the picker was opened outside the wizard. The launching intent is reused as the
	 * result data, with the recipient under RECIPIENT, and the activity finishes with RESULT_OK.
	 */
	final void returnRecipient(CompositeContact recipient) {

		if (recipient != null
				&& recipient.getSource() == ContactSource.FRIENDSANDFAMILY) {
			MetricsHelper.recordClickstreamRef("gc_su_cr_fa",
					"ChooseRecipient", "pageTouch");
		} else {
			MetricsHelper.recordClickstreamRef("gc_su_cr_all",
					"ChooseRecipient", "pageTouch");
		}

		Intent intent = this.getIntent();
		Bundle bundle = new Bundle();
		bundle.putParcelable("RECIPIENT", recipient);
		intent.putExtras(bundle);
		setResult(RESULT_OK, intent);
		finish();
	}

	// Friend & Family Group
	private void addFriendsFamilyHeader() {
		// add header
		CompositeContact friendFamilyHeader = new CompositeContact();
		friendFamilyHeader.setSource(ContactSource.HEADER);
		friendFamilyHeader.setName(getResources().getString(
				R.string.friends_family_group_title));
		listItems.add(friendFamilyHeader);
		Collections.sort(recentContacts);
		for (int i = 0; i < recentContacts.size(); ++i) {
			listItems.add(recentContacts.get(i));
		}
	}

	// All Group
	private void addAllGroup() {
		// Add all contacts to AllContacts
		List<CompositeContact> allContacts = new ArrayList<CompositeContact>();
		allContacts.addAll(recentContacts);
		allContacts.addAll(maleContacts);
		allContacts.addAll(friendsContacts);
		Collections.sort(allContacts);

		// Add all group
		CompositeContact allGroupHeader = new CompositeContact();
		allGroupHeader.setSource(ContactSource.HEADER);
		allGroupHeader.setName(getResources().getString(
				R.string.all_group_title));
		listItems.add(allGroupHeader);

		for (int i = 0; i < allContacts.size(); ++i) {
			listItems.add(allContacts.get(i));
		}
	}

	// all Tab
	private void buildGroupedSections() {
		// The first contact goes straight into the header row. From index 1, a new row opens at
		// each multiple of columnCount. Example: with columnCount 3 and 7 contacts the rows are
		// [header, c0, c1, c2], [no-header, c3, c4, c5], [no-header, c6]. So contact i lands in
		// row i / columnCount after the divider.
		allContacts.clear();
		allContacts.addAll(recentContacts);
		allContacts.addAll(maleContacts);
		allContacts.addAll(friendsContacts);
		Collections.sort(allContacts);
		List<CompositeContact> sec = new ArrayList<CompositeContact>();
		CompositeContact header = new CompositeContact();
		header.setSource(ContactSource.HEADER);
		header.setName(getResources().getString(R.string.all_group_title));
		sec.add(header);
		// With no contacts, the all group is just its header row.
		if (allContacts.size() > 0) {
			sec.add(allContacts.get(0));
		}
		// all contacts
		for (int i = 1; i < allContacts.size(); i++) {
			if (i % columnCount == 0) {
				// This is a new row..
				sections.add(sec);
				sec = new ArrayList<CompositeContact>();
				CompositeContact noHeader = new CompositeContact();
				noHeader.setSource(ContactSource.NOHEADER);
				noHeader.setName(getResources().getString(R.string.no_header));
				sec.add(noHeader);
				sec.add(allContacts.get(i));
				continue;
			}
			sec.add(allContacts.get(i));
		}
		sections.add(sec);
	}

	// Tablet: section position of the first contact starting with the letter,
	// or -1 if none.
	final int findSectionPosition(char letter) {
		// the all-contacts rows start after the divider section
		int dividerIndex = 0;
		for (int i = 0; i < sections.size(); i++) {
			if (sections.get(i).get(0).getSource() == ContactSource.DIVIDER) {
				dividerIndex = i;
				break;
			}
		}

		int contactIndex = -1;
		for (int i = 0; i < allContacts.size(); i++) {
			String name = allContacts.get(i).getName();
			// The match is on the exact first character, so it is case-sensitive. Contacts with a
			// null name are skipped.
			if (name != null && name.charAt(0) == letter) {
				contactIndex = i;
				break;
			}
		}
		// Example: the divider is at index 2, columnCount is 4 and the first match is contact 9,
		// giving 9 / 4 + 2 + 1 = 5. If no divider row exists, dividerIndex stays 0.
		return contactIndex == -1 ? -1 : contactIndex / columnCount
				+ dividerIndex + 1;
	}

	// Phone: list position of the first contact starting with the letter,
	// or -1 if none.
	final int findListPosition(char letter) {
		int start;
		// Once contacts are loaded, the search starts at recentContacts.size() + 2, the All
		// header. That skips the friends & family header, the recent contacts and the divider.
		if (contactsLoaded) {
			// skip the friends & family group
			start = recentContacts.size() + 2;
		} else if (tileLoaded) {
			start = 1;
		} else {
			start = 0;
		}

		int position = -1;
		for (int i = start; i < listItems.size(); i++) {
			String name = listItems.get(i).getName();
			if (name != null && name.charAt(0) == letter) {
				position = i;
				break;
			}
		}
		// On a miss, the user sees a toast and the caller still gets -1.
		if (position == -1) {
			Toast.makeText(this, getResources().getString(R.string.no_data),
					Toast.LENGTH_SHORT).show();
		}
		return position;
	}

	final void showSearchActive() {
		searchIcon.setVisibility(View.INVISIBLE);
		searchDelete.setVisibility(View.VISIBLE);
		searchBar
				.setBackgroundResource(R.drawable.recipients_searchbar_focused_phone);
		updateSearchBarPadding();
	}

	/**
	 * Undoes showSearchActive, and also empties the text and hides the soft keyboard.
	 */
	final void resetSearch() {
		searchIcon.setVisibility(View.VISIBLE);
		searchDelete.setVisibility(View.INVISIBLE);
		searchBar.setText("");
		hideSoftKeyboard(searchBar);
		searchBar.setBackgroundResource(R.drawable.recipients_searchbar_phone);
		updateSearchBarPadding();
	}

	@Override
	public final void onError2(int type, String errorMessage) {
		// These type codes are the ones passed to SocialNetworkTask in onCreate (700) and
		// onSuccess2 (702), and must stay in step with them.
		if (type == 700) {
			// not connected, continue with the loaded contacts.
			connectionChecked = true;
			refreshAdapters();
		} else if (type == 702) {
			// combine the two lists and continue.
			connectionChecked = true;
			refreshAdapters();
		} else {
			progressDialog.dismiss();
			showError(errorMessage, type);
		}
	}

	@Override
	public final void onSuccess2(int type, JSONObject response) {
		// A JSONException leaves isConnected false, so the picker carries on as not connected.
		// When connected, connectionChecked stays false until the 702 reply or its error arrives,
		// so refreshAdapters keeps waiting.
		if (type == 700) {
			// (1) if connected, get friends.
			// (2) if not connected, continue without friends.
			boolean isConnected = false;
			try {
				isConnected = JsonUtils.optBoolean(response,
						"isConnected");
			} catch (JSONException e) {
				Log.e("AmazonSurprise::", "Error getting connection value.", e);
			}

			if (isConnected) {
				// connected, get friends.
				new SocialNetworkTask(this, this,
						RequestType.GET_FRIENDS,
						702).execute();

			} else {
				// not connected, continue with the loaded contacts.
				connectionChecked = true;
				refreshAdapters();
			}
		} else if (type == 702) {
			JSONObject friendsResponse;
			String friendsString;
			JSONArray friendsList;
			try {
				// The friends payload is nested: data.response is a string holding another JSON
				// object, whose data array lists the friends.
				friendsResponse = response
						.getJSONObject("data");
				friendsString = friendsResponse
						.getString("response");
				friendsResponse = new JSONObject(friendsString);
				friendsList = friendsResponse
						.getJSONArray("data");
				// The list is cleared before parsing. If parsing fails partway, onError2 gets type
				// 702 and the lists are built with the friends parsed so far.
				friendsContacts.clear();
				for (int i = 0; i < friendsList.length(); i++) {
					JSONObject friend = friendsList.getJSONObject(i);
					CompositeContact contact = new CompositeContact(friend, true);
					
					friendsContacts.add(contact);
				}
				// combine friends list with the other contacts and continue.
				connectionChecked = true;
				refreshAdapters();
			} catch (Exception e) {
				onError2(type, "Unknown Exception: " + e.getMessage());
			}
		} else {
			// Any other success type only closes the loading dialog.
			progressDialog.dismiss();
		}
	}

	@Override
	public final void onContactClick(CompositeContact contact) {
		// A null contact is ignored.
		if (contact != null) {
			if (wizardMode) {
				// enter occasion wizard.
				openNextStep(contact);
			} else {
				// return contact to new occasion wizard via Intent.
				returnRecipient(contact);
			} 
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == RESULT_OK) {
			// 50 is the request code that onClick uses to open AddContactActivity. After a
			// success, the contacts are reloaded from the cache, and refreshAdapters rebuilds only
			// if all three loads have finished.
			if (requestCode == 50) {
				this.loadContacts();
				this.refreshAdapters();
			} 
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.add_new_friend:

			MetricsHelper.recordClickstreamRef(
					"gc_su_cr_add",
					"ChooseRecipient", "pageTouch");

			Intent addContact = new Intent(RecipientPickerActivity.this,
					AddContactActivity.class);
			startActivityForResult(addContact, 50);
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			matchTo = extras.getBoolean("matchto");
			wizardMode = extras.getBoolean("WIZARDMODE");
			card = extras.getParcelable("CARDDATA");
			seeAllFlow = extras.getBoolean("EXTRA_SEE_ALL_FLOW", false);
			if (wizardMode) {
				TimelineTile tile = extras.getParcelable("TILEDATA");
				// In wizard mode, an occasion tile naming a cached contact opens the next step at
				// once. Setup of this screen still goes on afterwards.
				if (tile != null && tile instanceof TimelineOccasionTile) {
					TimelineOccasionTile occasionTile = (TimelineOccasionTile) tile;
					if (occasionTile != null && occasionTile.getRegistryId() != null) {
						CompositeContact recipient = SurpriseCache
								.getInstance().getContact(occasionTile.getRegistryId());
						if (recipient != null) {
							openNextStep(recipient);
						}
					}
				}
			}
		}
		
		// Returns before any layout is set when the profile is still pending or there is no
		// connection.
		if (SurpriseCache.getInstance().isProfilePending() || !isConnected()) {
			return;
		} 

		// prepare loadingDialog
		this.progressDialog = new LoadingVideoDialog(this);
		this.progressDialog.show();

		// prepare screen 
		String title = getString(R.string.recipient_picker_title);
		setFlowShellContentView(R.layout.activity_recipient_picker,
				this.matchTo ? getString(R.string.select_match) : title);

		if (isSmallTabletSizedScreen()) {
			columnCount = 3;
		} else if (isTabletSizedScreen()) {
			columnCount = 4;
		}

		boolean matchToOld = matchTo;

		// prepare search UI elements
		searchIcon = (ImageView) this.findViewById(R.id.search_icon);

		searchDelete = (ImageView) this.findViewById(R.id.search_delete);

		searchBar = (EditText) this.findViewById(R.id.search_bar);
		updateSearchBarPadding();
		searchBar.addTextChangedListener(new RecipientFilterTextWatcher(this));
		searchBar
				.setOnClickListener(new RecipientPickerClickListener(this));

		if (searchDelete != null) {
			searchDelete.setOnClickListener(new RecipientPickerDoneListener(this));
		}

		alphabetList = getResources().getStringArray(R.array.alphabet_list);
		alphabetAdapter = new ArrayAdapter<String>(this, R.layout.alphabet_row,
				R.id.alphabet, alphabetList);

		RecipientItemClickListener alphaListener = new RecipientItemClickListener(this);

		if (isTabletSizedScreen()) {
			combinedContactList = (TwoWayView) this
					.findViewById(R.id.combined_contact_list);
			TwoWayView alphaListView = (TwoWayView) this
					.findViewById(R.id.alphabet_list);
			alphaListView.setAdapter(alphabetAdapter);
			alphaListView.setOnItemClickListener(alphaListener);
		} else {
			contactsList = (ListView) this.findViewById(R.id.contacts_list);

			ListView alphaListView = (ListView) this
					.findViewById(R.id.alphabet_list);

			alphaListView.setAdapter(alphabetAdapter);

			alphaListView.setOnItemClickListener(alphaListener);
		}

		findViewById(R.id.add_new_friend).setOnClickListener(this);

		// contactsLoaded is set here at once. The tile task and the status check finish later
		// through their own callbacks.
		this.loadContacts();

		// load the recent tile.
		LoadContactsTask loadTask = new LoadContactsTask(this);
		loadTask.execute();

		// check social network connection.
		new SocialNetworkTask(this, this,
				RequestType.CONNECTION_STATUS,
				700).execute();
	}
}
