package com.amazon.android.surprise.friends;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import com.amazon.android.surprise.R;
import com.amazon.android.surprise.StartDriver;
import com.amazon.android.surprise.ui.AddBirthdaysContactsActivity;
import com.amazon.android.surprise.ui.DeviceContactsActivity;
import com.amazon.android.surprise.ui.FamilyAndFriendsActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class DeviceContactsTest extends FriendsTestBase {

    private Activity deviceScreen(Activity friends) throws Exception {
        friends.findViewById(R.id.addfriends).performClick();
        click(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), "From device");
        Activity device = next(friends, DeviceContactsActivity.class);
        StartDriver.run(500);
        return device;
    }

    @Test
    public void importedContactsWithoutBirthdayGetOneAndTheListShowsThem() throws Exception {
        deviceContact(1, "Carl Cole", "carl@example.com", "1985-07-01", null);
        deviceContact(2, "Dora Diaz", null, null, "2010-09-09");
        Activity friends = StartDriver.open(new Intent(RuntimeEnvironment.getApplication(), FamilyAndFriendsActivity.class));
        Activity device = deviceScreen(friends);
        ListView list = (ListView) device.findViewById(R.id.contacts_list);
        assertEquals("Carl Cole;Dora Diaz;Carl Cole;Dora Diaz;", rows(list)); // birthdays, anniversaries, all
        clickItem(list, "Carl Cole");
        clickItem(list, "Dora Diaz");
        Button add = (Button) device.findViewById(R.id.add_to_ff);
        assertEquals("Add 2 to Friends & Family", add.getText().toString());
        add.performClick();
        StartDriver.run(1500);
        assertEquals(4, user.contacts.size());
        assertEquals("1985-07-01", occasion("Carl Cole", "birthday"));
        assertEquals("carl@example.com", contact("Carl Cole").getString("email"));
        assertEquals("2010-09-09", occasion("Dora Diaz", "anniversary"));

        ShadowActivity.IntentForResult started = shadowOf(device).getNextStartedActivityForResult();
        assertEquals(7824, started.requestCode);
        assertEquals(2, started.intent.getIntExtra("TOTAL_CONTACTS_IMPORTED", 0));
        Activity birthdays = StartDriver.open(started.intent);
        ListView missing = (ListView) birthdays.findViewById(R.id.contacts_list);
        assertTrue(shown(birthdays), shown(birthdays).contains("2 contacts imported."));
        assertEquals("Dora Diaz;", rows(missing));
        clickItem(missing, RuntimeEnvironment.getApplication().getString(R.string.addcontact_select_birthdate));
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        date.updateDate(1980, 0, 5);
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        StartDriver.run(100);
        birthdays.findViewById(R.id.confirm_update_button).performClick();
        StartDriver.run(1500);
        assertEquals("1980-01-05", occasion("Dora Diaz", "birthday"));
        assertEquals("2010-09-09", occasion("Dora Diaz", "anniversary"));
        assertEquals(Activity.RESULT_OK, shadowOf(birthdays).getResultCode());

        shadowOf(device).receiveResult(started.intent, Activity.RESULT_OK, null);
        assertEquals(Activity.RESULT_OK, shadowOf(device).getResultCode());
        assertTrue(device.isFinishing());
        friends = StartDriver.open(new Intent(RuntimeEnvironment.getApplication(), FamilyAndFriendsActivity.class));
        assertTrue(shown(friends).contains("Dora Diaz"));
    }

    @Test
    @Config(qualifiers = "large")
    public void tabletImportAsksForTheMissingBirthday() throws Exception {
        deviceContact(2, "Dora Diaz", null, null, null);
        Activity device = StartDriver.open(new Intent(RuntimeEnvironment.getApplication(), DeviceContactsActivity.class));
        StartDriver.run(500);
        clickItem((AdapterView<?>) device.findViewById(R.id.contacts_list), "Dora Diaz");
        device.findViewById(R.id.add_to_ff).performClick();
        StartDriver.run(1500);
        Activity birthdays = next(device, AddBirthdaysContactsActivity.class);
        assertTrue(shown(birthdays), shown(birthdays).contains("1 contacts imported."));
        clickItem((AdapterView<?>) birthdays.findViewById(R.id.contacts_list), "Select birthday");
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        date.updateDate(1980, 0, 5);
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        StartDriver.run(100);
        birthdays.findViewById(R.id.confirm_update_button).performClick();
        StartDriver.run(1500);
        assertEquals("1980-01-05", occasion("Dora Diaz", "birthday"));
    }

    @Test
    public void selectionStopsAt150() throws Exception {
        for (int i = 0; i <= 150; i++) {
            deviceContact(i + 1, String.format("Person %03d", i), null, null, null);
        }
        Activity device = StartDriver.open(new Intent(RuntimeEnvironment.getApplication(), DeviceContactsActivity.class));
        StartDriver.run(500);
        ListView list = (ListView) device.findViewById(R.id.contacts_list);
        assertFalse(list.getAdapter().getView(0, null, list).findViewById(R.id.select_all).isShown());
        for (int i = 1; i <= 151; i++) {
            list.getAdapter().getView(i, null, list).findViewById(R.id.contact_group).performClick();
        }
        assertEquals("You can select up to 150 contacts.", ShadowToast.getTextOfLatestToast());
        assertEquals("Add 150 to Friends & Family", ((Button) device.findViewById(R.id.add_to_ff)).getText().toString());
    }

    @Test
    public void searchThenSelectAllTakesTheGroupsMatchesOnly() throws Exception {
        deviceContact(1, "Carl Cole", null, "1985-07-01", null);
        deviceContact(2, "Dora Diaz", null, null, null);
        deviceContact(3, "Cleo Park", null, null, null);
        Activity device = StartDriver.open(new Intent(RuntimeEnvironment.getApplication(), DeviceContactsActivity.class));
        StartDriver.run(500);
        ListView list = (ListView) device.findViewById(R.id.contacts_list);
        ((EditText) device.findViewById(R.id.search_bar)).setText("c");
        assertEquals("Carl Cole;Carl Cole;Cleo Park;", rows(list));
        clickItem(list, "Select all"); // the birthdays group: Carl only
        Button add = (Button) device.findViewById(R.id.add_to_ff);
        assertEquals("Add 1 to Friends & Family", add.getText().toString());
        device.findViewById(R.id.search_delete).performClick();
        assertEquals("Carl Cole;Carl Cole;Cleo Park;Dora Diaz;", rows(list));
        add.performClick();
        StartDriver.run(1500);
        assertEquals("Jane Doe, John Roe, Carl Cole", names());
        assertTrue(device.isFinishing());
    }

    private String occasion(String name, String type) throws Exception {
        JSONArray occasions = contact(name).getJSONArray("occasions");
        for (int i = 0; i < occasions.length(); i++) {
            if (occasions.getJSONObject(i).getString("externalTypeId").equals(type)) {
                return occasions.getJSONObject(i).getString("date");
            }
        }
        return null;
    }
}
