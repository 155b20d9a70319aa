/*
 * Shows the user's friends-and-family list from the cache, with a popup of four add sources and a
 * remove button that each open another screen. When the cache reports pending changes, contacts
 * are fetched first and setupContent runs from the reply; otherwise it runs at once. Tablets get
 * rows of columnCount contacts in a TwoWayView, while phones get a header and then one contact per
 * row. An alphabet index jumps to the first contact whose name starts with the tapped letter,
 * using the static position helpers.
 */
package com.amazon.android.surprise.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import com.amazon.android.surprise.R;
import com.amazon.android.surprise.adapter.RecipientAdapter;
import com.amazon.android.surprise.adapter.SectionRecipientAdapter;
import com.amazon.android.surprise.analytics.MetricsHelper;
import com.amazon.android.surprise.cache.SurpriseCache;
import com.amazon.android.surprise.model.CompositeContact;
import com.amazon.android.surprise.model.ContactSource;
import com.amazon.android.surprise.network.ResponseListener;
import com.amazon.android.surprise.network.ServiceClient;
import com.amazon.android.surprise.ui.widgets.MenuTray;

import lib.quickaction.popup.QuickActionItem;
import lib.quickaction.popup.QuickActionPopup;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONObject;
import org.lucasr.twowayview.TwoWayView;

public class FamilyAndFriendsActivity extends BaseActivity implements View.OnClickListener, ResponseListener {
    
    /**
     * Taken from the cache and sorted in setupContent; both letter lookups search this sorted
     * order.
     */
    List<CompositeContact> contacts;
    TwoWayView combinedList;
    ListView contactsListView;
    private View noContactsLayer, mainLayer;
    private QuickActionPopup popup;
    private LoadingVideoDialog progressDialog;
    
    /**
     * Phone rows: a HEADER entry at index 0, then every contact.
     */
    private List<CompositeContact> contactList = new ArrayList<CompositeContact>();
    /**
     * Tablet rows: each inner list is one row that starts with a HEADER or NOHEADER marker,
     * followed by up to columnCount contacts.
     */
    private List<List<CompositeContact>> sections = new ArrayList<List<CompositeContact>>();
    /**
     * Set to 3 or 4 only on tablet-sized screens, where it also sets the row width for
     * buildSections and the row lookup.
     */
    int columnCount;
    RecipientAdapter recipientAdapter;
    SectionRecipientAdapter sectionAdapter;
    EditText searchBar;
    ImageView searchIcon, searchDelete;
    
