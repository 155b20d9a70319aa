/*
 * Drives each screen of the developer menu against a fresh backend server and checks what it shows
 * or starts. Every test reaches the menu through menu() from the base class, clicks a button and
 * opens the intent that the click started; open() and click() wrap those steps. List screens are
 * read row by row from their ListAdapter once the progress view is no longer visible and the
 * looper has run a little longer. The base class restarts the server and clears the cache and
 * session before each test, so a test may seed server.user(USER) first and finds no state left by
 * another test.
 */
package com.amazon.android.surprise.fb;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ListActivity;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.amazon.android.surprise.R;
import com.amazon.android.surprise.StartDriver;
import com.amazon.android.surprise.ui.DialogAlertActivity;
import com.amazon.android.surprise.ui.DialogDisconnectedActivity;
import com.amazon.android.surprise.ui.SettingsActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

public class DeveloperScreensTest extends FbTestBase {

    /** Clicks the menu's button and opens the screen that it starts. */
    private static Activity open(int button) throws Exception {
        Activity menu = menu();
        menu.findViewById(button).performClick();
        // getNextStartedActivity consumes the menu's record of started intents, so each open()
        // reads the intent of its own click and not an earlier one.
        return StartDriver.open(shadowOf(menu).getNextStartedActivity());
    }

    /** Clicks the list screen's button; its rows once the reply (or the filter) is in. */
    private static List<String> click(ListActivity screen, int button) throws Exception {
        screen.findViewById(button).performClick();
        // The wait ends as soon as the progress view is not VISIBLE; await checks before running
        // the looper, so a filter button that never shows progress returns at once.
        await(() -> screen.findViewById(R.id.progress).getVisibility() != View.VISIBLE);
        // Running the looper a little longer lets work posted after the progress hides run before
        // the rows are read.
        StartDriver.run(300);
        List<String> rows = new ArrayList<String>();
        for (int i = 0; i < screen.getListAdapter().getCount(); i++) {
            // String.valueOf uses each item's toString and turns a null item into "null" instead
            // of failing.
            rows.add(String.valueOf(screen.getListAdapter().getItem(i)));
        }
        return rows;
    }

    @Test
    public void eachMenuButtonOpensItsScreen() throws Exception {
        Activity menu = menu();
        // The calendar button's parent is taken as the layout holding every menu button, and each
        // child is cast to Button, so any other kind of child view there fails the test.
        LinearLayout buttons = (LinearLayout) menu.findViewById(R.id.calendarbutton).getParent();
        List<String> opened = new ArrayList<String>();
        for (int i = 0; i < buttons.getChildCount(); i++) {
            Button button = (Button) buttons.getChildAt(i);
            button.performClick();
            // Robolectric also records plain startActivity calls here, with a negative request
            // code; that is why "/code" is appended only for non-negative codes, and only the card
            // picker shows /1.
            ShadowActivity.IntentForResult next = shadowOf(menu).getNextStartedActivityForResult();
            // Each entry reads label>short class name, then /requestCode and the extra keys when
            // present; the splash entry, for example, carries the single key TESTING.
            opened.add(button.getText() + ">" + next.intent.getComponent().getShortClassName()
                    + (next.requestCode >= 0 ? "/" + next.requestCode : "")
                    + (next.intent.getExtras() == null ? "" : new ArrayList<String>(next.intent.getExtras().keySet())));
        }
        // The order follows the children of the layout, so moving or adding a button changes this
        // string.
        assertEquals("[calendar>.ui.test.TestCalendarActivity, doodle>.ui.AddSignatureActivity, "
                + "feed>.ui.test.TestFeedActivity, getstarted>.ui.GetStartedActivity, layout>.ui.test.TestLayoutActivity, "
                + "map>.ui.test.TestMAPActivity, menu>.ui.test.TestMenuActivity, newcontact>.ui.AddContactActivity, "
                + "newoccasion>.ui.NewOccasionActivity, occasion>.ui.OccasionPickerActivity, pickcard>.ui.CardPickerActivity/1, "
                + "quickaction>.ui.test.TestQuickActionActivity, rotate>.ui.test.TestRotateActivity, "
                + "scratch>.ui.test.TestScratchActivity, splash>.ui.SplashActivity[TESTING], tutorial>.ui.TutorialActivity, "
                + "cardAnimation>.ui.test.TestCardOpenAnimationActivity]", opened.toString());
    }

