// Stand-in for the MAP sign-in library's account manager. NOT a real login: signing in (with or without UI)
// at once creates a local account and a local access token, kept in SharedPreferences "map_local_account";
// deregistering clears them.
package com.amazon.identity.auth.device.api;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;

import java.util.UUID;

public class MAPAccountManager {
    static final String PREFS = "map_local_account";
    static final String KEY_ACCOUNT = "account";
    static final String KEY_TOKEN = "access_token";
    static final String ATTRIBUTE_PREFIX = "attr.";
    static final String USERNAME_ATTRIBUTE = "com.amazon.dcp.sso.property.username";

    private final Context context;

    public MAPAccountManager(Context context) {
        this.context = context.getApplicationContext();
    }

    static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public String getAccount() {
        return prefs(context).getString(KEY_ACCOUNT, null);
    }

    public MAPFuture<Bundle> registerAccountWithUI(Activity activity, SigninOption option, Bundle options, Callback callback) {
        String account = getAccount();
        if (account == null) {
            account = "local-" + UUID.randomUUID();
            prefs(context).edit().putString(KEY_ACCOUNT, account)
                    .putString(KEY_TOKEN, "local-token-" + UUID.randomUUID())
                    .putString(ATTRIBUTE_PREFIX + USERNAME_ATTRIBUTE, "Local account").commit();
        }
        Bundle result = new Bundle();
        result.putString("authAccount", account);
        return MAPFuture.succeed(result, callback);
    }

    public MAPFuture<Bundle> deregisterDevice(Callback callback) {
        prefs(context).edit().clear().commit();
        return MAPFuture.succeed(new Bundle(), callback);
    }

    public static final class AuthPortalActivityUIOptions {
        public enum ProgressBarState {
            PROGRESS_BAR("progress_bar");

            private final String value;

            ProgressBarState(String value) {
                this.value = value;
            }

            public String getValue() {
                return value;
            }
        }

        public enum ScreenPosition {
            BOTTOM_CENTER("bottom_center");

            private final String value;

            ScreenPosition(String value) {
                this.value = value;
            }

            public String getValue() {
                return value;
            }
        }
    }
}
