/*
 * Integer.getInteger also returns the default when the property is set but cannot be decoded as an
 * integer.
 */
package com.DraroRa.Identity.Common;

/**
 * Configuration values read at run time: a system property of the key's name, else the default.
 */
public final class DynamicConfiguration {
    private DynamicConfiguration() {
    }

    public static int getInt(String key, int defaultValue) {
        return Integer.getInteger(key, defaultValue);
    }
}
