/*
 * Lets the user pick a photo from their Facebook albums and returns its path as the activity
 * result. onCreate shows a progress dialog and starts a connection-status request with code 700;
 * the answer arrives in onSuccess2 or onError2, which branch on the request code. If the account
 * is not linked, a Facebook session is opened with extended permissions, and onActivityResult
 * passes the login result to UiLifecycleHelper so sessionCallback sees it. A result with code 705
 * fills the album grid and closes the dialog, and Back from the photo grid returns to the albums.
 */
package com.amazon.android.surprise.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.amazon.android.surprise.R;
import com.amazon.android.surprise.cache.SurpriseCache;
import com.amazon.android.surprise.model.ContactGroup;
import com.amazon.android.surprise.model.JsonUtils;
import com.amazon.android.surprise.network.AlbumLoader;
import com.amazon.android.surprise.network.RequestType;
import com.amazon.android.surprise.network.ResponseListener;
import com.amazon.android.surprise.network.SocialNetworkTask;
import com.amazon.android.surprise.utility.FacebookSessionHandler;
import com.facebook.Session;
import com.facebook.Settings;
import com.facebook.UiLifecycleHelper;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import org.json.JSONException;
import org.json.JSONObject;

public class AddPictureFromFacebookActivity extends DialogActivity implements ResponseListener {
    GridView albumGridView;
    GridView photoGridView;
    TextView titleView;
    AlbumLoader facebookHelper;
    /**
     * Shown from onCreate until the album result with code 705 or an error arrives.
     */
    LoadingVideoDialog progressDialog;
    PickerTab viewMode;
    ContactGroup photoAlbum;
    /**
     * Facebook images are cached on disk only.
     */
    DisplayImageOptions imageOptions = new DisplayImageOptions.Builder().cacheOnDisk(true).build();
    AdapterView.OnItemClickListener itemClickListener = new FacebookItemClickListener2(this);
    private UiLifecycleHelper uiLifecycleHelper;

    /**
     * Created in onCreate before UiLifecycleHelper, which is built with it; both session-opening
     * paths in onSuccess2 report to it.
     */
    private Session.StatusCallback sessionCallback;

    static void returnPhoto(AddPictureFromFacebookActivity activity, String path) {
        Bundle bundle = new Bundle();
        bundle.putString("FILENAME", path);
        Intent intent = new Intent();
        intent.putExtras(bundle);
        activity.setResult(RESULT_OK, intent);
        activity.finish();
    }

    @Override
    public final void onError2(int code, String message) {
        // Every error closes the progress dialog and drops the active session with its cached
        // token. Code 710 just closes the picker without a message; other codes are shown through
        // showError.
        this.progressDialog.dismiss();
        Session activeSession = Session.getActiveSession();
        if (activeSession != null) {
            activeSession.closeAndClearTokenInformation();
        }
        if (code == 710) {
            finish();
        } else {
            showError(message, code);
        }
    }

    @Override
    public final void onSuccess2(int code, JSONObject response) {
        boolean connected = false;
        // Code 700 answers the connection-status request sent in onCreate. A missing or unreadable
        // isConnected counts as not linked, since the JSONException is swallowed and connected
        // stays false.
        if (code == 700) {
            try {
                if (JsonUtils.optBoolean(response, "isConnected")) {
                    connected = true;
                }
            } catch (JSONException e) {
            }
            if (connected) {
                this.facebookHelper = new AlbumLoader(this, this);
                this.facebookHelper.loadAlbums();
                return;
            }
            // Not linked yet: open a Facebook session first
            Session activeSession = Session.getActiveSession();
            // A new active session, with login UI allowed, is opened when none exists or the
            // current one is already open or closed; a session that is neither open nor closed is
            // opened for read in place.
            if (activeSession == null || activeSession.isOpened() || activeSession.isClosed()) {
                Session.openActiveSession(this, true, FacebookSessionHandler.EXTENDED_PERMISSIONS, this.sessionCallback);
                return;
            } else {
                activeSession.openForRead(new Session.OpenRequest(this).setPermissions(FacebookSessionHandler.EXTENDED_PERMISSIONS).setCallback(this.sessionCallback));
                return;
            }
        } else if (code == 701) {
            this.facebookHelper = new AlbumLoader(this, this);
            this.facebookHelper.loadAlbums();
            return;
        } else if (code == 705) {
            this.albumGridView.setAdapter(new FacebookAlbumAdapter(this, (byte) 0));
            this.albumGridView.setOnItemClickListener(this.itemClickListener);
            // The dialog stays up through session opening and album loading and is dismissed only
            // here or in onError2; result codes other than 700, 701 and 705 are ignored.
            this.progressDialog.dismiss();
            return;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwarding lets the Facebook session handle the result of its login activity and then
        // report to sessionCallback.
        this.uiLifecycleHelper.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        if (this.viewMode == PickerTab.ITEMS) {
            this.viewMode = PickerTab.ALBUMS;
            this.albumGridView.setVisibility(View.VISIBLE);
            this.albumGridView.startAnimation(AnimationUtils.loadAnimation(this, android.R.anim.fade_in));
            this.photoGridView.startAnimation(AnimationUtils.loadAnimation(this, android.R.anim.fade_out));
            this.photoGridView.setVisibility(View.GONE);
            this.titleView.setText(getString(R.string.photo_albums_title));
            return;
        }
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        Settings.setPlatformCompatibilityEnabled(true);
        // The callback must exist before UiLifecycleHelper is created with it; both are set up
        // even when the screen itself is not built below.
        this.sessionCallback = new FacebookSessionCallback3(this);
        this.uiLifecycleHelper = new UiLifecycleHelper(this, this.sessionCallback);
        if (!SurpriseCache.getInstance().isProfilePending() && isConnected()) {
            setContentView(R.layout.activity_choose_photo);
            getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            this.viewMode = PickerTab.ALBUMS;
            this.albumGridView = (GridView) findViewById(R.id.albumGridView);
            this.photoGridView = (GridView) findViewById(R.id.photoGridView);
            if (!isTabletSizedScreen()) {
                this.albumGridView.setNumColumns(1);
                this.photoGridView.setNumColumns(2);
            }
            this.titleView = (TextView) findViewById(R.id.dialog_title);
            findViewById(R.id.cancel_button).setOnClickListener(new FacebookBackClickListener(this));
            this.progressDialog = new LoadingVideoDialog(this);
            this.progressDialog.show();
            // Code 700 is the value onSuccess2 checks for this connection answer.
            new SocialNetworkTask(this, this, RequestType.CONNECTION_STATUS, 700).execute(new String[0]);
        }
    }
}
