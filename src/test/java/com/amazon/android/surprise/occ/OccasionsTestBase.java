/*
 * Shared base for the occasion tests, run under Robolectric. Each test gets a new BackendServer on
 * port 8765, started before the test and stopped after it. Helpers drive the app from the test
 * login to Home and on to the timeline through StartDriver. Other helpers find timeline tiles by
 * type and title, scroll a row into view before tapping or long-pressing it, and pick rows from
 * the latest popup. stored() and storedOccasion() read back the contacts and occasions the server
 * holds for the signed-in user, so tests can check what the app actually sent.
 */
package com.amazon.android.surprise.occ;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.*;

import com.amazon.android.surprise.R;
import com.amazon.android.surprise.StartDriver;
import com.amazon.android.surprise.adapter.TimelineAdapter;
import com.amazon.android.surprise.model.ListItemType;
import com.amazon.android.surprise.model.TimelineTile;
import com.amazon.android.surprise.network.ServiceClient;
import com.amazon.android.surprise.ui.YourOccasionsActivity;

import backend.BackendServer;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The occasions tests: a fresh backend stand-in for each test; the app is started from its
 * launcher and signed in as the stand-in's user tester (Mary Major, r-3, a birthday).
 */
@RunWith(RobolectricTestRunner.class)
public abstract class OccasionsTestBase {
    BackendServer server;

    @Before
    public void startBackend() throws Exception {
        server = new BackendServer().start(8765);
    }

    @After
    public void stopBackend() {
        // Stopping after every test frees the fixed port for the next test's start.
        server.stop();
    }

    /** Splash, the developer test login, Home. */
    static Activity home() throws Exception {
        Activity home = StartDriver.testLogin();
        // Home gets 1500 ms of StartDriver run time before a test uses its views.
        StartDriver.run(1500);
        return home;
    }

    /** The timeline, reached from Home through the tray. */
    static YourOccasionsActivity timeline() throws Exception {
        Activity home = home();
        home.findViewById(R.id.tray_button).performClick();
        // The tray needs run time to open before its your_occasions entry can be clicked.
        StartDriver.run(800);
        home.findViewById(R.id.your_occasions).performClick();
        // StartDriver.next waits up to 3000 ms for the started intent, and open() first checks
        // that it targets the timeline.
        return (YourOccasionsActivity) open(StartDriver.next(home, 3000), YourOccasionsActivity.class);
    }

    static void assertScreen(Class<?> screen, Intent intent) {
        assertEquals(screen.getName(), intent.getComponent().getClassName());
    }

    /**
     * The screen is checked before starting it, so a wrong intent fails here rather than inside
     * the started activity.
     */
    static Activity open(Intent intent, Class<?> screen) throws Exception {
        assertScreen(screen, intent);
        Activity activity = StartDriver.open(intent);
        StartDriver.run(1200);
        return activity;
    }

    /** The intent of the activity just started for a result. */
    static Intent started(Activity activity) {
        // Both calls are made because the first removes the plain started-activity entry for this
        // launch from the shadow's queue, so later queue reads do not return it again. The second
        // call returns the for-result record.
        shadowOf(activity).getNextStartedActivity();
        return shadowOf(activity).getNextStartedActivityForResult().intent;
    }

    static void result(Activity activity, Intent started, int code, Intent data) {
        // Delivers onActivityResult to the activity as though the screen it started had returned.
        shadowOf(activity).receiveResult(started, code, data);
    }

    static View view(Activity activity, int id) {
        return activity.findViewById(id);
    }

    static ListView tiles(Activity timeline) {
        return (ListView) timeline.findViewById(android.R.id.list);
    }

    static TimelineTile tile(Activity timeline, int position) {
        return ((TimelineAdapter) tiles(timeline).getAdapter()).getTile(position);
    }

    /** Position of the first tile of this type (and title, when given), or -1. */
    static int find(Activity timeline, ListItemType type, String title) {
        // This is a linear scan over the adapter, so the lowest matching position wins.
        for (int i = 0; i < tiles(timeline).getAdapter().getCount(); i++) {
            TimelineTile tile = tile(timeline, i);
            // A null title matches any tile of the type, which lets tests ask whether any such
            // tile exists.
            if (tile.getType() == type && (title == null || title.equals(tile.getTitle()))) {
                return i;
            }
        }
        return -1;
    }

    /** Scrolls the row into view and returns it. */
    static View row(ListView list, int position) throws Exception {
        // A ListView only holds child views for the rows on screen, so the row is scrolled to
        // first. Its child index is then its position minus the first visible position; for
        // example, position 12 with 10 first visible is child 2.
        list.setSelection(position);
        StartDriver.run(300);
        return list.getChildAt(position - list.getFirstVisiblePosition());
    }

    /** Taps the item and returns the intent of the screen it starts. */
    static Intent tap(Activity activity, ListView list, int position) throws Exception {
        // The position is passed as the id as well.
        list.performItemClick(row(list, position), position, position);
        return StartDriver.next(activity, 1000);
    }

    /** Long-presses the timeline tile and taps the menu row with this title. */
    static void menu(Activity timeline, int position, String row) throws Exception {
        ListView list = tiles(timeline);
        // The long-click listener is called directly instead of through a touch; it should leave a
        // popup whose row is then clicked.
        list.getOnItemLongClickListener().onItemLongClick(list, row(list, position), position, position);
        popupRow(row).performClick();
    }

    /** The row with this title of the popup menu shown last. */
    static View popupRow(String title) {
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        ViewGroup rows = (ViewGroup) popup.getContentView();
        for (int i = 0; i < rows.getChildCount(); i++) {
            // Every content row of the popup is read as a TextView, and the first row whose text
            // equals the title is returned.
            if (((TextView) rows.getChildAt(i)).getText().toString().equals(title)) {
                return rows.getChildAt(i);
            }
        }
        throw new AssertionError("no menu row " + title);
    }

    /** The stand-in's stored contacts of the signed-in user. */
    List<JSONObject> stored() {
        // Looks up the server's user by ServiceClient.getServerOverride(). The relationship test
        // adds a contact to this list directly before reloading the timeline.
        return server.user(ServiceClient.getServerOverride()).contacts;
    }

    /** The stand-in's stored occasion with this title, or null. */
    JSONObject storedOccasion(String title) throws Exception {
        // Searches every contact's occasions in order and returns the first title match, or null
        // when no contact has it.
        for (JSONObject contact : stored()) {
            JSONArray occasions = contact.getJSONArray("occasions");
            for (int i = 0; i < occasions.length(); i++) {
                if (occasions.getJSONObject(i).getString("title").equals(title)) {
                    return occasions.getJSONObject(i);
                }
            }
        }
        return null;
    }
}
