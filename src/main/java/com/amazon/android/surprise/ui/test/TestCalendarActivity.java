/*
 * List screen for calendar events. The test button starts a CalendarEventsTask that fills the
 * title list, and three filter buttons narrow the shown titles through the ArrayAdapter's filter.
 * The task writes the start, end and description lists and the progress bar directly, and calls
 * updateSearchBarVisibility when it is done.
 */
package com.amazon.android.surprise.ui.test;

import android.app.ListActivity;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ProgressBar;

import com.amazon.android.surprise.R;

import java.util.ArrayList;

public class TestCalendarActivity extends ListActivity implements View.OnClickListener {
  /**
   * The lists are package-visible so CalendarEventsTask can fill them; eventTitles is the list the
   * adapter displays.
   */
  ArrayList<String> eventTitles = new ArrayList<String>();
  ArrayList<String> eventStarts = new ArrayList<String>();
  ArrayList<String> eventEnds = new ArrayList<String>();
  ArrayList<String> eventDescriptions = new ArrayList<String>();
  ArrayAdapter<String> adapter;
  ProgressBar progressBar;

  final void updateSearchBarVisibility() {
    View errorBar = this.findViewById(R.id.search_bar);
    if (null != errorBar) {
      // Shows the search bar only when the adapter has at least one entry. While a filter is
      // active, the count covers only the filtered titles.
      if (this.getListView().getAdapter().getCount() > 0) {
        errorBar.setVisibility(View.VISIBLE);
      } else {
        errorBar.setVisibility(View.GONE);
      }
    }
  }

  public void onClick(View v) {
    switch (v.getId()) {
      case R.id.test:
        new CalendarEventsTask(this, this).execute();
        break;

      case R.id.filterNone:
        // An empty constraint makes ArrayAdapter's filter show every title again.
        adapter.getFilter().filter("");
        break;

      case R.id.filterBirthday:
        adapter.getFilter().filter("Birthday");
        break;

      case R.id.filterAnniversary:
        // ArrayAdapter's filter matches a case-insensitive prefix of the whole title or of any
        // space-separated word, so "Anniv" also matches a title containing "Anniversary".
        adapter.getFilter().filter("Anniv");
        break;
    }
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.test_activity_calendar);
    ((Button) findViewById(R.id.test)).setOnClickListener(this);

    ((Button) findViewById(R.id.filterNone)).setOnClickListener(this);
    ((Button) findViewById(R.id.filterBirthday)).setOnClickListener(this);
    ((Button) findViewById(R.id.filterAnniversary)).setOnClickListener(this);

    // The adapter wraps eventTitles itself, so the task changes that list on the UI thread and calls
    // notifyDataSetChanged.
    adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, eventTitles);
    setListAdapter(adapter);
    progressBar = (ProgressBar) findViewById(R.id.progress);

    // Called at startup so the bar is hidden while the list is still empty.
    updateSearchBarVisibility();
  }
}
