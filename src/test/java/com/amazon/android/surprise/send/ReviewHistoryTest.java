/*
 * Drives the send flow to the order review and the surprise history, then checks what each screen
 * shows against what the local BackendServer recorded. Both tests rely on SendTestBase's per-test
 * sign-in, which empties the server's list of created surprises, so every count here starts from
 * zero. The private helpers find views by their visible text and climb to a clickable parent.
 * history walks from a review screen through Home's tray to the history list and waits for its
 * first page.
 */
package com.amazon.android.surprise.send;

import static org.junit.Assert.*;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.amazon.android.surprise.R;
import com.amazon.android.surprise.StartDriver;
import com.amazon.android.surprise.model.Surprise;
import com.amazon.android.surprise.network.HttpMethod;
import com.amazon.android.surprise.network.ResponseListener;
import com.amazon.android.surprise.network.ServerRequestTask;
import com.amazon.android.surprise.ui.HistoryDetailsActivity;
import com.amazon.android.surprise.ui.OrderReviewActivity;
import com.amazon.android.surprise.ui.YourOccasionsActivity;
import com.amazon.android.surprise.ui.YourSurprisesActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.lucasr.twowayview.TwoWayView;

/** Jobs 5 and 6: the order review, the history and its details. */
public class ReviewHistoryTest extends SendTestBase {

