/*
 * Reads events from the Android calendar content provider on a background thread and fills
 * TestCalendarActivity's lists with titles, formatted start and end times, and descriptions.
 * onPreExecute shows the progress bar and doInBackground runs the query. onPostExecute swaps the
 * collected titles into the adapter's list, hides the progress bar and updates the search bar. The
 * start, end and description lists are written from the background thread, while titles reach the
 * activity only on the UI thread.
 */
package com.amazon.android.surprise.ui.test;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.util.Log;
import android.view.View;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public final class CalendarEventsTask extends AsyncTask<Void, Void, Integer> {
  private ContentResolver contentResolver;
  final TestCalendarActivity calendarActivity;
  // The titles back the list's adapter, so they are collected here and handed over on the UI thread.
  private final List<String> titles = new ArrayList<String>();
  
  public CalendarEventsTask(TestCalendarActivity activity, Context context) {
    super();
    this.calendarActivity = activity;
    contentResolver = context.getContentResolver();
  }

  private Integer queryEvents() {
    // Clears the lists first (the titles are replaced on the UI thread), so each run replaces the
    // earlier results.
    calendarActivity.eventStarts.clear();
    calendarActivity.eventEnds.clear();
    calendarActivity.eventDescriptions.clear();
    // The projection order fixes the column indexes read below: 1 is title, 2 is description, 3 is
    // dtstart and 4 is dtend.
    Cursor calendars =
        contentResolver.query(Uri.parse("content://com.android.calendar/events"), (new String[] {
            "calendar_id", "title", "description", "dtstart", "dtend", "eventLocation"
        }), null, null, null);

    if (calendars != null) {
      calendars.moveToFirst();
      int entries = calendars.getCount();
      // The loop counts rows rather than using moveToNext's return value. moveToNext runs at the
      // end of every pass, even for skipped or failing rows, so one bad row does not stop the
      // loop.
      for (int i = 0; i < entries; i++) {
        try {
          String calTitle = calendars.getString(1);
          // Rows with a null or empty title add nothing to any list.
          if (calTitle != null && calTitle.length() > 0) {
            titles.add(calendars.getString(1));
            // dtstart and dtend are read as strings and parsed as epoch milliseconds. A null or
            // non-numeric value throws, the catch below logs it, and the loop goes on to the next
            // row.
            calendarActivity.eventStarts.add(formatDate(Long.parseLong(calendars.getString(3))));
            calendarActivity.eventEnds.add(formatDate(Long.parseLong(calendars.getString(4))));
            calendarActivity.eventDescriptions.add(calendars.getString(2));
          }
        } catch (Exception e) {
          Log.e("TestCalendar", "ERROR!", e);
        }

        calendars.moveToNext();
      }
    }

    return 0;
  }

  /**
   * returns format dd/MM/yyyy hh:mm:ss a
   */
  private static String formatDate(long rawDate) {
    // Formats in the device's default time zone and locale on a 12-hour clock with an AM/PM
    // marker; for example, 0 ms in a UTC zone gives 01/01/1970 12:00:00 AM.
    SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy hh:mm:ss a");
    Calendar c = Calendar.getInstance();
    c.setTimeInMillis(rawDate);
    return dateFormat.format(c.getTime());
  }

  @Override
  protected final Integer doInBackground(Void... params) {
    return queryEvents();
  }

  @Override
  protected final void onPostExecute(Integer result) {
    // Clearing and refilling the same list instance keeps the adapter, which wraps eventTitles,
    // pointing at the new data before notifyDataSetChanged runs.
    calendarActivity.eventTitles.clear();
    calendarActivity.eventTitles.addAll(titles);
    calendarActivity.adapter.notifyDataSetChanged();
    if (calendarActivity.progressBar != null) {
      calendarActivity.progressBar.setVisibility(View.INVISIBLE);
    }

    for (String title : calendarActivity.eventTitles) {
    }

    // Runs after the adapter change so the count check sees the new entries.
    calendarActivity.updateSearchBarVisibility();
  }

  @Override
  protected final void onPreExecute() {
    if (calendarActivity.progressBar != null) {
      calendarActivity.progressBar.setVisibility(View.VISIBLE);
    }
  }

  @Override
  protected final void onProgressUpdate(Void... values) {
  }
}
