/*
 * Covers the friends list screen: reaching it from home, search and the alphabet jump, the add and
 * remove entry points, refetching stale contacts with the empty state, and tablet removal. Each
 * test starts from the two server friends and the warmed cache of FriendsTestBase. It opens
 * screens directly or follows started intents. started() pops and checks each screen the list
 * launches for a result. Server effects are read back through names().
 */
package com.amazon.android.surprise.friends;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.amazon.android.surprise.R;
import com.amazon.android.surprise.StartDriver;
import com.amazon.android.surprise.cache.SurpriseCache;
import com.amazon.android.surprise.model.CompositeContact;
import com.amazon.android.surprise.ui.*;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class FriendsListTest extends FriendsTestBase {

    @Test
    public void trayOpensTheFriendsListFromHome() throws Exception {
        // Starts from the launch screen, so this is the only test here that signs in through the
        // login dialog rather than relying on signIn alone.
        Activity splash = StartDriver.launch();
        until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.username) != null);
        Dialog login = ShadowDialog.getLatestDialog();
        ((TextView) login.findViewById(R.id.username)).setText("tester");
        ((TextView) login.findViewById(R.id.password)).setText("test123");
        login.findViewById(R.id.ok_button).performClick();
        Activity home = next(splash, HomeActivity.class);
        home.findViewById(R.id.tray_button).performClick();
        // Gives the tray time to open before its menu item is clicked.
        StartDriver.run(500);
        home.findViewById(R.id.menu_family_friends).performClick();
        assertTrue(shown(next(home, FamilyAndFriendsActivity.class)).contains("Mary Major"));
    }

    @Test
    public void listSearchesJumpsAndOpensTheAddEditAndRemoveScreens() throws Exception {
        Activity friends = open(FamilyAndFriendsActivity.class);
        ListView list = (ListView) friends.findViewById(R.id.contacts_list);
        // rows() compares names with a trailing ';' per contact, so this also proves header rows
        // are excluded.
        until(() -> rows(list).equals("Jane Doe;John Roe;"));
        ((EditText) friends.findViewById(R.id.search_bar)).setText("roe");
        until(() -> rows(list).equals("John Roe;"));

        shadowOf((ListView) friends.findViewById(R.id.alphabet_list)).performItemClick(9); // J
        until(() -> rows(list).equals("Jane Doe;John Roe;"));
        // The alphabet jump clears the search and brings back the full list, with the selection on
        // the first contact after the letter header at position 0.
        assertEquals("", ((EditText) friends.findViewById(R.id.search_bar)).getText().toString());
        assertEquals(1, list.getSelectedItemPosition()); // after the header

        String[] items = {"From Facebook", "From calendar", "From device", "New friend"};
        Class<?>[] screens = {FacebookContactsActivity.class, AddCalendarContactsActivity.class,
                DeviceContactsActivity.class, AddContactActivity.class};
        // Each add-friends popup item must start its own import or add screen for a result;
        // started() consumes each start so the next iteration sees only its own.
        for (int i = 0; i < items.length; i++) {
            friends.findViewById(R.id.addfriends).performClick();
            popup(items[i]);
            started(friends, screens[i]);
        }
        friends.findViewById(R.id.removefriends).performClick();
        started(friends, RemoveContactsActivity.class);
        click(list, "John Roe");
        Intent edit = started(friends, AddContactActivity.class);
        assertEquals("John Roe", ((CompositeContact) edit.getParcelableExtra("EXTRA_CONTACT")).getName());
        // An OK result from the edit screen makes the list finish and start a fresh copy of
        // itself, the way it reloads.
        shadowOf(friends).receiveResult(edit, Activity.RESULT_OK, null);
        assertTrue(friends.isFinishing());
        assertEquals(FamilyAndFriendsActivity.class.getName(),
                shadowOf(friends).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void staleContactsAreFetchedAgainAndNoneShowTheAddLayer() throws Exception {
        // Adding a contact on the server and marking the timeline stale forces the list to fetch
        // again instead of showing the cached two friends.
        user.contacts.add(friend("Ann Lee", "birthday", "1988-04-12"));
        SurpriseCache.getInstance().markTimelineStale();
        Activity friends = open(FamilyAndFriendsActivity.class);
        // Effectively final copies, because the lambdas cannot capture the reassigned friends
        // variable.
        Activity first = friends;
        until(() -> shown(first).contains("Ann Lee"));

        user.contacts.clear();
        SurpriseCache.getInstance().markTimelineStale();
        friends = open(FamilyAndFriendsActivity.class);
        Activity second = friends;
        // With no contacts the empty layer with the add_calendar button appears and the main list
        // layer stays hidden.
        until(() -> second.findViewById(R.id.add_calendar) != null);
        assertFalse(friends.findViewById(R.id.main_layer).isShown());
        friends.findViewById(R.id.add_calendar).performClick();
        started(friends, AddCalendarContactsActivity.class);
    }

    @Test
    @Config(qualifiers = "large")
    public void selectedFriendsAreRemovedAfterConfirmingAndLeaveTheTabletList() throws Exception {
        Activity friends = open(FamilyAndFriendsActivity.class);
        // On tablets the contacts sit in a grid whose adapter items can be lists of contacts,
        // which rows() flattens.
        AdapterView<?> grid = (AdapterView<?>) friends.findViewById(R.id.combined_contact_list);
        ((EditText) friends.findViewById(R.id.search_bar)).setText("roe");
        until(() -> rows(grid).equals("John Roe;"));
        clickItem(grid, "John Roe");
        assertEquals("John Roe", ((CompositeContact) started(friends, AddContactActivity.class)
                .getParcelableExtra("EXTRA_CONTACT")).getName());
        friends.findViewById(R.id.removefriends).performClick();
        Intent intent = started(friends, RemoveContactsActivity.class);
        Activity remove = StartDriver.open(intent);
        AdapterView<?> list = (AdapterView<?>) remove.findViewById(R.id.contacts_list);
        ((EditText) remove.findViewById(R.id.search_bar)).setText("jane");
        assertEquals("Jane Doe;", rows(list));
        clickItem(list, "Jane Doe");
        // Clearing the search restores every row and keeps Jane Doe selected, so selecting John
        // Roe next gives two.
        remove.findViewById(R.id.search_delete).performClick();
        until(() -> rows(list).equals("Jane Doe;John Roe;"));
        clickItem(list, "John Roe");
        Button button = (Button) remove.findViewById(R.id.remove_from_ff);
        assertEquals("Remove 2 friends", button.getText().toString());
        // Clicking a selected row deselects it, and the button text switches to the singular form
        // for one friend.
        clickItem(list, "John Roe");
        assertEquals("Remove friend", button.getText().toString());

        button.performClick();
        AddContactTest.positive();
        until(remove::isFinishing);
        assertEquals("Friends removed", ShadowToast.getTextOfLatestToast());
        assertEquals(Activity.RESULT_OK, shadowOf(remove).getResultCode());
        assertEquals("John Roe;", names());
        // Passing the remove screen's OK back to the list makes it start a fresh copy of itself,
        // which is then opened to check that only John Roe remains.
        shadowOf(friends).receiveResult(intent, Activity.RESULT_OK, null);
        Activity again = StartDriver.open(shadowOf(friends).getNextStartedActivity());
        // the list is laid out once the reloaded contacts are in
        until(() -> again.findViewById(R.id.combined_contact_list) != null
                && rows((AdapterView<?>) again.findViewById(R.id.combined_contact_list)).equals("John Roe;"));
    }

    /**
     * getNextStartedActivityForResult removes the start from the queue, so each call checks the
     * next launched screen in order. Every screen the list starts must use request code 7824.
     */
    private static Intent started(Activity activity, Class<?> screen) {
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(screen.getName(), started.intent.getComponent().getClassName());
        assertEquals(7824, started.requestCode);
        return started.intent;
    }
}
