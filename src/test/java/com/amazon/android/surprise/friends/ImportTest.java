/*
 * Exercises the import screens: device address-book contacts, including the follow-up screen for
 * missing birthdays, the 150-contact selection limit, search with select all, and calendar events
 * matched to friends. Each test seeds the device with deviceContact or event and then opens the
 * import screen. It waits for the list with loaded(), selects rows with clickItem and presses the
 * add button. It then checks the backend contacts through names(), contact() and occasion().
 */
package com.amazon.android.surprise.friends;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import com.amazon.android.surprise.R;
import com.amazon.android.surprise.StartDriver;
import com.amazon.android.surprise.ui.*;

import java.time.LocalDate;
import java.time.ZoneOffset;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Imports from the device's address book (with the missing birthdays) and from its calendar. */
public class ImportTest extends FriendsTestBase {

    /**
     * Goes through the friends list and its add popup, as a user would, then waits for the import
     * list.
     */
    private static Activity importScreen(String item, Class<?> screen) throws Exception {
        Activity friends = open(FamilyAndFriendsActivity.class);
        friends.findViewById(R.id.addfriends).performClick();
        popup(item);
        return loaded(next(friends, screen));
    }

    /** Waits for the screen's list. */
    private static Activity loaded(Activity activity) throws Exception {
        // The list must be non-empty, so a screen that loads no rows times out here.
        until(() -> ((AdapterView<?>) activity.findViewById(R.id.contacts_list)).getAdapter() != null
                && ((AdapterView<?>) activity.findViewById(R.id.contacts_list)).getAdapter().getCount() > 0);
        return activity;
    }

    private static void birthday(AdapterView<?> list, int year, int month, int day) throws Exception {
        // Clicks the "Select birthday" text inside the first row showing it, then sets and
        // confirms the date dialog.
        clickItem(list, "Select birthday");
        ((DatePickerDialog) ShadowDialog.getLatestDialog()).updateDate(year, month, day);
        AddContactTest.positive();
    }

    @Test
    public void deviceContactsWithoutBirthdayGetOneAndTheListShowsThem() throws Exception {
        deviceContact(1, "Carl Cole", "carl@example.com", "1985-07-01");
        // Dora has no e-mail and no birthday, only an anniversary, so she is the one the birthdays
        // screen asks about.
        deviceContact(2, "Dora Diaz", null, null, "2010-09-09");
        Activity device = importScreen("From device", DeviceContactsActivity.class);
        ListView list = (ListView) device.findViewById(R.id.contacts_list);
        assertEquals("Carl Cole;Dora Diaz;Carl Cole;Dora Diaz;", rows(list)); // birthdays, anniversaries, all
        // A contact listed in two groups counts once: clicking the first row of each gives two
        // selected.
        clickItem(list, "Carl Cole");
        clickItem(list, "Dora Diaz");
        Button add = (Button) device.findViewById(R.id.add_to_ff);
        assertEquals("Add 2 to Friends & Family", add.getText().toString());
        add.performClick();
        Activity birthdays = next(device, AddBirthdaysContactsActivity.class);
        assertEquals("1985-07-01", occasion("Carl Cole", "birthday"));
        assertEquals("carl@example.com", contact("Carl Cole").getString("email"));
        assertEquals("2010-09-09", occasion("Dora Diaz", "anniversary"));

        // The device screen started the birthdays screen for a result; that start is kept to hand
        // the result back later.
        ShadowActivity.IntentForResult started = shadowOf(device).getNextStartedActivityForResult();
        assertEquals(7824, started.requestCode);
        ListView missing = (ListView) birthdays.findViewById(R.id.contacts_list);
        until(() -> shown(birthdays).contains("2 contacts imported."));
        assertEquals("Dora Diaz;", rows(missing));
        // Month 0 is January, giving 1980-01-05.
        birthday(missing, 1980, 0, 5);
        birthdays.findViewById(R.id.confirm_update_button).performClick();
        until(birthdays::isFinishing);
        assertEquals("1980-01-05", occasion("Dora Diaz", "birthday"));
        assertEquals(Activity.RESULT_OK, shadowOf(birthdays).getResultCode());

        // When the birthdays screen's OK comes back, the device screen finishes with OK itself.
        shadowOf(device).receiveResult(started.intent, Activity.RESULT_OK, null);
        assertEquals(Activity.RESULT_OK, shadowOf(device).getResultCode());
        Activity friends = open(FamilyAndFriendsActivity.class);
        until(() -> shown(friends).contains("Dora Diaz"));
    }

    @Test
    @Config(qualifiers = "large")
    public void tabletImportAsksForTheMissingBirthday() throws Exception {
        deviceContact(2, "Dora Diaz", null);
        Activity device = loaded(open(DeviceContactsActivity.class));
        clickItem((AdapterView<?>) device.findViewById(R.id.contacts_list), "Dora Diaz");
        device.findViewById(R.id.add_to_ff).performClick();
        Activity birthdays = next(device, AddBirthdaysContactsActivity.class);
        assertTrue(shown(birthdays).contains("1 contacts imported."));
        birthday((AdapterView<?>) birthdays.findViewById(R.id.contacts_list), 1980, 0, 5);
        birthdays.findViewById(R.id.confirm_update_button).performClick();
        until(birthdays::isFinishing);
        assertEquals("1980-01-05", occasion("Dora Diaz", "birthday"));
    }

