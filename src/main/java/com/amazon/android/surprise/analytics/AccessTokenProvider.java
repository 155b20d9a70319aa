package com.amazon.android.surprise.analytics;

import android.content.Context;

import com.amazon.android.surprise.BaseApplication;
import com.amazon.android.surprise.network.ServiceClient;
import com.amazon.client.metrics.transport.OAuthHelper;
import com.amazon.identity.auth.device.api.TokenKeys;
import com.amazon.identity.auth.device.api.TokenManagement;

/**
 * Provides the client-metrics library with the OAuth token required to send data to metrics.
 *
 */
public class AccessTokenProvider implements OAuthHelper{

    private Context context;

    public AccessTokenProvider (Context context) {
        this.context = context;
    }

    /**
     * Fetch the token for the current account. The token management call is asynchronous;
     * the callback turns it into a synchronous one using notify/wait.
     * @return The OAuth token, or null if there is no account.
     */

    private String fetchToken () throws InterruptedException {

        String token = null;

        // Locking on the class serializes fetches across all instances, so only one blocking
        // getToken is outstanding at a time.
        synchronized(AccessTokenProvider.class) {

            String account = BaseApplication.getInstance().getAccountManager().getAccount();
            if (account != null) {

                Context context = this.context;
                TokenManagement tm = new TokenManagement(context);
                String packageName = context.getPackageName();
                String key = TokenKeys.getAccessTokenKeyForPackage(packageName);
                TokenCallback callback = new TokenCallback();
                // The callback is filled asynchronously. awaitToken blocks this thread until
                // onSuccess or onError fires.
                tm.getToken(account, key, null, callback);
                token = callback.awaitToken();
            }

        }

        return token;
    }


    @Override
    public String getAccessToken() throws InterruptedException {

        String accessToken;

        // In the developer environment the server override value is used as the token, and no
        // account or token lookup happens.
        if (ServiceClient.isDeveloperEnvironment()) {
            accessToken = ServiceClient.getServerOverride();
        }
        else {
            // This can block the calling thread until the token call answers, and returns null
            // when there is no account.
            accessToken = fetchToken();
        }
        return accessToken;
    }

}
