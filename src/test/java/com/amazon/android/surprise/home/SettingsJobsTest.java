package com.amazon.android.surprise.home;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import com.amazon.android.surprise.R;
import com.amazon.android.surprise.StartDriver;
import com.amazon.android.surprise.ui.SettingsActivity;
import com.amazon.android.surprise.ui.SplashActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

public class SettingsJobsTest extends HomeTestBase {

    /** Home, tray, Settings; the status request (700) answered. */
    static Activity settings() throws Exception {
        Activity home = home();
        home.findViewById(R.id.tray_button).performClick();
        StartDriver.run(500);
        Activity settings = StartDriver.open(click(home, R.id.menu_settings, SettingsActivity.class));
        StartDriver.run(1000);
        return settings;
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void settingsShowsTheAccountAndLinksAndUnlinksFacebook() throws Exception {
        Activity settings = settings();
        assertEquals("Version 1.0 (1)", text(settings, R.id.version_number));
        assertEquals("Local account", text(settings, R.id.users_name));
        assertEquals("Sign out", text(settings, R.id.signin));
        assertFalse(settings.isFinishing());
        assertEquals("Not connected to Facebook", text(settings, R.id.signin_facebook_name));

        settings.findViewById(R.id.signin_facebook).performClick();
        StartDriver.run(1500);
        assertEquals("Connected to Facebook", text(settings, R.id.signin_facebook_name));
        assertTrue(server.user(token()).connected);

        settings.findViewById(R.id.signin_facebook).performClick();
        StartDriver.run(1500);
        assertEquals("Not connected to Facebook", text(settings, R.id.signin_facebook_name));
        assertFalse(server.user(token()).connected);
    }

    @Test
    public void reminderDaysAndHolidaysAreStoredAndSignOutRestartsAtTheSplash() throws Exception {
        Activity settings = settings();
        SharedPreferences prefs = settings.getSharedPreferences("AppPreferences", 0);
        settings.findViewById(R.id.settings_notify_me).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        shadowOf(dialog).clickOnItem(1);
        assertEquals(1, prefs.getInt("OccasionReminderDays", -1));
        assertEquals("1 day before", text(settings, R.id.settings_notify_me));

        ((CheckBox) settings.findViewById(R.id.settings_show_holidays)).performClick();
        assertFalse(prefs.getBoolean("ShowHolidays", true));

        settings.findViewById(R.id.signin).performClick();
        Intent next = StartDriver.next(settings, 2000);
        assertEquals(SplashActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(settings.isFinishing());
    }
}
