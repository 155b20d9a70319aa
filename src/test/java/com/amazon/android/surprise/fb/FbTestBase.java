/*
 * Gives each Facebook and developer-screen test a backend server from StartDriver.backend(), a
 * reset cache and no open Facebook session, and stops the server afterwards. The static helpers
 * reach screens the way a user would: home() saves a signed-in account and follows the sign-in
 * flow to Home, menu() opens the developer menu over Home, and await() runs the looper until a
 * condition holds.
 */
package com.amazon.android.surprise.fb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import backend.BackendServer;

import com.amazon.android.surprise.StartDriver;
import com.amazon.android.surprise.cache.SurpriseCache;
import com.amazon.android.surprise.network.ServiceClient;
import com.amazon.android.surprise.ui.HomeActivity;
import com.amazon.android.surprise.ui.TestActivity;
import com.facebook.Session;

import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Shared by the Facebook and developer-screen tests: a fresh backend stand-in for each test (waiting
 * while another test run on this machine holds its port), a cleared cache and Facebook session.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class FbTestBase {

    BackendServer server;

    @Before
    public void startBackend() throws Exception {
        server = StartDriver.backend();
        SurpriseCache.reset();
        // Clearing the override keeps one set by an earlier test from carrying over.
        ServiceClient.setServerOverride(null);
        if (Session.getActiveSession() != null) {
            // Clearing the token information means the next sign-in starts without a cached token.
            Session.getActiveSession().closeAndClearTokenInformation();
        }
    }

    @After
    public void stopBackend() {
        server.stop();
    }

    /** The signed-in user's token (the MAP stand-in's local account, made before the start). */
    static final String USER = "local-token-fb";

    /** Home, reached from the launcher (production) through the tutorial by a user who signed in before. */
    static Activity home() throws Exception {
        // The account and token are saved before sign-in starts, so the flow finds a returning
        // user; commit() writes them at once.
        RuntimeEnvironment.getApplication().getSharedPreferences("map_local_account", 0).edit()
                .putString("account", "local-fb").putString("access_token", USER).commit();
        // The screen started after sign-in, looked for with a 5000 bound, must be Home.
        Intent next = StartDriver.next(StartDriver.signIn(), 5000);
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
        Activity home = StartDriver.open(next);
        // Home gets looper time to finish loading before it is returned.
        StartDriver.run(1000);
        return home;
    }

    /** Runs the main looper, in real time as well, until the condition holds (20 s at most). */
    static void await(BooleanSupplier condition) throws InterruptedException {
        // The condition is checked before each run, so one that already holds costs no wait; 200
        // rounds of run(100) give the 20 s bound.
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            StartDriver.run(100);
        }
        // A last check after the loop fails the test with this message.
        assertTrue("not within 20 s", condition.getAsBoolean());
    }

    /** The developer menu, opened by its explicit intent once Home is reached. */
    static Activity menu() throws Exception {
        // Calling home() first means every menu opening goes through the whole sign-in flow.
        return StartDriver.open(new Intent(home(), TestActivity.class));
    }
}
