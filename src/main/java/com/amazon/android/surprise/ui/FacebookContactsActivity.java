/*
 * Drives the screen that adds Facebook friends to the friends-and-family list, as a chain of
 * asynchronous requests whose replies all land in onSuccess2. A connection-status check either
 * opens a Facebook session or goes straight on to the friends request. The friends reply fills
 * contactsById, and the friend-lists reply that follows reads it to build friendsByGroup and
 * groupNames for a phone or tablet adapter. Pressing add sends the selected contacts; that reply
 * may trigger a contact-list fetch and then the birthdays screen. selectedContacts and
 * birthdayContacts carry state between those later steps, so they only work in that order.
 */
package com.amazon.android.surprise.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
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
import com.amazon.android.surprise.model.JsonUtils;
import com.amazon.android.surprise.network.DeleteRequests;
import com.amazon.android.surprise.network.RequestType;
import com.amazon.android.surprise.network.ResponseListener;
import com.amazon.android.surprise.network.ServiceClient;
import com.amazon.android.surprise.network.SocialNetworkTask;
import com.amazon.android.surprise.utility.FacebookSessionHandler;
import com.amazon.android.surprise.utility.SurpriseLogger;
import com.facebook.Session;
import com.facebook.Settings;
import com.facebook.UiLifecycleHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.lucasr.twowayview.TwoWayView;

/**
 * Lets the user pick Facebook friends, grouped by their Facebook friend lists, and adds them to
 * the friends-and-family list. Network replies reach onSuccess2 keyed by request type: 700
 * connection status, 702 friends, 704 friend lists, 50 selection sent, 19 contact list fetched.
 */
public class FacebookContactsActivity extends DialogActivity implements View.OnClickListener, ResponseListener {
    
    /**
     * friends is rebuilt from each friends reply and later becomes the "All" group; contactsWithId
     * holds the device contacts that already carry a Facebook id and is passed to both adapters.
     */
    private List<CompositeContact> friends, contactsWithId;
    /**
     * Maps a friend-list name to its members that are also known friends, plus "All", which maps
     * to every friend.
     */
    private Map<String, List<CompositeContact>> friendsByGroup = new HashMap<String, List<CompositeContact>>();
    /**
     * Filled while the friends reply is parsed and read when friend-list members arrive; a
     * repeated Facebook id keeps the last contact parsed.
     */
    private Map<String, CompositeContact> contactsById = new HashMap<String, CompositeContact>();
    private ListView contactsListView;
    private TwoWayView contactsTwoWayView;
    ContactsAdapter phoneAdapter;
    ContactListAdapter tabletAdapter;
    Button addButton;
    private UiLifecycleHelper uiHelper;
    private LoadingVideoDialog progressDialog;
    private Session.StatusCallback sessionCallback;
    /**
     * Display order of the groups: alphabetical, then "Family" and "Close Friends" moved to the
     * front, with "All" always last.
     */
    private List<String> groupNames = new ArrayList<String>();
    /**
     * selectedContacts is set when add is pressed and read by the replies to requests 50 and 19;
     * birthdayContacts is set in the reply to 50 and read in the reply to 19.
     */
    private List<CompositeContact> selectedContacts, birthdayContacts;
    TextView noFriendsText;
    /**
     * Stays 0 on phone-sized screens; small tablets get 3 because that check runs before the
     * general tablet check.
     */
    private int columnCount;
    EditText searchBar;
    ImageView searchIcon, searchDelete;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Settings.setPlatformCompatibilityEnabled(true);
        sessionCallback = new FacebookSessionCallback2(this);
        uiHelper = new UiLifecycleHelper(this, sessionCallback);
        // The lifecycle helper is created first, so Facebook results can still be routed to it
        // even when this early return skips the layout and every request.
        if (SurpriseCache.getInstance().isProfilePending() || !isConnected()) {
            return;
        }
        setContentView(R.layout.activity_device_contacts);
        TextView title = (TextView) findViewById(R.id.screen_title);
        title.setText(R.string.addcontact_from_facebook_title);
        getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        // A screen that passes both size checks takes the first match, so it gets 3 columns.
        if (isSmallTabletSizedScreen()) columnCount = 3;
        else if (isTabletSizedScreen()) columnCount = 4;
        
