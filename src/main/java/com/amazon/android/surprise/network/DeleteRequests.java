/*
 * Builds the body for deleting an occasion and forwards contact saving to ServiceClient. Both
 * routes wrap the caller's listener in ContactsChangedListener, so the cache follows the server's
 * reply.
 */
package com.amazon.android.surprise.network;

import android.content.Context;

import com.amazon.android.surprise.R;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Requests that change the user's contacts and occasions on the server.
 */
public final class DeleteRequests {

    /**
     * Saves contacts and their occasions; see ServiceClient.updateFriendFeed. The listener may be
     * null.
     */
    public void updateFriendFeed(Context context, ResponseListener listener, String contactsJson, int code) {
        ServiceClient.updateFriendFeed(context, listener, contactsJson, code);
    }

    /**
     * Posts {"registryId","occasionId"}. The reply carries request code 7.
     */
    public void deleteOccasion(Context context, ResponseListener listener, String registryId, String occasionId) {
        try {
            // The values go through JSONObject, so quotes in the ids are escaped. A null id
            // removes its key, as JSONObject.put does with null values.
            JSONObject body = new JSONObject();
            body.put("registryId", registryId);
            body.put("occasionId", occasionId);
            new ServerRequestTask(context, R.string.DELETE_OCCASION, new ContactsChangedListener(listener),
                    HttpMethod.POST, 7).execute(body.toString());
        } catch (JSONException e) {
            // The error uses the same request code as a success, so the caller can tell which
            // request failed.
            listener.onError2(7, e.getMessage());
        }
    }
}
