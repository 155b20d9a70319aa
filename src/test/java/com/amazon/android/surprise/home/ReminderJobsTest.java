package com.amazon.android.surprise.home;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.amazon.android.surprise.R;
import com.amazon.android.surprise.StartDriver;
import com.amazon.android.surprise.ui.*;

import java.time.LocalDate;
import java.time.ZoneId;
import java.util.Map;
import java.util.TreeMap;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

/** Reminders: scheduling, firing, restoring after a reboot, opening from the notification. */
public class ReminderJobsTest extends HomeTestBase {

    static AlarmManager alarmManager() {
        return (AlarmManager) RuntimeEnvironment.getApplication().getSystemService(Context.ALARM_SERVICE);
    }

    /** The scheduled alarms: time to the message each carries. */
    static Map<Long, String> alarms() {
        Map<Long, String> alarms = new TreeMap<Long, String>();
        for (ShadowAlarmManager.ScheduledAlarm alarm : shadowOf(alarmManager()).getScheduledAlarms()) {
            alarms.put(alarm.getTriggerAtMs(), shadowOf(alarm.operation).getSavedIntent().getStringExtra("EXTRA_MESSAGE"));
        }
        return alarms;
    }

    /** 9:00 (the config's reminder time) on the day this many days from today. */
    static long at(int inDays) {
        return LocalDate.now().plusDays(inDays).atTime(9, 0).atZone(ZoneId.systemDefault()).toInstant().toEpochMilli();
    }

    static Map<String, ?> store(String name) {
        return RuntimeEnvironment.getApplication().getSharedPreferences(name, 0).getAll();
    }

    @Test
    public void setupSchedulesOneAlarmPerReminderDayAndSettingsReschedulesOrClears() throws Exception {
        Activity home = home(contact("a", "birthday", 10), contact("b", "anniversary", 20));
        Map<Long, String> alarms = alarms();
        assertEquals("oneContactOccasion:Friend a's birthday is in 7 days. Send a surprise!", alarms.get(at(3)));
        assertEquals("oneContactOccasion:Friend b's anniversary is in 7 days. Send a surprise!", alarms.get(at(13)));
        assertTrue(alarms.toString(), alarms.containsValue(nextHoliday(home) + " is in 7 days. Send a surprise for " + nextHoliday(home) + "!"));
        assertEquals(alarms.size(), store("LOCAL_NOTIFICATION_TIMES_STORE").size());
        assertTrue(store("LOCAL_NOTIFICATION_TIMES_STORE").values().containsAll(alarms.keySet()));
        assertTrue(store("LOCAL_NOTIFICATION_STRINGS_STORE").values().containsAll(alarms.values()));

        home.findViewById(R.id.tray_button).performClick();
        StartDriver.run(500);
        Activity settings = StartDriver.open(click(home, R.id.menu_settings, SettingsActivity.class));
        settings.findViewById(R.id.settings_notify_me).performClick();
        shadowOf(org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        StartDriver.run(1000);
        assertEquals("oneContactOccasion:Friend a's birthday is tomorrow. Send a surprise!", alarms().get(at(9)));
        assertNull(alarms().get(at(3)));

        settings.findViewById(R.id.settings_notify_me).performClick();
        shadowOf(org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        StartDriver.run(1000);
        assertTrue(alarms().isEmpty());
        assertTrue(store("LOCAL_NOTIFICATION_TIMES_STORE").isEmpty());
    }

    @Test
    public void aRebootSchedulesTheSavedAlarmsAgain() throws Exception {
        home(contact("c", "birthday", 10), contact("d", "birthday", 12));
        Map<Long, String> saved = alarms();
        for (ShadowAlarmManager.ScheduledAlarm alarm : shadowOf(alarmManager()).getScheduledAlarms()) {
            alarmManager().cancel(alarm.operation);
        }
        assertTrue(alarms().isEmpty());
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        StartDriver.run(100);
        assertEquals(saved, alarms());
        assertEquals(saved.size(), store("LOCAL_NOTIFICATION_STRINGS_STORE").size());
    }

    /** The title of the first holiday of the timeline whose reminder (7 days ahead) falls after today. */
    static String nextHoliday(Activity activity) throws Exception {
        for (com.amazon.android.surprise.model.TimelineTile tile
                : com.amazon.android.surprise.cache.SurpriseCache.getInstance().getTimeline().getTiles()) {
            long day = LocalDate.parse(tile.getDate()).minusDays(7).toEpochDay() - LocalDate.now().toEpochDay();
            if (tile.getType() == com.amazon.android.surprise.model.ListItemType.HOLIDAY && day > 0 && day != 3 && day != 13) {
                return tile.getTitle();
            }
        }
        throw new AssertionError("no holiday ahead");
    }
}
