/*
 * Test screen that fetches feeds through ServiceClient and lists one text line per result. Each
 * button clears the list, shows the progress bar and starts one request tagged with a request id.
 * ServiceClient answers through onSuccess2 or onError2 with that id. onSuccess2 picks the parser
 * by id, appends strings to items and refreshes the adapter that wraps that list.
 */
package com.amazon.android.surprise.ui.test;

import android.app.ListActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ProgressBar;

import com.amazon.android.surprise.R;
import com.amazon.android.surprise.cache.SurpriseCache;
import com.amazon.android.surprise.model.CardData;
import com.amazon.android.surprise.model.CardMetaLayout;
import com.amazon.android.surprise.model.Cards;
import com.amazon.android.surprise.model.CategoryData;
import com.amazon.android.surprise.model.CompositeContact;
import com.amazon.android.surprise.model.CategoryData2;
import com.amazon.android.surprise.model.SurpriseConfig;
import com.amazon.android.surprise.model.TimelineData;
import com.amazon.android.surprise.model.TimelineTile;
import com.amazon.android.surprise.network.ResponseListener;
import com.amazon.android.surprise.network.ServiceClient;
import com.amazon.android.surprise.ui.DialogDisconnectedActivity;
import com.amazon.android.surprise.utility.SurpriseLogger;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TestFeedActivity extends ListActivity implements View.OnClickListener,
                                                       ResponseListener {
  /**
   * Backing list of the adapter; every change to it is followed by notifyDataSetChanged.
   */
  private ArrayList<String> items = new ArrayList<String>();
  private ArrayAdapter<String> adapter;
  private ProgressBar progressBar;

  /**
   * Adds one line per page of a single card: either the page URL built by CardData or "<card id>
   * has no image" when the URL is empty. A null response adds nothing, and a JSONException keeps
   * the lines already added.
   */
  private void addCardItems(JSONObject response) {
    try {
      if (response != null) {
        CardData cardData = new CardData(response);
        for (int i = 0; i < cardData.getCard().getPages().size(); i++) {
          String path = cardData.buildPageUrl(i);
          if (path.length() > 0) {
            items.add(path);
          } else {
            items.add(cardData.getCard().getId() + " has no image");
          }
        }
      }
    } catch (JSONException e) {
    }
  }

  /**
   * Checks for null because findViewById returns null when the layout has no progress view. Hiding
   * uses INVISIBLE, so the bar keeps its space in the layout.
   */
  private void setProgressVisible(boolean visible) {
    if (progressBar != null) {
      progressBar.setVisibility((visible) ? View.VISIBLE : View.INVISIBLE);
    }
  }

  /**
   * Reads the contacts array and adds each contact's name in array order. A JSONException is
   * logged, and the names added before the failing entry stay in the list.
   */
  private void addContactItems(JSONObject response) {
    try {
      JSONArray contactArray = response.getJSONArray("contacts");
      for (int i = 0; i < contactArray.length(); i ++) {
        JSONObject contactJson = contactArray.getJSONObject(i);
        CompositeContact contact = new CompositeContact(contactJson, false);
        items.add(contact.getName());
      } 
    } catch (JSONException e) {
      SurpriseLogger.logError(e);
    }
  }

  /**
   * Dumps each tile and then the whole timeline through ObjectDumper before adding the titles, so
   * the list shows one title per tile in tile order.
   */
  private void addTimelineItems(JSONObject response) {
    try {
      TimelineData timeline = new TimelineData(response);
      for (TimelineTile t : timeline.getTiles()) {
        new StringBuilder("TILE: ").append(t.toString());
        ObjectDumper.dump(t);
      }
      ObjectDumper.dump(timeline);
      for (TimelineTile t : timeline.getTiles()) {
        items.add(t.getTitle());
      }
    } catch (JSONException e) {
      SurpriseLogger.logError(e);
    }
  }

  /**
   * Any failure, whatever the request id, hides the progress bar and opens
   * DialogDisconnectedActivity; the list stays as onClick left it, which is empty.
   */
  @Override
  public final void onError2(int requestId, String message) {
    setProgressVisible(false);
    Intent intent = new Intent(this, DialogDisconnectedActivity.class);
    startActivity(intent);
  }

  @Override
  public final void onSuccess2(int requestId, JSONObject response) {
    setProgressVisible(false);
    // The request id chooses the parser: 1 categories, 2 card list, 3 single card, 4 contacts, 5
    // timeline, 6 config. An unknown id adds nothing, but the list is still refreshed below.
    switch (requestId) {
      case 1: {
        // Category titles are read back from SurpriseCache only after loadCategories returns true;
        // a false return adds the unknown-error string instead.
        if (SurpriseCache.getInstance().loadCategories(response)) {
          CategoryData categories = SurpriseCache.getInstance().getCategories();
          ObjectDumper.dump(categories);

          for (CategoryData2 o : categories.getOccasions()) {
            items.add(o.getTitle());
          }
        } else {
          items.add(getResources().getString(R.string.unknown_error));
        }
        break;
      }

      case 2: {
        try {
          if (response != null) {
            Cards cards = new Cards(response);
            // Adds one line per page of every card, in card order; for example, two cards with 3
            // and 1 pages give 4 lines.
            for (CardMetaLayout occ : cards.getCards()) {
              for (int i = 0; i < occ.getPages().size(); i++) {
                String path = Cards.buildPageUrl(occ, i);
                if (path.length() > 0) {
                  items.add(path);
                } else {
                  items.add(occ.getId() + " has no image");
                }
              }
            }
          }
        } catch (JSONException e) {
        }
        break;
      }
      
      case 3: {
        addCardItems(response);
        break;
      }

      case 4: {
        addContactItems(response);
        break;
      }

      case 5: {
        addTimelineItems(response);
        break;
      }

      case 6: {
        try {
          SurpriseConfig config = new SurpriseConfig(response);
          ObjectDumper.dump(config);
          items.add(config.toString());
        } catch (JSONException e) {
          // On a config parse error the exception message itself becomes the list line, so the
          // failure shows on screen as well as in the log.
          items.add(e.getMessage());
          SurpriseLogger.logError(e);
        }
        break;
      }
    }
    // The refresh runs after every branch, including those that added nothing.
    adapter.notifyDataSetChanged();
  }

  /**
   * Clears the list on every click, including the getcard button registered in onCreate, which has
   * no case here and so only empties the list.
   */
  public void onClick(View v) {
    items.clear();
    adapter.notifyDataSetChanged();
    switch (v.getId()) {
      case R.id.getcategories:
        setProgressVisible(true);
        ServiceClient.fetchCategories(this, this, 1);
        break;

      case R.id.getcards:
        setProgressVisible(true);
        ServiceClient.fetchCards(this, this, 2);
        break;

      case R.id.getff:
        setProgressVisible(true);
        ServiceClient.fetchContacts(this, this, 4);
        break;

      case R.id.gettimeline:
        setProgressVisible(true);
        ServiceClient.fetchTimeline(this, this, 5);
        break;

      case R.id.getconfig:
        setProgressVisible(true);
        ServiceClient.fetchConfig(this, this, 6);
        break;
    }
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.test_activity_feeds);
    ((Button) findViewById(R.id.getcategories)).setOnClickListener(this);
    ((Button) findViewById(R.id.getcards)).setOnClickListener(this);
    ((Button) findViewById(R.id.getcard)).setOnClickListener(this);
    ((Button) findViewById(R.id.getff)).setOnClickListener(this);
    ((Button) findViewById(R.id.gettimeline)).setOnClickListener(this);
    ((Button) findViewById(R.id.getconfig)).setOnClickListener(this);
    // The adapter shows items by reference, so the add and clear calls above reach the screen once
    // notifyDataSetChanged runs.
    adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, items);
    setListAdapter(adapter);
    progressBar = (ProgressBar) findViewById(R.id.progress);
  }

}
