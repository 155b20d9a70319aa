package com.amazon.android.surprise.utility;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;

import com.amazon.android.surprise.AppSettings;
import com.amazon.android.surprise.BaseApplication;
import com.amazon.android.surprise.NotificationService;
import com.amazon.android.surprise.R;
import com.amazon.android.surprise.cache.SurpriseCache;
import com.amazon.android.surprise.model.CompositeContact;
import com.amazon.android.surprise.model.ListItemType;
import com.amazon.android.surprise.model.Occasion;
import com.amazon.android.surprise.model.TimelineTile;
import com.amazon.android.surprise.ui.DialogAlertActivity;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * Two private preference stores mirror every scheduled notification, both keyed by the
 * notification id as a decimal string. LOCAL_NOTIFICATION_TIMES_STORE holds fire times in millis,
 * and LOCAL_NOTIFICATION_STRINGS_STORE holds message text.
 */
public class LocalNotificationManager extends LocalNotificationManagerBase {

  /**
   * Rebuilt by each scheduleHolidayNotifications call. Holiday entries are trimmed by
   * removeDuplicateDates before posting.
   */
  private List<ScheduledNotification> pendingNotifications; 
  
  /**
   * Helper method to get the correct contact name associated with an event
   * 
   * @param namesInEvent - list of details of occurring events
   * @param registryId - registry id of contact to find
   * @return contact name
   */
  private static String findContactName(final List<NotificationDetails> namesInEvent, final String registryId) {
    // Compares case-insensitively and returns the tag of the first match. Here message holds the
    // registry id and tag holds the contact name. Returns null when nothing matches.
    for (int i = 0; i < namesInEvent.size(); i++) {
      if (namesInEvent.get(i).message.equalsIgnoreCase(registryId)) {
        return namesInEvent.get(i).tag;
      }
    }
    return null;
  }
  
  /**
   * Creates holiday notifications and puts them in the pendingNotifications list
   * 
   * @param numDays - # of days prior to the actual event for the notification to go off
   */
  private void scheduleHolidayNotifications(final int numDays) {
    // Left empty when the cache, timeline or tiles are null, so postHolidayNotifications then
    // posts nothing.
    pendingNotifications = new ArrayList<ScheduledNotification>();
    
    if (SurpriseCache.getInstance() != null 
        && SurpriseCache.getInstance().getTimeline() != null 
        && SurpriseCache.getInstance().getTimeline().getTiles() != null) {
      
      for (final TimelineTile tile : SurpriseCache.getInstance().getTimeline().getTiles()) {
        if (tile.getType() == ListItemType.HOLIDAY) {
          // special case for holidays
          Date holidayDate = null;
          try {
            holidayDate = DateUtils.parseDate(tile.getDate());
          } catch (final ParseException e) {
            Log.e("AmazonSurprise::", "Parse holiday date exception.", e);
          }
          
          final Calendar c = DateUtils.toCalendar(holidayDate);
          // Example: with numDays 3, the reminder falls three days before the holiday, at the
          // reminder time.
          c.add(Calendar.DAY_OF_MONTH, -numDays);
          applyNotificationTime(c);
          
          // Only schedule local notifications for events that will occur AFTER the current time
          if (c.getTimeInMillis() >= System.currentTimeMillis()) {
            final ScheduledNotification notification = new ScheduledNotification(this);
            notification.name = tile.getTitle();
            notification.scheduledDate = c.getTime();
            
            pendingNotifications.add(notification);
          }
        }
      }
    }
  }
  
  /**
   * clearNotifications parses these keys with Integer.parseInt, so ids stored here must fit in an
   * int. Each write is committed synchronously.
   */
  private static void saveNotification(final Context context, final long notificationId, final long notificationTime, final String message) {
    SharedPreferences sharedPrefs = context.getSharedPreferences("LOCAL_NOTIFICATION_TIMES_STORE", Context.MODE_PRIVATE);
    SharedPreferences.Editor editor = sharedPrefs.edit();
    editor.putLong(String.valueOf(notificationId), notificationTime);
    editor.commit();
  
    sharedPrefs = context.getSharedPreferences("LOCAL_NOTIFICATION_STRINGS_STORE", Context.MODE_PRIVATE);
    editor = sharedPrefs.edit();
    editor.putString(String.valueOf(notificationId), message);
    editor.commit();
  }
  
