package com.amazon.android.surprise.utility;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

public abstract class LocalNotificationManagerBase
extends BroadcastReceiver
{
  private static long lastTime;

  // Returns the id that identifies the scheduled notification for cancelLocalNotification.
  protected final int scheduleLocalNotification(Context paramContext, long triggerAtMillis, String message, Bundle paramBundle)
  {
    AlarmManager localAlarmManager = (AlarmManager)paramContext.getSystemService("alarm");
    // The id is the clock in milliseconds truncated to int. Alarms scheduled within one
    // millisecond take the following milliseconds, so none replaces another.
    lastTime = Math.max(System.currentTimeMillis(), lastTime + 1);
    int id = (int)lastTime;
    Intent localIntent = new Intent(paramContext, getReceiverClass());
    if (paramBundle == null) {
      paramBundle = new Bundle();
    }
    // The message is put into the caller's own bundle, so a bundle passed in is modified.
    paramBundle.putString("EXTRA_MESSAGE", message);
    localIntent.putExtras(paramBundle);
    localIntent.setAction("com.notifications.ACTION_LOCAL_NOTIFICATION");
    // Intent matching compares data but not extras, so the per-id URI keeps each alarm's
    // PendingIntent distinct even though all use request code 0.
    localIntent.setData(Uri.parse("local://" + id));
    localAlarmManager.set(AlarmManager.RTC_WAKEUP, triggerAtMillis, PendingIntent.getBroadcast(paramContext, 0, localIntent, PendingIntent.FLAG_UPDATE_CURRENT));
    return id;
  }
  
  protected abstract Class<?> getReceiverClass();
  
  protected final void cancelLocalNotification(Context paramContext, int id)
  {
    Intent localIntent = new Intent(paramContext, getReceiverClass());
    localIntent.setAction("com.notifications.ACTION_LOCAL_NOTIFICATION");
    localIntent.setData(Uri.parse("local://" + id));
    AlarmManager localAlarmManager = (AlarmManager)paramContext.getSystemService("alarm");
    PendingIntent localPendingIntent = PendingIntent.getBroadcast(paramContext, 0, localIntent, PendingIntent.FLAG_UPDATE_CURRENT);
    if (localPendingIntent != null)
    {
      localAlarmManager.cancel(localPendingIntent);
      localPendingIntent.cancel();
    }
  }
}