    @Test
    public void theFeedScreenListsEachFeedOfTheBackend() throws Exception {
        // One contact is seeded so that the friends-and-family request returns exactly one row.
        server.user(USER).contacts.add(new JSONObject().put("registryId", "r-9").put("fullName", "Ann Lee"));
        ListActivity screen = (ListActivity) open(R.id.feedbutton);
        assertTrue(click(screen, R.id.getcategories).contains("Birthday"));
        List<String> pages = click(screen, R.id.getcards);
        // Each button sends one request: categories and timeline are checked by one known entry,
        // and cards by more than one page whose first URL is an image path on the server's base.
        assertTrue(pages.size() > 1 && pages.get(0).startsWith(server.base() + "/images/card/"));
        assertEquals("[Ann Lee]", click(screen, R.id.getff).toString());
        assertTrue(click(screen, R.id.gettimeline).contains("Christmas"));
        assertEquals(1, click(screen, R.id.getconfig).size());
        // After the last reply the progress view ends INVISIBLE, not GONE.
        assertEquals(View.INVISIBLE, screen.findViewById(R.id.progress).getVisibility());
    }

    @Test
    public void theFeedScreenOfflineAsksToRetry() throws Exception {
        ListActivity screen = (ListActivity) open(R.id.feedbutton);
        // The server is stopped after the screen opens, so only the request is affected.
        server.stop();
        // The failed request leaves the list empty, and the screen starts the disconnected dialog
        // to offer a retry.
        assertEquals("[]", click(screen, R.id.getcategories).toString());
        Intent retry = shadowOf(screen).getNextStartedActivity();
        assertEquals(DialogDisconnectedActivity.class.getName(), retry.getComponent().getClassName());
    }

    @Test
    public void theMapScreenSignsOutAndInThroughTheStandIn() throws Exception {
        Activity screen = open(R.id.mapbutton);
        Button auth = (Button) screen.findViewById(R.id.authenticate);
        TextView status = (TextView) screen.findViewById(R.id.status);
        // The screen opens signed in with the account "local-fb" that home() saved for the sign-in
        // flow.
        assertEquals("Sign out local-fb", auth.getText() + " " + status.getText());
        // The first click signs out: the button turns to Sign in and the status is emptied.
        auth.performClick();
        StartDriver.run(300);
        assertEquals("Sign in ", auth.getText() + " " + status.getText());
        // Signing in again gives an account whose name only has to begin with local-.
        auth.performClick();
        StartDriver.run(300);
        assertEquals("Sign out", auth.getText().toString());
        assertTrue(status.getText().toString().startsWith("local-"));
    }

