// Stand-in for an internal of the maker's ads/registration SDK (com.amazon.device.a): logging.
package com.amazon.device.a;

import android.util.Log;

final class ab {
    private static final String TAG = "AmazonAdRegistration";

    private ab() {
    }

    static void a(String tag, String msg) {
        Log.d(tag, msg);
    }

    static void b(String msg) {
        Log.d(TAG, msg);
    }
}
