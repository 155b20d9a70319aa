/*
 * Drives the reminder flow under Robolectric. A Home screen is started with contacts whose
 * occasions fall a set number of days ahead. The tests then read back the alarms held by the
 * shadowed AlarmManager, keyed by trigger time, along with the two SharedPreferences stores that
 * keep them. Helpers fire an alarm by sending its PendingIntent, run NotificationService on a
 * notification's tap intent, or pick a reminder lead time in Settings, each followed by
 * StartDriver.run. Expected trigger times come from at(), which fixes 9:00 local time, so every
 * assertion is relative to the current date.
 */
package com.amazon.android.surprise.home;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.ContentProviderClient;
import android.content.Intent;

import com.amazon.android.surprise.AmazonSurpriseInformationProvider;
import com.amazon.android.surprise.GCMIntentService;
import com.amazon.android.surprise.NotificationService;
import com.amazon.android.surprise.R;
import com.amazon.android.surprise.StartDriver;
import com.amazon.android.surprise.cache.SurpriseCache;
import com.amazon.android.surprise.model.CategoryData;
import com.amazon.android.surprise.model.ListItemType;
import com.amazon.android.surprise.model.TimelineTile;
import com.amazon.android.surprise.ui.*;

import java.time.LocalDate;
import java.time.ZoneId;
import java.util.Arrays;
import java.util.Collections;
import java.util.Map;
import java.util.TreeMap;
import java.util.TreeSet;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;

/** Reminders: scheduling, firing, restoring after a reboot, opening from the notification. */
public class ReminderJobsTest extends HomeTestBase {

    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    static AlarmManager alarmManager() {
        return app().getSystemService(AlarmManager.class);
    }

    /** The scheduled alarms: time to the message each carries. */
    static Map<Long, String> alarms() {
        // A TreeMap keeps alarms ordered by trigger time; two alarms at the same millisecond
        // collapse into one entry, keeping the message scanned last.
        Map<Long, String> alarms = new TreeMap<Long, String>();
        for (ShadowAlarmManager.ScheduledAlarm alarm : shadowOf(alarmManager()).getScheduledAlarms()) {
            // The message is the EXTRA_MESSAGE string of the intent saved in each alarm's
            // PendingIntent; an alarm without that extra maps to null.
            alarms.put(alarm.getTriggerAtMs(), shadowOf(alarm.operation).getSavedIntent().getStringExtra("EXTRA_MESSAGE"));
        }
        return alarms;
    }

    /** 9:00 (the config's reminder time) on the day this many days from today. */
    static long at(int inDays) {
        // Example: at(3) is today plus three days at 09:00 in the system zone, as epoch
        // milliseconds, so it can be compared directly with the trigger times the alarm manager
        // records.
        return LocalDate.now().plusDays(inDays).atTime(9, 0).atZone(ZoneId.systemDefault()).toInstant().toEpochMilli();
    }

    static Map<String, ?> store(String name) {
        // Mode 0 is Context.MODE_PRIVATE; getAll yields every entry of the named preferences file,
        // and an empty map when nothing is stored.
        return app().getSharedPreferences(name, 0).getAll();
    }

    @Test
    public void setupSchedulesOneAlarmPerReminderDayAndSettingsReschedulesOrClears() throws Exception {
        // With a 7-day lead, a birthday 10 days out and an anniversary 20 days out give alarms 3
        // and 13 days from today, as the next two asserts expect.
        Activity home = home(contact("a", "birthday", 10), contact("b", "anniversary", 20));
        Map<Long, String> alarms = alarms();
        assertEquals("oneContactOccasion:Friend a's birthday is in 7 days. Send a surprise!", alarms.get(at(3)));
        assertEquals("oneContactOccasion:Friend b's anniversary is in 7 days. Send a surprise!", alarms.get(at(13)));
        // The holiday alarm is matched by value only, since its day depends on the timeline; the
        // map's text serves as the failure message.
        assertTrue(alarms.toString(), alarms.containsValue(nextHoliday() + " is in 7 days. Send a surprise for " + nextHoliday() + "!"));
        // The times store must hold exactly the scheduled trigger times, compared as sets so order
        // and key names play no part.
        assertEquals(alarms.keySet(), new TreeSet<Object>(store("LOCAL_NOTIFICATION_TIMES_STORE").values()));
        assertTrue(store("LOCAL_NOTIFICATION_STRINGS_STORE").values().containsAll(alarms.values()));

        Activity settings = tray(home, R.id.menu_settings, SettingsActivity.class);
        // Position 1 is the one-day lead: the birthday reminder moves to 9 days ahead (10 minus
        // 1), and the 3-day alarm is gone.
        pickReminder(settings, 1);
        assertEquals("oneContactOccasion:Friend a's birthday is tomorrow. Send a surprise!", alarms().get(at(9)));
        assertNull(alarms().get(at(3)));

        // Position 0 shows as Never and clears every alarm along with the saved times.
        pickReminder(settings, 0);
        assertTrue(StartDriver.describe(settings).contains("Never"));
        assertTrue(alarms().isEmpty());
        assertTrue(store("LOCAL_NOTIFICATION_TIMES_STORE").isEmpty());
    }

