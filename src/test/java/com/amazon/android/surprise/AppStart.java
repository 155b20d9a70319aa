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
        BackendServer server = new BackendServer().start(8765);
        try {
            StartDriver.setEnvironment(System.getProperty("environment", "PRODUCTION"));
            StartDriver.deviceProvider();
            Activity screen = StartDriver.launch();
            while (screen != null) {
                StartDriver.run(3000);
                System.out.println(StartDriver.describe(screen));
                android.app.Dialog login = org.robolectric.shadows.ShadowDialog.getLatestDialog();
                if (login != null && login.isShowing() && login.findViewById(R.id.username) != null) {
                    ((android.widget.TextView) login.findViewById(R.id.username)).setText("tester");
                    ((android.widget.TextView) login.findViewById(R.id.password)).setText("test123");
                    System.out.println("Test login: tester");
                    login.findViewById(R.id.ok_button).performClick();
                }
                if (screen.findViewById(R.id.signin) != null && screen.findViewById(R.id.signin).isShown()) {
                    System.out.println("Sign in");
                    screen.findViewById(R.id.signin).performClick();
                }
                Intent next = StartDriver.next(screen, 20000);
                screen = next == null ? null : StartDriver.open(next);
            }
        } finally {
            server.stop();
        }
    }
}
