/*
 * Routes currentTimeMillis through a private TimeSource field, which starts as the system clock.
 */
package com.common.util;

public final class Clock {

    public static final TimeSource SYSTEM_SOURCE = new SystemTimeSource();

    private static TimeSource source = SYSTEM_SOURCE;

    public static long currentTimeMillis() {
        return source.currentTimeMillis();
    }
}
