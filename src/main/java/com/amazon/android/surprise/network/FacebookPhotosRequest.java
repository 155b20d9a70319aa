/*
 * Builds the body of a social-data import call that asks the Graph API for one album's photos, and
 * tags the connection with the service operation. SocialNetworkTask supplies the album id and
 * drives both steps.
 */
package com.amazon.android.surprise.network;

import java.net.HttpURLConnection;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Graph GET on "&lt;albumId&gt;/photos" for the album id the task was run with.
 */
final class FacebookPhotosRequest extends SocialRequest {

    /**
     * The task is kept, not the id, so the album id is read when the body is built rather than
     * when the request is created.
     */
    final private SocialNetworkTask task;

    FacebookPhotosRequest(SocialNetworkTask task) {
        this.task = task;
    }

    @Override
    public final String buildBody () throws JSONException {
        // Scopes the call to the app; FacebookVideosRequest builds the same context block.
        JSONObject appScope = new JSONObject();
        appScope.put("domain", "shop.example");
        appScope.put("app", "ExampleShop");

        JSONObject context = new JSONObject();
        context.put("__type", "FacebookFederationContext");
        context.put("appScope", appScope);

        JSONObject snRequestProperties = new JSONObject();
        snRequestProperties.put("__type", "FBGraphGetRequest");
        // For an album id "42" the path becomes "42/photos".
        snRequestProperties.put("path", task.albumId + "/photos");

        JSONObject uriParameters = new JSONObject();
        // A comma-separated Graph field list: each photo's name, its picture and its source.
        uriParameters.put("fields", "name,picture,source");

        snRequestProperties.put("parameters", uriParameters);

        JSONObject body = new JSONObject();
        body.put("context", context);
        body.put("snRequest", snRequestProperties);

        return body.toString();
    }

    @Override
    public final HttpURLConnection applyHeaders(HttpURLConnection connection) {
        // addRequestProperty throws IllegalStateException once the connection is open, so this
        // must run before connecting.
        connection.addRequestProperty("X-Amz-Target", "SocialNetworkDataImportServiceExternal.getSocialNetworkData");
        return connection;
    }
}
