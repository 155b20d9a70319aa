package com.amazon.android.surprise.network;

import android.os.AsyncTask;

import com.amazon.android.surprise.utility.LocalNotificationManager;

/**
 * Background task to set up or cancel local notification of an upcoming occasion event.
 *
 */
public final class NotificationTask extends AsyncTask<Integer, Void, Void> {

    @Override
    protected Void doInBackground(Integer... params) {
        LocalNotificationManager manager = new LocalNotificationManager();
        // params[0] is required and must not be null. Zero or negative days clear notifications;
        // positive days schedule them.
        int days = params[0];
        if (days > 0) {
            manager.scheduleNotifications();
        } else {
            manager.clearNotifications();
        }
        return null;
    }
}