    @Test
    public void reviewShowsTheOrderAndRemembersTheOccasionOnTheStandIn() throws Exception {
        // A zero gift amount makes send end on the review screen rather than on checkout, so the
        // returned activity is the review itself.
        Activity review = send(surprise("anniversary", 0), "mary@example.com");
        String shown = StartDriver.describe(review);
        assertTrue(shown, shown.contains("Mary") && shown.contains(review.getString(R.string.review_no_gift_card))
                && shown.contains("mary@example.com"));
        // The card image is only expected after a wait, so the drawable is checked after running
        // the driver rather than straight after the screen opens.
        StartDriver.run(1000);
        assertNotNull(((ImageView) review.findViewById(R.id.cardImage)).getDrawable());

        // The wrapper must be visible for this catalog id. The box is checked before
        // your_occasions is tapped, and the intent that follows must carry the contact's registry
        // id and the anniversary catalog id.
        assertEquals(View.VISIBLE, review.findViewById(R.id.remember_occasion_wrapper).getVisibility());
        ((CheckBox) review.findViewById(R.id.remember_occasion)).setChecked(true);
        Intent next = StartDriver.next(click(review, R.id.your_occasions), 1000);
        assertEquals(YourOccasionsActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(mary.getRegistryId(), next.getStringExtra("EXTRA_REQUEST_RELATIONSHIP_CONTACT"));
        assertEquals("anniversary", next.getStringExtra("EXTRA_REQUEST_RELATIONSHIP_CATALOGID"));
        StartDriver.run(2000);
        // The server's first contact should have gained an occasion after the wait. The new one is
        // read as the last entry of its occasions array, so this relies on new occasions being
        // appended.
        JSONArray occasions = user().contacts.get(0).getJSONArray("occasions");
        JSONObject added = occasions.getJSONObject(occasions.length() - 1);
        assertEquals("anniversary", added.getString("externalTypeId"));
        assertTrue(added.getBoolean("isAnnual"));
    }

    @Test
    public void quickGiftFromHomeReachesTheReviewAndTheHistoryPagesAndCopiesIds() throws Exception {
        // Home's Birthday, quick gift, personalise, recipient Mary, delivery, e-mail, reveal.
        StartDriver.run(1000);
        // Path: Home's Birthday entry, the type screen's quick gift panel, the card, delivery with
        // the contact picked by name, the e-mail page, the reveal, then the review.
        Activity type = follow(tap(home, "Birthday"));
        Activity card = follow(click(type, R.id.quick_gift_panel));
        StartDriver.run(1000);
        Activity date = follow(tap(follow(click(card, R.id.next)), "Mary Major"));
        Activity reveal = follow(click(follow(click(date, R.id.next)), R.id.next));
        Activity review = follow(click(reveal, R.id.next));
        assertTrue(review instanceof OrderReviewActivity);
        assertEquals(1, created().size());
        // "Your surprises" lists it, and after another send from the app it fetches the history again
        assertEquals(1, ((TwoWayView) history(review).findViewById(R.id.list)).getAdapter().getCount());
        // A second send from the app brings the count to 2. The loop then posts ten more straight
        // to the server with distinct recipient names and a later delivery date, ignoring the
        // replies, so 2 + 10 = 12.
        review = send(surprise("birthday", 0), "mary@example.com");
        ResponseListener ignore = new ResponseListener() {
            @Override public void onSuccess2(int code, JSONObject json) { }
            @Override public void onError2(int code, String message) { }
        };
        for (int i = 0; i < 10; i++) {
            Surprise more = surprise("birthday", 0);
            more.setRecipientName("Friend " + i);
            more.setDeliveryDate("2027-01-10");
            new ServerRequestTask(home, R.string.CREATE_SURPRISE_DEVO, ignore, HttpMethod.POST, 10)
                    .execute(more.toJson(), "");
        }
        StartDriver.run(2000);
        assertEquals(12, created().size());

        Activity history = history(review);
        TwoWayView list = (TwoWayView) history.findViewById(R.id.list);
        // The list shows only 10 of the 12 at first. Selecting index 9, the last loaded row, makes
        // it fetch the rest, so it grows to 12.
        assertEquals(10, list.getAdapter().getCount());
        list.setSelection(9);
        StartDriver.run(2000);
        assertEquals(12, list.getAdapter().getCount());
        // Selecting index 11 scrolls to the end. The last child there belongs to the first
        // surprise created, because its details must match created().get(0).
        list.setSelection(11);
        StartDriver.run(1000);
        View oldest = list.getChildAt(list.getChildCount() - 1);
        String shown = StartDriver.describe(history);
        assertTrue(shown, shown.contains("Mary Major") && shown.contains("Sent"));
        assertNotNull(((ImageView) oldest.findViewById(R.id.card_front)).getDrawable());

        // The details intent names the first surprise's surpriseId and cdsId. The popup's copy
        // button must put both ids on the clipboard.
        oldest.findViewById(R.id.details_button).performClick();
        Intent details = StartDriver.next(history, 1000);
        JSONObject first = created().get(0);
        assertEquals(first.getString("surpriseId"), details.getStringExtra("SURPRISE_ID"));
        assertEquals(first.getString("cdsId"), details.getStringExtra("ORDER_ID"));
        Activity popup = StartDriver.open(details);
        assertEquals(HistoryDetailsActivity.class, popup.getClass());
        click(popup, R.id.copy);
        String copied = ((ClipboardManager) popup.getSystemService(Context.CLIPBOARD_SERVICE))
                .getPrimaryClip().getItemAt(0).getText().toString();
        assertTrue(copied, copied.contains(first.getString("surpriseId")) && copied.contains(first.getString("cdsId")));
    }

    /** The review's home button, then "Your surprises" from Home's tray, its first page loaded. */
    private static Activity history(Activity review) throws Exception {
        // Home's tray is opened and given time before your_surprises is clicked. The final wait
        // lets the history's first page load before callers count rows.
        Activity home = follow(click(review, R.id.home));
        click(home, R.id.tray_button);
        StartDriver.run(500);
        click(home, R.id.your_surprises);
        Activity history = follow(home);
        assertTrue(history instanceof YourSurprisesActivity);
        StartDriver.run(2000);
        return history;
    }

    /** Clicks the clickable view holding a shown text (waiting up to 5 s for it). */
    private static Activity tap(Activity activity, String text) throws Exception {
        View view = find(activity.getWindow().getDecorView(), text);
        // Polls up to 50 times at 100 ms, about 5 s. If the text never appears, view stays null
        // and the climb below throws, which fails the test.
        for (int i = 0; view == null && i < 50; i++) {
            StartDriver.run(100);
            view = find(activity.getWindow().getDecorView(), text);
        }
        // The matched view is often a plain label, so the loop walks up to the nearest ancestor
        // that has a click listener.
        while (!view.hasOnClickListeners()) {
            view = (View) view.getParent();
        }
        view.performClick();
        return activity;
    }

    /**
     * Depth-first search in child order. Only TextViews that are shown and whose text matches
     * exactly count, and the first hit wins.
     */
    private static View find(View view, String text) {
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().toString().equals(text)) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
