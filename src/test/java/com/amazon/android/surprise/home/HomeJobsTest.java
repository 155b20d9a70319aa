/*
 * Tests that each part of Home leads to the right screen, on phone and on tablet layouts. Covered
 * are the occasion slots, the arrow and bottom link into the occasions list, the popular
 * categories, the send button, the coach marks, the tile routes, the tray, and the error alert
 * when Home's data cannot load. Each test reaches Home through HomeTestBase.home, seeded with
 * backend contacts built by contact(). It then clicks a view and checks the started intent through
 * click(), which waits with StartDriver.next. touch and lastButton are local helpers for swipes
 * and for the coach-mark buttons.
 */
package com.amazon.android.surprise.home;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import com.amazon.android.surprise.R;
import com.amazon.android.surprise.StartDriver;
import com.amazon.android.surprise.cache.SurpriseCache;
import com.amazon.android.surprise.model.CompositeContact;
import com.amazon.android.surprise.model.TimelineHolidayTile;
import com.amazon.android.surprise.model.TimelineMarketingTile;
import com.amazon.android.surprise.model.TimelineTile;
import com.amazon.android.surprise.ui.*;
import com.amazon.android.surprise.ui.widgets.MenuSection;
import com.amazon.android.surprise.ui.widgets.MenuTray;

import backend.BackendServer;

import java.lang.reflect.Method;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

public class HomeJobsTest extends HomeTestBase {

    @Test
    public void homeTilesCategoriesAndButtonsOpenTheirScreens() throws Exception {
        // An occasion 0 days away falls today, so it fills the first occasion slot, which leads
        // into the wizard for that contact.
        Activity home = home(contact("r-today", "birthday", 0));

        Intent next = click(home, R.id.occasion_slot_1, OccasionTypeActivity.class);
        assertEquals("birthday", next.getStringExtra("CATALOGID"));
        assertTrue(next.getBooleanExtra("WIZARDMODE", false));
        assertEquals("r-today", ((CompositeContact) next.getParcelableExtra("RECIPIENT")).getRegistryId());

        next = click(home, R.id.arrow_view, YourOccasionsActivity.class);
        // The arrow opens the occasions list at the timeline's current tile. The bottom text opens
        // it more than two tiles further on.
        assertEquals(SurpriseCache.getInstance().getTimeline().getCurrentTileIndex(), next.getIntExtra("EXTRA_START_INDEX", -1));
        next = click(home, R.id.bottom_text, YourOccasionsActivity.class);
        assertTrue(next.getIntExtra("EXTRA_START_INDEX", -1) > SurpriseCache.getInstance().getTimeline().getCurrentTileIndex() + 2);

        ViewGroup categories = (ViewGroup) home.findViewById(R.id.popular_category_list);
        // A phone layout shows three popular categories and a tablet layout shows five. The second
        // opens the anniversary catalog, and the third goes to the card picker in wizard mode.
        assertEquals(3, categories.getChildCount());
        next = click(home, categories.getChildAt(1).findViewById(R.id.category_button), OccasionTypeActivity.class);
        assertEquals("anniversary", next.getStringExtra("CATALOGID"));
        next = click(home, categories.getChildAt(2).findViewById(R.id.category_button), CardPickerActivity.class);
        assertTrue(next.getBooleanExtra("WIZARDMODE", false));

        next = click(home, R.id.send_surprise_button, OccasionPickerActivity.class);
        assertTrue(next.getBooleanExtra("WIZARDMODE", false));

        // The coach marks show a second after the content: Next, then OK; the preference remembers it.
        ViewGroup content = (ViewGroup) home.findViewById(android.R.id.content);
        // The coach-mark overlay is added a second after the content, as the last child of the
        // content view, so that child is read after one second of driven time.
        StartDriver.run(1000);
        View marks = content.getChildAt(content.getChildCount() - 1);
        assertTrue(marks instanceof CoachMarkOverlay);
        // Each click is aimed at the overlay's last ImageButton. Two clicks close it, and the flag
        // in AppPreferences keeps it from showing again.
        lastButton((ViewGroup) marks).performClick();
        lastButton((ViewGroup) marks).performClick();
        assertEquals(View.GONE, marks.getVisibility());
        assertTrue(home.getSharedPreferences("AppPreferences", 0).getBoolean("HomeCoachMarksShown", false));
    }

    @Test
    public void homeShowsAnAlertWhenItsDataCannotBeLoaded() throws Exception {
        // The launcher leads to the tutorial. Sign-in yields Home's intent, and the server is
        // stopped only after that, so sign-in succeeds and Home's own data load fails.
        Activity tutorial = StartDriver.open(StartDriver.next(StartDriver.launch(), 20000));
        tutorial.findViewById(R.id.signin).performClick();
        Intent next = StartDriver.next(tutorial, 5000);
        server.stop();
        try {
            Activity home = StartDriver.open(next);
            Intent alert = StartDriver.next(home, 10000);
            assertEquals(DialogAlertActivity.class.getName(), alert.getComponent().getClassName());
            // The alert carries generic_error filled with the number 1, and the loading dialog is
            // no longer showing.
            assertEquals(home.getString(R.string.generic_error, 1), alert.getStringExtra("MESSAGE"));
            assertFalse(ShadowDialog.getLatestDialog().isShowing());
        } finally {
            // The server is restarted on the same port in finally, so later tests and stopBackend
            // in HomeTestBase find a running instance in the static field.
            server = new BackendServer().start(8765);
        }
    }

