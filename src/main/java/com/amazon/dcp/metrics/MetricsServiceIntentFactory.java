package com.amazon.dcp.metrics;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.amazon.dcp.framework.DCPIntentFactory;

import java.util.Map;

/**
 * Building intents for MetricsService.
 */
public class MetricsServiceIntentFactory extends DCPIntentFactory {

    /** Logcat tag. */
    private static final String TAG = MetricsServiceIntentFactory.class.getName();

    /** The name of the Metrics Service class. */
    private static final String METRICS_SERVICE_CLASS_NAME = "com.amazon.dcp.metrics.MetricsService";

    /**
     * Constructs a new MetricsServiceIntentFactory.
     *
     * @param componentName
     *                       The component of the Metrics service.
     */
    public MetricsServiceIntentFactory(final ComponentName componentName) {
        super(componentName);
    }

    /**
     * Finds the MetricsService component (if it exists) in this distribution,
     * and returns a newly created MetricsServiceIntentFactory.
     *
     * @param context
     *            The context used to query system information such as the
     *            currently installed packages.
     * @return An MetricsServiceIntentFactory instance for the active
     *         metric service, or null if the component doesn't
     *         exist.
     */
    public static MetricsServiceIntentFactory findMetricsService(final Context context) {
        // This returns null when the service class is not installed, so callers must check before
        // building intents.
        final ComponentName name = findDCPComponent(context, METRICS_SERVICE_CLASS_NAME,
                SERVICE_FINDER);
        return name == null ? null : new MetricsServiceIntentFactory(name);
    }

    /**
     * Builds an "increment metric counter" intent that can be sent to the
     * Metrics service.
     *
     * @param eventId
     *            Identifies the metric/counter to increment.
     * @param extraCounters
     *            Maps counter names to their values.
     * @return The Intent
     */
    public Intent buildIncrementMetricWithExtraCountersIntent(final MetricIdentifier eventId,
            final Bundle extraCounters) {
        // A null extraCounters is stored as a null extra, and the service then gets the identifier
        // alone.
        final Intent intent = buildIntent(MetricsContract.INTENT_ACTION_INCREMENT_COUNTER);
        intent.putExtra(MetricsContract.INTENT_EXTRA_METRIC_IDENTIFIER, eventId);
        intent.putExtra(MetricsContract.INTENT_EXTRA_METRIC_COUNTERS, extraCounters);
        return intent;
    }

    /**
     * Builds an "increment metrics counter" intent that can be sent to the
     * Metrics service.
     *
     * @param eventId
     *            Identifies the event whose counters will be incremented.
     * @param mapExtraCounters
     *            The Map of the extra information associates with the event Id,
     *            currently only Int and String can be passed in this map.
     * @return The Intent.
     */
    public Intent buildIncrementMetricWithExtraCountersIntent(final MetricIdentifier eventId,
            final Map<String, ? extends Object> mapExtraCounters) {
        Bundle bundleExtraCounters = null;
        // mapExtraCounters must not be null. An empty map sends no counters bundle at all.
        if (!mapExtraCounters.isEmpty()) {
            bundleExtraCounters = new Bundle();
            for (Map.Entry<String, ? extends Object> entry : mapExtraCounters.entrySet()) {
                // Only Integer and String values are kept, and both are stored as strings, e.g. 5
                // becomes "5". Other types are logged and dropped, so a map with only such values
                // yields an empty bundle rather than null.
                if ((entry.getValue() instanceof Integer) || (entry.getValue() instanceof String)) {
                    String value = entry.getValue().toString();
                    bundleExtraCounters.putString(entry.getKey(), value);
                } else {
                    Log.e(TAG, "skip invalid counter value");
                }
            }
        }
        return buildIncrementMetricWithExtraCountersIntent(eventId, bundleExtraCounters);
    }

    /**
     * Builds an "increment metrics counter" intent that can be sent to the
     * Metrics service.
     *
     * Note: each invocation of this method increments all named counters.
     *
     * @param eventId
     *            Identifies the metric/counter to increment.
     * @param counterNames            
     *            Names of the extra counters for further describe the main
     *            metric.
     * @return The Intent.
     */
    public Intent buildIncrementMetricWithExtraCountersIntent(final MetricIdentifier eventId,
            final String... counterNames) {
        // With no names, the intent carries a null counters bundle.
        Bundle extraCounterBundle = null;
        if (counterNames.length > 0) {
            extraCounterBundle = new Bundle();
            for (final String counterName : counterNames) {
                // Each name is stored as the int 1, unlike the map overload, which stores strings.
                // Repeated names collapse into a single key.
                extraCounterBundle.putInt(counterName, 1);
            }
        }
        return buildIncrementMetricWithExtraCountersIntent(eventId, extraCounterBundle);
    }

