/*
 * Builds the request that asks the service for the current account's connection status, using the
 * same app-scoped context as the other social requests.
 */
package com.amazon.android.surprise.network;

import java.net.HttpURLConnection;

import org.json.JSONException;
import org.json.JSONObject;

final class ConnectionStatusRequest extends SocialRequest {

    final private SocialNetworkTask task;

    ConnectionStatusRequest(SocialNetworkTask task) {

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

        JSONObject body = new JSONObject();
        body.put("context", context);
        // Unlike the graph requests, this body has no snRequest; the flag asks for the
        // authorization status along with the connection state.
        body.put("includeAuthorizationStatus", true);

        return body.toString();
    }

    @Override
    public final HttpURLConnection applyHeaders(HttpURLConnection connection) {
        // This header selects the getConnectionStatus operation on the shared endpoint.
        connection.addRequestProperty("X-Amz-Target", "SocialNetworkDataImportServiceExternal.getConnectionStatus");
        return connection;
    }
}
