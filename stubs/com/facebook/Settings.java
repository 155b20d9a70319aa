// Stand-in for the Facebook SDK's Settings (part of a local stand-in, not a real login): keeps the flag only.
package com.facebook;

public final class Settings {
    private static volatile boolean platformCompatibilityEnabled;

    private Settings() {
    }

    public static void setPlatformCompatibilityEnabled(boolean enabled) {
        platformCompatibilityEnabled = enabled;
    }
}
