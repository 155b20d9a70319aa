package com.amazon.android.surprise.network;

import android.content.Context;

import com.amazon.android.surprise.AppSettings;
import com.amazon.android.surprise.BaseApplication;
import com.amazon.android.surprise.R;
import com.amazon.android.surprise.cache.SurpriseCache;
import com.amazon.android.surprise.utility.LocalNotificationManager;

import org.json.JSONObject;

/**
 * Coordinates fetching the setup data for the Surprise App from the server.
 *
 */
public final class SurpriseSetupTracker implements ResponseListener {

    /**
     * Reference to the listener for progress updates and completion.
     */
    private SetupProgressListener listener;
    /**
     * Number of completed requests, from 0 to 4.
     */
    private double progress;
    /**
     * Code passed to the listener on error.
     */
    private int maxProgress;
    /**
     * Flag set once an error has occurred. Suppresses duplicative callbacks.
     */
    private boolean finished;

    /**
     * Only the first error is reported. maxProgress is passed as the listener's timeout argument.
     */
    @Override
    public void onError2(int requestCode, String errorMessage) {
        if (!finished) {
            finished = true;
            listener.onError(maxProgress, errorMessage, requestCode);
        }
    }

    @Override
    public void onSuccess2(int requestCode, JSONObject response) {
        // After an error, later successes are ignored, so onComplete never fires.
        if (!finished) {
            boolean success = false;
            // These codes must match those used in start(). An unknown code counts neither as
            // progress nor as an error.
            switch (requestCode) {
            case 1:
                // A load failure becomes an error with a generic message and also sets finished.
                if (SurpriseCache.getInstance().loadContacts(response)) {
                    success = true;
                } else {
                    onError2(requestCode,
                            BaseApplication.getInstance().getResources()
                                .getString(R.string.unknown_error));
                }
                break;
            case 2:
                if (SurpriseCache.getInstance().loadCategories(response)) {
                    success = true;
                } else {
                    onError2(requestCode,
                            BaseApplication.getInstance().getResources()
                                .getString(R.string.unknown_error));
                }
                break;
            case 13:
                if (SurpriseCache.getInstance().loadTimeline(response)) {
                    success = true;
                } else {
                    onError2(requestCode,
                            BaseApplication.getInstance().getResources()
                                .getString(R.string.unknown_error));
                }
                break;
            case 24:
                if (SurpriseCache.getInstance().loadCards(response)) {
                    success = true;
                } else {
                    onError2(requestCode,
                            BaseApplication.getInstance().getResources()
                                .getString(R.string.unknown_error));
                }
                break;
            default:
                break;
            }
            if (success) {
                progress++;
                // Fraction of the four requests done; for example, 3 of 4 gives 0.75.
                double normalProgress = progress / 4.0;
                listener.onProgress(normalProgress);
            }
            // Whole increments of a double stay exact, so this equality check is reliable.
            if (progress == 4) {
                listener.onComplete();
                LocalNotificationManager manager = new LocalNotificationManager();
                // Notifications are scheduled only when reminders are on and the day count is
                // positive.
                if (AppSettings.isOccasionReminders() && AppSettings.getOccasionReminderDays() > 0)
                {
                    manager.scheduleNotifications();
                }
            }
        }
    }

    /**
     * Starting point of the calling thread to set up required data from server.
     *
     * @param context Context used for the server calls.
     * @param listener Listener that will be notified when all web service calls have completed.
     */
    public void start(final Context context, SetupProgressListener listener) {
        // finished is not reset, so a tracker that has reported an error stays silent on later
        // runs.
        progress = 0;
        maxProgress = 20;

        this.listener = listener;

        ServiceClient.fetchContacts(context, this, 1);
        ServiceClient.fetchCategories(context, this, 2);
        ServiceClient.fetchTimeline(context, this, 13);
        ServiceClient.fetchCards(context, this, 24);
    }
}
