/*
 * Lets the user pick saved contacts, deletes them on the server, then refreshes the cached contact
 * list and closes. onCreate reads contacts from SurpriseCache into one titled group. On
 * tablet-sized screens that group goes to a grid adapter; on phones the list is sorted and goes to
 * a list adapter. onClick asks whichever adapter was built for the selection to toggle the remove
 * button and no-friends text. Confirming removal sends the selected registry ids as JSON and shows
 * a loading dialog. onSuccess2 then chains a contact refetch before it dismisses the dialog, sets
 * RESULT_OK and finishes.
 */
package com.amazon.android.surprise.ui;

import android.app.AlertDialog;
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
import com.amazon.android.surprise.adapter.ContactSource;
import com.amazon.android.surprise.adapter.ContactSource2;
import com.amazon.android.surprise.adapter.ContactsAdapter;
import com.amazon.android.surprise.cache.SurpriseCache;
import com.amazon.android.surprise.analytics.MetricsHelper;
import com.amazon.android.surprise.model.CompositeContact;
import com.amazon.android.surprise.network.ContactRemover;
import com.amazon.android.surprise.network.Environment;
import com.amazon.android.surprise.network.ResponseListener;
import com.amazon.android.surprise.network.ServiceClient;
import com.amazon.android.surprise.utility.SurpriseLogger;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.lucasr.twowayview.TwoWayView;

