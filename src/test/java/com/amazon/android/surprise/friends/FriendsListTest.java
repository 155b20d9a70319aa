package com.amazon.android.surprise.friends;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.amazon.android.surprise.R;
import com.amazon.android.surprise.StartDriver;
import com.amazon.android.surprise.cache.SurpriseCache;
import com.amazon.android.surprise.ui.FamilyAndFriendsActivity;
import com.amazon.android.surprise.model.CompositeContact;
import com.amazon.android.surprise.ui.AddCalendarContactsActivity;
import com.amazon.android.surprise.ui.AddContactActivity;
import com.amazon.android.surprise.ui.DeviceContactsActivity;
import com.amazon.android.surprise.ui.FacebookContactsActivity;
import com.amazon.android.surprise.ui.HomeActivity;
import com.amazon.android.surprise.ui.RemoveContactsActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowApplication;

public class FriendsListTest extends FriendsTestBase {

    @Test
    public void trayOpensTheFriendsListFromHome() throws Exception {
        Activity splash = StartDriver.launch();
        StartDriver.run(2000);
        android.app.Dialog login = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        ((TextView) login.findViewById(R.id.username)).setText("tester");
        ((TextView) login.findViewById(R.id.password)).setText("test123");
        login.findViewById(R.id.ok_button).performClick();
        Activity home = next(splash, HomeActivity.class);
        home.findViewById(R.id.tray_button).performClick();
        StartDriver.run(500);
        home.findViewById(R.id.menu_family_friends).performClick();
        Activity friends = next(home, FamilyAndFriendsActivity.class);
        assertTrue(shown(friends), shown(friends).contains("Mary Major"));
    }

    @Test
    public void listSearchesJumpsAndOpensTheAddEditAndRemoveScreens() throws Exception {
        Activity friends = StartDriver.open(new Intent(RuntimeEnvironment.getApplication(), FamilyAndFriendsActivity.class));
        assertTrue(shown(friends).contains("Jane Doe"));
        ((EditText) friends.findViewById(R.id.search_bar)).setText("roe");
        StartDriver.run(300);
        assertFalse(shown(friends).contains("Jane Doe"));
        assertTrue(shown(friends).contains("John Roe"));

        ListView index = (ListView) friends.findViewById(R.id.alphabet_list);
        shadowOf(index).performItemClick(9); // "J": search cleared, list at the first J (after the header)
        StartDriver.run(300);
        assertEquals("", ((EditText) friends.findViewById(R.id.search_bar)).getText().toString());
        assertEquals(1, ((ListView) friends.findViewById(R.id.contacts_list)).getSelectedItemPosition());

        String[] items = {"From Facebook", "From calendar", "From device", "New friend"};
        Class<?>[] screens = {FacebookContactsActivity.class, AddCalendarContactsActivity.class,
                DeviceContactsActivity.class, AddContactActivity.class};
        for (int i = 0; i < items.length; i++) {
            friends.findViewById(R.id.addfriends).performClick();
            click(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), items[i]);
            assertScreen(friends, screens[i]);
        }
        friends.findViewById(R.id.removefriends).performClick();
        assertScreen(friends, RemoveContactsActivity.class);
        click(friends.findViewById(R.id.contacts_list), "John Roe");
        Intent edit = assertScreen(friends, AddContactActivity.class);
        assertEquals("John Roe", ((CompositeContact) edit.getParcelableExtra("EXTRA_CONTACT")).getName());
        shadowOf(friends).receiveResult(edit, Activity.RESULT_OK, null);
        assertTrue(friends.isFinishing());
        assertEquals(FamilyAndFriendsActivity.class.getName(),
                shadowOf(friends).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void staleContactsAreFetchedAgainAndNoneShowTheAddLayer() throws Exception {
        user.contacts.add(friend("Ann Lee", "f", "", "birthday", "1988-04-12"));
        SurpriseCache.getInstance().markTimelineStale();
        Activity friends = StartDriver.open(new Intent(RuntimeEnvironment.getApplication(), FamilyAndFriendsActivity.class));
        StartDriver.run(1500);
        assertTrue(shown(friends).contains("Ann Lee"));

        user.contacts.clear();
        SurpriseCache.getInstance().markTimelineStale();
        friends = StartDriver.open(new Intent(RuntimeEnvironment.getApplication(), FamilyAndFriendsActivity.class));
        StartDriver.run(1500);
        assertFalse(friends.findViewById(R.id.main_layer).isShown());
        friends.findViewById(R.id.add_calendar).performClick();
        assertScreen(friends, AddCalendarContactsActivity.class);
    }

    private static Intent assertScreen(Activity activity, Class<?> screen) {
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(screen.getName(), started.intent.getComponent().getClassName());
        assertEquals(7824, started.requestCode);
        return started.intent;
    }
}
