/*
 * Checks the Facebook friends screen reached from Home: it links the account to the backend with
 * the session token, shows friends under their list headers, and adds the chosen ones to the
 * user's contacts on the server. Each test seeds or reads server.user(USER) and opens the screen
 * with open(), which waits for the list adapter before it returns. rows() reads the list with
 * headers bracketed so they can be told from friends, and click() picks a friend by clicking its
 * row's contact_group view. Adding a friend without a birthday leads on to the birthday step;
 * adding only friends with birthdays finishes the screen at once.
 */
package com.amazon.android.surprise.fb;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.amazon.android.surprise.R;
import com.amazon.android.surprise.StartDriver;
import com.amazon.android.surprise.model.CompositeContact;
import com.amazon.android.surprise.model.ContactSource;
import com.amazon.android.surprise.model.ContactsList;
import com.amazon.android.surprise.ui.AddBirthdaysContactsActivity;
import com.amazon.android.surprise.ui.FacebookContactsActivity;
import com.amazon.android.surprise.ui.DialogAlertActivity;
import com.amazon.android.surprise.utility.FacebookSessionHandler;
import com.facebook.Session;
import com.facebook.SessionState;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class FacebookContactsTest extends FbTestBase {

    /** The screen as Home opens it, once its friend lists are shown. */
    private static FacebookContactsActivity open(Activity home) throws Exception {
        // The screen is started with an intent whose context is Home, as Home itself would start
        // it.
        FacebookContactsActivity screen = (FacebookContactsActivity) StartDriver.open(
                new Intent(home, FacebookContactsActivity.class));
        ListView list = (ListView) screen.findViewById(R.id.contacts_list);
        // Waiting for a non-null adapter keeps rows from being read before the lists are in place.
        await(() -> list.getAdapter() != null);
        return screen;
    }

    private static List<String> rows(ListAdapter adapter) {
        List<String> rows = new ArrayList<String>();
        for (int i = 0; i < adapter.getCount(); i++) {
            CompositeContact c = (CompositeContact) adapter.getItem(i);
            // Headers become "[name]", so a header and a friend with the same name stay apart.
            rows.add(c.getSource() == ContactSource.HEADER ? "[" + c.getName() + "]" : c.getName());
        }
        return rows;
    }

    @Test
    public void friendsAreLinkedGroupedAndAddedWithTheBirthdayStepNext() throws Exception {
        // Ann Lee is seeded with facebookId 201, so her row shows her as already added.
        server.user(USER).contacts.add(new JSONObject().put("registryId", "r-9").put("fullName", "Ann Lee")
                .put("facebookId", "201"));
        Activity home = home();
        Activity screen = open(home);
        // Opening the screen connects the user and stores the session's access token on the server
        // as socialToken.
        assertTrue(server.user(USER).connected);
        assertEquals(Session.getActiveSession().getAccessToken(), server.user(USER).socialToken);
        ListView list = (ListView) screen.findViewById(R.id.contacts_list);
        ListAdapter adapter = list.getAdapter();
        assertEquals(View.INVISIBLE, screen.findViewById(R.id.add_to_ff).getVisibility());
        // A friend appears under each list that holds them and again under All: 13 rows, 4 headers
        // and 9 friends.
        assertEquals("[[Close Friends], Bob Stone, Cleo Park, [Family], Ann Lee, Dan Webb, [Book Club], Cleo Park, "
                + "[All], Ann Lee, Bob Stone, Cleo Park, Dan Webb]", rows(adapter).toString());

        ((EditText) screen.findViewById(R.id.search_bar)).setText("cle");
        // Search "cle" keeps only matching friends and the headers of lists that still hold one,
        // so Family drops out.
        assertEquals("[[Close Friends], Cleo Park, [Book Club], Cleo Park, [All], Cleo Park]", rows(adapter).toString());
        screen.findViewById(R.id.search_delete).performClick();
        assertEquals(13, adapter.getCount());

        click(adapter, list, 4); // Ann Lee: already added
        // Clicking a friend who is already added leaves the add button hidden.
        assertFalse(screen.findViewById(R.id.add_to_ff).isShown());
        // Positions 1 and 2 are Bob Stone and Cleo Park under Close Friends, so the button counts
        // 2.
        click(adapter, list, 1);
        click(adapter, list, 2);
        assertEquals("Add 2 to Friends & Family",
                ((TextView) screen.findViewById(R.id.add_to_ff)).getText().toString());
        screen.findViewById(R.id.add_to_ff).performClick();

        // The next started screen is looked for with a 5000 bound, since adding waits on the
        // server.
        Intent birthdays = StartDriver.next(screen, 5000);
        assertEquals(AddBirthdaysContactsActivity.class.getName(), birthdays.getComponent().getClassName());
        // Both friends count as imported, but only Cleo Park is passed on as missing a birthday,
        // with the registry id the server gave her.
        assertEquals(2, birthdays.getIntExtra("TOTAL_CONTACTS_IMPORTED", 0));
        ContactsList missing = birthdays.getParcelableExtra("ADD_BIRTHDAYS_CONTACT_LIST");
        assertEquals(1, missing.getContacts().size());
        assertEquals("Cleo Park", missing.getContacts().get(0).getName());
        assertFalse(missing.getContacts().get(0).getRegistryId().isEmpty());
        List<JSONObject> stored = server.user(USER).contacts;
        // The two new contacts are the last two stored, with facebookIds 202 then 203.
        assertEquals("202", stored.get(stored.size() - 2).getString("facebookId"));
        assertEquals("203", stored.get(stored.size() - 1).getString("facebookId"));
        // Even when the birthday step is cancelled, this screen finishes with RESULT_OK, because
        // the friends were already added.
        shadowOf(screen).receiveResult(birthdays, Activity.RESULT_CANCELED, null);
        assertTrue(screen.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
    }

    @Test
    public void friendsWithBirthdaysNeedNoBirthdayStepAFailedLoginClosesSilentlyAndAFailedRequestShowsTheError()
            throws Exception {
        Activity home = home();
        FacebookContactsActivity screen = open(home);
        ListView list = (ListView) screen.findViewById(R.id.contacts_list);
        click(list.getAdapter(), list, 1); // Bob Stone, with a birthday
        screen.findViewById(R.id.add_to_ff).performClick();
        // With no birthday missing, the screen finishes itself after the add, toasts the added
        // message and starts nothing.
        await(screen::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        assertEquals(screen.getString(R.string.addcontact_contact_added), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(screen).getNextStartedActivity());

        screen = open(home);
        // A failed-login state goes straight to the handler, with the screen as both listener and
        // activity, and the screen closes without an alert.
        FacebookSessionHandler.onSessionStateChange(Session.getActiveSession(), SessionState.CLOSED_LOGIN_FAILED,
                new Exception("Login cancelled"), screen, screen);
        assertTrue(screen.isFinishing());
        assertNull(shadowOf(screen).getNextStartedActivity());

        server.user(USER).connected = false; // unlinked elsewhere: the next screen signs in again
        screen = open(home);
        // open() signs in again, so the session holds a token.
        assertNotNull(Session.getActiveSession().getAccessToken());
        // With the server stopped, the add request fails.
        server.stop();
        list = (ListView) screen.findViewById(R.id.contacts_list);
        click(list.getAdapter(), list, 2); // Cleo Park (Bob is added now)
        screen.findViewById(R.id.add_to_ff).performClick();
        Intent alert = StartDriver.next(screen, 5000);
        assertEquals(DialogAlertActivity.class.getName(), alert.getComponent().getClassName());
        // The alert's message is the generic error text formatted with 50.
        assertEquals(screen.getString(R.string.generic_error, 50), alert.getStringExtra("MESSAGE"));
        assertFalse(screen.isFinishing());
        // The failure also closes the session and clears its token, while the screen itself stays
        // open.
        assertTrue(Session.getActiveSession().isClosed());
        assertNull(Session.getActiveSession().getAccessToken());
    }

    private static void click(ListAdapter adapter, ListView list, int position) {
        // The row's view is built from the adapter and its contact_group child is clicked; the
        // ListView's own click handling is not used.
        adapter.getView(position, null, list).findViewById(R.id.contact_group).performClick();
    }
}
