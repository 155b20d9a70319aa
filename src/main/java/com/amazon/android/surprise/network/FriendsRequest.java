/*
 * Builds the graph request for the user's friends, asking for a fixed set of profile fields, and
 * sends the getSocialNetworkData operation header.
 */
package com.amazon.android.surprise.network;

import java.net.HttpURLConnection;

import org.json.JSONException;
import org.json.JSONObject;

final class FriendsRequest extends SocialRequest {

    final private SocialNetworkTask task;

    FriendsRequest(SocialNetworkTask task) {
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
        snRequestProperties.put("path", "me/friends");

        JSONObject uriParameters = new JSONObject();
        // The comma-separated field list limits what each friend entry returns; to change what
        // comes back, edit this string.
        uriParameters.put("fields", "picture,birthday,email,first_name,gender,id,last_name");

        // Nested under snRequest, as in FriendListsRequest and MeRequest.
        snRequestProperties.put("parameters", uriParameters);


        JSONObject body = new JSONObject();
        body.put("context", context);
        body.put("snRequest", snRequestProperties);

        return body.toString();
    }

    @Override
    public final HttpURLConnection applyHeaders(HttpURLConnection connection) {
        // This is the same operation as the other graph requests; the path "me/friends" selects
        // the data.
        connection.addRequestProperty("X-Amz-Target", "SocialNetworkDataImportServiceExternal.getSocialNetworkData");
        return connection;
    }
}
