package com.amazon.dcp.metrics;

import android.util.Log;

/**
 * A class that represents a timer that can be started multiple time prior to being stopped.
 */
public class MetricsTimer {

    private static final String TAG = MetricsTimer.class.getName();

    private static final long MILLISECONDS_PER_NANOSECOND = 1000000;

    private final MetricIdentifier mEventId;

    private final String mTimerName;

    private final MetricsCollector mCollector;

    /**
     * This holds -1 while the timer is not running and the start instant in nanoseconds while it
     * is.
     */
    private long mStart;

    /**
     * Creates a timer.
     *
     * @param collector A collector to which timing information should be written.
     * @param eventId An identifier for the metric event.
     * @param timerName The name of the timer such as "loading"
     */
    public MetricsTimer(final MetricsCollector collector,
            final MetricIdentifier eventId,
            final String timerName) {
        this.mCollector = collector;
        this.mEventId = eventId;
        this.mTimerName = timerName;
        mStart = -1;
    }

    /**
     * @return The event identifier associated with this timer.
     */
    public MetricIdentifier getEventId() {
        return mEventId;
    }

    /**
     * @return The name of this timer.
     */
    public String getName() {
        return mTimerName;
    }

    /**
     * Starts the timer. If the timer is started again prior to being stopped, the first start time
     * is lost and the timer starts again.
     */
    public void start() {
        Log.i(TAG, "Starting timer: " + mTimerName + " " + mEventId);
        // Calling start again overwrites the earlier start, so only the latest start counts toward
        // the next stop.
        mStart = System.nanoTime();
    }

    /**
     * Stops the timer and reports the elapsed time in milliseconds.
     */
    public void stop() {
        final long stop = System.nanoTime();
        // The division truncates, e.g. 2,999,999 ns becomes 2 ms. The value is only reported when
        // the timer was started.
        final long delta = (stop - mStart) / MILLISECONDS_PER_NANOSECOND;

        if (mStart < 0) {
            Log.e(TAG, "Timer not started: " + mTimerName);
        } else {
            Log.i(TAG, "Stopping timer: " + mTimerName);
            // Resetting here means a second stop without a new start logs an error instead of
            // reporting again.
            mStart = -1;

            // The timer is reset even when there is no collector, so the measurement is dropped.
            if (mCollector == null) {
                Log.w(TAG, "Could not record timer because no collector was set");
            } else {
                mCollector.recordMetricTimerEvent(mEventId, mTimerName, delta);
            }

        }
    }
}
