// Stand-in for the MAP sign-in library, not a real login: how a request is authenticated (the local token
// of an account).
package com.amazon.identity.auth.device.api;

import android.content.Context;

public class AuthenticationMethod {
    private final Context context;
    private final String account;

    AuthenticationMethod(Context context, String account, AuthenticationType type) {
        this.context = context;
        this.account = account;
    }

    String token() {
        return TokenManagement.localToken(context, account);
    }
}
