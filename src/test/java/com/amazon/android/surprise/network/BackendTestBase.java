/*
 * Shares one BackendServer on port 8765 across each test class and resets the cache and the token
 * override before each test. It also funnels every callback from the four listener interfaces into
 * one ordered events list. The app's requests finish on background threads and post their results
 * to Robolectric's paused main looper, so next repeatedly idles that looper until an event
 * appears. ok and error then check the event's kind and request code, and assertNoMoreCallbacks
 * uses a marker task to prove that nothing else is still coming.
 */
package com.amazon.android.surprise.network;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.AsyncTask;
import android.os.Looper;

import backend.BackendServer;

import com.amazon.android.surprise.StartDriver;
import com.amazon.android.surprise.cache.SurpriseCache;
import com.amazon.android.surprise.model.Surprise;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Shared by the backend job tests: runs the backend stand-in for each test class, gives a test a
 * fresh stand-in user, and is the listener of the app's requests, collecting each callback in order
 * and running the (paused) main looper until the next one arrives.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class BackendTestBase
        implements ResponseListener, UploadListener, DownloadListener, SetupProgressListener {

    /** One callback of onSuccess2 / onError2 / SetupProgressListener.onError. */
    static final class Reply {
        /**
         * code is the request code the app hands back with the callback. A null error marks a
         * success, and json may itself be null on a success, as the disconnect reply shows.
         */
        final int code;
        final JSONObject json;
        final String error;

        Reply(int code, JSONObject json, String error) {
            this.code = code;
            this.json = json;
            this.error = error;
        }

        @Override
        public String toString() {
            return code + (error != null ? " error " + error : " " + json);
        }
    }

    /**
     * The marker is compared by identity, so no real callback can be mistaken for it.
     */
    private static final String DRAINED = "drained";
    static BackendServer server;
    Application app;
    private final List<Object> events = new ArrayList<Object>();

    @BeforeClass
    public static void startServer() throws IOException {
        server = new BackendServer().start(8765);
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Before
    public void clean() {
        app = RuntimeEnvironment.getApplication();
        // The cache singleton and the override persist across tests, so they are cleared here. The
        // static server is kept for the whole class.
        SurpriseCache.reset();
        ServiceClient.setServerOverride(null);
    }

    /** Developer environment with a fresh stand-in user (its x-amz-access-token); returns the token. */
    String newUser() {
        StartDriver.setEnvironment("DEVO");
        // The server keys users by this token, so a random token gives each test its own empty
        // user.
        String token = "t-" + UUID.randomUUID();
        ServiceClient.setServerOverride(token);
        return token;
    }

    @Override public void onSuccess2(int code, JSONObject json) { events.add(new Reply(code, json, null)); }
    /**
     * String.valueOf turns a null message into "null", so error stays non-null and the reply still
     * counts as an error.
     */
    @Override public void onError2(int code, String message) { events.add(new Reply(code, null, String.valueOf(message))); }
    /**
     * Setup failures become an ordinary Reply under their request code, and the timeout value is
     * dropped.
     */
    @Override public void onError(int timeout, String message, int code) { onError2(code, message); }
    @Override public void onProgress(double progress) { events.add(progress); }
    @Override public void onComplete() { events.add("complete"); }
    @Override public void onSuccess() { events.add("downloaded"); }
    @Override public void onUploadComplete(Surprise surprise) { events.add(surprise); }

    /** The next callback; runs the main looper while the requests' threads work, 30 s at most. */
    Object next() throws InterruptedException {
        // Each round idles the main looper to deliver posted results, and sleeps 10 ms only if
        // nothing came, which gives the background threads time to finish.
        long end = System.currentTimeMillis() + 30000;
        while (events.isEmpty() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (events.isEmpty()) {
                Thread.sleep(10);
            }
        }
        // On timeout the test fails instead of returning null to the caller.
        assertFalse("no callback within 30 s", events.isEmpty());
        return events.remove(0);
    }

    /** The next callback must be a success with this request code; returns its JSON. */
    JSONObject ok(int code) throws InterruptedException {
        Object event = next();
        assertTrue("not a reply: " + event, event instanceof Reply);
        Reply reply = (Reply) event;
        assertNull(reply.toString(), reply.error);
        assertEquals(reply.toString(), code, reply.code);
        return reply.json;
    }

    /** The next callback must be an error with this request code; returns its message. */
    String error(int code) throws InterruptedException {
        Object event = next();
        assertTrue("not an error: " + event, event instanceof Reply && ((Reply) event).error != null);
        assertEquals(event.toString(), code, ((Reply) event).code);
        return ((Reply) event).error;
    }

    /**
     * Fails on any callback still to come from the tasks started so far: a marker task queued on
     * AsyncTask's serial executor reports only after all of them have.
     */
    void assertNoMoreCallbacks() throws InterruptedException {
        // execute uses AsyncTask's default serial executor, so this no-op task runs after every
        // task queued before it, and its result is posted after theirs. Any pending callback
        // therefore reaches events first, next returns it, and assertSame fails.
        new AsyncTask<Void, Void, Void>() {
            @Override protected Void doInBackground(Void... params) { return null; }
            @Override protected void onPostExecute(Void result) { events.add(DRAINED); }
        }.execute();
        assertSame(DRAINED, next());
    }
}
