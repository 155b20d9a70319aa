/*
 * Robolectric tests drive the recipient picker in two modes: the plain list, where a tap returns
 * the chosen contact as the activity's result, and the wizard grid on a large screen, where a tap
 * starts the next screen instead. The picker helper seeds the contacts and opens the activity,
 * then holds until the list it shows has an adapter. Each test then reads rows, clicks and waits
 * through the base class helpers rows, until and clickItem. Results from child screens are handed
 * back by hand with receiveResult, because the shadow activity does not deliver them itself.
 */
package com.amazon.android.surprise.friends;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import com.amazon.android.surprise.R;
import com.amazon.android.surprise.StartDriver;
import com.amazon.android.surprise.model.CompositeContact;
import com.amazon.android.surprise.ui.*;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

public class RecipientPickerTest extends FriendsTestBase {

    /** The picker with two friends, two device contacts and the linked account's friends. */
    private Activity picker(Intent intent) throws Exception {
        // The second device contact has no email address, yet it must still be listed, searched
        // and picked later in the plain-mode test.
        deviceContact(1, "Carl Cole", "carl@example.com");
        deviceContact(2, "Dora Diaz", null);
        // This is set before the activity opens, so the first load already includes the linked
        // account's friends.
        user.connected = true;
        Activity picker = StartDriver.open(intent.setClass(app(), RecipientPickerActivity.class));
        // The wizard extra changes which view holds the contacts, so the wait has to poll the view
        // that matches the mode.
        int list = intent.getBooleanExtra("WIZARDMODE", false) ? R.id.combined_contact_list : R.id.contacts_list;
        until(() -> ((AdapterView<?>) picker.findViewById(list)).getAdapter() != null);
        return picker;
    }

    @Test
    public void friendsDeviceAndFacebookContactsAreSearchedAddedToAndPicked() throws Exception {
        Activity picker = picker(new Intent());
        ListView list = (ListView) picker.findViewById(R.id.contacts_list);
        // The two friends lead the list and then appear again in alphabetical order among all
        // contacts, so Jane Doe and John Roe each occur twice. startsWith leaves room for rows
        // that follow.
        until(() -> rows(list).startsWith("Jane Doe;John Roe;Ann Lee;Bob Stone;Carl Cole;Cleo Park;"
                + "Dan Webb;Dora Diaz;Jane Doe;John Roe;"));
        ((EditText) picker.findViewById(R.id.search_bar)).setText("dor");
        // The lower-case query "dor" keeps only "Dora Diaz", so matching ignores case here.
        until(() -> rows(list).equals("Dora Diaz;"));
        picker.findViewById(R.id.search_delete).performClick();
        until(() -> rows(list).contains("Carl Cole"));

        // Index 3 of the alphabet strip is D. The 300 ms run lets the list move its selection
        // there, and the selection lands on Dan Webb, the first D name, not on Dora Diaz.
        shadowOf((ListView) picker.findViewById(R.id.alphabet_list)).performItemClick(3); // D
        StartDriver.run(300);
        assertEquals("Dan Webb", ((CompositeContact) list.getItemAtPosition(list.getSelectedItemPosition())).getName());

        picker.findViewById(R.id.add_new_friend).performClick();
        Activity add = next(picker, AddContactActivity.class);
        ((EditText) add.findViewById(R.id.addcontact_firstname)).setText("Eve");
        add.findViewById(R.id.add_button).performClick();
        until(add::isFinishing);
        // The picker started the add screen for a result with request code 50. The add screen's
        // own result code is then passed back to the picker, which reloads its list so that Eve
        // appears.
        ShadowActivity.IntentForResult started = shadowOf(picker).getNextStartedActivityForResult();
        assertEquals(50, started.requestCode);
        shadowOf(picker).receiveResult(started.intent, shadowOf(add).getResultCode(), null);
        until(() -> rows(list).contains("Eve"));

        // In plain mode a pick sets RESULT_OK and puts the contact under the RECIPIENT extra,
        // instead of starting another screen.
        clickItem(list, "Dora Diaz");
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        assertEquals("Dora Diaz", ((CompositeContact) shadowOf(picker).getResultIntent().getParcelableExtra("RECIPIENT")).getName());
    }

    @Test
    @Config(qualifiers = "large")
    public void wizardPickOnTabletGoesOnToTheCardTypeWithTheExtras() throws Exception {
        Activity picker = picker(new Intent().putExtra("WIZARDMODE", true).putExtra("CATALOGID", "birthday"));
        AdapterView<?> grid = (AdapterView<?>) picker.findViewById(R.id.combined_contact_list);
        until(() -> rows(grid).contains("Carl Cole"));
        ((AdapterView<?>) picker.findViewById(R.id.alphabet_list)).performItemClick(null, 3, 3); // D
        StartDriver.run(300);
        // Position 3 in the grid is the first D entry: the friends row, a divider, one row for Ann
        // to Cleo, then the row starting at Dan.
        assertEquals(3, grid.getSelectedItemPosition()); // F&F row, divider, all: Ann..Cleo, Dan..
        clickItem(grid, "Jane Doe");
        // In wizard mode the pick starts OccasionTypeActivity. WIZARDMODE and CATALOGID are
        // carried over from the picker's intent, and the contact is added as RECIPIENT.
        Intent next = shadowOf(picker).getNextStartedActivity();
        assertEquals(OccasionTypeActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getBooleanExtra("WIZARDMODE", false));
        assertEquals("birthday", next.getStringExtra("CATALOGID"));
        assertEquals("Jane Doe", ((CompositeContact) next.getParcelableExtra("RECIPIENT")).getName());
    }
}
