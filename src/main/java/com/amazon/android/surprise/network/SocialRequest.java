/*
 * The contract for one social-network service call: SocialNetworkTask asks a subclass for its JSON
 * body and lets it add its headers before sending.
 */
package com.amazon.android.surprise.network;

import java.net.HttpURLConnection;

import org.json.JSONException;

/**
 * One social-network service operation: the JSON body it posts and the headers (the operation's
 * X-Amz-Target) it adds to the connection.
 */
abstract class SocialRequest {

    public abstract String buildBody() throws JSONException;

    public abstract HttpURLConnection applyHeaders(HttpURLConnection connection);
}
