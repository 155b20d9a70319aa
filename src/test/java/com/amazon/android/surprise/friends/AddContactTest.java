/*
 * Drives the add/edit friend screen end to end under Robolectric and checks what reaches the
 * backend user set up by FriendsTestBase. Each test opens a screen, fills or clicks views, and
 * confirms dialogs through positive(). It waits on the main looper with until or StartDriver.run,
 * then reads the saved JSON through save(), contact() or occasion(). Child pickers never return on
 * their own, so returnResult hands each finished child's result to the screen that started it,
 * innermost first.
 */
package com.amazon.android.surprise.friends;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.amazon.android.surprise.R;
import com.amazon.android.surprise.StartDriver;
import com.amazon.android.surprise.cache.SurpriseCache;
import com.amazon.android.surprise.model.CompositeContact;
import com.amazon.android.surprise.model.Occasion;
import com.amazon.android.surprise.ui.*;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Add and edit a friend, and the relationship pickers. */
public class AddContactTest extends FriendsTestBase {

    /**
     * Package-private and static because FriendsListTest and ImportTest confirm their dialogs the
     * same way. The short looper run afterwards lets the work the click posts, such as a request
     * or a toast, get processed before the caller asserts.
     */
    static void positive() throws Exception {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        StartDriver.run(100);
    }

    /**
     * Only a RESULT_OK finish counts as saved. Returning the last server contact assumes a new
     * friend is appended at the end; for an edit the returned value is just some existing contact,
     * so edit callers ignore it.
     */
    private JSONObject save(Activity add) throws Exception {
        add.findViewById(R.id.add_button).performClick();
        until(add::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(add).getResultCode());
        return user.contacts.get(user.contacts.size() - 1);
    }

    /**
     * Opens the add screen directly, without the friends list or popup, with only the first name
     * filled, which is enough for the save check.
     */
    private static Activity add(String name) throws Exception {
        Activity add = open(AddContactActivity.class);
        ((EditText) add.findViewById(R.id.addcontact_firstname)).setText(name);
        return add;
    }

    @Test
    public void newFriendIsRefusedWithoutANameAndSentWithNameEmailAndBirthday() throws Exception {
        Activity friends = open(FamilyAndFriendsActivity.class);
        friends.findViewById(R.id.addfriends).performClick();
        popup("New friend");
        Activity add = next(friends, AddContactActivity.class);
        // With no name the click must neither finish the screen nor send anything: the server
        // still holds only the two friends from signIn.
        add.findViewById(R.id.add_button).performClick();
        StartDriver.run(500);
        assertFalse(add.isFinishing());
        assertEquals(2, user.contacts.size());

        ((EditText) add.findViewById(R.id.addcontact_firstname)).setText("Ann");
        ((EditText) add.findViewById(R.id.addcontact_lastname)).setText("Lee");
        ((EditText) add.findViewById(R.id.addcontact_email)).setText("ann@example.com");
        // DatePickerDialog months are zero-based, so (1988, 3, 12) is sent as the date 1988-04-12
        // checked below.
        add.findViewById(R.id.addcontact_date).performClick();
        ((DatePickerDialog) ShadowDialog.getLatestDialog()).updateDate(1988, 3, 12);
        positive();
        JSONObject ann = save(add);
        assertEquals("Ann Lee", ann.getString("fullName"));
        assertEquals("ann@example.com", ann.getString("email"));
        assertEquals("1988-04-12", occasion("Ann Lee", "birthday"));
    }

