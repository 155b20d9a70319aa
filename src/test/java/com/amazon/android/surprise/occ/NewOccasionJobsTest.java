/*
 * Drives the timeline screen under Robolectric: its add buttons must open the right screens, and
 * NewOccasionActivity must add and edit occasions end to end through the local server. fill walks
 * the dialog: it picks a recipient and an occasion type by feeding results back, then sets the
 * name, date, reminder and annual toggle. save presses add, waits for the dialog to finish, checks
 * that reminders were rescheduled, returns the result to the timeline and opens the restarted
 * timeline. Callers must keep using the activity that save returns, and the tests check the
 * server's stored occasion and the tiles.
 */
package com.amazon.android.surprise.occ;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.GridView;
import android.widget.TextView;

import com.amazon.android.surprise.R;
import com.amazon.android.surprise.StartDriver;
import com.amazon.android.surprise.cache.SurpriseCache;
import com.amazon.android.surprise.model.CategoryData2;
import com.amazon.android.surprise.model.ListItemType;
import com.amazon.android.surprise.ui.*;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The timeline's add buttons; adding and editing an occasion with NewOccasionActivity. */
public class NewOccasionJobsTest extends OccasionsTestBase {
    /**
     * The server stores dates as yyyy-MM-dd, so Calendar values are formatted this way before they
     * are compared.
     */
    private static final SimpleDateFormat DAY = new SimpleDateFormat("yyyy-MM-dd");

    @Test
    public void addButtonsOpenTheFriendMenuTheOccasionWizardAndTheNewOccasionDialog() throws Exception {
        YourOccasionsActivity occasions = timeline();
        Class<?>[] screens = { FacebookContactsActivity.class, AddCalendarContactsActivity.class,
                DeviceContactsActivity.class, AddContactActivity.class };
        String[] rows = { "From Facebook", "From calendar", "From device", "New friend" };
        // screens and rows are parallel: clicking row i of the add-friends menu must start screen
        // i.
        for (int i = 0; i < screens.length; i++) {
            view(occasions, R.id.addfriends).performClick();
            popupRow(rows[i]).performClick();
            assertScreen(screens[i], started(occasions));
        }
        // the wizard: the occasion picker goes on to the recipient picker with the chosen occasion
        view(occasions, R.id.createsurprise).performClick();
        Activity picker = open(StartDriver.next(occasions, 500), OccasionPickerActivity.class);
        List<CategoryData2> shown = SurpriseCache.getInstance().getCategories().filterOccasions(true);
        GridView grid = (GridView) view(picker, R.id.gridview);
        assertEquals(shown.size(), grid.getAdapter().getCount());
        // Clicking position 2 must pass the third entry of filterOccasions(true) as CATALOGID, so
        // the grid must keep that list's order.
        grid.performItemClick(null, 2, 2);
        Intent next = StartDriver.next(picker, 500);
        assertScreen(RecipientPickerActivity.class, next);
        assertEquals(shown.get(2).getCatalogId(), next.getStringExtra("CATALOGID"));
        assertTrue(next.getBooleanExtra("WIZARDMODE", false));
        view(occasions, R.id.addoccasion).performClick();
        assertScreen(NewOccasionActivity.class, started(occasions));
    }

    @Test
    public void addsTwoOccasionsAndEditsOneThenTheTimelineShowsThem() throws Exception {
        YourOccasionsActivity occasions = timeline();
        Calendar date = Calendar.getInstance();
        date.add(Calendar.DATE, 10);
        // A null name keeps the type's own title, which the toast and storedOccasion check below
        // expect to be "Anniversary".
        occasions = add(occasions, "anniversary", null, date, false);
        assertEquals(String.format(occasions.getString(R.string.occasion_added), "Mary Major", "Anniversary",
                new SimpleDateFormat("MMMM d").format(date.getTime())), ShadowToast.getTextOfLatestToast());
        JSONObject stored = storedOccasion("Anniversary");
        assertEquals(DAY.format(date.getTime()), stored.getString("date"));
        assertEquals("anniversary", stored.getString("externalTypeId"));
        // The annual toggle starts on, because the annual occasion below is stored with isAnnual
        // true without a click. fill's click is therefore what stores false here.
        assertFalse(stored.getBoolean("isAnnual"));
        List<String> reminders = SurpriseCache.getInstance().getProfile().getReminderTitles();
        // fill picks reminder row 1, so notifyDays must equal the offset for the second reminder
        // title.
        assertEquals((int) SurpriseCache.getInstance().getProfile().getReminderOffsets().get(reminders.get(1)),
                stored.getInt("notifyDays"));
        assertTrue(find(occasions, ListItemType.OCCASION, "Anniversary") > 0);

        date.add(Calendar.DATE, 5);
        // The date is now 15 days from today.
        occasions = add(occasions, "other", "Housewarming", date, true);
        String id = storedOccasion("Housewarming").getString("occasionId");
        assertTrue(storedOccasion("Housewarming").getBoolean("isAnnual"));

        // edit it from the tile menu: a new date, saved under the same occasion id
        menu(occasions, find(occasions, ListItemType.OCCASION, "Housewarming"), "Edit");
        Intent edit = started(occasions);
        Activity dialog = open(edit, NewOccasionActivity.class);
        assertEquals("Housewarming", ((TextView) view(dialog, R.id.occasion_name)).getText().toString());
        // The new date is 18 days from today.
        date.add(Calendar.DATE, 3);
        pickDate(dialog, date);
        occasions = save(occasions, dialog, edit);
        assertEquals(dialog.getString(R.string.occasion_edited), ShadowToast.getTextOfLatestToast());
        // The occasionId is unchanged, so the save updated the occasion rather than adding a
        // second one.
        assertEquals(id, storedOccasion("Housewarming").getString("occasionId"));
        assertEquals(DAY.format(date.getTime()), storedOccasion("Housewarming").getString("date"));
        assertEquals(DAY.format(date.getTime()),
                tile(occasions, find(occasions, ListItemType.OCCASION, "Housewarming")).getDate());
    }

