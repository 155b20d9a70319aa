/*
 * Drives the Settings screen reached from Home's tray and checks what it shows and what it stores.
 * The first test reads the account labels, toggles the Facebook link twice and sign out. After
 * each toggle it compares both the label and the server's record for the current token, and sign
 * out must move to the splash screen. The second test puts a holiday dated today into the cached
 * timeline, picks a reminder day from the dialog, then switches the holidays setting off and on.
 * It reopens Home each time to see whether the holiday's title is shown. Both tests rely on
 * HomeTestBase for the server, the tray navigation, clicks and the token.
 */
package com.amazon.android.surprise.home;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.SharedPreferences;
import android.widget.TextView;

import com.amazon.android.surprise.R;
import com.amazon.android.surprise.StartDriver;
import com.amazon.android.surprise.cache.SurpriseCache;
import com.amazon.android.surprise.model.TimelineData;
import com.amazon.android.surprise.model.TimelineHolidayTile;
import com.amazon.android.surprise.ui.HomeActivity;
import com.amazon.android.surprise.ui.SettingsActivity;
import com.amazon.android.surprise.ui.SplashActivity;

import java.time.LocalDate;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

public class SettingsJobsTest extends HomeTestBase {

    /** Settings from this screen's tray; the status request (700) answered. */
    static Activity settings(Activity from) throws Exception {
        Activity settings = tray(from, R.id.menu_settings, SettingsActivity.class);
        StartDriver.run(2000);
        return settings;
    }

    static String text(Activity activity, int id) {
        // The cast is unchecked, so the id must name a TextView in the activity's layout; an id
        // absent from the screen gives null and a NullPointerException on getText.
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void settingsShowsTheAccountLinksFacebookAndSignsOut() throws Exception {
        Activity settings = settings(home());
        assertEquals("Version 1.0 (1)", text(settings, R.id.version_number));
        assertEquals("Local account", text(settings, R.id.users_name));
        assertEquals("Sign out", text(settings, R.id.signin));
        assertFalse(settings.isFinishing());
        assertEquals("Not connected to Facebook", text(settings, R.id.signin_facebook_name));

        settings.findViewById(R.id.signin_facebook).performClick();
        // Each Facebook click is followed by three seconds of driver time, so the label and the
        // server's user record have both changed before they are compared.
        StartDriver.run(3000);
        assertEquals("Connected to Facebook", text(settings, R.id.signin_facebook_name));
        assertTrue(server.user(token()).connected);

        // A second click on the same control disconnects, so the control toggles the link rather
        // than only connecting.
        settings.findViewById(R.id.signin_facebook).performClick();
        StartDriver.run(3000);
        assertEquals("Not connected to Facebook", text(settings, R.id.signin_facebook_name));
        assertFalse(server.user(token()).connected);

        // Sign out must start the splash screen and also finish Settings, which the isFinishing
        // check after it confirms.
        click(settings, R.id.signin, SplashActivity.class);
        assertTrue(settings.isFinishing());
    }

    @Test
    public void reminderDaysAreStoredAndHomeFollowsTheHolidaysSetting() throws Exception {
        Activity home = home();
        TimelineData timeline = SurpriseCache.getInstance().getTimeline();
        // The holiday goes in at the current tile index with today's date, so it falls among the
        // tiles Home shows and its title can be searched for in Home's description.
        timeline.getTiles().add(timeline.getCurrentTileIndex(), new TimelineHolidayTile(new JSONObject()
                .put("type", "holiday").put("title", "Test Day").put("date", LocalDate.now().toString())));
        Activity settings = settings(home);
        SharedPreferences prefs = settings.getSharedPreferences("AppPreferences", 0);
        settings.findViewById(R.id.settings_notify_me).performClick();
        // Item 1 of the reminder dialog is expected to mean one day: 1 is stored under
        // OccasionReminderDays and the label reads "1 day before". The -1 default would show that
        // nothing was saved.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        assertEquals(1, prefs.getInt("OccasionReminderDays", -1));
        assertEquals("1 day before", text(settings, R.id.settings_notify_me));

        settings.findViewById(R.id.settings_show_holidays).performClick();
        // Passing true as the default makes this check fail if the click stored nothing at all.
        assertFalse(prefs.getBoolean("ShowHolidays", true));
        home = tray(settings, R.id.menu_home, HomeActivity.class);
        assertFalse(StartDriver.describe(home).contains("Test Day"));
        // Settings is opened again from the new Home screen rather than reused. The second click
        // turns holidays back on, after which the title must appear again.
        settings = settings(home);
        settings.findViewById(R.id.settings_show_holidays).performClick();
        assertTrue(StartDriver.describe(tray(settings, R.id.menu_home, HomeActivity.class)).contains("Test Day"));
    }
}