    @Test
    public void aRebootSchedulesTheSavedAlarmsAgain() throws Exception {
        // Occasions 10 and 12 days out give alarms 3 and 5 days ahead.
        home(contact("c", "birthday", 10), contact("d", "birthday", 12));
        Map<Long, String> saved = alarms();
        // Cancelling every alarm leaves the preference stores intact, as after a reboot, so only
        // the stores can restore them.
        for (ShadowAlarmManager.ScheduledAlarm alarm : shadowOf(alarmManager()).getScheduledAlarms()) {
            alarmManager().cancel(alarm.operation);
        }
        assertTrue(alarms().isEmpty());
        // The boot broadcast must rebuild the same time-to-message map from the stores, with one
        // saved string per restored alarm.
        app().sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        StartDriver.run(100);
        assertEquals(saved, alarms());
        assertEquals(saved.size(), store("LOCAL_NOTIFICATION_STRINGS_STORE").size());

        // the restored reminder carries no ids: its tap opens the chooser with the generic title
        fire(at(3));
        Intent tap = shadowOf(shadowOf(app().getSystemService(NotificationManager.class)).getNotification(1).contentIntent).getSavedIntent();
        Intent next = StartDriver.next(StartDriver.open(handle(tap)), 20000); // no task of the app: splash first
        Activity chooser = StartDriver.open(StartDriver.next(StartDriver.open(next), 1000));
        assertEquals(OccasionTypeActivity.class, chooser.getClass());
        String shown = StartDriver.describe(chooser);
        // Without the contact's ids, the chooser shows the generic title and the blank occasion,
        // and no mention of Friend c.
        assertTrue(shown, shown.contains(chooser.getString(R.string.choose_title)) && !shown.contains("Friend c"));
        CategoryData categories = SurpriseCache.getInstance().getCategories();
        assertTrue(shown, shown.contains(categories.findOccasionByName(categories.getBlankOccasionId()).getTitle()));
    }

    @Test
    public void aReminderAlertsInFrontElseNotifiesAndItsTapOpensTheOccasion() throws Exception {
        // A single birthday 10 days out yields one reminder at day 3, posted as notification id 1.
        Activity home = home(contact("e", "birthday", 10));
        fire(at(3));
        Notification notification = shadowOf(app().getSystemService(NotificationManager.class)).getNotification(1);
        assertEquals("Friend e's birthday is in 7 days. Send a surprise!", notification.tickerText.toString());

        Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
        // Two fake tasks, one topped by Home and one of another package; the test swaps which are
        // listed to steer where NotificationService sends the tap.
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = home.getComponentName();
        ActivityManager.RunningTaskInfo other = new ActivityManager.RunningTaskInfo();
        other.topActivity = new ComponentName("com.example.other", "Other");
        // With the app's task in the list, even after another, the tap goes straight to Home,
        // which then starts the occasion wizard for contact e with occasion o-e.
        shadowOf(app().getSystemService(ActivityManager.class)).setTasks(Arrays.asList(other, task));
        Intent next = handle(tap);
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
        Intent occasion = StartDriver.next(StartDriver.open(next), 1000);
        assertEquals(OccasionTypeActivity.class.getName(), occasion.getComponent().getClassName());
        assertEquals("e", occasion.getStringExtra("EXTRA_REGISTRY_ID"));
        assertEquals("o-e", occasion.getStringExtra("EXTRA_OCCASION_ID"));
        assertTrue(occasion.getBooleanExtra("WIZARDMODE", false));

        // Without a task of the app (its own process always runs) the splash starts, and after
        // its setup Home hands the extras on.
        shadowOf(app().getSystemService(ActivityManager.class)).setTasks(Collections.singletonList(other));
        next = handle(tap);
        assertEquals(SplashActivity.class.getName(), next.getComponent().getClassName());
        // The splash carries the target screen's simple name, so after setup the chain can still
        // end at the occasion screen.
        assertEquals("OccasionTypeActivity", next.getStringExtra("EXTRA_NEXT_SCREEN"));
        next = StartDriver.next(StartDriver.open(next), 20000);
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
        occasion = StartDriver.next(StartDriver.open(next), 1000);
        assertEquals("o-e", occasion.getStringExtra("EXTRA_OCCASION_ID"));

        // With the app's task listed, the same alarm starts DialogAlertActivity carrying the
        // message.
        shadowOf(app().getSystemService(ActivityManager.class)).setTasks(Collections.singletonList(task));
        fire(at(3));
        Intent alert = shadowOf(app()).getNextStartedActivity();
        assertEquals(DialogAlertActivity.class.getName(), alert.getComponent().getClassName());
        assertEquals("Friend e's birthday is in 7 days. Send a surprise!", alert.getStringExtra("MESSAGE"));
    }