  private void postHolidayNotifications(final Context context, final String notifTimeString) {
    for (final ScheduledNotification notification : pendingNotifications) {
      final String message = String.format(context.getString(R.string.notification_holiday), 
          notification.name, 
          notifTimeString, 
          notification.name);
      final long scheduledTime = notification.scheduledDate.getTime();
      
      // Holidays are posted with null extras.
      final int notificationId = scheduleLocalNotification(context, notification.scheduledDate.getTime(), message, null);
      saveNotification(context, notificationId, scheduledTime, message);
    }
  }
  
  /**
   * Adds the reminder time as an offset to c, so c must sit at the start of its day to land on
   * that time. Expects "H:M" or "H:M:S", and seconds are added only when present. Needs a non-null
   * SurpriseCache instance.
   */
  private static void applyNotificationTime(final Calendar c) {
    // Adjust the scheduled time to have the reminder fire during the configured reminder time
    int[] notificationTime = null;
    if (SurpriseCache.getInstance().getProfile() != null) {
      final String reminderTime = SurpriseCache.getInstance().getProfile().getLocalNotificationTime();
      final String[] defaultReminderTime = {"9", "30", "0"};
      final String[] timeArray = reminderTime.split(":");
      
      notificationTime = new int[timeArray.length];
      for (int j = 0; j < timeArray.length; j++) {
        // remove leading zero
        final String hourString = timeArray[j];
        // Strips leading zeros but keeps a lone zero: "09" becomes "9", and "00" becomes "0".
        notificationTime[j] = Integer.parseInt(hourString.replaceFirst("^0+(?!$)", ""));
      }
    }
    
    // if there is no profile, default to 9:30:00
    final int[] defaultReminderTimeArray = new int[] {9, 30, 0};
    // Without a profile the default is 9:30:00.
    final int[] notificationArray = notificationTime != null ? notificationTime : defaultReminderTimeArray;
    c.add(Calendar.HOUR_OF_DAY, notificationArray[0]);
    c.add(Calendar.MINUTE, notificationArray[1]);
    if (notificationArray.length > 2) {
      c.add(Calendar.SECOND, notificationArray[2]);
    }
  }
  