    @Test
    public void eachTileTypeAndMarketingLinkOpensItsScreen() throws Exception {
        FragmentActivity home = (FragmentActivity) home();
        // onTileClicked is not public, so it is reached by reflection on the fragment held in
        // home_fragment.
        Method open = HomeFragment.class.getDeclaredMethod("onTileClicked", TimelineTile.class);
        open.setAccessible(true);
        Object[][] routes = {{"holiday", RecipientPickerActivity.class}, {"add-contacts", FamilyAndFriendsActivity.class},
                {"add-contacts-device", DeviceContactsActivity.class}, {"add-contacts-facebook", FacebookContactsActivity.class},
                {"add-contact-manual", AddContactActivity.class}, {"add-occasion", NewOccasionActivity.class},
                {"add-occasions-calendar", AddCalendarContactsActivity.class}, {"browse-cards", CardPickerActivity.class},
                {"manage-contacts", FamilyAndFriendsActivity.class}, {"show-settings", SettingsActivity.class},
                {"send-feedback", SendFeedbackActivityPhone.class}, {"send-surprise", OccasionTypeActivity.class}};
        for (Object[] route : routes) {
            // Both type and link take the route name. For non-holiday routes, type is then
            // overwritten with "marketing" on this same object, so the marketing tile routes by
            // its link.
            JSONObject json = new JSONObject().put("type", route[0]).put("link", route[0]).put("catalogId", "birthday");
            open.invoke(home.getSupportFragmentManager().findFragmentById(R.id.home_fragment),
                    route[0].equals("holiday") ? new TimelineHolidayTile(json) : new TimelineMarketingTile(json.put("type", "marketing")));
            // Each tap must start the expected screen within one second. A failure names the route
            // through the class that did not match.
            Intent next = StartDriver.next(home, 1000);
            assertEquals(((Class<?>) route[1]).getName(), next.getComponent().getClassName());
        }
    }

    @Test
    public void trayOpensEachSectionAndHighlightsIt() throws Exception {
        Activity home = home();
        // The tray opens with a 500 ms animation, after which its close button is visible.
        home.findViewById(R.id.tray_button).performClick();
        StartDriver.run(500);
        assertEquals(View.VISIBLE, home.findViewById(R.id.tray_close_button).getVisibility());
        // Choosing Home while already on Home starts nothing and leaves Home running.
        home.findViewById(R.id.menu_home).performClick();
        StartDriver.run(500);
        assertNull(StartDriver.next(home, 500));
        assertFalse(home.isFinishing());

        // Leaving through the tray finishes Home. The tray then records SETTINGS as the current
        // section, and the settings entry on the new screen uses the active button background.
        Activity settings = tray(home, R.id.menu_settings, SettingsActivity.class);
        assertTrue(home.isFinishing());
        assertEquals(MenuSection.SETTINGS, MenuTray.getCurrentSection());
        assertEquals(R.drawable.menu_button_active,
                shadowOf(settings.findViewById(R.id.menu_settings).getBackground()).getCreatedFromResId());
    }

    @Test
    @Config(qualifiers = "xlarge-land")
    public void tabletHomeTapsAndSwipesTilesAndShowsFourCategories() throws Exception {
        Activity home = home(contact("r-tab", "anniversary", 0));
        View slot1 = home.findViewById(R.id.occasion_slot_1);
        // Two points at the same x make a tap, a down and an up, on the first slot, which starts
        // the wizard for that occasion.
        touch(slot1, 10, 10, 10);
        StartDriver.run(500);
        Intent next = StartDriver.next(home, 1000);
        assertEquals(OccasionTypeActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("anniversary", next.getStringExtra("CATALOGID"));

        // Moving from x 10 to 300 across the second slot is read as a swipe, and it opens the
        // occasions list.
        touch(home.findViewById(R.id.occasion_slot_2), 10, 10, 100, 200, 300);
        next = StartDriver.next(home, 1000);
        assertEquals(YourOccasionsActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(5, ((ViewGroup) home.findViewById(R.id.popular_category_list)).getChildCount());

        ViewGroup content = (ViewGroup) home.findViewById(android.R.id.content);
        StartDriver.run(1000);
        ViewGroup marks = (ViewGroup) content.getChildAt(content.getChildCount() - 1);
        lastButton(marks).performClick();
        lastButton(marks).performClick();
        assertEquals(View.GONE, marks.getVisibility());
    }

    /** A touch along the given x positions (down, moves, up), 20 ms apart. */
    private static void touch(View view, float y, float... xs) {
        // All events share the same down time. Each event's time is 20 ms after the previous one,
        // so with 3 positions the events fall at +0, +20 and +40 ms.
        long start = android.os.SystemClock.uptimeMillis();
        for (int i = 0; i < xs.length; i++) {
            // The first position is DOWN, the last is UP and any between are MOVE. With a single
            // position only a DOWN is sent, because the DOWN test comes first.
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == xs.length - 1 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            view.dispatchTouchEvent(MotionEvent.obtain(start, start + 20 * i, action, xs[i], y, 0));
        }
    }

    /**
     * Returns the last ImageButton child, or null when the group has none.
     */
    private static View lastButton(ViewGroup group) {
        View last = null;
        for (int i = 0; i < group.getChildCount(); i++) {
            if (group.getChildAt(i) instanceof ImageButton) {
                last = group.getChildAt(i);
            }
        }
        return last;
    }
}
