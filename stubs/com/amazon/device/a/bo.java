// Stand-in for an internal of the maker's ads/registration SDK: string checks.
package com.amazon.device.a;

final class bo {
    private bo() {
    }

    /** Null or empty. */
    static boolean c(String s) {
        return s == null || s.length() == 0;
    }

    /** Null, empty or only whitespace. */
    static boolean d(String s) {
        return s == null || s.trim().length() == 0;
    }
}