    /**
     * Builds a start timer event and time event intent.
     *
     * @param eventId
     *            Identifies the metric event.
     * @param timerName
     *            Name of the metric timer
     * @param startTimeInMilliSeconds
     *            System timer to start counting the time value, in milli
     *            seconds.
     * @return The Intent.
     */
    public Intent buildRecordStartTimerIntent(final MetricIdentifier eventId,
            final String timerName, final long startTimeInMilliSeconds) {
        // The start time travels as a long extra under INTENT_EXTRA_START_TIME. The timer name
        // identifies which start a later stop intent pairs with.
        final Intent intent = buildIntent(MetricsContract.INTENT_ACTION_START_TIMER);
        intent.putExtra(MetricsContract.INTENT_EXTRA_METRIC_IDENTIFIER, eventId);
        intent.putExtra(MetricsContract.INTENT_EXTRA_TIMER_NAME, timerName);
        intent.putExtra(MetricsContract.INTENT_EXTRA_START_TIME, startTimeInMilliSeconds);
        return intent;
    }

    /**
     * Builds a stop timer event intent.
     *
     * @param eventId
     *            Identifies the metric event.
     * @param timerName
     *            Name of the timer
     * @param stopTimeInMilliSeconds
     *            System timer to stop counting the time value, in milli
     *            seconds.
     * @return The Intent.
     */
    public Intent buildRecordStopTimerIntent(final MetricIdentifier eventId,
            final String timerName, final long stopTimeInMilliSeconds) {
        final Intent intent = buildIntent(MetricsContract.INTENT_ACTION_STOP_TIMER);
        intent.putExtra(MetricsContract.INTENT_EXTRA_METRIC_IDENTIFIER, eventId);
        intent.putExtra(MetricsContract.INTENT_EXTRA_TIMER_NAME, timerName);
        intent.putExtra(MetricsContract.INTENT_EXTRA_STOP_TIME, stopTimeInMilliSeconds);
        return intent;
    }

    /**
     * Builds a stop timer event intent with extra counter names.
     *
     * @param eventId
     *            Identifies the metric event.
     * @param timerName
     *            Name of the timer
     * @param extraCounterNames
     *            Names of the extra counters for further describe the main
     *            metric.
     *
     * @param stopTimeInMilliSeconds
     *            System timer to stop couting the time value, in milli seconds.
     * @return The Intent.
     */
    public Intent buildRecordStopTimerWithExtraIntent(final MetricIdentifier eventId,
            final String timerName, final String[] extraCounterNames,
            final long stopTimeInMilliSeconds) {
        // This carries the same extras as a plain stop intent, plus the array of extra counter
        // names.
        final Intent intent = buildRecordStopTimerIntent(eventId, timerName,
                stopTimeInMilliSeconds);
        intent.putExtra(MetricsContract.INTENT_EXTRA_NAMES, extraCounterNames);
        return intent;
    }

    /**
     * Builds the recording time intent.
     *
     * @param eventId
     *            Identifies the metric event.
     * @param timerName
     *            Name of the timer
     * @param elapsedTimeInMilliSeconds
     *            Elapsed time, in milli seconds.
     * @return The Intent.
     */
    public Intent buildRecordTimingIntent(final MetricIdentifier eventId, final String timerName,
            final long elapsedTimeInMilliSeconds) {
        // Unlike start and stop, this carries an already measured duration, so no pairing with
        // another intent is needed.
        final Intent intent = buildIntent(MetricsContract.INTENT_ACTION_RECORD_TIMING);
        intent.putExtra(MetricsContract.INTENT_EXTRA_METRIC_IDENTIFIER, eventId);
        intent.putExtra(MetricsContract.INTENT_EXTRA_TIMER_NAME, timerName);
        intent.putExtra(MetricsContract.INTENT_EXTRA_ELAPSED_TIME_MS, elapsedTimeInMilliSeconds);
        return intent;
    }
}
