// Stand-in for the MAP sign-in library's attribute store, not a real login: attributes of the local account
// (set at local sign-in) are read from SharedPreferences "map_local_account"; an unset one is an error.
package com.amazon.identity.auth.device.api;

import android.content.Context;
import android.os.Bundle;

import java.util.EnumSet;

public final class CustomerAttributeStore {
    private final Context context;

    private CustomerAttributeStore(Context context) {
        this.context = context.getApplicationContext();
    }

    public static CustomerAttributeStore getInstance(Context context) {
        return new CustomerAttributeStore(context);
    }

    public MAPFuture<Bundle> getAttribute(String account, String key, Callback callback) {
        return getAttribute(account, key, callback, EnumSet.noneOf(GetAttributeOptions.class));
    }

    public MAPFuture<Bundle> getAttribute(String account, String key, Callback callback, EnumSet<GetAttributeOptions> options) {
        if (account == null || !account.equals(new MAPAccountManager(context).getAccount())) {
            return MAPFuture.fail(MAPFuture.ERROR_NO_ACCOUNT, "No such account", callback);
        }
        String value = MAPAccountManager.prefs(context).getString(MAPAccountManager.ATTRIBUTE_PREFIX + key, null);
        if (value == null) {
            return MAPFuture.fail(MAPFuture.ERROR_NOT_FOUND, "Attribute not set: " + key, callback);
        }
        Bundle result = new Bundle();
        result.putString(MAPFuture.KEY_VALUE, value);
        return MAPFuture.succeed(result, callback);
    }

    public static String getValueOrAttributeDefault(Bundle bundle) {
        return bundle == null ? null : bundle.getString(MAPFuture.KEY_VALUE);
    }

    public enum GetAttributeOptions {
        ForceRefresh
    }
}
