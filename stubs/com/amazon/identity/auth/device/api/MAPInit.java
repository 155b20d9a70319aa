// Stand-in for the MAP sign-in library, not a real login: library start-up (nothing to start here).
package com.amazon.identity.auth.device.api;

import android.content.Context;
import android.util.Log;

public final class MAPInit {
    private static MAPInit instance;

    private final Context context;

    private MAPInit(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized MAPInit getInstance(Context context) {
        if (instance == null) {
            instance = new MAPInit(context);
        }
        return instance;
    }

    public void initialize() {
        Log.i("MAPInit", "local sign-in stand-in ready for " + context.getPackageName());
    }
}