        searchIcon = (ImageView) findViewById(R.id.search_icon);
        searchDelete = (ImageView) findViewById(R.id.search_delete);
        searchBar = (EditText) findViewById(R.id.search_bar);
        searchBar.setBackgroundResource(R.drawable.recipients_searchbar_phone);
        searchBar.addTextChangedListener(new FacebookSearchWatcher(this));
        searchBar.setOnClickListener(new FacebookContactsClickListener(this));
        if (searchDelete != null) searchDelete.setOnClickListener(new FacebookContactsRefreshListener(this));
        
        friends = new ArrayList<CompositeContact>();
        if (isTabletSizedScreen()) contactsTwoWayView = (TwoWayView) findViewById(R.id.contacts_list);
        else contactsListView = (ListView) findViewById(R.id.contacts_list);
        final RelativeLayout cancel = (RelativeLayout) findViewById(R.id.cancel);
        cancel.setOnClickListener(this);
        addButton = (Button) findViewById(R.id.add_to_ff);
        addButton.setOnClickListener(this);
        noFriendsText = (TextView) findViewById(R.id.no_friends);
        
        // Only device contacts whose Facebook id is non-null and non-empty are collected here, in
        // sorted order, because Collections.sort reorders the list returned by the cache in place.
        contactsWithId = new ArrayList<CompositeContact>();
        final List<CompositeContact> contacts = new ArrayList<CompositeContact>();
        final List<CompositeContact> deviceContacts = SurpriseCache.getInstance().getContacts();
        Collections.sort(deviceContacts);
        for (int i = 0; i < deviceContacts.size(); ++i) {
            if (deviceContacts.get(i).getFacebookId() != null &&
                    !deviceContacts.get(i).getFacebookId().equalsIgnoreCase("")) {
                contactsWithId.add(deviceContacts.get(i));
            }
        }
        
