/*
 * Mutable holder pairing a notification name with its scheduled date, tied to its owning
 * LocalNotificationManager.
 */
package com.amazon.android.surprise.utility;

import java.util.Date;

final class ScheduledNotification
{
  String name;
  Date scheduledDate;
  final LocalNotificationManager owner;
  
  ScheduledNotification(LocalNotificationManager paramLocalNotificationManager)
  {
    this.owner = paramLocalNotificationManager;
  }
}
