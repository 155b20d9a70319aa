/*
 * Builds the request that connects the account to the social network, sending the network name and
 * the access token held by the owning task.
 */
package com.amazon.android.surprise.network;

import java.net.HttpURLConnection;

import org.json.JSONException;
import org.json.JSONObject;

final class ConnectAccountRequest extends SocialRequest {

    final private SocialNetworkTask task;

    ConnectAccountRequest(SocialNetworkTask task) {
        this.task = task;
    }

    @Override
    public final String buildBody () throws JSONException {
        JSONObject body = new JSONObject();
        body.put("network", "facebook");
        // The token is read when the body is built, so it has to be set through
        // SocialNetworkTask.setAccessToken before the task executes.
        body.put("token", task.accessToken);


        return body.toString();
    }

    @Override
    public final HttpURLConnection applyHeaders(HttpURLConnection connection) {
        connection.addRequestProperty("X-Amz-Target", "SocialNetworkDataImportServiceExternal.connectAmazonCustomer");
        return connection;
    }
}
