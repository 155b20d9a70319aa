/*
 * Checks the delivery step of sending a surprise. The calendar's default day is the day before the
 * occasion, kept between today and a year ahead. Tests also check which weeks are shown, which day
 * is drawn filled, and that a tapped day travels on in CARDDATA. On phones the e-mail is taken on
 * a following page, which refuses bad addresses and fills from the device contacts. With the
 * "large" qualifier the e-mail is on the date screen and Next goes straight to the reveal picker.
 * weekOf, local and tap convert between dates and the week list's rows and columns, counting weeks
 * from the Sunday that starts today's week.
 */
package com.amazon.android.surprise.send;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.SystemClock;
import android.provider.ContactsContract;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.amazon.android.surprise.R;
import com.amazon.android.surprise.StartDriver;
import com.amazon.android.surprise.model.Surprise;
import com.amazon.android.surprise.model.TimelineHolidayTile;
import com.amazon.android.surprise.model.TimelineTile;
import com.amazon.android.surprise.ui.RevealPickerActivity;
import com.amazon.android.surprise.ui.widgets.CalendarView;
import com.amazon.android.surprise.utility.DateUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** Jobs 1 and 2: the delivery date on the calendar, the recipient's e-mail. */
public class DeliveryTest extends SendTestBase {

    /**
     * A fixed pattern with Locale.US keeps the compared strings independent of the device locale.
     */
    private static final SimpleDateFormat DAY = new SimpleDateFormat("yyyy-MM-dd", Locale.US);

    @Test
    public void dayBeforeTheOccasionIsPreselectedInViewAndATappedDayGoesIntoTheSurprise() throws Exception {
        TimelineTile tile = birthdayTile();
        Activity screen = StartDriver.open(delivery(surprise("birthday", 0), tile));
        CalendarView calendar = (CalendarView) screen.findViewById(R.id.calendar_view);
        Calendar occasion = Calendar.getInstance();
        // The tile's date is parsed and formatted with the app's own DateUtils, so the expected
        // text matches the screen's format.
        occasion.setTime(DateUtils.parseDate(tile.getDate()));
        assertEquals(DateUtils.formatDate(occasion.getTimeInMillis()), text(screen, R.id.occasion_date));
        Calendar before = (Calendar) occasion.clone();
        before.add(Calendar.DATE, -1);
        // The preselected day is the day before the occasion.
        assertEquals(DAY.format(before.getTime()), DAY.format(calendar.getSelectedDate()));
        assertEquals(DateUtils.formatDate(calendar.getSelectedDate()), text(screen, R.id.delivery_date));

        // The selected day's week is the second row in view; the occasion's day is drawn filled.
        ListView weeks = (ListView) calendar.getChildAt(0);
        // The selected day's week is shown as the second row, so the first visible row is one week
        // earlier. For example, if the day before falls in week 5, row 4 is first.
        int first = weekOf(before) - 1;
        assertEquals(first, weeks.getFirstVisiblePosition());
        // The occasion's week is found relative to the first visible row; it is the same row as
        // the day before, or the next one.
        View week = weeks.getChildAt(weekOf(occasion) - first);
        Bitmap drawn = Bitmap.createBitmap(week.getWidth(), week.getHeight(), Bitmap.Config.ARGB_8888);
        week.draw(new Canvas(drawn));
        for (int day = 0; day < 7; day++) {
            // Samples 3 px from the top at the centre of each of seven columns, x = width × (2d +
            // 1) / 14; day 3 gives 7/14, the middle. Only the occasion's column must equal this
            // fill colour, with DAY_OF_WEEK − 1 mapping Sunday (1) to column 0.
            int fill = drawn.getPixel(week.getWidth() * (2 * day + 1) / 14, 3);
            assertEquals(day == occasion.get(Calendar.DAY_OF_WEEK) - 1, fill == Color.rgb(0xF3, 0x70, 0x21));
        }

        // Taps Wednesday (column 3) of the second visible row.
        Calendar tapped = tap(weeks, 1, 3);
        assertEquals(DAY.format(tapped.getTime()), DAY.format(calendar.getSelectedDate()));
        assertEquals(DateUtils.formatDate(calendar.getSelectedDate()), text(screen, R.id.delivery_date));

        // The next screen's surprise must carry the tapped day and contact r-3's registry id.
        Intent next = StartDriver.next(click(screen, R.id.next), 2000);
        Surprise sent = next.getParcelableExtra("CARDDATA");
        assertEquals(DAY.format(tapped.getTime()), sent.getDeliveryDate());
        assertEquals("Mary Major", sent.getRecipientName());
        assertEquals(mary.getRegistryId(), sent.getRegistryId());
    }

