/*
 * Measures how much of a fixed time budget is left, starting from the moment the object is
 * constructed. Elapsed time comes from the monotonic System.nanoTime clock and is converted into
 * the caller's unit, so remaining time and expiry are always reported in that same unit.
 */
package com.amazon.dcp.framework;

import android.content.Context;

import java.util.concurrent.TimeUnit;

/**
 *  Class used to track timeouts
 *
 */
public class Timeout {
    /**
     * Captured at field initialisation, so the budget starts counting when the constructor runs,
     * not on the first query.
     */
    private final long mStartTimeNanos = System.nanoTime();
    private final long mTimeoutTime;
    private final TimeUnit mTimeoutUnit;

    /**
     * Constructor.
     * @param context Context of the caller.
     * @param timeoutTime Timeout length
     * @param timeoutUnit Timeout unit
     */
    public Timeout(final Context context,
                   final long timeoutTime,
                   final TimeUnit timeoutUnit) {
        mTimeoutTime = timeoutTime;
        mTimeoutUnit = timeoutUnit;
    }

    /**
     * @return Amount of time elapsed since the timeout object was created
     */
    public long getElapsedTime() {
        // TimeUnit.convert truncates, so 1.9 seconds elapsed with SECONDS reports 1.
        return mTimeoutUnit.convert(System.nanoTime() - mStartTimeNanos, TimeUnit.NANOSECONDS);
    }

    /**
     * @return Amount of time remaining before the timeout expires
     */
    public long getRemainingTime() {
        // Goes negative once the budget is overrun: with a 2-second timeout, 3 seconds elapsed
        // gives -1.
        return mTimeoutTime - getElapsedTime();
    }

    /**
     * @return Provides callers with a way to communicate the unit of measure the invoker specified
     *         the timeout in.
     */
    public TimeUnit getTimeoutUnit() {
        return mTimeoutUnit;
    }

    /**
     * @return true if the timeout has expired.  False otherwise
     */
    public boolean hasExpired() {
        return getRemainingTime() <= 0;
    }
}
