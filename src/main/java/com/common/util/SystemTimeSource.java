/*
 * TimeSource backed directly by System.currentTimeMillis, milliseconds since the epoch.
 */
package com.common.util;

final class SystemTimeSource implements TimeSource {

    @Override
    public final long currentTimeMillis() {
        return System.currentTimeMillis();
    }
}
