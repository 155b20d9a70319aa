/*
 * Background loader that reads events from the calendar content provider. It turns events whose
 * title or description yields a birthday or anniversary name into CompositeContact entries on
 * AddCalendarContactsActivity. doInBackground fills activity.calendarContacts and the
 * birthdayCount and anniversaryCount counters off the UI thread. onPostExecute then calls
 * showCalendarContacts on the UI thread, so those fields are complete when it runs. The name
 * extraction itself is done by the activity's static extract methods.
 */
package com.amazon.android.surprise.ui;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;

import com.amazon.android.surprise.model.CompositeContact;
import com.amazon.android.surprise.utility.DateUtils;
import com.amazon.android.surprise.utility.SurpriseLogger;

import java.util.Date;
import java.util.TimeZone;

public final class CalendarContactsTask extends AsyncTask
{
    final AddCalendarContactsActivity activity;

    private ContentResolver resolver;

    /**
     * Constructor
     *
     * @param activity Parent activity
     * @param context Context
     */
    public CalendarContactsTask(AddCalendarContactsActivity activity, Context context)
    {
        this.activity = activity;
        resolver = context.getContentResolver();
    }

    /**
     * Load calendar contacts
     *
     * @return Result status
     */
    private Integer loadContacts()
    {
        ContentResolver res = resolver;
        Uri events = Uri.parse("content://com.android.calendar/events");
        String[] cols = {
                "calendar_id", "title", "description", "dtstart", "dtend", "eventLocation"
        };

        // Columns are read below by index: 1 is title, 2 is description, 3 is dtstart. There is no
        // selection or sort order, so every event row comes back in provider order.
        Cursor cursor = res.query(events, cols, null, null, null);

        // With a null cursor no rows are processed, and the method still returns 0.
        if (cursor != null)
        {
            cursor.moveToFirst();

            for (int i = 0; i < cursor.getCount(); i++)
            {
                // Any exception on a row, such as Long.parseLong on a missing dtstart, is logged,
                // and the loop still moves to the next row.
                try
                {
                    String title = cursor.getString(1);

                    // Events with a null or empty title are skipped entirely, even when the
                    // description holds a name.
                    if (title != null && title.length() > 0)
                    {
                        String desc = cursor.getString(2);
                        CompositeContact contact = new CompositeContact();

                        long startDate = Long.parseLong(cursor.getString(3));
                        Date date = new Date();
                        date.setTime(startDate);
                        // The zone offset at the start instant is subtracted. For example, in a
                        // UTC+2 zone a dtstart of 1,000,000,000 ms gives a date 7,200,000 ms
                        // earlier.
                        int gmtOffset = TimeZone.getDefault().getOffset(startDate);
                        date.setTime(startDate + gmtOffset * -1);

                        String name = null;

                        // The description is tried only when the title gives null. If either call
                        // throws, name stays null and the anniversary check runs instead.
                        try
                        {
                            name = AddCalendarContactsActivity.extractBirthdayName(activity, title);

                            if (name == null)
                            {
                                name = AddCalendarContactsActivity.extractBirthdayName(activity, desc);
                            }
                        }
                        catch (Exception e)
                        {
                            SurpriseLogger.logError(e);
                        }

                        // A non-null name ends the search even when it is empty. An empty birthday
                        // name adds nothing, and the anniversary check is not tried.
                        if (name != null)
                        {
                            if (!name.isEmpty())
                            {
                                activity.birthdayCount++;

                                contact.setName(name);
                                contact.setBirthday(DateUtils.format(date));
                                contact.setHasBirthday(true);

                                activity.calendarContacts.add(contact);
                            }
                        }
                        else
                        {
                            try
                            {
                                // Uses the same title-then-description order as birthdays; only a
                                // non-empty name creates an anniversary contact.
                                name = AddCalendarContactsActivity.extractAnniversaryName(activity, title);

                                if (name == null)
                                {
                                    name = AddCalendarContactsActivity.extractAnniversaryName(activity, desc);
                                }

                                if (name != null && !name.isEmpty())
                                {
                                    activity.anniversaryCount++;

                                    contact.setName(name);
                                    contact.setAnniversaryDate(DateUtils.format(date));
                                    contact.setAnniversary(true);

                                    activity.calendarContacts.add(contact);
                                }
                            }
                            catch (Exception e)
                            {
                                SurpriseLogger.logError(e);
                            }
                        }
                    }
                }
                catch (Exception e)
                {
                    SurpriseLogger.logError(e);
                }

                cursor.moveToNext();
            }
            cursor.close();
        }

        // Always returns 0, and onPostExecute ignores the result.
        return 0;
    }

    @Override
    protected final Object doInBackground(Object[] params)
    {
        return loadContacts();
    }

    @Override
    protected final void onPostExecute(Object result)
    {
        AddCalendarContactsActivity.showCalendarContacts(activity);
    }

    @Override
    protected final void onPreExecute() { }

    @Override
    protected final void onProgressUpdate(Object[] values) { }
}
