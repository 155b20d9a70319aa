package com.common.util;

/**
 * Interface defining getting of current time;
 */
public interface TimeSource {

    /**
     * Gets the current time in milliseconds.
     *
     * @return The current time in milliseconds.
     */
    long currentTimeMillis();
}
