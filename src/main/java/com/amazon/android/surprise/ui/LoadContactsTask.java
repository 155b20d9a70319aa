/*
 * Loads merged contacts for the recipient picker off the UI thread. onPreExecute fetches the
 * content resolver on the UI thread, doInBackground replaces the activity's maleContacts list, and
 * onPostExecute marks the tile loaded and refreshes the adapters back on the UI thread.
 */
package com.amazon.android.surprise.ui;

import android.content.ContentResolver;
import android.os.AsyncTask;

import com.amazon.android.surprise.utility.SurpriseUtils;

/**
 * An asynchronous task to load contacts in the background.
 */
public final class LoadContactsTask extends AsyncTask {
    final RecipientPickerActivity activity;
    /**
     * Set in onPreExecute and read in doInBackground, so the task must be started through execute.
     */
    private ContentResolver contentResolver;


    public LoadContactsTask(RecipientPickerActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    protected final Object doInBackground(Object params[]) {
        // Empties the old list object in place before the field is pointed at the new result.
        activity.maleContacts.clear();
        activity.maleContacts = SurpriseUtils.getMergedContacts(false, contentResolver);
        // onPostExecute ignores this return value.
        return 0;
    }

    @Override
    protected final void onPostExecute(Object result) {
        activity.tileLoaded = true;
        activity.refreshAdapters();
    }

    @Override
    protected final void onPreExecute() {
        contentResolver = activity.getContentResolver();
    }

    @Override
    protected final void onProgressUpdate(Object values[]) {
    }
}
