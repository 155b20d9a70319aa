/*
 * Builds the request that disconnects the account from the social network; its body is only the
 * app-scoped context.
 */
package com.amazon.android.surprise.network;

import java.net.HttpURLConnection;

import org.json.JSONException;
import org.json.JSONObject;

final class DisconnectRequest extends SocialRequest {

    final private SocialNetworkTask task;

    DisconnectRequest(SocialNetworkTask task) {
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

        // The body is just {"context":{...}}. SocialNetworkTask never parses the reply for this
        // request type, and reports success when no error was recorded.
        JSONObject body = new JSONObject();
        body.put("context", context);

        return body.toString();
    }

    @Override
    public final HttpURLConnection applyHeaders(HttpURLConnection connection) {
        connection.addRequestProperty("X-Amz-Target", "SocialNetworkDataImportServiceExternal.disconnectAmazonCustomer");
        return connection;
    }
}