    @Test
    public void selectionStopsAt150() throws Exception {
        // 151 contacts, 000 to 150; the zero padding keeps the name order equal to the insertion
        // order.
        for (int i = 0; i <= 150; i++) {
            deviceContact(i + 1, String.format("Person %03d", i), null);
        }
        Activity device = loaded(open(DeviceContactsActivity.class));
        ListView list = (ListView) device.findViewById(R.id.contacts_list);
        assertFalse(list.getAdapter().getView(0, null, list).findViewById(R.id.select_all).isShown());
        // Row 0 is the group header, so rows 1 to 151 are the contacts. The 151st click is refused
        // with the toast and the count stays at 150.
        for (int i = 1; i <= 151; i++) {
            list.getAdapter().getView(i, null, list).findViewById(R.id.contact_group).performClick();
        }
        assertEquals("You can select up to 150 contacts.", ShadowToast.getTextOfLatestToast());
        assertEquals("Add 150 to Friends & Family", ((Button) device.findViewById(R.id.add_to_ff)).getText().toString());
    }

    @Test
    public void searchThenSelectAllTakesTheGroupsMatchesOnly() throws Exception {
        deviceContact(1, "Carl Cole", null, "1985-07-01");
        deviceContact(2, "Dora Diaz", null);
        deviceContact(3, "Cleo Park", null);
        Activity device = loaded(open(DeviceContactsActivity.class));
        ListView list = (ListView) device.findViewById(R.id.contacts_list);
        ((EditText) device.findViewById(R.id.search_bar)).setText("c");
        // "c" matches Carl Cole twice (birthdays group and the full list) and Cleo Park, but not
        // Dora Diaz.
        assertEquals("Carl Cole;Carl Cole;Cleo Park;", rows(list));
        // Select all acts on the group of the row clicked and on its filtered matches only.
        clickItem(list, "Select all"); // the birthdays group: Carl only
        Button add = (Button) device.findViewById(R.id.add_to_ff);
        assertEquals("Add 1 to Friends & Family", add.getText().toString());
        device.findViewById(R.id.search_delete).performClick();
        // Clearing the search keeps the selection, so the button still adds one.
        assertEquals("Carl Cole;Carl Cole;Cleo Park;Dora Diaz;", rows(list));
        assertTrue(add.isShown());
        add.performClick();
        // Carl already has a birthday, so adding finishes the screen directly and he is appended
        // on the server.
        until(device::isFinishing);
        assertEquals("Jane Doe;John Roe;Carl Cole;", names());
    }

    private static void event(String title, String date) {
        // dtstart is the date's midnight in UTC, in epoch milliseconds.
        insert("events", "calendar_id", 1, "title", title,
                "dtstart", LocalDate.parse(date).atStartOfDay(ZoneOffset.UTC).toInstant().toEpochMilli());
    }

    @Test
    public void calendarEventsAreMatchedToFriendsByNameOrByPickAndAdded() throws Exception {
        event("Jane's Birthday 1990", "1990-03-14");
        event("Kim and Lou Wedding Anniversary", "2012-05-05");
        // "Team lunch" is not counted as an occasion, so the summary reports only three events.
        event("Team lunch", "2020-01-01");
        event("Mike bday", "1980-08-08");
        Activity calendar = importScreen("From calendar", AddCalendarContactsActivity.class);
        assertTrue(shown(calendar).contains("We found 2 birthdays and 1 anniversary in your calendar."));
        assertFalse(shown(calendar).contains(calendar.getString(R.string.calendar_no_events)));
        ListView list = (ListView) calendar.findViewById(R.id.contacts_list);
        // The first row is Jane's birthday event, already paired with Jane Doe by name.
        assertNotNull(find(list.getAdapter().getView(0, null, list), "Jane Doe")); // matched by name

        clickItem(list, "Mike", "Match to");
        ShadowActivity.IntentForResult match = shadowOf(calendar).getNextStartedActivityForResult();
        // Matching starts the picker with request code 2, not the one the import screens use.
        assertEquals(2, match.requestCode);
        Activity picker = loaded(StartDriver.open(match.intent));
        assertTrue(picker instanceof RecipientPickerActivity);
        assertTrue(shown(picker).contains("Select a match"));
        clickItem((ListView) picker.findViewById(R.id.contacts_list), "John Roe");
        shadowOf(calendar).receiveResult(match.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        // After the picker's result comes back, the third row shows John Roe as Mike's match.
        assertNotNull(find(list.getAdapter().getView(2, null, list), "John Roe"));

        for (String name : new String[] {"Jane", "Kim and Lou", "Mike"}) {
            clickItem(list, name);
        }
        calendar.findViewById(R.id.add_to_ff).performClick();
        until(calendar::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(calendar).getResultCode());
        // Jane and John are not duplicated: matched events go to the existing contacts, and only
        // the unmatched anniversary creates a new friend.
        assertEquals("Jane Doe;John Roe;Kim and Lou;", names());
        assertTrue(contact("Jane Doe").getJSONArray("occasions").toString().contains("1990-03-14"));
        assertEquals("1980-08-08", occasion("John Roe", "birthday"));
        assertEquals("2012-05-05", occasion("Kim and Lou", "anniversary"));
    }
}
