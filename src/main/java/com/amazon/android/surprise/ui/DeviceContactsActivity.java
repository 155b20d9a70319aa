/*
 * Lets the user pick contacts from the device and add them as friends. onCreate builds the views
 * and starts a ContactsLoadTask. Tablets use a TwoWayView with ContactListAdapter and phones a
 * ListView with ContactsAdapter, and initAdapters gives either one contactsByGroup and groupNames.
 * Each selection change calls updateButtonAndText, which swaps between the add button with its
 * count and the no-friends text. Tapping add sends the selection as JSON with request code 50;
 * onSuccess2 then either finishes, or refetches friends with code 19 and opens
 * AddBirthdaysContactsActivity, whose result closes this screen with RESULT_OK.
 */
package com.amazon.android.surprise.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.amazon.android.surprise.R;
import com.amazon.android.surprise.adapter.ContactListAdapter;
import com.amazon.android.surprise.adapter.ContactSource2;
import com.amazon.android.surprise.adapter.ContactsAdapter;
import com.amazon.android.surprise.adapter.ContactSource;
import com.amazon.android.surprise.analytics.MetricsHelper;
import com.amazon.android.surprise.cache.SurpriseCache;
import com.amazon.android.surprise.model.CompositeContact;
import com.amazon.android.surprise.model.ContactsJsonWriter;
import com.amazon.android.surprise.model.ContactsList;
import com.amazon.android.surprise.network.DeleteRequests;
import com.amazon.android.surprise.network.ResponseListener;
import com.amazon.android.surprise.network.ServiceClient;
import com.amazon.android.surprise.utility.SurpriseLogger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.lucasr.twowayview.TwoWayView;

public class DeviceContactsActivity extends DialogActivity implements View.OnClickListener, ResponseListener {
    ContactListAdapter tabletAdapter;
    ContactsAdapter phoneAdapter;
    List<CompositeContact> allContacts;
    List<CompositeContact> importedContacts;
    List<CompositeContact> pendingContacts;
    private List<CompositeContact> selectedContacts;
    private List<CompositeContact> birthdayContacts;
    TwoWayView contactsTwoWayView;
    ListView contactListView;
    Button addButton;
    TextView noFriendsText;
    /**
     * Columns in the tablet grid: 3 when isSmallTabletSizedScreen is true, otherwise 4 when
     * isTabletSizedScreen is true. It stays 0 on phones, whose adapter never receives it.
     */
    int columnCount;
    ImageView searchIcon;
    ImageView searchDelete;
    EditText searchBar;
    LoadingVideoDialog progressDialog;
    /**
     * The grouped contacts and the list of group names are passed by reference to whichever
     * adapter initAdapters creates.
     */
    Map<String, List<CompositeContact>> contactsByGroup = new HashMap<String, List<CompositeContact>>();
    List<String> groupNames = new ArrayList<String>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        if(SurpriseCache.getInstance().isProfilePending() || !isConnected()) {
            return;
        }

        setContentView(R.layout.activity_device_contacts);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        if(isSmallTabletSizedScreen()) {
            columnCount = 3;
        } else if(isTabletSizedScreen()) {
            columnCount = 4;
        }
        
        allContacts = new ArrayList<CompositeContact>();
        importedContacts = new ArrayList<CompositeContact>();
        pendingContacts = new ArrayList<CompositeContact>();

        // The same R.id.contacts_list is a TwoWayView in tablet layouts and a ListView in phone
        // layouts, so the cast must follow isTabletSizedScreen.
        if(isTabletSizedScreen()) {
            contactsTwoWayView = (TwoWayView) findViewById(R.id.contacts_list);
        } else {
            contactListView = (ListView)findViewById(R.id.contacts_list);
        }

        ((RelativeLayout)findViewById(R.id.cancel)).setOnClickListener(this);

        addButton = (Button) findViewById(R.id.add_to_ff);
        addButton.setOnClickListener(this);
        noFriendsText = (TextView) findViewById(R.id.no_friends);
        searchIcon = (ImageView) findViewById(R.id.search_icon);
        searchDelete = (ImageView) findViewById(R.id.search_delete);
        searchBar = (EditText) findViewById(R.id.search_bar);
        searchBar.setBackgroundResource(R.drawable.recipients_searchbar_phone);
        searchBar.addTextChangedListener(new SearchTextWatcher(this));
        searchBar.setOnClickListener(new DeviceContactsClickListener(this));
        if(searchDelete != null) {
            searchDelete.setOnClickListener(new DeviceContactsSearchClickListener(this));
        }

