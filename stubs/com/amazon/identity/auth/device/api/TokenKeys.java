// Stand-in for the MAP sign-in library, not a real login: names of token keys.
package com.amazon.identity.auth.device.api;

public final class TokenKeys {
    static final String ACCESS_TOKEN_PREFIX = "com.amazon.dcp.sso.token.oauth.amazon.access_token.";

    private TokenKeys() {
    }

    public static String getAccessTokenKeyForPackage(String packageName) {
        return ACCESS_TOKEN_PREFIX + packageName;
    }
}