  /**
   * Removes dates that occur on a day that already has a notification
   * 
   * @param dateMap - Date, List of NotificationDetails
   */
  private void removeDuplicateDates(final Map<Long, List<NotificationDetails>> dateMap) {    
    // Drops every holiday reminder that falls on the same calendar day as any occasion reminder,
    // comparing yyyyMMdd in the default time zone. This must run before postHolidayNotifications
    // and after scheduleHolidayNotifications.
    for (Long time : dateMap.keySet()) {
      final Date date = new Date(time);
      
      for (final Iterator<ScheduledNotification> iterator = pendingNotifications.iterator(); iterator.hasNext(); ) {
        final Date pendingNotificationDate = iterator.next().scheduledDate;
        
        final SimpleDateFormat dateFormatter = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());
        final String scheduledDate = dateFormatter.format(date);
        final String pendingDate = dateFormatter.format(pendingNotificationDate);
        if (scheduledDate.equals(pendingDate)) {
          // if date already will have a holiday reminder, remove
          iterator.remove();
        }
      }
    }
  }
  
  
  /**
   * Collects occasion notification times related to all family and friend occasions and puts them into the date map
   * 
   * @param dateMap - Date, List of NotificationDetails
   * @param numDays - # of days prior to the actual occasion for the notification to go off
   */
  private void collectOccasionNotifications(final Map<Long, List<NotificationDetails>> dateMap, final int numDays) {
    
    final Calendar c = DateUtils.now();
    int currentYear = c.get(Calendar.YEAR);
    Date today = c.getTime();
    
    for (final CompositeContact contact : SurpriseCache.getInstance().getContacts()) {
      for (final Occasion occasion : contact.getOccasions()) {
        
        Date occasionDate = null;
        try {
          occasionDate = DateUtils.parseDate(occasion.getDate());
        } catch (final ParseException e) {
          Log.e("AmazonSurprise::", "Parse occassion date exception.", e);
        }
        
        // An annual occasion is moved into the current year, and every occasion is shifted back numDays.
        final Calendar compareCal = DateUtils.toCalendar(occasionDate);
        if (occasion.isAnnual()) {
          compareCal.set(Calendar.YEAR, currentYear);
        }
        compareCal.add(Calendar.DAY_OF_MONTH, -numDays);
        
        final Date datePlusYear = compareCal.getTime();
        // If an annual occasion's reminder this year is already past, it moves to next year. A
        // one-off occasion whose shifted date falls after its own date lies in an earlier year and
        // is skipped.
        if (occasion.isAnnual() && datePlusYear.before(today)) {
          // if occasion is annual, but happened already, add 1 year
          compareCal.add(Calendar.YEAR, 1);
        } else if (!occasion.isAnnual() && datePlusYear.after(occasionDate)) {
          continue;
        }
        
        applyNotificationTime(compareCal);
        compareCal.getTime();
        final long notificationTime = compareCal.getTimeInMillis();
        // Only schedule local notifications for events that will occur AFTER the current time
        if (notificationTime >= System.currentTimeMillis()) {
          
          final NotificationDetails detail = new NotificationDetails(this);
          detail.tag = contact.getName();
          detail.message = contact.getRegistryId();
          detail.title = occasion.getTitle();
          detail.url = occasion.getOccasionId();
          
  
          // Keys are exact millis. Because every entry gets the same reminder time of day,
          // occasions whose reminders land on one day share a single notification.
          List<NotificationDetails> notificationsForThisDate = dateMap.get(notificationTime);
          if (notificationsForThisDate == null) {
            notificationsForThisDate = new ArrayList<NotificationDetails>();
          }
          notificationsForThisDate.add(detail);
          dateMap.put(notificationTime, notificationsForThisDate);
        }
      }
    }
    
  }
  
  /**
   * Schedules and saves a notification for each item in the date map
   * 
   * @param dateMap - Date, List of NotificationDetails
   * @param notifTimeString - time of notification
   */
  private void buildNotifications(final Map<Long, List<NotificationDetails>> dateMap, final Context context, final String notifTimeString) {
    
    for (final Long notificationTime : dateMap.keySet()) {
      final List<NotificationDetails> events = dateMap.get(notificationTime);
      final Bundle extras;
      String notifMessage = "";
      
      // Only a single event gets extras carrying its registry and occasion ids. The
      // "oneContactOccasion:" prefix is read back in onReceive to mark single-contact
      // notifications.
      if (events.size() == 1) {
        // 1 contact, 1 occasion
        notifMessage = "oneContactOccasion:" + String.format(context.getString(R.string.notification_one_contact_one_occasion), 
            events.get(0).tag, 
            events.get(0).title, 
            notifTimeString);
        
        // Save the registry and occasion ids in the notification's extras
        extras = new Bundle();
        extras.putString("EXTRA_REGISTRY_ID", events.get(0).message);
        extras.putString("EXTRA_OCCASION_ID", events.get(0).url);
      } else {
        extras = null;
        // multi occasions or contacts
        // get unique keys
        final Map<String, Integer> uniqueRegistryIdMap = new HashMap<String, Integer>();
        // Counts events per registry id. Example: events for A, A and B give {A:2, B:1}, which is
        // two ids and so the two-contact message.
        for (int i = 0; i < events.size(); i++) {
          final String tempRegistryId = events.get(i).message;
          
          if (uniqueRegistryIdMap.keySet().contains(tempRegistryId)) {
            uniqueRegistryIdMap.put(tempRegistryId, uniqueRegistryIdMap.get(tempRegistryId) + 1);
          } else {
            uniqueRegistryIdMap.put(tempRegistryId, 1);
          }
        }
        
        // get unique registry ids
        final String[] uniqueRegistryIds = uniqueRegistryIdMap.keySet().toArray(new String[uniqueRegistryIdMap.keySet().size()]);
        
        // One id means one contact with N occasions, and N goes into the message. Three or more
        // ids report only the number of contacts.
        if (uniqueRegistryIds.length == 1) {
          // 1 contact, multi occasions
          notifMessage = String.format(context.getString(R.string.notification_one_contact_multi_occasion), findContactName(events, uniqueRegistryIds[0]), uniqueRegistryIdMap.get(uniqueRegistryIds[0]), notifTimeString);
        } else if (uniqueRegistryIds.length == 2) {
          // 2 contacts
          notifMessage = String.format(context.getString(R.string.notification_two_contact_multi_occasion), findContactName(events, uniqueRegistryIds[0]), findContactName(events, uniqueRegistryIds[1]), notifTimeString);
        } else {
          notifMessage = String.format(context.getString(R.string.notification_multi_contact_multi_occasion), uniqueRegistryIds.length, notifTimeString);
        }
      }
      
      final int notificationId = scheduleLocalNotification(context, notificationTime, notifMessage, extras);
      saveNotification(context, notificationId, notificationTime, notifMessage);
    }
  }


  @Override
  protected final Class<?> getReceiverClass() {
    // Returns the runtime class, so a subclass registers itself.
    return getClass();
  }


  /**
   * Clears all current notifications 
   */
  public final void clearNotifications() {
    final Context context = BaseApplication.getInstance().getApplicationContext();
    
    SharedPreferences sharedPrefs = context.getSharedPreferences("LOCAL_NOTIFICATION_STRINGS_STORE", Context.MODE_PRIVATE);
    final Map<String, ?> map = sharedPrefs.getAll();
    final Set<String> keys = map.keySet();
    
    // Cancels by every id in the strings store, then empties both stores.
    for (final String key : keys) {
      cancelLocalNotification(context, Integer.parseInt(key));
    }
    
    SharedPreferences.Editor editor = sharedPrefs.edit();
    // clears data
    editor.clear();
    editor.commit();
    
    sharedPrefs = context.getSharedPreferences("LOCAL_NOTIFICATION_TIMES_STORE", Context.MODE_PRIVATE);
    editor = sharedPrefs.edit();
    // clears data
    editor.clear();
    editor.commit();
  }

  /**
   * Clears the current notifications and schedules holiday and occasion notifications again
   */
  public final void scheduleNotifications() {
    // Date, List of NotificationDetails
    // NotificationDetails.messsage is replaced with RegistryID instead of the actual message for easier use
    final Map<Long, List<NotificationDetails>> dateMap = new HashMap<Long, List<NotificationDetails>>();
    
    // gets preference on number of days in advance to be notified of an occasion
    final int numDays = AppSettings.getOccasionReminderDays();
    final Context context = BaseApplication.getInstance().getApplicationContext();
    final String notifTimeString;
    // A value of 1 reads "tomorrow"; any other value uses the "in N days" text.
    if (numDays == 1) {
      notifTimeString = context.getString(R.string.notification_tomorrow);
    } else {
      notifTimeString = String.format(context.getString(R.string.notification_in_days), numDays);
    }
    
    // remove current notification
    clearNotifications();
    
    // 1. Schedule Holiday Notifications
    scheduleHolidayNotifications(numDays);
    
    // 2. Schedule normal occasion notifications only if have any occasions
    if (SurpriseCache.getInstance() == null 
        || SurpriseCache.getInstance().getContacts() == null) {
      // Holidays collected above are still posted before returning.
      postHolidayNotifications(context, notifTimeString);
      return;
    }
    
    // 3. Collect normal occasion related notification times
    collectOccasionNotifications(dateMap, numDays);
    
    // 4. Build "notification message + extras" map
    buildNotifications(dateMap, context, notifTimeString);
    
    // 5. Remove duplicate dates
    removeDuplicateDates(dateMap);
    
    // 6. Post holiday notifications
    postHolidayNotifications(context, notifTimeString);
  }
  
  @Override
  public void onReceive(final Context context, final Intent intent) {
    // Intents with no action are ignored.
    if(intent.getAction() == null) {
      return;
    }
    
    // restore notifications back when device reboots
    if (intent.getAction().equalsIgnoreCase("android.intent.action.BOOT_COMPLETED")) {
      final Context applicationContext = BaseApplication.getInstance().getApplicationContext();
      
      // if reboots completes, reschedules every saved notification that has a stored time
      
      SharedPreferences sharedTimePrefs = applicationContext.getSharedPreferences("LOCAL_NOTIFICATION_TIMES_STORE", Context.MODE_PRIVATE);
      SharedPreferences sharedStringPrefs = applicationContext.getSharedPreferences("LOCAL_NOTIFICATION_STRINGS_STORE", Context.MODE_PRIVATE);
      
      Map<String, ?> map;
      Set<String> keys;
      SharedPreferences.Editor timeEditor;
      SharedPreferences.Editor stringEditor;
      
      final Map<String, String> stringsToSave = new HashMap<String, String>();
      final Map<String, Long> timesToSave = new HashMap<String, Long>();
      
      map = sharedTimePrefs.getAll();
      keys = map.keySet();
      
      // A stored time of 0 counts as missing. Only time and message are stored, so notifications
      // rebuilt here carry no extras, and a missing message becomes "".
      for (final String key : keys) {
        final long time = sharedTimePrefs.getLong(key, 0);
        if (time != 0) {
          final String message = sharedStringPrefs.getString(key, "");
          final int notificationId = scheduleLocalNotification(applicationContext, time, message, null);
          stringsToSave.put(String.valueOf(notificationId), message);
          timesToSave.put(String.valueOf(notificationId), time);
        }
      }
      
      //reset any 'old' notifications and replace with active notifications
      clearNotifications();
      
      for (final String key : stringsToSave.keySet()) {
        final String message = stringsToSave.get(key);
        final long time = timesToSave.get(key);
        
        timeEditor = applicationContext.getSharedPreferences("LOCAL_NOTIFICATION_TIMES_STORE", Context.MODE_PRIVATE).edit();
        timeEditor.putLong(key, time);
        timeEditor.commit();
        stringEditor = applicationContext.getSharedPreferences("LOCAL_NOTIFICATION_STRINGS_STORE", Context.MODE_PRIVATE).edit();
        stringEditor.putString(key, message);
        stringEditor.commit();
        
      }
      
    } else if (intent.getAction().equalsIgnoreCase("com.notifications.ACTION_LOCAL_NOTIFICATION")) {
      final Bundle dataBundle = intent.getExtras();
      String message = dataBundle.getString("EXTRA_MESSAGE");
  
      boolean isOneContactOccasion = false;
  
      // "oneContactOccasion:text" splits into a non-empty first part, which sets the flag, and
      // keeps the text after the colon.
      if (message.contains(":")) {
        final String[] msgSplit = message.split(":");
        message = msgSplit[1];
        
        // using this boolean to determine if it is for one contact, multi occasions/contacts
        isOneContactOccasion = msgSplit[0].length() != 0;      
      }      
       
      final ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
      // If the app's own package owns the top task, a dialog is shown instead of a status bar
      // notification.
      final List<ActivityManager.RunningTaskInfo> tasks = activityManager.getRunningTasks(1);
      boolean isActivityFound = false;
      
      
      if (!tasks.isEmpty()) {        
        isActivityFound = tasks.get(0).topActivity.getPackageName().equalsIgnoreCase(context.getPackageName());
      }
      
      if (isActivityFound) {
        final Intent dialogIntent = new Intent(context, DialogAlertActivity.class);
        dialogIntent.putExtra("TITLE", "Notification");
        dialogIntent.putExtra("MESSAGE", message);
        dialogIntent.putExtra("PARAM_SHOULD_EXIT", false);
        // Starting an activity from a receiver context needs FLAG_ACTIVITY_NEW_TASK.
        dialogIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(dialogIntent);
      } else {      
        final Intent eventIntent = new Intent(context, NotificationService.class);
        
        // extra boolean so the notification service knows whether this is a single contact occasion
        dataBundle.putBoolean("EXTRA_IS_ONE_CONTACT_OCCASION", isOneContactOccasion);
        if (isOneContactOccasion) {
          dataBundle.putBoolean("WIZARDMODE", true);
        }
        eventIntent.putExtras(dataBundle);
  
        final NotificationManager notificationMan = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Request code 0 with FLAG_UPDATE_CURRENT shares one PendingIntent, and every fire
        // overwrites its extras.
        final PendingIntent pendingIntent = PendingIntent.getService(context, 0, eventIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        
        final Notification notification = new Notification(R.drawable.ic_launcher, message, System.currentTimeMillis());
        notification.flags |= Notification.FLAG_AUTO_CANCEL;
        notification.setLatestEventInfo(context, message, message, pendingIntent);
  
        // The fixed id means each new notification replaces the one before it.
        final int NOTIFY_ID = 1; // ID of notification
        notificationMan.notify(NOTIFY_ID, notification);
      }
    }
  }

  
}