        ContactsLoadTask contactLoadTask = new ContactsLoadTask(this);
        contactLoadTask.execute();
    }

    // Shows the search bar in its focused state.
    void showSearchActive() {
        searchIcon.setVisibility(View.GONE);
        searchDelete.setVisibility(View.VISIBLE);
        searchBar.setBackgroundResource(R.drawable.recipients_searchbar_focused_phone);
    }

    // Clears the search and shows all contacts again.
    void resetSearch() {
        searchIcon.setVisibility(View.VISIBLE);
        searchDelete.setVisibility(View.GONE);
        searchBar.setText("");
        hideSoftKeyboard(searchBar);
        searchBar.setBackgroundResource(R.drawable.recipients_searchbar_phone);
        if(isTabletSizedScreen()) {
            tabletAdapter.filter("");
        } else {
            phoneAdapter.filter("");
        }
        // The selection outlives the search, so the add button shows its count again.
        updateButtonAndText(isTabletSizedScreen());
    }

    /**
     * Builds only the adapter that matches the screen size, so tabletAdapter is null on phones and
     * phoneAdapter is null on tablets. Every later use picks the adapter with the same
     * isTabletSizedScreen check. The activity is the click listener for contacts and for headers
     * or select-all, so those taps arrive in onClick.
     */
    void initAdapters() {
        if(isTabletSizedScreen()) {
            tabletAdapter = new ContactListAdapter(this, contactsByGroup, groupNames, columnCount, null,
                    ContactSource2.DEVICE_CONTACTS);
            tabletAdapter.setContactClickListener(this);
            tabletAdapter.setHeaderClickListener(this);
            contactsTwoWayView.setAdapter(tabletAdapter);
        } else {
            phoneAdapter = new ContactsAdapter(this, contactsByGroup, groupNames, null,
                    ContactSource.DEVICE_CONTACTS);
            phoneAdapter.setContactClickListener(this);
            phoneAdapter.setSelectAllListener(this);
            contactListView.setAdapter(phoneAdapter);
        }
    }

    @Override
    public void onClick(View v) {
        // select_all and contact_group clicks come from the adapters and only refresh the button,
        // since the selection itself is held by the adapter.
        switch (v.getId()) {
        case R.id.select_all:
            updateButtonAndText(isTabletSizedScreen());
            break;
        case R.id.contact_group:
            updateButtonAndText(isTabletSizedScreen());
            break;
        case R.id.cancel:
            finish();
            break;
        case R.id.add_to_ff:
            // A fresh list is taken on each add tap because onSuccess2 later reads
            // selectedContacts to find birthday contacts and to count the import.
            selectedContacts = new ArrayList<CompositeContact>();
            if(isTabletSizedScreen()) {
                selectedContacts.addAll(tabletAdapter.getSelectedContacts());
            } else {
                selectedContacts.addAll(phoneAdapter.getSelectedContacts());
            }
            
            // The metric is recorded before the empty check, so a tap with nothing selected is
            // counted too.
            MetricsHelper.recordClickstreamRef(MetricsHelper.formatWithInt(selectedContacts.size(), "gc_su_co_add_%d"),
                                               "AddFriendsFromContacts",
                                               "pageTouch");
            
            // With nothing selected, nothing is sent and the screen stays open; if the JSON cannot
            // be built, the error is logged and no dialog is shown.
            if(selectedContacts.size() > 0) {
                try {
                    JSONObject connectJson = ContactsJsonWriter.contactsToJson(selectedContacts);
                    DeleteRequests deleteRequests = new DeleteRequests();
                    // Request code 50 is the value onSuccess2 matches to start the next step.
                    deleteRequests.updateFriendFeed(this, this, connectJson.toString(), 50);
                    progressDialog = new LoadingVideoDialog(this);
                    progressDialog.show();
                } catch (JSONException e) {
                    SurpriseLogger.logError(e);
                }
            }
            break;  
        }
    }

    /**
     * The two adapters count selections through different methods. A count above zero shows the
     * add button, labelled with the count by updateAddButton, and hides the no-friends text; a
     * count of zero does the reverse.
     */
    void updateButtonAndText(boolean isTabletScreen) {
        int buttonTextCount = 0;
        if(isTabletScreen) {
            buttonTextCount = tabletAdapter.getSelectedCount(); 
        } else {
            buttonTextCount = phoneAdapter.countSelected();
        }
        if(buttonTextCount > 0) {
            if(!addButton.isShown()) {
                noFriendsText.setVisibility(View.INVISIBLE);
                addButton.setVisibility(View.VISIBLE);
            }
            updateAddButton(buttonTextCount);
        } else {
            addButton.setVisibility(View.INVISIBLE);
            noFriendsText.setVisibility(View.VISIBLE);
        }
    }

    private void updateAddButton(int count) {
        String format = getResources().getString(R.string.addcontact_from_device_button);
        // The resource is a format string with one number slot; for example, 3 selected contacts
        // fill that slot with 3.
        String buttonText = String.format(format, count);
        addButton.setText(buttonText);
    }

    /**
     * Handles a two-step chain. After 50, it either fetches contacts with 19 and keeps the dialog
     * up, or, with no birthday contacts, reports success and finishes. After 19, it opens the
     * birthday screen with request RESULT_ID_REFRESH_DATA.
     */
    @Override
    public final void onSuccess2(int requestCode, JSONObject json) {
        if(requestCode == 50) {
            // The subset returned by AddBirthdaysContactsActivity.filterContacts with false
            // decides whether the birthday step runs; an empty subset ends the flow here with
            // RESULT_OK.
            birthdayContacts = AddBirthdaysContactsActivity.filterContacts(selectedContacts, false);
            if(birthdayContacts.size() > 0) {
                // The progress dialog stays up through this fetch; onError2 or a failed
                // loadContacts dismisses it.
                ServiceClient.fetchContacts(this, this, 19);
            } else {
                if(progressDialog != null) {
                    progressDialog.dismiss();
                }
                
                Toast t = Toast.makeText(this, getString(R.string.addcontact_contact_added), Toast.LENGTH_LONG);
                t.show();
                setResult(RESULT_OK);
                finish();
            }
        } else if(requestCode == 19) {
            // The reloaded friend list supplies registry ids. Each birthday contact takes the id
            // of every friend whose name matches exactly through compareTo, so when two friends
            // share a name, the last one in the list wins.
            if(SurpriseCache.getInstance().loadContacts(json)) {
                int selectedCount = selectedContacts.size();
                List<CompositeContact> friends = SurpriseCache.getInstance().getContacts();
                for(CompositeContact birthdayContact : birthdayContacts) {
                    for(CompositeContact contact : friends) {
                        if(contact.getName().compareTo(birthdayContact.getName()) == 0) {
                            birthdayContact.setRegistryId(contact.getRegistryId());
                        }
                    }
                }    
                Intent intent = new Intent(DeviceContactsActivity.this, AddBirthdaysContactsActivity.class);
                intent.putExtra("ADD_BIRTHDAYS_CONTACT_LIST", new ContactsList(birthdayContacts));
                // The total counts the whole selection, not only the birthday contacts; for
                // example, 5 selected with 2 needing birthdays passes 5 here and a list of 2.
                intent.putExtra("TOTAL_CONTACTS_IMPORTED", selectedCount);                
                startActivityForResult(intent, RESULT_ID_REFRESH_DATA);

            } else if(progressDialog != null) {
                progressDialog.dismiss();
            }
        }
    }

    /**
     * A failure of either request, 50 or 19, hides the dialog and passes the message and request
     * code to showError.
     */
    @Override
    public final void onError2(int requestCode,String errorMessage) {
        if(progressDialog != null) {
            progressDialog.dismiss();
        }
        showError(errorMessage, requestCode);
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {    
        switch(requestCode) {
        // Whatever result the birthday screen returns, this screen reports RESULT_OK and closes,
        // because the contacts were already added by request 50.
        case RESULT_ID_REFRESH_DATA: 
            setResult(RESULT_OK);
            finish();
            break;
        default:
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

}
