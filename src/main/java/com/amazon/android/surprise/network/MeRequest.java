/*
 * Builds the graph request for the signed-in user's own record. It has the same context and
 * operation header as the other graph requests.
 */
package com.amazon.android.surprise.network;

import java.net.HttpURLConnection;

import org.json.JSONException;
import org.json.JSONObject;

final class MeRequest extends SocialRequest {

    final private SocialNetworkTask task;

    MeRequest(SocialNetworkTask task) {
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
        snRequestProperties.put("path", "me");

        JSONObject uriParameters = new JSONObject();
        // Asking only for "id" keeps the reply down to the user's identifier.
        uriParameters.put("fields", "id");

        // Parameters nest inside snRequest, next to the path "me".
        snRequestProperties.put("parameters", uriParameters);


        JSONObject body = new JSONObject();
        body.put("context", context);
        body.put("snRequest", snRequestProperties);

        return body.toString();
    }

    @Override
    public final HttpURLConnection applyHeaders(HttpURLConnection connection) {
        // Shared getSocialNetworkData operation; the body's path decides which data comes back.
        connection.addRequestProperty("X-Amz-Target", "SocialNetworkDataImportServiceExternal.getSocialNetworkData");
        return connection;
    }
}
