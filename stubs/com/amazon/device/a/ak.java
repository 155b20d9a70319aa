// Stand-in for an internal of the maker's ads/registration SDK: feature switches. The stand-in has no remote
// switches, so every feature counts as on.
package com.amazon.device.a;

import android.content.Context;

final class ak {
    private static final ak a = new ak();

    private ak() {
    }

    static ak a() {
        return a;
    }

    boolean a(Context context, String feature) {
        return true;
    }
}