    @Test
    public void aSaveRetriedAfterANetworkErrorStoresTheOccasionOnce() throws Exception {
        YourOccasionsActivity occasions = timeline();
        view(occasions, R.id.addoccasion).performClick();
        Intent add = started(occasions);
        Calendar date = Calendar.getInstance();
        date.add(Calendar.DATE, 10);
        Activity dialog = fill(add, "other", "Housewarming", date, true);
        // With the server down, the save fails. The alert screen starts and the dialog stays open,
        // so the same dialog can be saved again once the server is back.
        server.stop();
        view(dialog, R.id.add_button).performClick();
        assertScreen(DialogAlertActivity.class, StartDriver.next(dialog, 20000));
        assertFalse(dialog.isFinishing());
        server.start(8765);
        save(occasions, dialog, add);
        int saved = 0;
        for (JSONObject contact : stored()) {
            // Splitting with limit -1 keeps trailing empty pieces, so pieces minus one is the
            // number of matches; one "Housewarming" gives two pieces. The total must be 1, which
            // shows the failed attempt stored nothing.
            saved += contact.getJSONArray("occasions").toString().split("\"Housewarming\"", -1).length - 1;
        }
        assertEquals(1, saved);
    }

    /** Adds an occasion for Mary Major from the timeline's add button; returns the refreshed timeline. */
    private static YourOccasionsActivity add(YourOccasionsActivity occasions, String catalogId, String name,
            Calendar date, boolean annual) throws Exception {
        view(occasions, R.id.addoccasion).performClick();
        Intent add = started(occasions);
        return save(occasions, fill(add, catalogId, name, date, annual), add);
    }

    /** Fills in the new-occasion dialog for Mary Major. */
    private static Activity fill(Intent add, String catalogId, String name, Calendar date, boolean annual)
            throws Exception {
        Activity dialog = open(add, NewOccasionActivity.class);

        view(dialog, R.id.occasion_for).performClick();
        Intent person = started(dialog);
        assertScreen(RecipientPickerActivity.class, person);
        // This simulates the recipient picker returning the contact r-3, whose name the "for"
        // field must then show.
        result(dialog, person, Activity.RESULT_OK,
                new Intent().putExtra("RECIPIENT", SurpriseCache.getInstance().getContact("r-3")));
        assertEquals("Mary Major", ((TextView) view(dialog, R.id.occasion_for)).getText().toString());

        view(dialog, R.id.occasion_type).performClick();
        Intent type = started(dialog);
        Activity picker = open(type, OccasionPickerActivity.class);
        List<CategoryData2> shown = SurpriseCache.getInstance().getCategories().filterOccasions(false);
        // Only the entry whose catalog id matches is clicked. If none matches, the picker does not
        // finish and the next assertion fails.
        for (int i = 0; i < shown.size(); i++) {
            if (shown.get(i).getCatalogId().equals(catalogId)) {
                ((GridView) view(picker, R.id.gridview)).performItemClick(null, i, i);
            }
        }
        assertTrue(picker.isFinishing());
        // The picker's own result code and intent are handed back to the dialog, just as its
        // caller would receive them.
        result(dialog, type, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        if (name != null) {
            ((TextView) view(dialog, R.id.occasion_name)).setText(name);
        }
        pickDate(dialog, date);
        view(dialog, R.id.occasion_notify_me).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 1, 1);
        if (!annual) {
            view(dialog, R.id.occasion_annual).performClick();
        }
        return dialog;
    }

    private static void pickDate(Activity dialog, Calendar date) throws Exception {
        view(dialog, R.id.occasion_date).performClick();
        // Lets the date dialog show before getLatestDialog reads it.
        StartDriver.run(300);
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // Only the month and day come from date here.
        picker.updateDate(2016, date.get(Calendar.MONTH), date.get(Calendar.DATE));
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        StartDriver.run(200);
    }

    /** Saves: reminders are rescheduled, the dialog returns OK, the timeline restarts and reloads. */
    private static YourOccasionsActivity save(YourOccasionsActivity occasions, Activity dialog, Intent started)
            throws Exception {
        // The reminder store is cleared first, so the non-empty check below proves that this save
        // wrote it.
        dialog.getSharedPreferences("LOCAL_NOTIFICATION_TIMES_STORE", 0).edit().clear().commit();
        view(dialog, R.id.add_button).performClick();
        // Polls up to 50 rounds for the dialog to finish after its server round trip.
        for (int i = 0; i < 50 && !dialog.isFinishing(); i++) {
            StartDriver.run(100);
        }
        assertEquals(Activity.RESULT_OK, shadowOf(dialog).getResultCode());
        StartDriver.run(500);
        assertFalse(dialog.getSharedPreferences("LOCAL_NOTIFICATION_TIMES_STORE", 0).getAll().isEmpty());
        // The dialog's result goes to the timeline, which restarts itself. The next started intent
        // opens the new instance, and the old one must not be used afterwards.
        result(occasions, started, Activity.RESULT_OK, shadowOf(dialog).getResultIntent());
        return (YourOccasionsActivity) open(StartDriver.next(occasions, 1000), YourOccasionsActivity.class);
    }
}
