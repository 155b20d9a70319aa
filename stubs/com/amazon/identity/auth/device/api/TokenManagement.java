// Stand-in for the MAP sign-in library's token calls, not a real login: the access token is the local token
// created at local sign-in (SharedPreferences "map_local_account"), answered at once through the callback.
package com.amazon.identity.auth.device.api;

import android.content.Context;
import android.os.Bundle;

public class TokenManagement {
    private final Context context;

    public TokenManagement(Context context) {
        this.context = context.getApplicationContext();
    }

    public MAPFuture<Bundle> getToken(String account, String key, Bundle options, Callback callback) {
        String token = localToken(context, account);
        if (token == null) {
            return MAPFuture.fail(MAPFuture.ERROR_NO_ACCOUNT, "No such account", callback);
        }
        if (key == null || !key.startsWith(TokenKeys.ACCESS_TOKEN_PREFIX)) {
            return MAPFuture.fail(MAPFuture.ERROR_NOT_FOUND, "Unknown token key: " + key, callback);
        }
        Bundle result = new Bundle();
        result.putString(MAPFuture.KEY_VALUE, token);
        return MAPFuture.succeed(result, callback);
    }

    /** The local token of the signed-in account, or null when account is not the signed-in one. */
    static String localToken(Context context, String account) {
        if (account == null || !account.equals(new MAPAccountManager(context).getAccount())) {
            return null;
        }
        return MAPAccountManager.prefs(context).getString(MAPAccountManager.KEY_TOKEN, null);
    }
}
