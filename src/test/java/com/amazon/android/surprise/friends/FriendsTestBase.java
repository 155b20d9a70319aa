/*
 * Sets up and queries everything the friends tests share. One BackendServer on port 8765 serves
 * the whole class. Before each test a fresh user, keyed by a random server override, gets Jane Doe
 * and John Roe, and the cache is loaded by running the profile fetch and setup tracker to
 * completion. The helpers then drive the main looper with until, insert address-book and calendar
 * rows through the content resolver, and find, click and read views and adapters by their text.
 */
package com.amazon.android.surprise.friends;

import static org.junit.Assert.*;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.amazon.android.surprise.StartDriver;
import com.amazon.android.surprise.cache.SurpriseCache;
import com.amazon.android.surprise.model.CompositeContact;
import com.amazon.android.surprise.model.ContactSource;
import com.amazon.android.surprise.network.*;

import backend.BackendServer;

import java.util.List;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Shared by the friends tests: the backend stand-in; per test a fresh stand-in user with two friends
 * (Jane Doe, John Roe), the cache loaded as after the start, and the empty device stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class FriendsTestBase {
    /**
     * Static so it is started once before and stopped once after all tests of a subclass.
     */
    static BackendServer server;
    /**
     * The current test's server-side user; tests read and change its contacts list directly to see
     * or force what the app gets.
     */
    BackendServer.User user;

    @BeforeClass
    public static void startServer() throws Exception {
        server = new BackendServer().start(8765);
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Before
    public void signIn() throws Exception {
        // The cache is reset first so nothing loaded by an earlier test survives.
        SurpriseCache.reset();
        StartDriver.setEnvironment("DEVO");
        // A random override per test gives each test its own user on the shared server, so
        // contacts never leak between tests.
        ServiceClient.setServerOverride("t-" + UUID.randomUUID());
        user = server.user(ServiceClient.getServerOverride());
        user.contacts.add(friend("Jane Doe", "birthday", "1990-03-14"));
        user.contacts.add(friend("John Roe", "anniversary", "2015-06-20"));
        StartDriver.deviceProvider();
        // Array so the anonymous listeners can increment it. It reaches 2 only when both the
        // profile load and the setup finish; an error callback never counts, so the assertion
        // below fails instead of hanging.
        final int[] done = new int[1];
        ServiceClient.fetchConfig(app(), new ResponseListener() {
            @Override public void onSuccess2(int code, JSONObject json) { SurpriseCache.getInstance().loadProfile(json); done[0]++; }
            @Override public void onError2(int code, String message) { }
        }, 0);
        new SurpriseSetupTracker().start(app(), new SetupProgressListener() {
            @Override public void onComplete() { done[0]++; }
            @Override public void onProgress(double progress) { }
            @Override public void onError(int timeout, String message, int code) { }
        });
        // At most 100 looper runs of 100, stopping as soon as both callbacks have fired.
        for (int i = 0; i < 100 && done[0] < 2; i++) {
            StartDriver.run(100);
        }
        assertEquals(2, done[0]);
    }

    /** Runs the main looper (background requests answer meanwhile) until the condition holds, 20 s at most. */
    static void until(java.util.concurrent.Callable<Boolean> done) throws Exception {
        // Checks before each run, so a condition already true costs no waiting; the final call
        // fails with "timed out" if it still does not hold.
        for (int i = 0; i < 200 && !done.call(); i++) {
            StartDriver.run(100);
        }
        assertTrue("timed out", done.call());
    }

    static android.app.Application app() {
        return RuntimeEnvironment.getApplication();
    }

    static Activity open(Class<?> screen) throws Exception {
        return StartDriver.open(new Intent(app(), screen));
    }

    /**
     * The title capitalises the type, so "birthday" becomes "Birthday", the text the edit screen's
     * occasion list shows.
     */
    static JSONObject friend(String name, String type, String date) throws Exception {
        JSONObject occasion = new JSONObject().put("occasionId", "o-" + UUID.randomUUID()).put("externalTypeId", type)
                .put("title", type.substring(0, 1).toUpperCase() + type.substring(1)).put("notifyDays", 7)
                .put("isAnnual", true).put("date", date);
        return new JSONObject().put("registryId", "r-" + UUID.randomUUID()).put("fullName", name)
                .put("occasions", new JSONArray().put(occasion));
    }

    /** The stand-in user's contacts' names. */
    String names() throws Exception {
        StringBuilder names = new StringBuilder();
        for (JSONObject contact : user.contacts) {
            names.append(contact.getString("fullName")).append(';');
        }
        return names.toString();
    }

    /**
     * Returns the first contact with that exact full name; a missing one fails the test, listing
     * the names present.
     */
    JSONObject contact(String name) throws Exception {
        for (JSONObject contact : user.contacts) {
            if (contact.getString("fullName").equals(name)) {
                return contact;
            }
        }
        throw new AssertionError(name + " not in " + names());
    }

    /** The date of the contact's first occasion of a type, or null. */
    String occasion(String name, String type) throws Exception {
        JSONArray occasions = contact(name).getJSONArray("occasions");
        for (int i = 0; i < occasions.length(); i++) {
            if (occasions.getJSONObject(i).getString("externalTypeId").equals(type)) {
                return occasions.getJSONObject(i).getString("date");
            }
        }
        return null;
    }

    /** A device contact (its row, e-mail, birthday and anniversary) as the address book holds it. */
    static void deviceContact(long id, String name, String email, String... dates) {
        // Every row goes under the contacts authority, with the id tying the e-mail and event rows
        // to the contact.
        insert("contacts", "_id", id, "display_name", name);
        if (email != null) {
            insert("data/emails", "contact_id", id, "display_name", name, "data1", email);
        }
        for (int i = 0; i < dates.length; i++) {
            if (dates[i] != null) {
                // Event types follow the contacts-provider convention: index 0 gives type 3, a
                // birthday, and index 1 gives type 1, an anniversary. A null entry skips that
                // event, so (id, name, null, null, date) gives only an anniversary.
                insert("data", "contact_id", id, "display_name", name, "data1", dates[i], "data2", 3 - 2 * i,
                        "mimetype", "vnd.android.cursor.item/contact_event");
            }
        }
    }

    /**
     * Takes alternating key and value arguments. Numbers are stored as longs and every other value
     * is cast to String.
     */
    static void insert(String path, Object... pairs) {
        ContentValues row = new ContentValues();
        for (int i = 0; i < pairs.length; i += 2) {
            if (pairs[i + 1] instanceof Number) {
                row.put((String) pairs[i], ((Number) pairs[i + 1]).longValue());
            } else {
                row.put((String) pairs[i], (String) pairs[i + 1]);
            }
        }
        // Only the "events" path goes to the calendar provider; all others go to the contacts
        // provider.
        String authority = path.equals("events") ? "com.android.calendar" : "com.android.contacts";
        app().getContentResolver().insert(Uri.parse("content://" + authority + "/" + path), row);
    }

    /** Opens the screen that the activity starts next, after checking its class. */
    static Activity next(Activity activity, Class<?> screen) throws Exception {
        Intent intent = StartDriver.next(activity, 20000);
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return StartDriver.open(intent);
    }

    /** Clicks the nearest clickable view around the first shown text starting with the given one. */
    static void click(View root, String text) {
        // find matches by prefix on visible views, so "Jane" hits "Jane Doe".
        View view = find(root, text);
        assertNotNull("no " + text, view);
        // The matched text is often a plain label inside a clickable row, so the walk goes up to
        // the first clickable ancestor.
        while (!view.isClickable() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        // performClick returns true only when a click listener ran, so clicking a view that does
        // nothing fails here.
        assertTrue(view.performClick());
    }

    static void clickItem(AdapterView<?> list, String text) {
        clickItem(list, text, text);
    }

    /** Clicks a text in the first row (drawn off screen too) that shows another. */
    static void clickItem(AdapterView<?> list, String row, String text) {
        // getView with a null convert view builds a fresh row for every position, including rows
        // not laid out on screen. The click goes to that fresh view, so it only works where the
        // adapter binds its listeners in getView.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View view = list.getAdapter().getView(i, null, list);
            if (view != null && find(view, row) != null) {
                click(view, text);
                return;
            }
        }
        throw new AssertionError("no row " + row);
    }

    /** The contacts a list's rows hold (contacts or rows of contacts), as filtered. */
    static String rows(AdapterView<?> list) {
        StringBuilder names = new StringBuilder();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object item = list.getAdapter().getItem(i);
            // A single item is wrapped in a one-element list so both kinds of adapter item take
            // the same loop.
            for (Object one : item instanceof List ? (List<?>) item : java.util.Arrays.asList(item)) {
                // Header entries and non-contact items are skipped; an empty adapter gives "".
                if (one instanceof CompositeContact && ((CompositeContact) one).getSource() != ContactSource.HEADER) {
                    names.append(((CompositeContact) one).getName()).append(';');
                }
            }
        }
        return names.toString();
    }

    /** Clicks the list item whose adapter item is the given text. */
    static void pick(AdapterView<?> list, String text) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Compares with equals against the adapter item, so it only finds lists whose items
            // are the shown strings. The item is clicked with a null view and the position as its
            // id.
            if (text.equals(list.getAdapter().getItem(i))) {
                list.performItemClick(null, i, i);
                return;
            }
        }
        throw new AssertionError("no item " + text);
    }

    static View find(View view, String text) {
        // A view that is not VISIBLE hides its whole subtree from the search.
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof TextView && ((TextView) view).getText().toString().startsWith(text)) {
            return view;
        }
        // Depth first in child order: the first match wins.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /**
     * Tests only search this text with contains.
     */
    static String shown(Activity activity) {
        return StartDriver.describe(activity);
    }

    /** Clicks an item of the add-friends popup. */
    static void popup(String item) {
        // The add-friends menu is a popup window, outside the activity's view tree, so it is
        // searched from the application's latest popup.
        click(org.robolectric.Shadows.shadowOf(app()).getLatestPopupWindow().getContentView(), item);
    }
}