    private String[] alphabet;
    private ArrayAdapter<String> alphabetAdapter;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (SurpriseCache.getInstance().isProfilePending() || !isConnected()) {
            return;
        }
        setContentView(R.layout.menu_main);
        // The only network request this screen sends, so onSuccess2 and onError2 always find the
        // dialog created here.
        if (SurpriseCache.getInstance().hasPending()) {
            ServiceClient.fetchContacts(this, this, 50);
            progressDialog = new LoadingVideoDialog(this);
            progressDialog.show();
        } else setupContent();
    }
    
    // Row of the sectioned list holding the first contact whose name starts with the letter, or -1
    static int getRowForLetter(final FamilyAndFriendsActivity activity, final char letter) {
        int position = -1;
        // Only the first character is compared, as an exact, case-sensitive match; null names are
        // skipped and a miss shows a toast.
        for (int i = 0; i < activity.contacts.size(); ++i) {
            final String name = activity.contacts.get(i).getName();
            if (name != null && name.charAt(0) == letter) {
                position = i;
                break;
            }
        }
        if (position == -1) {
            Toast.makeText(activity, activity.getResources().getString(R.string.no_data),
                    Toast.LENGTH_SHORT).show();
            return -1;
        }
        // Matches the row layout from buildSections; for example, with 4 columns the contact at
        // index 9 is in row 2, after rows holding indexes 0–3 and 4–7.
        return position / activity.columnCount;
    }
    
    // List position (after the header) of the first contact whose name starts with the letter, or -1
    static int getPositionForLetter(final FamilyAndFriendsActivity activity, final char letter) {
        int position = -1;
        for (int i = 0; i < activity.contacts.size(); ++i) {
            final String name = activity.contacts.get(i).getName();
            if (name != null && name.charAt(0) == letter) {
                position = i;
                break;
            }
        }
        if (position == -1) {
            Toast.makeText(activity, activity.getResources().getString(R.string.no_data),
                    Toast.LENGTH_SHORT).show();
            return -1;
        }
        // The +1 skips the header at index 0 of contactList, so the first contact is at position
        // 1.
        return position + 1;
    }
    
    static void focusSearch(final FamilyAndFriendsActivity activity) {
        activity.searchIcon.setVisibility(View.INVISIBLE);
        activity.searchDelete.setVisibility(View.VISIBLE);
        activity.searchBar.setBackgroundResource(R.drawable.recipients_searchbar_focused_phone);
    }
    
    static void clearSearch(final FamilyAndFriendsActivity activity) {
        activity.searchIcon.setVisibility(View.VISIBLE);
        activity.searchDelete.setVisibility(View.INVISIBLE);
        activity.searchBar.setText("");
        activity.hideSoftKeyboard(activity.searchBar);
        activity.searchBar.setBackgroundResource(R.drawable.recipients_searchbar_phone);
    }
    
    private void setupContent() {
        final MenuTray menuTray = new MenuTray(this, R.layout.activity_manage_ff);
        
        noContactsLayer = findViewById(R.id.no_contacts_layer);
        mainLayer = findViewById(R.id.main_layer);
        
        findViewById(R.id.addfriends).setOnClickListener(this);
        findViewById(R.id.removefriends).setOnClickListener(this);
        findViewById(R.id.add_facebook).setOnClickListener(this);
        findViewById(R.id.add_device).setOnClickListener(this);
        findViewById(R.id.add_calendar).setOnClickListener(this);
        findViewById(R.id.add_new).setOnClickListener(this);
        // Collections.sort reorders the list returned by the cache itself, which both layouts and
        // the letter lookups rely on.
        contacts = SurpriseCache.getInstance().getContacts();
        Collections.sort(contacts);
        final QuickActionItem facebookItem = new QuickActionItem(1, getResources().getString(
                R.string.quick_addcontact_facebook), getResources().getDrawable(
                R.drawable.ic_contact_facebook));
        final QuickActionItem calendarItem = new QuickActionItem(2, getResources().getString(
                R.string.quick_addcontact_calendar), getResources().getDrawable(
                R.drawable.ic_contact_calendar));
        final QuickActionItem deviceItem = new QuickActionItem(3, getResources().getString(
                R.string.quick_addcontact_device), getResources().getDrawable(
                R.drawable.ic_contact_device));
        final QuickActionItem newItem = new QuickActionItem(4, getResources().getString(
                R.string.quick_addcontact_new), getResources().getDrawable(
                R.drawable.ic_contact_add));
        // Items are numbered 1 to 4 (Facebook, calendar, device, new); AddFriendsMenuListener
        // receives the clicks.
        popup = new QuickActionPopup(this, 1);
        popup.addItem(facebookItem);
        popup.addItem(calendarItem);
        popup.addItem(deviceItem);
        popup.addItem(newItem);
        popup.setOnItemClickListener(new AddFriendsMenuListener(this));
        
        // With no contacts, only the empty layer is shown, and the search, alphabet and list
        // fields stay unset.
        if (contacts.size() > 0) {
            noContactsLayer.setVisibility(View.GONE);
            mainLayer.setVisibility(View.VISIBLE);
            if (isSmallTabletSizedScreen()) columnCount = 3;
            else if (isTabletSizedScreen()) columnCount = 4;

            searchIcon = (ImageView) findViewById(R.id.search_icon);
            searchDelete = (ImageView) findViewById(R.id.search_delete);
            searchBar = (EditText) findViewById(R.id.search_bar);
            searchBar.setBackgroundResource(R.drawable.recipients_searchbar_phone);
            searchBar.addTextChangedListener(new FriendsSearchWatcher(this));
            searchBar.setOnClickListener(new FriendsFilterClickListener(this));
            if (searchDelete != null) searchDelete.setOnClickListener(new FriendsRefreshClickListener(this));
            
            alphabet = getResources().getStringArray(R.array.alphabet_list);
            alphabetAdapter = new ArrayAdapter<String>(this, R.layout.alphabet_row, R.id.alphabet, alphabet);
            FriendsLetterIndexListener alphabetListener =
                    new FriendsLetterIndexListener(this);
            
            if (isTabletSizedScreen()) {
                combinedList = (TwoWayView) findViewById(R.id.combined_contact_list);
                TwoWayView alphabetTwoWayView = (TwoWayView) findViewById(R.id.alphabet_list);
                alphabetTwoWayView.setAdapter(alphabetAdapter);
                alphabetTwoWayView.setOnItemClickListener(alphabetListener);
                
                buildSections();
                sectionAdapter = new SectionRecipientAdapter(
                        this, sections, contacts, columnCount);
                // An empty filter is run at the start so the adapter begins from the whole,
                // unfiltered list.
                sectionAdapter.getFilter().filter("");
                sectionAdapter.setClickListener(new ContactEditListener(this));
                combinedList.setAdapter(sectionAdapter);
            } else {
                contactsListView = (ListView) findViewById(R.id.contacts_list);
                ListView alphabetListView = (ListView) findViewById(R.id.alphabet_list);
                alphabetListView.setAdapter(alphabetAdapter);
                alphabetListView.setOnItemClickListener(alphabetListener);
                
                buildContactList();
                recipientAdapter = new RecipientAdapter(this, contactList);
                recipientAdapter.getFilter().filter("");
                recipientAdapter.setClickListener(new ContactPickListener(this));
                contactsListView.setAdapter(recipientAdapter);
            }
        } else {
            noContactsLayer.setVisibility(View.VISIBLE);
            mainLayer.setVisibility(View.GONE);
        }
    }
    
    /**
     * Example with 10 contacts and 4 columns: three rows holding 4, 4 and 2 contacts, the first
     * led by the titled HEADER and the others by NOHEADER markers.
     */
    private void buildSections() {
        if (contacts != null && contacts.size() > 0) {
            List<CompositeContact> current = new ArrayList<CompositeContact>();
            CompositeContact headerObject = new CompositeContact();
            headerObject.setSource(ContactSource.HEADER);
            headerObject.setName(getResources().getString(R.string.friends_family_group_title));
            current.add(headerObject);
            
            for (int i = 0; i < contacts.size(); ++i) {
                // A new row starts before every columnCount-th contact except the first, and the
                // last, possibly shorter row is added after the loop.
                if (i % columnCount == 0 && i > 0) {
                    sections.add(current);
                    CompositeContact noheaderObject = new CompositeContact();
                    noheaderObject.setSource(ContactSource.NOHEADER);
                    noheaderObject.setName(getResources().getString(R.string.no_header));
                    current = new ArrayList<CompositeContact>();
                    current.add(noheaderObject);
                }
                current.add(contacts.get(i));
            }
            sections.add(current);
        }
    }
    
    private void buildContactList() {
        // The titled header takes index 0, which is why getPositionForLetter adds 1.
        CompositeContact headerObject = new CompositeContact();
        headerObject.setSource(ContactSource.HEADER);
        headerObject.setName(getResources().getString(R.string.friends_family_group_title));
        contactList.add(headerObject);
        for (int i = 0; i < contacts.size(); ++i) {
            contactList.add(contacts.get(i));
        }
    }
    
    @Override
    public void onClick(final View view) {
        switch (view.getId()) {
            case R.id.add_facebook:
                MetricsHelper.recordClickstreamRef("gc_su_mf_addff_fb", "ManageFF", "pageTouch");
                // Every target screen shares one request code, so any of them returning comes back
                // to onActivityResult the same way.
                Intent intent = new Intent(this, FacebookContactsActivity.class);
                // Every add and remove screen is started with request code RESULT_ID_REFRESH_DATA.
                startActivityForResult(intent, RESULT_ID_REFRESH_DATA);
                break;
            case R.id.add_calendar:
                MetricsHelper.recordClickstreamRef("gc_su_mf_addff_ca", "ManageFF", "pageTouch");
                intent = new Intent(this, AddCalendarContactsActivity.class);
                startActivityForResult(intent, RESULT_ID_REFRESH_DATA);
                break;
            case R.id.add_device:
                MetricsHelper.recordClickstreamRef("gc_su_mf_addff_co", "ManageFF", "pageTouch");
                intent = new Intent(this, DeviceContactsActivity.class);
                startActivityForResult(intent, RESULT_ID_REFRESH_DATA);
                break;
            case R.id.add_new:
                MetricsHelper.recordClickstreamRef("gc_su_mf_addff_ca", "ManageFF", "pageTouch");
                intent = new Intent(this, AddContactActivity.class);
                startActivityForResult(intent, RESULT_ID_REFRESH_DATA);
                break;
            case R.id.addfriends:
                MetricsHelper.recordClickstreamRef("gc_su_mf_addff", "ManageFF", "pageTouch");
                // The popup was built in setupContent, and its items lead to the same four add
                // screens as the buttons.
                popup.show(view);
                break;
            case R.id.removefriends:
                intent = new Intent(this, RemoveContactsActivity.class);
                startActivityForResult(intent, RESULT_ID_REFRESH_DATA);
                break;
        }
    }
    
    @Override
    public final void onSuccess2(final int requestType, final JSONObject object) {
        // Any reply loads the contacts into the cache and rebuilds the screen, whatever its
        // request type.
        SurpriseCache.getInstance().loadContacts(object);
        progressDialog.dismiss();
        setupContent();
    }
    
    @Override
    public final void onError2(final int requestType, final String message) {
        // The dialog is dismissed before the error is shown, and the content is not built.
        progressDialog.dismiss();
        showError(message, false, requestType);
    }
    
}