    @Test
    public void theCalendarScreenListsAndFiltersTheEvents() throws Exception {
        // This must run before the inserts below, which go through the content resolver to the
        // calendar events URI.
        StartDriver.deviceProvider();
        // The untitled event is inserted too and appears in no list below, so untitled events are
        // left out.
        for (String title : new String[] {"Ann's Birthday", "Wedding Anniversary", "Dentist", ""}) {
            ContentValues event = new ContentValues();
            event.put("title", title);
            // All four events share the same start and end, which differ by 3,600,000 ms.
            event.put("dtstart", "1765800000000");
            event.put("dtend", "1765803600000");
            RuntimeEnvironment.getApplication().getContentResolver()
                    .insert(Uri.parse("content://com.android.calendar/events"), event);
        }
        ListActivity screen = (ListActivity) open(R.id.calendarbutton);
        // The search bar stays GONE until the first list has loaded.
        assertEquals(View.GONE, screen.findViewById(R.id.search_bar).getVisibility());
        assertEquals("[Ann's Birthday, Wedding Anniversary, Dentist]", click(screen, R.id.test).toString());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.search_bar).getVisibility());
        // The filters keep rows by title: Birthday and Anniversary keep one row each, and None
        // brings back all three titled events.
        assertEquals("[Ann's Birthday]", click(screen, R.id.filterBirthday).toString());
        assertEquals("[Wedding Anniversary]", click(screen, R.id.filterAnniversary).toString());
        assertEquals(3, click(screen, R.id.filterNone).size());
    }

    @Test
    public void theCardOpensAndClosesOnTaps() throws Exception {
        Activity screen = open(R.id.cardAnimationButton);
        // The first tap opens the card, hiding its left half and showing the shading; the second
        // tap closes it and hides the front.
        screen.findViewById(R.id.card).performClick();
        assertEquals(View.GONE, screen.findViewById(R.id.card_left).getVisibility());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.shading).getVisibility());
        screen.findViewById(R.id.card).performClick();
        assertEquals(View.GONE, screen.findViewById(R.id.card_front).getVisibility());
    }

    @Test
    public void thePickedImageRotatesAndFlips() throws Exception {
        Activity screen = open(R.id.rotatebutton);
        screen.findViewById(R.id.pickbutton).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(screen).getNextStartedActivityForResult();
        // The pick goes out with request code 99, as a chooser whose wrapped intent asks for any
        // image type.
        assertEquals(99, pick.requestCode);
        assertEquals("image/*", ((Intent) pick.intent.getParcelableExtra(Intent.EXTRA_INTENT)).getType());
        // A real 40×20 PNG is written, so the screen has a decodable file behind the URI it
        // receives.
        File file = File.createTempFile("picked", ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(screen).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        ImageView image = (ImageView) screen.findViewById(R.id.testimage);
        // Width 40 shows the picked bitmap unchanged; after the rotate its height exceeds 20, and
        // after the flip the height is 20 again.
        assertEquals(40, ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth());
        screen.findViewById(R.id.rotatebutton1).performClick();
        assertTrue(((BitmapDrawable) image.getDrawable()).getBitmap().getHeight() > 20);
        screen.findViewById(R.id.flipbutton).performClick();
        assertEquals(20, ((BitmapDrawable) image.getDrawable()).getBitmap().getHeight());
    }

    /**
     * Returns the content of the app's latest popup window after asserting it is showing; the cast
     * requires that content to be a LinearLayout.
     */
    private static LinearLayout popup(Activity screen, int button) {
        screen.findViewById(button).performClick();
        PopupWindow window = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(window.isShowing());
        return (LinearLayout) window.getContentView();
    }

    @Test
    public void theQuickActionsReportThePickedItemAndTheToggleChangesTheLayout() throws Exception {
        Activity screen = open(R.id.quickactionbutton);
        LinearLayout items = popup(screen, R.id.test2);
        // The popup holds 9 item views, and clicking child 1 toasts that item's label.
        assertEquals(9, items.getChildCount());
        items.getChildAt(1).performClick();
        assertEquals("Item 1, action 2", ShadowToast.getTextOfLatestToast());
        assertEquals(LinearLayout.VERTICAL, items.getOrientation());
        popup(screen, R.id.toggle).getChildAt(0).performClick(); // Horizontal LR
        // The toggle's first choice makes later popups horizontal, as the test1 popup then shows.
        assertEquals(LinearLayout.HORIZONTAL, popup(screen, R.id.test1).getOrientation());
    }

    @Test
    public void theMenuScreenShowsItsContentInTheTray() throws Exception {
        Activity screen = open(R.id.menubutton);
        // The title is matched with its quotes, as it appears in the text from
        // StartDriver.describe.
        assertTrue(StartDriver.describe(screen).contains("\"Menu test\""));
        screen.findViewById(R.id.tray_button).performClick();
        // The tray gets looper time to open before its settings item is clicked.
        StartDriver.run(500);
        screen.findViewById(R.id.menu_settings).performClick();
        // StartDriver.next is given a 2000 bound because the settings screen may be started after
        // a delay.
        assertEquals(SettingsActivity.class.getName(), StartDriver.next(screen, 2000).getComponent().getClassName());
    }

    @Test
    public void theLayoutScreenShowsTheTimelineWithoutTheTray() throws Exception {
        Activity screen = open(R.id.layoutbutton);
        StartDriver.run(1000);
        // The layout screen keeps the tray button INVISIBLE while it shows the timeline heading.
        assertEquals(View.INVISIBLE, screen.findViewById(R.id.tray_button).getVisibility());
        assertTrue(StartDriver.describe(screen).contains("\"Send a Surprise\""));
    }

    @Test
    public void theScratchScreenShowsTheAlertOnce() throws Exception {
        Activity menu = menu();
        menu.findViewById(R.id.scratchbutton).performClick();
        Activity screen = StartDriver.open(shadowOf(menu).getNextStartedActivity());
        // The first scratch screen starts the alert with the title "Error Title".
        Intent alert = shadowOf(screen).getNextStartedActivity();
        assertEquals(DialogAlertActivity.class.getName(), alert.getComponent().getClassName());
        assertEquals("Error Title", alert.getStringExtra("TITLE"));
        // A second scratch screen opened from the same menu starts nothing, so the shown-once
        // state outlives the first screen.
        menu.findViewById(R.id.scratchbutton).performClick();
        screen = StartDriver.open(shadowOf(menu).getNextStartedActivity());
        assertNull(shadowOf(screen).getNextStartedActivity());
    }
}
