/*
 * Handles a tap on a Facebook video row by downloading that video to a local file and showing a
 * loading dialog while it runs.
 */
package com.amazon.android.surprise.ui;

import android.view.View;
import android.widget.AdapterView;

import com.amazon.android.surprise.R;
import com.amazon.android.surprise.network.FileDownloadTask;
import com.amazon.android.surprise.utility.SurpriseLogger;

import org.json.JSONException;

final class FacebookItemClickListener implements AdapterView.OnItemClickListener
{
    final AddVideoFromFacebookActivity activity;

    /**
     * Constructor
     *
     * @param activity Parent activity
     */
    FacebookItemClickListener(AddVideoFromFacebookActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onItemClick(AdapterView<?> arg0, View view, int position, long id)
    {
        try
        {
            // The position indexes activity.videos, the same JSON array FacebookVideoAdapter draws
            // from. Its "src" field is the download URL. The file name is fixed, so every pick
            // targets the same name.
            String url = activity.videos.getJSONObject(position).getString("src");
            FileDownloadTask downloader = new FileDownloadTask(activity, url, "FacebookVideo.mp4");
            downloader.execute();

            // The dialog is stored on the activity in progressDialog rather than in a local
            // variable.
            activity.progressDialog = new LoadingVideoDialog(activity);
            activity.progressDialog.show();
        }
        catch (JSONException e)
        {
            // If the row has no "src", the generic error message is shown instead, and no download
            // or dialog starts.
            SurpriseLogger.logError(e);
            activity.showError(activity.getString(R.string.generic_error), 40);
        }
    }
}
