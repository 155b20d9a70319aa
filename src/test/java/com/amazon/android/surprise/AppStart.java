/*
 * Starts the app once under Robolectric against a local BackendServer and prints the path it
 * takes. It seeds the device content providers and opens the launcher activity. It then loops: it
 * prints each screen, answers any login dialog or sign-in button it finds, and follows each
 * started activity until none comes.
 */
package com.amazon.android.surprise;

import android.app.Activity;
import android.content.Intent;

import backend.BackendServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The app's start: runs the backend stand-in, starts the app from its launcher and prints each
 * screen it reaches, signing in on the tutorial. `mvn -q test -Dtest=AppStart`; the environment
 * comes from -Denvironment (PRODUCTION by default; DEVO shows the test login, answered with the
 * stand-in's user tester/test123).
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() throws Exception {
        // The server binds the fixed port 8765; the finally block stops it, so the port is freed
        // even when a step throws.
        BackendServer server = new BackendServer().start(8765);
        try {
            // The preference has to be written before launch, because the app reads the
            // environment as it starts.
            StartDriver.setEnvironment(System.getProperty("environment", "PRODUCTION"));
            // The provider has to be registered before sampleDeviceData inserts rows, or the
            // inserts would have no provider to reach.
            StartDriver.deviceProvider();
            sampleDeviceData();
            Activity screen = StartDriver.launch();
            while (screen != null) {
                // Each StartDriver.run iteration advances looper time by 100 ms and sleeps 10 ms.
                // So 3000 ms of real time gives the screen up to about 30 s of looper time to
                // load.
                StartDriver.run(3000);
                System.out.println(StartDriver.describe(screen));
                // getLatestDialog can still return a dialog that has been closed. The isShowing
                // and username checks make sure the form is filled in only while a login dialog is
                // actually up.
                android.app.Dialog login = org.robolectric.shadows.ShadowDialog.getLatestDialog();
                if (login != null && login.isShowing() && login.findViewById(R.id.username) != null) {
                    ((android.widget.TextView) login.findViewById(R.id.username)).setText("tester");
                    ((android.widget.TextView) login.findViewById(R.id.password)).setText("test123");
                    System.out.println("Test login: tester");
                    login.findViewById(R.id.ok_button).performClick();
                }
                // isShown also needs every parent to be visible, so a sign-in button in a hidden
                // layout is not clicked.
                if (screen.findViewById(R.id.signin) != null && screen.findViewById(R.id.signin).isShown()) {
                    System.out.println("Sign in");
                    screen.findViewById(R.id.signin).performClick();
                }
                // next takes the started intent off the queue; a null after 20 s ends the loop.
                Intent next = StartDriver.next(screen, 20000);
                screen = next == null ? null : StartDriver.open(next);
            }
        } finally {
            server.stop();
        }
    }

    /** Two address-book contacts (one with a birthday) and two calendar events for the device stand-in. */
    private static void sampleDeviceData() {
        android.content.ContentResolver resolver = org.robolectric.RuntimeEnvironment.getApplication().getContentResolver();
        // Only the first contact has a birthday; the null in the second row skips the event insert
        // below.
        String[][] contacts = {{"1", "Carl Cole", "carl@example.com", "1985-07-01"}, {"2", "Dora Diaz", "dora@example.com", null}};
        for (String[] contact : contacts) {
            android.content.ContentValues row = new android.content.ContentValues();
            row.put("_id", contact[0]);
            row.put("display_name", contact[1]);
            resolver.insert(android.net.Uri.parse("content://com.android.contacts/contacts"), row);
            // A fresh row is used here so the contact row's _id is not carried into the email row.
            row = new android.content.ContentValues();
            row.put("contact_id", contact[0]);
            row.put("display_name", contact[1]);
            row.put("data1", contact[2]);
            resolver.insert(android.net.Uri.parse("content://com.android.contacts/data/emails"), row);
            if (contact[3] != null) {
                // The email row is reused, so contact_id and display_name carry over and only
                // data1, data2 and mimetype change.
                row.put("data1", contact[3]);
                // 3 is ContactsContract's CommonDataKinds.Event.TYPE_BIRTHDAY, the event type the
                // javadoc's birthday refers to.
                row.put("data2", 3);
                row.put("mimetype", "vnd.android.cursor.item/contact_event");
                resolver.insert(android.net.Uri.parse("content://com.android.contacts/data"), row);
            }
        }
        String[][] events = {{"Mike's Birthday", "334540800000"}, {"Kim and Lou Wedding Anniversary", "1336176000000"}};
        for (String[] event : events) {
            android.content.ContentValues row = new android.content.ContentValues();
            // Both events go on calendar 1; dtstart is passed as a string of milliseconds.
            row.put("calendar_id", 1);
            row.put("title", event[0]);
            row.put("dtstart", event[1]);
            resolver.insert(android.net.Uri.parse("content://com.android.calendar/events"), row);
        }
    }
}
