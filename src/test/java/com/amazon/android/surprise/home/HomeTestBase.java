/*
 * Base for the home-area tests. It starts one backend server on port 8765 per test class and stops
 * it afterwards, and it walks from the launcher to a loaded Home. home() signs in through
 * StartDriver, gives that account contacts on the server keyed by token(), then opens Home and
 * waits out the loading dialog. click() and tray() press a view and return the intent it started,
 * optionally checking its target class. contact() builds the backend JSON for a contact with one
 * annual occasion.
 */
package com.amazon.android.surprise.home;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.amazon.android.surprise.R;
import com.amazon.android.surprise.StartDriver;

import backend.BackendServer;

import java.time.LocalDate;
import java.util.Arrays;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * Shared by the home-area job tests: runs the backend stand-in and reaches Home from the launcher
 * (production environment: splash, tutorial sign-in, Home).
 */
@RunWith(RobolectricTestRunner.class)
public abstract class HomeTestBase {

    /**
     * The field is static and not final, so tests can stop the server and put a new one in its
     * place. stopBackend stops whichever instance is current.
     */
    static BackendServer server;

    @BeforeClass
    public static void startBackend() throws Exception {
        server = new BackendServer().start(8765);
    }

    @AfterClass
    public static void stopBackend() {
        server.stop();
    }

    /**
     * Signs in from the tutorial the splash opens, gives the new account these contacts on the
     * backend, and returns Home with its content shown.
     */
    static Activity home(JSONObject... contacts) throws Exception {
        Activity tutorial = StartDriver.signIn();
        // This runs after sign-in, so the token exists, and before Home opens, so Home's first
        // load already includes these contacts.
        server.user(token()).contacts.addAll(Arrays.asList(contacts));
        Activity home = StartDriver.open(StartDriver.next(tutorial, 5000));
        Dialog loading = ShadowDialog.getLatestDialog();
        // Polls in 100 ms steps, up to 200 times, while the latest dialog is showing, which comes
        // to 20 seconds of driven time. With no dialog it returns at once, and when the limit runs
        // out it returns anyway.
        for (int i = 0; i < 200 && loading != null && loading.isShowing(); i++) {
            StartDriver.run(100);
        }
        return home;
    }

    /** Opens the tray on this screen, picks the item and returns the screen it opens. */
    static Activity tray(Activity from, int item, Class<?> screen) throws Exception {
        from.findViewById(R.id.tray_button).performClick();
        StartDriver.run(500);
        // The tray needs 500 ms to open before its item can be clicked.
        return StartDriver.open(click(from, item, screen));
    }

    /** Clicks the view and returns the intent it starts, asserting its class (if one is given). */
    static Intent click(Activity activity, int id, Class<?> expected) throws Exception {
        return click(activity, activity.findViewById(id), expected);
    }

    static Intent click(Activity activity, View view, Class<?> expected) throws Exception {
        view.performClick();
        // A null expected class skips the check, as for intents aimed at another app that name no
        // component.
        Intent next = StartDriver.next(activity, 3000);
        if (expected != null) {
            assertEquals(expected.getName(), next.getComponent().getClassName());
        }
        return next;
    }

    /** The access token of the account the tutorial signed in (the backend stand-in's user key). */
    static String token() {
        // Reads the token the sign-in stored. It is null if no account has signed in.
        return RuntimeEnvironment.getApplication().getSharedPreferences("map_local_account", 0).getString("access_token", null);
    }

    /** A contact with one annual occasion of this type, the given number of days from today. */
    static JSONObject contact(String registryId, String type, int inDays) throws Exception {
        // The date is the day inDays from today, but thirty years earlier. An annual occasion on
        // it therefore falls inDays ahead: contact("a", "birthday", 10) is due in 10 days. The
        // name "Friend " plus the id and the occasion id "o-" plus the id are what the reminder
        // texts and extras are checked against.
        String date = LocalDate.now().plusDays(inDays).minusYears(30).toString();
        return new JSONObject().put("registryId", registryId).put("fullName", "Friend " + registryId)
                .put("occasions", new JSONArray().put(new JSONObject().put("occasionId", "o-" + registryId)
                        .put("title", type).put("externalTypeId", type).put("isAnnual", true).put("date", date)));
    }
}
