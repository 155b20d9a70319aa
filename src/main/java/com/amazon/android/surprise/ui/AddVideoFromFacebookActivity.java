/*
 * Fetches the user's Facebook videos and lets them pick one, returning a fixed FILENAME to the
 * caller. onCreate shows a progress dialog and sends a CONNECTION_STATUS request with code 700.
 * The reply arrives in onSuccess2 and either opens a Facebook session with extended permissions or
 * sends GET_VIDEOS with code 706. The 706 reply fills videos with clips of up to 30 seconds and
 * attaches FacebookVideoAdapter. onSuccess and onError2 both dismiss the shared progress dialog,
 * and onActivityResult forwards login results to the UiLifecycleHelper.
 */
package com.amazon.android.surprise.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.amazon.android.surprise.R;
import com.amazon.android.surprise.cache.SurpriseCache;
import com.amazon.android.surprise.model.JsonUtils;
import com.amazon.android.surprise.network.DownloadListener;
import com.amazon.android.surprise.network.RequestType;
import com.amazon.android.surprise.network.ResponseListener;
import com.amazon.android.surprise.network.SocialNetworkTask;
import com.amazon.android.surprise.utility.FacebookSessionHandler;
import com.facebook.Session;
import com.facebook.Settings;
import com.facebook.UiLifecycleHelper;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity that lets the user choose a video to add from Facebook
 * 
 */
public class AddVideoFromFacebookActivity extends DialogActivity implements ResponseListener, DownloadListener {

    /**
     * Image display options with disk caching turned on.
     */
    DisplayImageOptions imageLoader = new DisplayImageOptions.Builder().cacheOnDisk(true).build();

    private GridView videoGrid;

    private TextView titleView;

    /**
     * Filtered list of videos, replaced on each 706 reply.
     */
    JSONArray videos;

    /**
     * Created in onCreate and dismissed by onSuccess, onError2 and the successful 706 path.
     */
    LoadingVideoDialog progressDialog;

    /**
     * Given both to the UiLifecycleHelper and to session open requests, so every login outcome
     * reaches the same FacebookSessionCallback.
     */
    private Session.StatusCallback statusCallback;

    private UiLifecycleHelper lifecycleHelper;

    private AdapterView.OnItemClickListener itemClickListener = new FacebookItemClickListener(this);

    @Override
    public final void onSuccess() {
        progressDialog.dismiss();
        final Bundle imageUri = new Bundle();
        // The returned name is the same for every pick.
        imageUri.putString("FILENAME", "FacebookVideo.mp4");
        final Intent result = new Intent();
        result.putExtras(imageUri);
        setResult(RESULT_OK, result);
        finish();
    }

    @Override
    public final void onError2(final int requestCode, final String errorMessage) {

        progressDialog.dismiss();
        // Any error clears the active session's token, so the next attempt has to sign in again.
        final Session session = Session.getActiveSession();
        if (session != null) {
            session.closeAndClearTokenInformation();
        }
        // Request code 710 closes the activity without a message; any other code is passed to
        // showError.
        if (requestCode == 710) {
            finish();
        } else {
            showError(errorMessage, requestCode);
        }
    }

    @Override
    public final void onSuccess2(final int requestCode, final JSONObject response) {
        if (requestCode == 700) {
            boolean isConnected = false;
            // A missing or unreadable isConnected field leaves the flag false, which leads to the
            // sign-in path.
            try {
                isConnected = JsonUtils.optBoolean(response, "isConnected");
            } catch (JSONException e) {
                // Treated as not connected.
            }
            if (!isConnected) {
                final Session currentSession = Session.getActiveSession();
                // A missing, already open or closed session cannot be reused, so a new active
                // session is opened; a session that is only created is opened for read in place.
                if (currentSession == null || currentSession.isOpened() || currentSession.isClosed()) {
                    Session.openActiveSession(this, true, FacebookSessionHandler.EXTENDED_PERMISSIONS, statusCallback);
                } else {
                    final Session.OpenRequest openRequest = new Session.OpenRequest(this)
                            .setPermissions(FacebookSessionHandler.EXTENDED_PERMISSIONS).setCallback(statusCallback);
                    currentSession.openForRead(openRequest);
                }

            } else {
                new SocialNetworkTask(this, this, RequestType.GET_VIDEOS, 706).execute();
            }
        } else if (requestCode == 701) {
            // Code 701 and a connected 700 reply both lead to the same GET_VIDEOS request with
            // code 706.
            new SocialNetworkTask(this, this, RequestType.GET_VIDEOS, 706).execute();

        } else if (requestCode == 706) {
            try {
                final JSONObject data = response.getJSONObject("data");
                // The payload is nested: data.response holds a JSON string that is parsed again,
                // and the data array inside it lists the videos.
                final String responseString = data.getString("response");

                final JSONObject responseObject = new JSONObject(responseString);

                final JSONArray videos = responseObject.getJSONArray("data");
                this.videos = new JSONArray();
                // Example: clips with lengths 12.0, 30.0 and 45.5 keep the first two.
                for (int i = 0; i < videos.length(); i++) {
                    final JSONObject currentVideo = videos.getJSONObject(i);
                    // Only videos up to 30 seconds long are offered
                    if (currentVideo.getDouble("length") <= 30.0) {
                        this.videos.put(currentVideo);
                    }
                }
                videoGrid.setAdapter(new FacebookVideoAdapter(this));
                videoGrid.setOnItemClickListener(itemClickListener);
                progressDialog.dismiss();
            } catch (final Exception e) {
                // Any parsing failure goes through onError2 with code 706, so the session is
                // cleared and the error is shown.
                onError2(requestCode, "Unknown Exception: " + e.getMessage());
            }
        }

    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwarding lets the Facebook SDK finish a login started by openActiveSession or
        // openForRead.
        lifecycleHelper.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Settings.setPlatformCompatibilityEnabled(true);
        statusCallback = new FacebookSessionCallback(this);
        // The callback and helper are created before the early returns, so lifecycleHelper is set
        // whenever onActivityResult runs.
        lifecycleHelper = new UiLifecycleHelper(this, statusCallback);

        if (SurpriseCache.getInstance().isProfilePending()) {
            return;
        } else if (!isConnected()) {
            return;
        } else {
            setContentView(R.layout.activity_choose_video);
            getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            // The album grid from the shared layout is used as the video grid here.
            videoGrid = (GridView) findViewById(R.id.albumGridView);
            if (!isTabletSizedScreen()) {
                videoGrid.setNumColumns(2);
            }
            titleView = (TextView) findViewById(R.id.dialog_title);
            titleView.setText(getString(R.string.video_list_title));
            findViewById(R.id.cancel_button).setOnClickListener(new FacebookBackListener(this));

            // The dialog stays up until the video list or an error arrives.
            progressDialog = new LoadingVideoDialog(this);
            progressDialog.show();
            new SocialNetworkTask(this, this, RequestType.CONNECTION_STATUS, 700).execute();
        }
    }
}