    @Test
    public void calendarKeepsToTodayUntilAYearAheadAndTheDefaultDayToThatRange() throws Exception {
        Calendar today = Calendar.getInstance();
        Calendar yearAhead = (Calendar) today.clone();
        yearAhead.add(Calendar.YEAR, 1);
        Calendar later = (Calendar) yearAhead.clone();
        later.add(Calendar.MONTH, 2);
        // An occasion more than a year ahead defaults to a year ahead; one past defaults to today.
        assertEquals(DAY.format(yearAhead.getTime()), DAY.format(defaultDay(later).getSelectedDate()));
        Calendar past = (Calendar) today.clone();
        past.add(Calendar.MONTH, -2);
        CalendarView calendar = defaultDay(past);
        assertEquals(DAY.format(today.getTime()), DAY.format(calendar.getSelectedDate()));

        // Rows run from today's week to the week a year ahead; days outside that are refused.
        ListView weeks = (ListView) calendar.getChildAt(0);
        // Weeks are counted from 0 at today's week, so the row count is the week of a year ahead
        // plus one.
        assertEquals(weekOf(yearAhead) + 1, weeks.getAdapter().getCount());
        assertEquals(0, weeks.getFirstVisiblePosition());
        // Column 0 of row 0 is the Sunday before today, a past day, so the tap must leave today
        // selected. On a Sunday that column is today itself, so the check is skipped.
        if (today.get(Calendar.DAY_OF_WEEK) != Calendar.SUNDAY) {
            tap(weeks, 0, 0);
            assertEquals(DAY.format(today.getTime()), DAY.format(calendar.getSelectedDate()));
        }
        // setSelectedDate clamps to the same range as the default.
        calendar.setSelectedDate(later.getTimeInMillis());
        assertEquals(DAY.format(yearAhead.getTime()), DAY.format(calendar.getSelectedDate()));
        calendar.setSelectedDate(past.getTimeInMillis());
        assertEquals(DAY.format(today.getTime()), DAY.format(calendar.getSelectedDate()));
    }

    @Config(qualifiers = "large")
    @Test
    public void tabletTakesTheEmailOnTheDateScreenAndGoesToTheReveal() throws Exception {
        Activity screen = StartDriver.open(delivery(surprise("birthday", 0), null));
        assertEquals(mary.getEmail(), text(screen, R.id.email_edit));
        Intent next = StartDriver.next(click(screen, R.id.next), 2000);
        assertEquals(RevealPickerActivity.class.getName(), next.getComponent().getClassName());
        Surprise sent = next.getParcelableExtra("CARDDATA");
        assertEquals(mary.getEmail(), sent.getRecipientEmail());
        // No tile is given, so the delivery date defaults to today.
        assertEquals(DAY.format(Calendar.getInstance().getTime()), sent.getDeliveryDate());
    }

