/*
 * Chains requests. loadAlbums asks for the album list, and its reply creates one ContactGroup per
 * album and starts a photos request for each, using the album's index as request code. Each photos
 * reply fills its album and counts pendingAlbums down. The reply that brings the count to zero
 * triggers the final success, which carries that reply's JSON.
 */
package com.amazon.android.surprise.network;

import android.content.Context;

import com.amazon.android.surprise.model.ContactGroup;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Loads the user's Facebook photo albums and the photos of each. When all are loaded the
 * listener gets onSuccess2(705); the first failure goes to onError2(705).
 */
public final class AlbumLoader implements ResponseListener {

    /**
     * Request code of the albums call; the photos calls use the album's index as their code.
     */
    private static final int ALBUMS = -1;

    private final Context context;
    private final ResponseListener listener;
    private final List<ContactGroup> albums = new ArrayList<ContactGroup>();
    /**
     * Photos requests still outstanding, set once from the album count.
     */
    private int pendingAlbums;
    /**
     * Once true, every later reply is ignored, so the listener hears of at most one error and no
     * success after it.
     */
    private boolean failed;

    public AlbumLoader(Context context, ResponseListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public void loadAlbums() {
        new SocialNetworkTask(context, this, RequestType.GET_ALBUMS, ALBUMS).execute();
    }

    public List<ContactGroup> getAlbums() {
        return albums;
    }

    @Override
    public void onSuccess2(int requestCode, JSONObject response) {
        if (failed) {
            return;
        }
        try {
            // The Graph reply is a JSON string in data.response: {"data":[...]}
            JSONArray data = new JSONObject(response.getJSONObject("data").getString("response"))
                    .getJSONArray("data");
            // Request code ALBUMS is -1, so it cannot collide with an album index, which starts at
            // 0.
            if (requestCode == ALBUMS) {
                for (int i = 0; i < data.length(); i++) {
                    albums.add(new ContactGroup(data.getJSONObject(i)));
                }
                // With no albums this stays 0, so success is reported at once with the albums
                // reply.
                pendingAlbums = albums.size();
                for (int i = 0; i < albums.size(); i++) {
                    new SocialNetworkTask(context, this, RequestType.GET_PHOTOS, i).execute(albums.get(i).getId());
                }
            } else {
                // The request code picks the album, so replies may arrive in any order. Example:
                // with three albums the count starts at 3, and the third photos reply brings it to
                // 0.
                albums.get(requestCode).addContacts(data);
                pendingAlbums--;
            }
            if (pendingAlbums == 0) {
                listener.onSuccess2(705, response);
            }
        } catch (JSONException e) {
            // A malformed reply for any single request fails the whole load.
            onError2(requestCode, e.getMessage());
        }
    }

    @Override
    public void onError2(int requestCode, String errorMessage) {
        if (!failed) {
            failed = true;
            // The caller always gets code 705, whatever request failed.
            listener.onError2(705, errorMessage);
        }
    }
}
