/*
 * Handles each incoming intent on a worker thread by opening the app. One-contact-occasion intents
 * go to HomeActivity if a task of this package is running, otherwise to SplashActivity, asking for
 * the OccasionTypeActivity screen and carrying all incoming extras. Every other intent opens
 * SplashActivity without extras.
 */
package com.amazon.android.surprise;

import android.app.ActivityManager;
import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.amazon.android.surprise.ui.HomeActivity;
import com.amazon.android.surprise.ui.SplashActivity;

public class NotificationService extends IntentService {
    public NotificationService() {
        // The string names the worker thread.
        super("IntentService");
    }

    /**
     * Matches the package of a running task's top activity against pn, ignoring case. The
     * process list can't tell, as this service always runs in the app's own process.
     */
    private static boolean isProcessRunning(final Context context, final String pn) {

        final ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Integer.MAX_VALUE asks for every task the system will report, so no running task is cut
        // off by a limit.
        for (final ActivityManager.RunningTaskInfo task : am.getRunningTasks(Integer.MAX_VALUE)) {
            if (task.topActivity.getPackageName().equalsIgnoreCase(pn))
                return true;
        }
        return false;
    }

    @Override
    protected void onHandleIntent(final Intent intent) {
        Intent launchIntent = null;
        final Context context = this.getApplicationContext();

        final Bundle b = intent.getExtras();
        // A null extras bundle counts as not one-contact, which also keeps putExtras(b) below from
        // ever receiving null.
        final boolean isOneContactOccasion = ((b != null) && (b.getBoolean("EXTRA_IS_ONE_CONTACT_OCCASION", false)));

        if (isOneContactOccasion) {
            final boolean isAlive = isProcessRunning(context, context.getPackageName());
            if (isAlive) {
                launchIntent = new Intent(context, HomeActivity.class);
                // NEW_TASK is required because the activity is started from a non-activity
                // context.
                launchIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                launchIntent.putExtra("EXTRA_NEXT_SCREEN", "OccasionTypeActivity");
            } else {
                launchIntent = new Intent(context, SplashActivity.class);
                launchIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                launchIntent.putExtra("EXTRA_NEXT_SCREEN", "OccasionTypeActivity");
            }
            launchIntent.putExtras(b);
        } else {
            launchIntent = new Intent(context, SplashActivity.class);
            // CLEAR_TOP is added only when the app is already running.
            if (isProcessRunning(context, context.getPackageName())) {
                // CLEAR_TOP finishes the activities above an existing SplashActivity in the task
                // instead of stacking another copy on top of them.
                launchIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            } else {
                launchIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
        }

        // Started from the Application context, which is why every branch sets NEW_TASK.
        this.getApplication().startActivity(launchIntent);
        return;
    }
}
