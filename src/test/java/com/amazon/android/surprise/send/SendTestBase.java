/*
 * Shared setup for the send tests. Each test class gets one BackendServer from
 * StartDriver.backend. Before each test the cache is reset, the test user logs in again and the
 * server's created surprises are cleared. The helpers chain: click returns its activity so follow
 * can open whatever that activity started, and send strings the delivery, e-mail and reveal
 * screens together. user and created read the server-side record for the server override the login
 * left in ServiceClient.
 */
package com.amazon.android.surprise.send;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import backend.BackendServer;

import com.amazon.android.surprise.R;
import com.amazon.android.surprise.StartDriver;
import com.amazon.android.surprise.cache.SurpriseCache;
import com.amazon.android.surprise.model.CompositeContact;
import com.amazon.android.surprise.model.Surprise;
import com.amazon.android.surprise.model.TimelineOccasionTile;
import com.amazon.android.surprise.model.TimelineTile;
import com.amazon.android.surprise.network.ServiceClient;
import com.amazon.android.surprise.ui.CardDeliveryOptionsActivity;

import java.util.List;

import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Runs the backend stand-in, starts the app in the developer environment signed in as the test
 * user (contact Mary Major, birthday on her timeline tile) and opens the delivery screen with the
 * intent CardCustomizationActivity builds.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class SendTestBase {

    /**
     * Static, so it is shared by every test in a class. stopBackend stops it and nulls it after
     * the class.
     */
    static BackendServer server;
    Activity home;
    CompositeContact mary;

    @BeforeClass
    public static void startBackend() throws Exception {
        server = StartDriver.backend();
    }

    @AfterClass
    public static void stopBackend() {
        server.stop();
        server = null;
    }

    @Before
    public void signIn() throws Exception {
        // Cache and override are cleared before testLogin, so nothing from the previous test's
        // login carries over.
        SurpriseCache.reset();
        ServiceClient.setServerOverride(null);
        home = StartDriver.testLogin();
        // The contact used throughout is simply the first cached contact.
        mary = SurpriseCache.getInstance().getContacts().get(0);
        // Emptied here, so each test's assertions on created() see only its own surprises.
        created().clear();
    }

    /** Mary's birthday tile on the timeline. */
    static TimelineTile birthdayTile() {
        // Returns the first occasion tile whose catalog id is birthday, and fails with an
        // AssertionError when there is none.
        for (TimelineTile tile : SurpriseCache.getInstance().getTimeline().getTiles()) {
            if (tile instanceof TimelineOccasionTile && "birthday".equals(tile.getCatalogId())) {
                return tile;
            }
        }
        throw new AssertionError("no birthday tile");
    }

    /** As CardCustomizationActivity.goToNextStep: the incoming extras, the Surprise as CARDDATA. */
    Intent delivery(Surprise surprise, TimelineTile tile) {
        Intent intent = new Intent(home, CardDeliveryOptionsActivity.class);
        intent.putExtra("CATALOGID", surprise.getCatalogId());
        intent.putExtra("WIZARDMODE", true);
        intent.putExtra("RECIPIENT", mary);
        // TILEDATA is added only for a non-null tile; send always passes null.
        if (tile != null) {
            intent.putExtra("TILEDATA", tile);
        }
        intent.putExtra("CARDDATA", surprise);
        return intent;
    }

    static Surprise surprise(String catalogId, double amount) {
        // Only the amount varies between callers. In SubmitTest, 0 leads to the order review and a
        // positive amount leads to checkout.
        Surprise surprise = new Surprise("bday-balloons", false, catalogId);
        surprise.setGiftAmount(amount);
        surprise.setOccasionTitle("http://localhost:8765/images/cards/bday-balloons_0_normal.png");
        return surprise;
    }

    /** The screen the activity opens next (within 20 s), created and shown. */
    static Activity follow(Activity activity) throws Exception {
        // A null intent means nothing was started within 20 s. It is turned into an AssertionError
        // that names the screen.
        Intent next = StartDriver.next(activity, 20000);
        if (next == null) {
            throw new AssertionError(activity.getClass().getSimpleName() + " opened nothing");
        }
        return StartDriver.open(next);
    }

    /** Delivery (default day), the e-mail, the reveal picker's next: the screen that follows. */
    Activity send(Surprise surprise, String email) throws Exception {
        Activity date = StartDriver.open(delivery(surprise, null));
        // The e-mail is typed on the second page before its next is clicked. The last follow
        // returns either the review or the checkout, depending on the amount and the environment.
        Activity page2 = follow(click(date, R.id.next));
        ((TextView) page2.findViewById(R.id.email_edit)).setText(email);
        Activity reveal = follow(click(page2, R.id.next));
        return follow(click(reveal, R.id.next));
    }

    static Activity click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        return activity;
    }

    /** The test user's data on the stand-in. */
    static BackendServer.User user() {
        // The record is looked up by the current server override, so it follows whichever login
        // signIn performed.
        return server.user(ServiceClient.getServerOverride());
    }

    static List<JSONObject> created() {
        return user().surprises;
    }
}
