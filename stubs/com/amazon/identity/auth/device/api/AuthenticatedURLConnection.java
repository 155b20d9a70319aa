// Stand-in for the MAP sign-in library, not a real login: opens a plain connection and adds the account's
// local token as header x-amz-access-token.
package com.amazon.identity.auth.device.api;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

public final class AuthenticatedURLConnection {
    private AuthenticatedURLConnection() {
    }

    public static HttpURLConnection openConnection(URL url, AuthenticationMethod method) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
        String token = method.token();
        if (token != null) {
            connection.addRequestProperty("x-amz-access-token", token);
        }
        return connection;
    }
}
