package com.amazon.android.surprise.friends;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.amazon.android.surprise.R;
import com.amazon.android.surprise.StartDriver;
import com.amazon.android.surprise.model.CompositeContact;
import com.amazon.android.surprise.ui.AddContactActivity;
import com.amazon.android.surprise.ui.OccasionTypeActivity;
import com.amazon.android.surprise.ui.RecipientPickerActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

public class RecipientPickerTest extends FriendsTestBase {

    private Activity picker(Intent intent) throws Exception {
        deviceContact(1, "Carl Cole", "carl@example.com", null, null);
        deviceContact(2, "Dora Diaz", null, null, null);
        user.connected = true;
        Activity picker = StartDriver.open(intent);
        StartDriver.run(2000);
        return picker;
    }

    private static Intent intent() {
        return new Intent(RuntimeEnvironment.getApplication(), RecipientPickerActivity.class);
    }

    @Test
    public void friendsDeviceAndFacebookContactsAreSearchedAddedToAndPicked() throws Exception {
        Activity picker = picker(intent());
        ListView list = (ListView) picker.findViewById(R.id.contacts_list);
        String shown = rows(list);
        for (String name : new String[] {"Jane Doe", "John Roe", "Carl Cole", "Dora Diaz", "Ann Lee"}) {
            assertTrue(name + " in " + shown, shown.contains(name));
        }
        ((EditText) picker.findViewById(R.id.search_bar)).setText("dor");
        StartDriver.run(300);
        assertFalse(rows(list).contains("Carl Cole"));
        assertTrue(rows(list).contains("Dora Diaz"));
        picker.findViewById(R.id.search_delete).performClick();
        StartDriver.run(300);
        assertTrue(rows(list).contains("Carl Cole"));

        shadowOf((ListView) picker.findViewById(R.id.alphabet_list)).performItemClick(3); // "D"
        StartDriver.run(300);
        assertEquals("Dan Webb", ((CompositeContact) list.getItemAtPosition(list.getSelectedItemPosition())).getName());

        picker.findViewById(R.id.add_new_friend).performClick();
        Activity add = next(picker, AddContactActivity.class);
        ((EditText) add.findViewById(R.id.addcontact_firstname)).setText("Eve");
        ((EditText) add.findViewById(R.id.addcontact_lastname)).setText("Fox");
        add.findViewById(R.id.add_button).performClick();
        StartDriver.run(1500);
        ShadowActivity.IntentForResult started = shadowOf(picker).getNextStartedActivityForResult();
        assertEquals(50, started.requestCode);
        shadowOf(picker).receiveResult(started.intent, shadowOf(add).getResultCode(), shadowOf(add).getResultIntent());
        StartDriver.run(300);
        assertTrue(rows(list).contains("Eve Fox"));

        clickItem(list, "Dora Diaz");
        assertTrue(picker.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        CompositeContact recipient = shadowOf(picker).getResultIntent().getParcelableExtra("RECIPIENT");
        assertEquals("Dora Diaz", recipient.getName());
    }

    @Test
    @Config(qualifiers = "large")
    public void wizardPickOnTabletGoesOnToTheCardTypeWithTheExtras() throws Exception {
        Activity picker = picker(intent().putExtra("WIZARDMODE", true).putExtra("CATALOGID", "birthday"));
        android.widget.AdapterView<?> grid = (android.widget.AdapterView<?>) picker.findViewById(R.id.combined_contact_list);
        assertTrue(rows(grid).contains("Carl Cole"));
        clickItem(grid, "Jane Doe");
        Intent next = shadowOf(picker).getNextStartedActivity();
        assertEquals(OccasionTypeActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getBooleanExtra("WIZARDMODE", false));
        assertEquals("birthday", next.getStringExtra("CATALOGID"));
        assertEquals("Jane Doe", ((CompositeContact) next.getParcelableExtra("RECIPIENT")).getName());
    }
}