    @Test
    public void emailIsCheckedAndTheContactPickerFillsIt() throws Exception {
        Activity date = StartDriver.open(delivery(surprise("birthday", 0), null));
        Activity page = follow(click(date, R.id.next));
        TextView email = (TextView) page.findViewById(R.id.email_edit);
        assertEquals(mary.getEmail(), email.getText().toString());
        for (String refused : new String[] {"", "mary@", "mary example.com"}) {
            email.setText(refused);
            // A null intent means no screen started within 300 ms. The empty text gets the
            // no_email toast, and the two malformed addresses get invalid_email.
            assertNull(refused, StartDriver.next(click(page, R.id.next), 300));
            assertEquals(page.getString(refused.isEmpty() ? R.string.no_email : R.string.invalid_email),
                    ShadowToast.getTextOfLatestToast());
        }

        // Adds an e-mail row for contact id 42 to the device's contacts provider. Picking 42 fills
        // the field; picking 43, which has no row, shows a toast and clears it.
        ContentValues row = new ContentValues();
        row.put(ContactsContract.CommonDataKinds.Email.CONTACT_ID, "42");
        row.put(ContactsContract.CommonDataKinds.Email.DATA, "ann@example.org");
        StartDriver.deviceProvider().insert(ContactsContract.CommonDataKinds.Email.CONTENT_URI, row);
        Intent pick = shadowOf(click(page, R.id.plus_button)).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        shadowOf(page).receiveResult(pick, Activity.RESULT_OK,
                new Intent().setData(Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_URI, "42")));
        assertEquals("ann@example.org", email.getText().toString());
        shadowOf(page).receiveResult(pick, Activity.RESULT_OK,
                new Intent().setData(Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_URI, "43")));
        assertEquals(page.getString(R.string.delivery_no_email_for_contact), ShadowToast.getTextOfLatestToast());
        assertEquals("", email.getText().toString());

        email.setText("ann@example.org");
        Intent next = StartDriver.next(click(page, R.id.next), 2000);
        assertEquals(RevealPickerActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("ann@example.org", ((Surprise) next.getParcelableExtra("CARDDATA")).getRecipientEmail());
    }

    private CalendarView defaultDay(Calendar occasion) throws Exception {
        // A holiday tile dated on the given day lets the default-day clamping be checked without
        // server data.
        TimelineTile tile = new TimelineHolidayTile(new JSONObject().put("type", "holiday")
                .put("catalogId", "birthday").put("date", DAY.format(occasion.getTime())));
        return (CalendarView) StartDriver.open(delivery(surprise("birthday", 0), tile))
                .findViewById(R.id.calendar_view);
    }

    /** The row of the date's week: weeks since the Sunday that starts today's week. */
    private static int weekOf(Calendar date) {
        Calendar sunday = Calendar.getInstance();
        // Moves back DAY_OF_WEEK − SUNDAY days; for example, Wednesday (4) moves back 3 days to
        // Sunday.
        sunday.add(Calendar.DATE, Calendar.SUNDAY - sunday.get(Calendar.DAY_OF_WEEK));
        // local() adds the time-zone offset so that dividing by a day's milliseconds gives local
        // day numbers. The day difference divided by 7 is the row; for example, 10 days after that
        // Sunday is row 1.
        return (int) ((local(date) / 86400000L - local(sunday) / 86400000L) / 7);
    }

    private static long local(Calendar date) {
        // getOffset at that instant includes any daylight-saving shift.
        return date.getTimeInMillis() + date.getTimeZone().getOffset(date.getTimeInMillis());
    }

    /** Taps a day of a visible row (day 0 is Sunday); returns that day. */
    private static Calendar tap(ListView weeks, int row, int day) throws InterruptedException {
        View view = weeks.getChildAt(row);
        // The column's centre horizontally, and 10 px down inside the row.
        float x = view.getWidth() * (day + 0.5f) / 7;
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, 10, 0));
        // A down event and an up event 50 ms later at the same point make a tap.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, 10, 0));
        StartDriver.run(200);
        Calendar tapped = Calendar.getInstance();
        // Counts from this week's Sunday: seven days for each week up to the first visible row
        // plus the row, then the day. For example, first visible row 4, row 1 and day 3 give 7 × 5
        // + 3 = 38 days after that Sunday.
        tapped.add(Calendar.DATE, 7 * (weeks.getFirstVisiblePosition() + row) + day + Calendar.SUNDAY
                - tapped.get(Calendar.DAY_OF_WEEK));
        return tapped;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
