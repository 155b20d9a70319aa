package com.amazon.android.surprise.friends;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.amazon.android.surprise.StartDriver;
import com.amazon.android.surprise.cache.SurpriseCache;
import com.amazon.android.surprise.model.CompositeContact;
import com.amazon.android.surprise.model.ContactSource;
import com.amazon.android.surprise.network.ResponseListener;
import com.amazon.android.surprise.network.ServiceClient;
import com.amazon.android.surprise.network.SetupProgressListener;
import com.amazon.android.surprise.network.SurpriseSetupTracker;

import backend.BackendServer;

import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Shared by the friends tests: the backend stand-in per class; per test a fresh stand-in user
 * holding two friends (Jane Doe, John Roe), the app's cache loaded as after the start, and the
 * device stand-in registered (empty).
 */
@RunWith(RobolectricTestRunner.class)
public abstract class FriendsTestBase {
    static BackendServer server;
    BackendServer.User user;
    device.DeviceProvider device;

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
        SurpriseCache.reset();
        StartDriver.setEnvironment("DEVO");
        String token = "t-" + UUID.randomUUID();
        ServiceClient.setServerOverride(token);
        user = server.user(token);
        user.contacts.add(friend("Jane Doe", "f", "sister", "birthday", "1990-03-14"));
        user.contacts.add(friend("John Roe", "m", "friend", "anniversary", "2015-06-20"));
        device = StartDriver.deviceProvider();
        load();
    }

    /** Loads the profile and the setup data into the cache, as the start does. */
    static void load() throws Exception {
        final int[] done = new int[1];
        ServiceClient.fetchConfig(RuntimeEnvironment.getApplication(), new ResponseListener() {
            @Override public void onSuccess2(int code, JSONObject json) {
                done[0] += SurpriseCache.getInstance().loadProfile(json) ? 1 : 0;
            }
            @Override public void onError2(int code, String message) { }
        }, 0);
        new SurpriseSetupTracker().start(RuntimeEnvironment.getApplication(), new SetupProgressListener() {
            @Override public void onComplete() { done[0]++; }
            @Override public void onProgress(double progress) { }
            @Override public void onError(int timeout, String message, int code) { }
        });
        for (int i = 0; i < 100 && done[0] < 2; i++) {
            StartDriver.run(100);
        }
        assertEquals(2, done[0]);
    }

    static JSONObject friend(String name, String gender, String relationship, String type, String date)
            throws Exception {
        JSONObject occasion = new JSONObject().put("occasionId", "o-" + UUID.randomUUID()).put("title", type.substring(0, 1).toUpperCase() + type.substring(1))
                .put("externalTypeId", type).put("notifyDays", 7).put("isAnnual", true).put("date", date);
        return new JSONObject().put("registryId", "r-" + UUID.randomUUID()).put("fullName", name)
                .put("gender", gender).put("relationship", relationship).put("email", "")
                .put("occasions", new JSONArray().put(occasion));
    }

    /** Names of the stand-in user's contacts, in order. */
    String names() throws Exception {
        StringBuilder names = new StringBuilder();
        for (JSONObject contact : user.contacts) {
            names.append(names.length() > 0 ? ", " : "").append(contact.getString("fullName"));
        }
        return names.toString();
    }

    /** The stand-in user's contact of this name. */
    JSONObject contact(String name) throws Exception {
        for (JSONObject contact : user.contacts) {
            if (contact.getString("fullName").equals(name)) {
                return contact;
            }
        }
        throw new AssertionError("no contact " + name + " in " + names());
    }

    /** A device contact: a row of contacts, its e-mail and its dated events (type 3 birthday, 1 anniversary). */
    void deviceContact(long id, String name, String email, String birthday, String anniversary) {
        android.content.ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        ContentValues row = new ContentValues();
        row.put("_id", id);
        row.put("display_name", name);
        resolver.insert(Uri.parse("content://com.android.contacts/contacts"), row);
        if (email != null) {
            row = new ContentValues();
            row.put("contact_id", id);
            row.put("display_name", name);
            row.put("data1", email);
            resolver.insert(Uri.parse("content://com.android.contacts/data/emails"), row);
        }
        String[] dates = {birthday, anniversary};
        for (int i = 0; i < 2; i++) {
            if (dates[i] != null) {
                row = new ContentValues();
                row.put("contact_id", id);
                row.put("display_name", name);
                row.put("mimetype", "vnd.android.cursor.item/contact_event");
                row.put("data1", dates[i]);
                row.put("data2", i == 0 ? 3 : 1);
                resolver.insert(Uri.parse("content://com.android.contacts/data"), row);
            }
        }
    }

    /** A calendar event. */
    void calendarEvent(String title, long start) {
        ContentValues row = new ContentValues();
        row.put("calendar_id", 1);
        row.put("title", title);
        row.put("description", "");
        row.put("dtstart", String.valueOf(start));
        RuntimeEnvironment.getApplication().getContentResolver()
                .insert(Uri.parse("content://com.android.calendar/events"), row);
    }

    /** Opens the screen that the activity starts next, after checking its class. */
    static Activity next(Activity activity, Class<?> screen) throws Exception {
        Intent intent = StartDriver.next(activity, 3000);
        assertNotNull("nothing started", intent);
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return StartDriver.open(intent);
    }

    /** Clicks the nearest clickable view around the first shown text that starts with the given one. */
    static void click(View root, String text) {
        View view = find(root, text);
        assertNotNull("no " + text, view);
        while (!view.isClickable() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        assertTrue(view.performClick());
    }

    /** Clicks the given text within the first row of the list (drawn off screen too) that shows it. */
    static void clickItem(android.widget.AdapterView<?> list, String text) {
        clickItem(list, text, text);
    }

    /** Clicks a text within the first row that shows another. */
    static void clickItem(android.widget.AdapterView<?> list, String row, String text) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View view = list.getAdapter().getView(i, null, list);
            if (view != null && find(view, row) != null) {
                click(view, text);
                return;
            }
        }
        throw new AssertionError("no row " + text);
    }

    /** The names that a list's rows hold (contacts, or rows of contacts), filtered as shown. */
    static String rows(android.widget.AdapterView<?> list) {
        StringBuilder names = new StringBuilder();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object item = list.getAdapter().getItem(i);
            for (Object one : item instanceof java.util.List ? (java.util.List<?>) item : java.util.Arrays.asList(item)) {
                if (one instanceof CompositeContact && ((CompositeContact) one).getSource() != ContactSource.HEADER) {
                    names.append(((CompositeContact) one).getName()).append(';');
                }
            }
        }
        return names.toString();
    }

    /** Clicks the list item whose adapter item (or its text) is the given one. */
    static void pick(android.widget.AdapterView<?> list, String text) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (text.equals(String.valueOf(list.getAdapter().getItem(i)))) {
                list.performItemClick(null, i, i);
                return;
            }
        }
        throw new AssertionError("no item " + text);
    }

    static View find(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof TextView && ((TextView) view).getText().toString().startsWith(text)) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    static String shown(Activity activity) {
        return StartDriver.describe(activity);
    }
}
