/*
 * Builds the graph request for the user's friend lists. It reuses the app-scoped context and sends
 * the getSocialNetworkData operation header.
 */
package com.amazon.android.surprise.network;

import java.net.HttpURLConnection;

import org.json.JSONException;
import org.json.JSONObject;

final class FriendListsRequest extends SocialRequest {

    final private SocialNetworkTask task;

    FriendListsRequest(SocialNetworkTask task) {
        this.task = task;
    }

    @Override
    public final String buildBody () throws JSONException {
        JSONObject appScope = new JSONObject();
        appScope.put("domain", "shop.example");
        appScope.put("app", "ExampleShop");

        JSONObject context = new JSONObject();
        context.put("__type", "FacebookFederationContext");
        context.put("appScope", appScope);

        JSONObject snRequestProperties = new JSONObject();
        snRequestProperties.put("__type", "FBGraphGetRequest");
        snRequestProperties.put("path", "me/friendlists");

        // The fields parameter asks only for each list's members and name.
        JSONObject uriParameters = new JSONObject();
        uriParameters.put("fields", "members,name");

        // The parameters object sits inside snRequest, next to path, not at the top level of the
        // body.
        snRequestProperties.put("parameters", uriParameters);


        JSONObject body = new JSONObject();
        body.put("context", context);
        body.put("snRequest", snRequestProperties);

        return body.toString();
    }

    @Override
    public final HttpURLConnection applyHeaders(HttpURLConnection connection) {
        // This is the same operation as the albums, me and friends requests; the path
        // "me/friendlists" is what differs.
        connection.addRequestProperty("X-Amz-Target", "SocialNetworkDataImportServiceExternal.getSocialNetworkData");
        return connection;
    }
}