        // 700: connection status request
        new SocialNetworkTask(this, this, RequestType.CONNECTION_STATUS, 700).execute();
        // The dialog is shown after execute because the task runs asynchronously; the friend-lists
        // reply dismisses it, or onError2 does if a step fails.
        progressDialog = new LoadingVideoDialog(this);
        progressDialog.show();
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The Facebook SDK gets every result first, so its login flow can finish before this
        // screen handles its own request codes.
        uiHelper.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // The birthdays screen is started with this code, so any result it returns closes this
            // screen with RESULT_OK.
            case RESULT_ID_REFRESH_DATA:
                setResult(RESULT_OK);
                finish();
                break;
            default:
                super.onActivityResult(requestCode, resultCode, data);
        }
    }
    
    /**
     * The label's format string takes the count as an integer; for example, 3 selected friends
     * fills its %d with 3.
     */
    private void updateAddButton(int selectedCount) {
        final String addFFString = String.format(getResources()
                .getString(R.string.addcontact_from_device_button), selectedCount);
        addButton.setText(addFFString);
    }
    
    /**
     * Swaps the search icon for the delete icon and switches to the focused background;
     * searchDelete must exist in the layout for this to work.
     */
    static void focusSearch(FacebookContactsActivity activity) {
        activity.searchIcon.setVisibility(View.INVISIBLE);
        activity.searchDelete.setVisibility(View.VISIBLE);
        activity.searchBar.setBackgroundResource(R.drawable.recipients_searchbar_focused_phone);
    }
    
    // Clears the search field and goes back to showing all friends
    static void clearSearch(FacebookContactsActivity activity) {
        // Whatever is selected, clearing the search puts back the full list through an empty
        // filter and resets the footer to its no-friends state.
        activity.searchIcon.setVisibility(View.VISIBLE);
        activity.searchDelete.setVisibility(View.INVISIBLE);
        activity.searchBar.setText("");
        activity.hideSoftKeyboard(activity.searchBar);
        activity.searchBar.setBackgroundResource(R.drawable.recipients_searchbar_phone);
        if (activity.isTabletSizedScreen()) activity.tabletAdapter.filter("");
        else activity.phoneAdapter.filter("");
        activity.addButton.setVisibility(View.INVISIBLE);
        activity.noFriendsText.setVisibility(View.VISIBLE);
    }
    
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.cancel:
                finish();
                break;
            case R.id.add_to_ff:
                // A fresh list is built from whichever adapter is active, for the replies to
                // requests 50 and 19 to read.
                selectedContacts = new ArrayList<CompositeContact>();
                if (isTabletSizedScreen()) selectedContacts.addAll(tabletAdapter.getSelectedContacts());
                else selectedContacts.addAll(phoneAdapter.getSelectedContacts());
                // The metric is recorded even when nothing is selected; only a non-empty selection
                // is sent.
                String ref = MetricsHelper.formatWithInt(
                        selectedContacts.size(), "gc_su_addff_fb_add_%d");
                MetricsHelper.recordClickstreamRef(ref, "AddFriendsFromFacebook",
                        "pageTouch");
                if (selectedContacts.size() > 0) {
                    try {
                        // The selection is serialized to JSON and sent as request 50; a
                        // JSONException is only logged, so no request goes out and no dialog is
                        // shown.
                        final JSONObject jsonObj = ContactsJsonWriter.contactsToJson(selectedContacts);
                        new DeleteRequests().updateFriendFeed(this, this,
                                jsonObj.toString(), 50);
                        progressDialog = new LoadingVideoDialog(this);
                        progressDialog.show();
                    } catch (JSONException e) {
                        SurpriseLogger.logError(e);
                    }
                }
                break;
            // Tapping a contact and pressing select-all share the same footer logic: any selection
            // shows the add button with the count, and none brings back the no-friends text.
            case R.id.contact_group:
                int selectedCount;
                // The two adapters name their counting method differently, so the screen size
                // decides which one is asked.
                if (isTabletSizedScreen()) selectedCount = tabletAdapter.getSelectedCount();
                else selectedCount = phoneAdapter.countSelected();
                if (selectedCount > 0) {
                    if (!addButton.isShown()) {
                        noFriendsText.setVisibility(View.INVISIBLE);
                        addButton.setVisibility(View.VISIBLE);
                    }
                    updateAddButton(selectedCount);
                } else {
                    addButton.setVisibility(View.INVISIBLE);
                    noFriendsText.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.select_all:
                if (isTabletSizedScreen()) selectedCount = tabletAdapter.getSelectedCount();
                else selectedCount = phoneAdapter.countSelected();
                if (selectedCount > 0) {
                    if (!addButton.isShown()) {
                        noFriendsText.setVisibility(View.INVISIBLE);
                        addButton.setVisibility(View.VISIBLE);
                    }
                    updateAddButton(selectedCount);
                } else {
                    addButton.setVisibility(View.INVISIBLE);
                    noFriendsText.setVisibility(View.VISIBLE);
                }
                break;
        }
    }
    
    @Override
    public final void onSuccess2(final int requestType, final JSONObject object) {
        // Each branch matches a request code passed to a task or service call; the request for the
        // next step is sent from inside the handler of the previous one.
        if (requestType == 700) {
            // connection status
            boolean isConnected;
            // A reply that cannot be parsed counts as not connected, which leads to the login
            // path.
            try {
                isConnected = JsonUtils.optBoolean(object, "isConnected");
            } catch (JSONException e) {
                SurpriseLogger.logError(e);
                isConnected = false;
            }
            if (!isConnected) {
                Session session = Session.getActiveSession();
                // An active session that exists but is neither opened nor closed is opened for
                // reading with the extended permissions; in every other case a new active session
                // is opened with the login UI allowed.
                if (session != null && (!session.isOpened()) && (!session.isClosed())) {
                    session.openForRead(new Session.OpenRequest(this)
                            .setPermissions(FacebookSessionHandler.EXTENDED_PERMISSIONS)
                            .setCallback(sessionCallback));
                } else {
                    Session.openActiveSession(this, true,
                            FacebookSessionHandler.EXTENDED_PERMISSIONS, sessionCallback);
                }
            } else {
                // Already connected, so the login step is skipped and friends are requested
                // directly.
                new SocialNetworkTask(this, this, RequestType.GET_FRIENDS, 702).execute();
            }
            
        } else if (requestType == 701) {
            // connected
            new SocialNetworkTask(this, this, RequestType.GET_FRIENDS, 702).execute();
            
        } else if (requestType == 702) {
            // friends received
            try {
                // The friends sit in a JSON string at data.response, which has to be parsed a
                // second time before its own "data" array can be read.
                final String dataString = object.getJSONObject("data").getString("response");
                final JSONObject dataObject = new JSONObject(dataString);
                final JSONArray dataArray = dataObject.getJSONArray("data");
                CompositeContact contact;
                friends = new ArrayList<CompositeContact>();
                for (int i = 0; i < dataArray.length(); ++i) {
                    contact = new CompositeContact(dataArray.getJSONObject(i), true);
                    friends.add(contact);
                    // contactsById must be filled before request 704 is sent, because the
                    // friend-list reply finds members only through this map.
                    contactsById.put(contact.getFacebookId(), contact);
                }
                new SocialNetworkTask(this, this, RequestType.GET_FRIENDS_LISTS,
                        704).execute();
                
            } catch (Exception e) {
                // Any parse failure goes through onError2, which also closes the Facebook
                // session.
                onError2(requestType, "Unknown Exception: " + e.getMessage());
            }
            
        } else if (requestType == 704) {
            // friend lists received
            if (progressDialog != null) progressDialog.dismiss();
            // The reply uses the same nested-string format as the friends reply.
            try {
                final String dataString = object.getJSONObject("data").getString("response");
                final JSONObject dataObject = new JSONObject(dataString);
                final JSONArray dataArray = dataObject.getJSONArray("data");
                String groupName;
                JSONObject dataItem;
                // A member whose id is not among the parsed friends is dropped, and a list with no
                // known members is not shown; a list that fails to parse, for example one without
                // "members", is logged and skipped on its own.
                for (int i = 0; i < dataArray.length(); ++i) {
                    dataItem = dataArray.getJSONObject(i);
                    groupName = dataItem.getString("name");
                    try {
                        final JSONObject membersObject = dataItem.getJSONObject("members");
                        final JSONArray memberArray = membersObject.getJSONArray("data");
                        String memberId;
                        final List<CompositeContact> groupContacts = new ArrayList<CompositeContact>();
                        CompositeContact contact;
                        for (int j = 0; j < memberArray.length(); ++j) {
                            memberId = memberArray.getJSONObject(j).getString("id");
                            contact = contactsById.get(memberId);
                            if (contact != null) groupContacts.add(contact);
                        }
                        if (groupContacts.size() > 0) {
                            Collections.sort(groupContacts);
                            friendsByGroup.put(groupName, groupContacts);
                            groupNames.add(groupName);
                        }
                    } catch (Exception e) {
                        SurpriseLogger.logError(e);
                    }
                }
                
                // Example: lists Work, Family, Close Friends and Acquaintances sort to
                // Acquaintances, Close Friends, Family, Work; moving Family and then Close Friends
                // to the front gives Close Friends, Family, Acquaintances, Work, and All is added
                // last.
                Collections.sort(groupNames);
                if (groupNames.indexOf("Family") >= 0) {
                    groupNames.remove("Family");
                    groupNames.add(0, "Family");
                }
                if (groupNames.indexOf("Close Friends") >= 0) {
                    groupNames.remove("Close Friends");
                    groupNames.add(0, "Close Friends");
                }
                
                friendsByGroup.put("All", friends);
                groupNames.add("All");
                // Only the phone path sorts friends; the tablet adapter gets the "All" group in
                // the order the reply listed them.
                if (isTabletSizedScreen()) {
                    tabletAdapter = new ContactListAdapter(this, friendsByGroup, groupNames,
                            columnCount, contactsWithId, ContactSource2.FACEBOOK_CONTACTS);
                    tabletAdapter.setContactClickListener(this);
                    tabletAdapter.setHeaderClickListener(this);
                    contactsTwoWayView.setAdapter(tabletAdapter);
                } else {
                    Collections.sort(friends);
                    phoneAdapter = new ContactsAdapter(this, friendsByGroup, groupNames, contactsWithId,
                            ContactSource.FACEBOOK_CONTACTS);
                    phoneAdapter.setContactClickListener(this);
                    phoneAdapter.setSelectAllListener(this);
                    contactsListView.setAdapter(phoneAdapter);
                }
                // A parse failure anywhere above skips the adapter setup and goes to onError2,
                // which also closes the Facebook session.
                progressDialog.dismiss();
            } catch (Exception e) {
                onError2(requestType, "Unknown Exception: " + e.getMessage());
            }
            
        } else if (requestType == 50) {
            // selected contacts sent
            birthdayContacts = AddBirthdaysContactsActivity.filterContacts(selectedContacts,
                    false);
            // If none of the sent contacts is kept by the birthdays filter, the screen finishes at
            // once with a toast; otherwise the dialog stays up while the contact list is fetched.
            if (birthdayContacts.size() > 0) {
                ServiceClient.fetchContacts(this, this, 19);
            } else {
                if (progressDialog != null) progressDialog.dismiss();
                Toast.makeText(this, getString(R.string.addcontact_contact_added),
                        Toast.LENGTH_LONG).show();
                setResult(RESULT_OK);
                finish();
            }
            
        } else if (requestType == 19) {
            // contact list fetched
            boolean loaded = SurpriseCache.getInstance().loadContacts(object);
            // Unlike birthdayContacts, total counts every contact that was sent.
            if (loaded) {
                final int total = selectedContacts.size();
                List<CompositeContact> allContacts = SurpriseCache.getInstance().getContacts();
                for (CompositeContact contact : birthdayContacts) {
                    for (CompositeContact fetchedContact : allContacts) {
                        // Registry ids are copied by exact name match; if several fetched contacts
                        // share a name, the last one wins.
                        if (fetchedContact.getName().compareTo(contact.getName()) == 0) {
                            contact.setRegistryId(fetchedContact.getRegistryId());
                        }
                    }
                }
                final Intent intent = new Intent(this, AddBirthdaysContactsActivity.class);
                final ContactsList list = new ContactsList(birthdayContacts);
                intent.putExtra("TOTAL_CONTACTS_IMPORTED", total);
                intent.putExtra("ADD_BIRTHDAYS_CONTACT_LIST", list);
                // Started with RESULT_ID_REFRESH_DATA so its result also finishes this screen.
                startActivityForResult(intent, RESULT_ID_REFRESH_DATA);
            } else {
                onError2(requestType, "Unable to load contacts");
            }
        } else {
            // Any other request code only closes the dialog.
            if (progressDialog != null) progressDialog.dismiss();
        }
    }
    
    @Override
    public final void onError2(final int requestType, final String message) {
        // After any failure the Facebook session is closed and its token cleared, so the next
        // attempt has to log in again.
        if (progressDialog != null) progressDialog.dismiss();
        Session session = Session.getActiveSession();
        if (session != null) session.closeAndClearTokenInformation();
        // 710: the connection was refused, leave quietly
        if (requestType == 710) {
            finish();
        } else {
            showError(message, requestType);
        }
    }
}