    @Test
    public void editShowsOpensRemovesAndAddsOccasionsAndSaves() throws Exception {
        Activity friends = open(FamilyAndFriendsActivity.class);
        // The list fills asynchronously after the contacts load, so the click waits until the row
        // exists.
        until(() -> find(friends.findViewById(R.id.contacts_list), "Jane Doe") != null);
        click(friends.findViewById(R.id.contacts_list), "Jane Doe");
        Activity edit = next(friends, AddContactActivity.class);
        click(edit.findViewById(R.id.occasion_list), "Birthday");
        Intent open = shadowOf(edit).getNextStartedActivity();
        assertEquals(NewOccasionActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("1990-03-14", ((Occasion) open.getParcelableExtra("EXTRA_OCCASION")).getDate());
        assertEquals("Jane Doe", ((CompositeContact) open.getParcelableExtra("EXTRA_CONTACT")).getName());

        // Removal runs against the server: after the confirmation the row disappears, a toast
        // confirms it and the contact has no birthday occasion left.
        edit.findViewById(R.id.remove_button).performClick();
        positive();
        until(() -> !shown(edit).contains("Birthday"));
        assertEquals(edit.getString(R.string.addcontact_remove_occasion), ShadowToast.getTextOfLatestToast());
        assertNull(occasion("Jane Doe", "birthday"));
        assertFalse(shown(edit).contains("Birthday"));

        edit.findViewById(R.id.add_occasions).performClick();
        open = shadowOf(edit).getNextStartedActivity();
        assertEquals(NewOccasionActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("Jane Doe", ((CompositeContact) open.getParcelableExtra("EXTRA_CONTACT")).getName());
        shadowOf(edit).receiveResult(open, Activity.RESULT_OK, null); // reloaded from the cache
        assertFalse(shown(edit).contains("Birthday"));

        ((EditText) edit.findViewById(R.id.addcontact_email)).setText("jane@example.org");
        save(edit);
        assertEquals("jane@example.org", contact("Jane Doe").getString("email"));
        // The names and their order are unchanged, so saving an edit updated Jane Doe in place
        // rather than adding a contact.
        assertEquals("Jane Doe;John Roe;", names());
    }

    @Test
    public void anOccasionTheServerNoLongerHoldsStaysShownWithTheError() throws Exception {
        // Opens the edit screen for the cached Jane Doe without going through the list.
        Activity edit = StartDriver.open(new Intent(app(), AddContactActivity.class)
                .putExtra("EXTRA_CONTACT", SurpriseCache.getInstance().getContact(contact("Jane Doe").getString("registryId"))));
        // Emptying the occasions on the server only after the screen has opened makes the removal
        // refer to an occasion the server no longer holds.
        contact("Jane Doe").put("occasions", new JSONArray());
        edit.findViewById(R.id.remove_button).performClick();
        positive();
        Activity alert = next(edit, DialogAlertActivity.class);
        // The screen text is used as the failure message, so a mismatch shows what the alert
        // actually said.
        assertTrue(shown(alert), shown(alert).contains("error 7"));
        assertTrue(shown(edit).contains("Birthday"));
    }

    /** Hands the result the child screen set back to the parent that started it. */
    private static void returnResult(Activity parent, Activity child) {
        // Requires the child to have finished; its result code and intent are then delivered to
        // the parent against the intent the parent started for a result.
        assertTrue(child.isFinishing());
        shadowOf(parent).receiveResult(shadowOf(parent).getNextStartedActivityForResult().intent,
                shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
    }

    @Test
    public void phoneGenderThenRelationshipReturnBothToTheAddScreen() throws Exception {
        Activity add = add("Bob");
        add.findViewById(R.id.addcontact_relationship).performClick();
        Activity gender = next(add, GenderPickerActivity.class);
        pick((ListView) gender.findViewById(R.id.gender_list), "Male");
        // On the phone, picking Male starts the relationship picker with GENDER_OPTIONS 0. peek
        // leaves that start queued so next() still finds it.
        assertEquals(0, shadowOf(gender).peekNextStartedActivityForResult().intent.getIntExtra("GENDER_OPTIONS", -1));
        Activity relationship = next(gender, RelationshipPickerActivity.class);
        pick((ListView) relationship.findViewById(R.id.gender_list), "Brother");
        // The order matters: the relationship result must reach the gender picker, which then
        // finishes with both values, before the gender picker's result goes to the add screen.
        returnResult(gender, relationship);
        returnResult(add, gender);
        assertTrue(shown(add).contains("[Brother]"));
        JSONObject bob = save(add);
        assertEquals("brother", bob.getString("relationship"));
        assertEquals("m", bob.getString("gender"));
    }

    /**
     * The large qualifier selects the tablet layout, where one popup picker replaces the two phone
     * screens.
     */
    @Test
    @Config(qualifiers = "large")
    public void tabletPopupAtTheButtonReturnsTheRelationshipAndGender() throws Exception {
        Activity add = add("Sue");
        add.findViewById(R.id.addcontact_relationship).performClick();
        // The popup is positioned at the button, so the starting intent must carry a positive
        // RELATAION_X.
        assertTrue(shadowOf(add).peekNextStartedActivityForResult().intent.getIntExtra("RELATAION_X", 0) > 0);
        Activity picker = next(add, RelationshipPickerTabletActivity.class);
        // Clicking male then female leaves female chosen, so the save sends gender f with
        // relationship wife.
        picker.findViewById(R.id.male_title).performClick();
        picker.findViewById(R.id.female_title).performClick();
        pick((ListView) picker.findViewById(R.id.relationship_list), "Wife");
        returnResult(add, picker);
        JSONObject sue = save(add);
        assertEquals("wife", sue.getString("relationship"));
        assertEquals("f", sue.getString("gender"));
    }
}