    @Test
    public void sameDayRemindersShareOneAlarmAndOpenTheSplashAndPastDaysMoveAYearOn() throws Exception {
        JSONObject oneOff = contact("j", "anniversary", 10); // not annual, a year from now
        // The one-off occasion is dated 10 days out next year, so its reminder falls 3 days ahead
        // next year rather than at today plus 3.
        oneOff.getJSONArray("occasions").getJSONObject(0).put("isAnnual", false).put("date", LocalDate.now().plusDays(10).plusYears(1).toString());
        // g and h share day 10, so their reminders merge into one alarm; i's birthday is 3 days
        // out, so its reminder day is already 4 days past.
        home(contact("g", "birthday", 10), contact("h", "birthday", 10), contact("i", "birthday", 3), oneOff);
        String shared = alarms().get(at(3));
        // The merged text has no oneContactOccasion prefix and may list the two names in either
        // order.
        assertTrue(shared, shared.matches("Friend [gh] and Friend [gh] have occasions in 7 days\\."));
        // A past reminder day moves a year on: 3 minus 7 gives today minus 4, then plus one year.
        long nextYear = LocalDate.now().minusDays(4).plusYears(1).atTime(9, 0).atZone(ZoneId.systemDefault()).toInstant().toEpochMilli();
        assertEquals("oneContactOccasion:Friend i's birthday is in 7 days. Send a surprise!", alarms().get(nextYear));
        long oneOffDay = LocalDate.now().plusDays(3).plusYears(1).atTime(9, 0).atZone(ZoneId.systemDefault()).toInstant().toEpochMilli();
        assertEquals("oneContactOccasion:Friend j's anniversary is in 7 days. Send a surprise!", alarms().get(oneOffDay));

        fire(at(3));
        // The shared reminder's tap opens the splash with no EXTRA_NEXT_SCREEN, unlike a
        // single-contact reminder.
        Intent next = handle(shadowOf(shadowOf(app().getSystemService(NotificationManager.class)).getNotification(1).contentIntent).getSavedIntent());
        assertEquals(SplashActivity.class.getName(), next.getComponent().getClassName());
        assertNull(next.getStringExtra("EXTRA_NEXT_SCREEN"));
    }

    @Test
    public void aPushMessageIsReadAndLeadsNowhereAndTheInformationProviderIsRegistered() throws Exception {
        // A push intent with a message and a badge count must start no activity and post no
        // notification.
        Intent push = new Intent("com.google.android.c2dm.intent.RECEIVE").putExtra("message", "Hello").putExtra("badge", 3);
        Robolectric.buildIntentService(GCMIntentService.class, push).create().handleIntent();
        assertNull(shadowOf(app()).getNextStartedActivity());
        assertTrue(shadowOf(app().getSystemService(NotificationManager.class)).getAllNotifications().isEmpty());

        // The provider is found by its authority; getLocalContentProvider returns the in-process
        // instance, and closing the client releases it.
        ContentProviderClient client = app().getContentResolver()
                .acquireContentProviderClient("com.amazon.android.surprise.mapinformationprovider");
        assertTrue(client.getLocalContentProvider() instanceof AmazonSurpriseInformationProvider);
        client.close();
    }

    /** Picks the reminder label at this position in Settings and lets the reschedule run. */
    static void pickReminder(Activity settings, int position) throws Exception {
        // Clicking the notify-me row opens a list dialog; the latest alert dialog is the one just
        // shown.
        settings.findViewById(R.id.settings_notify_me).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(position);
        StartDriver.run(2000);
    }

    /** Lets the alarm at this time go off as the alarm manager would. */
    static void fire(long time) throws Exception {
        for (ShadowAlarmManager.ScheduledAlarm alarm : shadowOf(alarmManager()).getScheduledAlarms()) {
            // Only alarms set for exactly this millisecond fire; several at that time all fire,
            // and no match fires nothing.
            if (alarm.triggerAtTime == time) {
                alarm.operation.send();
            }
        }
        StartDriver.run(100);
    }

    /** Runs NotificationService on the notification's intent; returns the activity it starts. */
    static Intent handle(Intent intent) {
        Robolectric.buildIntentService(NotificationService.class, intent).create().handleIntent();
        // Returns only the next started activity, consuming one entry of the shadow's
        // started-activity queue, or null if nothing started.
        return shadowOf(app()).getNextStartedActivity();
    }

    /** The title of the first holiday of the timeline whose reminder (7 days ahead) falls after today. */
    static String nextHoliday() {
        for (TimelineTile tile : SurpriseCache.getInstance().getTimeline().getTiles()) {
            // day is the reminder's offset from today: a holiday 20 days out gives 13.
            long day = LocalDate.parse(tile.getDate()).minusDays(7).toEpochDay() - LocalDate.now().toEpochDay();
            // Days 3 and 13 are skipped because the first test's contact reminders sit there, and
            // days 0 or earlier cannot have a future alarm.
            if (tile.getType() == ListItemType.HOLIDAY && day > 0 && day != 3 && day != 13) {
                return tile.getTitle();
            }
        }
        // Fails the calling test when the timeline holds no such holiday.
        throw new AssertionError("no holiday ahead");
    }
}
