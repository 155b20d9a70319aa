/*
 * Follows app start from the splash screen against a BackendServer on port 8765. Without an
 * environment set, the splash leads to the tutorial with sign-in requested, and sign-in leads to
 * Home, which shows the current timeline tile's title. In DEVO a login dialog must refuse a wrong
 * password, leaving no override, showing a new dialog and opening nothing, and must accept the
 * correct one.
 */
package com.amazon.android.surprise.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;

import com.amazon.android.surprise.R;
import com.amazon.android.surprise.StartDriver;
import com.amazon.android.surprise.cache.SurpriseCache;
import com.amazon.android.surprise.model.TimelineData;
import com.amazon.android.surprise.network.ServiceClient;

import backend.BackendServer;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class StartPathTest {

    private static BackendServer server;

    @BeforeClass
    public static void startBackend() throws Exception {
        // Started directly on a fixed port rather than through StartDriver.backend as SendTestBase
        // does.
        server = new BackendServer().start(8765);
    }

    @AfterClass
    public static void stopBackend() {
        server.stop();
    }

    @Test
    public void productionWithoutAccountSignsInOnTheTutorialAndReachesHome() throws Exception {
        Activity splash = StartDriver.launch();
        assertTrue(splash instanceof SplashActivity);
        Intent next = StartDriver.next(splash, 20000);
        assertEquals(TutorialActivity.class.getName(), next.getComponent().getClassName());
        // The tutorial must be opened in sign-in mode, with the SIGNIN extra set to true.
        assertTrue(next.getBooleanExtra("SIGNIN", false));

        Activity tutorial = StartDriver.open(next);
        tutorial.findViewById(R.id.signin).performClick();
        next = StartDriver.next(tutorial, 5000);
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());

        Activity home = StartDriver.open(next);
        StartDriver.run(3000);
        TimelineData timeline = SurpriseCache.getInstance().getTimeline();
        // Home is checked against the tile at the timeline's current index, not the first tile in
        // the list.
        String firstTile = timeline.getTiles().get(timeline.getCurrentTileIndex()).getTitle();
        assertTrue(StartDriver.describe(home).contains(firstTile));
    }

    @Test
    public void developerEnvironmentAsksForTheTestLoginAndRefusesAWrongPassword() throws Exception {
        StartDriver.setEnvironment("DEVO");
        Activity splash = StartDriver.launch();
        StartDriver.run(2000);
        Dialog login = StartDriver.submitLogin("tester", "wrong");
        StartDriver.run(2000);
        // A wrong password leaves the override unset, replaces the dialog and keeps the splash
        // from opening anything within 1 s.
        assertNull(ServiceClient.getServerOverride());
        assertNotSame(login, ShadowDialog.getLatestDialog());
        assertNull(StartDriver.next(splash, 1000));

        StartDriver.submitLogin("tester", "test123");
        Intent next = StartDriver.next(splash, 20000);
        // The correct credentials set the server override, and the splash moves on to Home.
        assertNotNull(ServiceClient.getServerOverride());
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
    }
}