public class RemoveContactsActivity extends DialogActivity implements View.OnClickListener,
    ResponseListener {

  EditText searchBar;
  ImageView searchIcon;
  ImageView searchDelete;
  private List<CompositeContact> contacts;
  private ListView phoneListView;
  private TwoWayView tabletListView;
  private Button removeButton;
  private TextView noFriendsText;
  ContactsAdapter phoneAdapter;
  ContactListAdapter tabletAdapter;
  LoadingVideoDialog progressDialog;
  /**
   * Grid columns for the tablet adapter: 3 on small tablets, 4 on other tablet-sized screens; it
   * stays 0 on phones, where the list adapter does not take it.
   */
  private int columnCount;
  /**
   * Group title to contacts; onCreate puts one group whose list is the same object held in
   * contacts, so sorting one reorders the other.
   */
  private Map<String, List<CompositeContact>> groupedContacts =
      new HashMap<String, List<CompositeContact>>();
  private List<String> groupTitles = new ArrayList<String>();
  /**
   * Rebuilt from the active adapter on each remove click and read afterwards by
   * removeSelectedContacts; null until the first remove click.
   */
  List<CompositeContact> selectedContacts;

  /**
   * Picks the singular string for exactly one selected contact; any other count, including 0,
   * fills the plural format string with the number.
   */
  private void updateRemoveButton(int numSelected) {
    String newText;
    if (numSelected == 1) {
      newText = getResources().getString(R.string.ff_remove_friends_single_button_text);
    } else {
      newText = String.format(getResources().getString(R.string.ff_remove_friends_button_text),
          numSelected);
    }
    removeButton.setText(newText);
  }

  /** Switches the search bar to its focused look. */
  static void showSearchFocused(RemoveContactsActivity activity) {
    activity.searchIcon.setVisibility(View.INVISIBLE);
    activity.searchDelete.setVisibility(View.VISIBLE);
    activity.searchBar.setBackgroundResource(R.drawable.recipients_searchbar_focused_phone);
  }

  /** Clears the search text, hides the keyboard and restores the search bar's normal look. */
  static void clearSearch(RemoveContactsActivity activity) {
    activity.searchIcon.setVisibility(View.VISIBLE);
    activity.searchDelete.setVisibility(View.INVISIBLE);
    activity.searchBar.setText("");
    activity.hideSoftKeyboard(activity.searchBar);
    activity.searchBar.setBackgroundResource(R.drawable.recipients_searchbar_phone);
  }

  /** Sends the registry ids of the selected contacts for removal and shows the loading dialog. */
  static void removeSelectedContacts(RemoveContactsActivity activity) {
    try {
      JSONArray registryIds = new JSONArray();
      // One registry id per selected contact, in the order the adapter returned them.
      for (CompositeContact contact : activity.selectedContacts) {
        registryIds.put(contact.getRegistryId());
      }
      JSONObject request = new JSONObject();
      // The body has the shape {"registryIds":[...]}.
      request.put("registryIds", registryIds);
      String body = request.toString();
      new ContactRemover().remove(activity, activity, body);
      // The dialog is created only after the request starts; onError2 or the second success step
      // in onSuccess2 dismisses it.
      activity.progressDialog = new LoadingVideoDialog(activity);
      activity.progressDialog.show();
    } catch (JSONException e) {
      // A JSON failure is thrown before the request and before the dialog exists, so only the
      // generic error is shown, under request code 40.
      SurpriseLogger.logError(e);
      activity.showError(activity.getString(R.string.generic_error), 40);
    }
  }

  /**
   * Handles response errors
   * 
   * <p>
   * Dismisses request completion dialog and displays error message returned by network call
   * </p>
   */
  @Override
  public final void onError2(int requestCode, String error) {
    // In the GORTEX environment the dialog is left showing; elsewhere it is dismissed before the
    // error appears.
    if (ServiceClient.getEnvironment() != Environment.GORTEX) {
      progressDialog.dismiss();
    }
    showError(error, requestCode);
  }

  /**
   * Handles response successes
   * 
   * <p>
   * Dismisses request completion dialog
   * </p>
   */
  @Override
  public final void onSuccess2(int requestCode, JSONObject response) {
    // Two-step completion: code 0 starts a contacts fetch under code 19 while the dialog keeps
    // showing. Code 19 stores the result in the cache and closes the screen. Any other code is
    // ignored.
    if (requestCode == 0) {
      // reload contacts before closing the activity
      ServiceClient.fetchContacts(this, this, 19);
    } else if (requestCode == 19) {

      // A null response skips the cache update but still toasts, sets RESULT_OK and finishes.
      if (response != null) {
        SurpriseCache cache = SurpriseCache.getInstance();
        cache.loadContacts(response);
      }

      if (progressDialog != null) {
        progressDialog.dismiss();
      }
      Toast.makeText(this, this.getString(R.string.ff_contacts_deleted_successfully),
          Toast.LENGTH_SHORT).show();
      setResult(RESULT_OK);
      finish();
    }
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    switch (requestCode) {
      // Any result for request code RESULT_ID_REFRESH_DATA closes this screen with RESULT_OK,
      // whatever result code it carried.
      case RESULT_ID_REFRESH_DATA:
        setResult(RESULT_OK);
        finish();
        break;
      default:
        super.onActivityResult(requestCode, resultCode, data);
    }
  }

  @Override
  public void onClick(View v) {
    int count = 0;
    // A group header or select-all click recounts the selection from the active adapter:
    // getSelectedCount on tablets, countSelected on phones.
    switch (v.getId()) {
    // Show remove friends button on group click and click on remove friends button
      case R.id.contact_group:
      case R.id.select_all:
        if (isTabletSizedScreen()) {
          count = tabletAdapter.getSelectedCount();
        } else {
          count = phoneAdapter.countSelected();
        }
        if (count > 0) {
          // Visibility is swapped only while the button is hidden; the label is refreshed on every
          // positive count.
          if (!removeButton.isShown()) {
            noFriendsText.setVisibility(View.INVISIBLE);
            removeButton.setVisibility(View.VISIBLE);
          }
          updateRemoveButton(count);
        } else {
          // With nothing selected, the no-friends text takes the button's place.
          removeButton.setVisibility(View.INVISIBLE);
          noFriendsText.setVisibility(View.VISIBLE);
        }
        break;
      case R.id.cancel:
        finish();
        break;
      case R.id.remove_from_ff:
        // A fresh list on each click, so the ids sent later are those selected at this click.
        selectedContacts = new ArrayList<CompositeContact>();

        if (isTabletSizedScreen()) {
          selectedContacts.addAll(tabletAdapter.getSelectedContacts());
        } else {
          selectedContacts.addAll(phoneAdapter.getSelectedContacts());
        }

        // An empty selection does nothing. Otherwise the count is recorded in the clickstream ref
        // and a confirmation dialog is shown. Its negative and positive buttons go to the cancel
        // and confirm listeners.
        if (selectedContacts.size() > 0) {
          String clickUniqueRef =
              MetricsHelper.formatWithInt(selectedContacts.size(), "gc_su_mf_rf_%d_rfb");
          MetricsHelper.recordClickstreamRef(clickUniqueRef, "ManageFF",
              "pageTouch");
          AlertDialog.Builder builder = new AlertDialog.Builder(this);

          builder.setMessage(getString(R.string.dialog_are_you_sure))
              .setNegativeButton(getString(R.string.cancel),
                  new RemoveContactsCancelListener(this))
              .setPositiveButton(getString(R.string.yes),
                  new RemoveContactsConfirmListener(this));
          AlertDialog alert = builder.create();
          alert.show();
        }
        break;
    }
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    // Returns right after super when the profile is pending or there is no connection; no layout
    // is set and every view field stays null.
    if (SurpriseCache.getInstance().isProfilePending() || !isConnected()) {
      return;
    }
    setContentView(R.layout.activity_remove_contacts);

    // Stretches the dialog-styled window to fill the screen.
    getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

    // Small tablets are checked first, so a screen matching both tests gets 3 columns.
    if (isSmallTabletSizedScreen()) {
      columnCount = 3;
    } else if (isTabletSizedScreen()) {
      columnCount = 4;
    }

    searchIcon = (ImageView) findViewById(R.id.search_icon);
    searchDelete = (ImageView) findViewById(R.id.search_delete);
    searchBar = (EditText) findViewById(R.id.search_bar);
    searchBar.setBackgroundResource(R.drawable.recipients_searchbar_phone);
    searchBar.addTextChangedListener(new RemoveContactsTextWatcher(this));
    searchBar.setOnClickListener(new RemoveContactsClickListener(this));

    // findViewById may return null for the delete icon, so its listener is attached only when the
    // view exists.
    if (searchDelete != null) {
      searchDelete.setOnClickListener(new RemoveContactsAddListener(this));
    }

    contacts = new ArrayList<CompositeContact>();

    // The same contacts_list id is cast to a TwoWayView on tablets and to a ListView on phones, so
    // the layout must supply the matching view type.
    if (isTabletSizedScreen()) {
      tabletListView = (TwoWayView) findViewById(R.id.contacts_list);
    } else {
      phoneListView = (ListView) findViewById(R.id.contacts_list);
    }



    ((RelativeLayout) findViewById(R.id.cancel)).setOnClickListener(this);
    removeButton = (Button) findViewById(R.id.remove_from_ff);
    removeButton.setOnClickListener(this);
    noFriendsText = (TextView) findViewById(R.id.no_friends);

    SurpriseCache sc = SurpriseCache.getInstance();
    contacts = sc.getContacts();

    groupTitles.add(getString(R.string.friends_family_group_title));
    groupedContacts.put(getString(R.string.friends_family_group_title), contacts);

    if (isTabletSizedScreen()) {
      tabletAdapter =
          new ContactListAdapter(this, groupedContacts, groupTitles, columnCount, null,
              ContactSource2.REMOVE_CONTACTS);
      tabletAdapter.setContactClickListener(this);
      tabletAdapter.setHeaderClickListener(this);
      tabletListView.setAdapter(tabletAdapter);
    } else {
      // Only the phone path sorts, in place and by the natural order of CompositeContact; the
      // group map sees the same order.
      Collections.sort(contacts);
      phoneAdapter =
          new ContactsAdapter(this, groupedContacts, groupTitles, null,
              ContactSource.REMOVE_CONTACTS);
      phoneAdapter.setContactClickListener(this);
      phoneAdapter.setSelectAllListener(this);
      phoneListView.setAdapter(phoneAdapter);
    }

  }
}
