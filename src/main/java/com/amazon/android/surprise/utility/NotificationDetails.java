/*
 * Mutable holder for a notification's tag, title, message and URL, tied to its owning
 * LocalNotificationManager.
 */
package com.amazon.android.surprise.utility;

final class NotificationDetails
{
  String tag;
  String title;
  String message;
  String url;
  final LocalNotificationManager owner;
  
  NotificationDetails(LocalNotificationManager paramLocalNotificationManager)
  {
    this.owner = paramLocalNotificationManager;
  }
}
