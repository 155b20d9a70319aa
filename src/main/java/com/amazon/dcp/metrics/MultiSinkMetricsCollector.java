/*
 * Sends each metrics call on to every collector that getCollectors returns, asking for that array
 * afresh on each call so that a subclass may change the set between calls. The counter calls that
 * take extra counter names check those names first, so a rejected name reaches no sub-collector.
 * Timer calls and the map-based counter increment pass straight through without checks.
 * Sub-collectors receive each call in the order of the array.
 */
package com.amazon.dcp.metrics;

import com.amazon.dcp.framework.Checks;
import com.amazon.dcp.framework.CollectionHelpers;

import java.util.Map;

/**
 * Abstract class that forwards metrics to a set of other MetricsCollectors.
 */
public abstract class MultiSinkMetricsCollector implements MetricsCollector {

    /**
     * Gets non-null array of sub-collectors which actually record processed metric data. This
     * method is called by each of the collector methods of this class.
     *
     * @return non-null array of sub-collectors.
     */
    protected abstract MetricsCollector[] getCollectors();

    @Override
    public void incrementMetricCounter(final MetricIdentifier eventId,
            final Map<String, Integer> extraCounters) {
        // Every sub-collector gets the same map instance, and none of its keys are checked, unlike
        // the name-based overload.
        for (final MetricsCollector collector : getCollectors()) {
            collector.incrementMetricCounter(eventId, extraCounters);
        }

    }

    @Override
    public void incrementMetricCounter(final MetricIdentifier eventId,
            final String... extraCounterNames) {

        // The check runs before the loop, so one bad name stops the call before any sub-collector
        // records anything.
        validateExtraCounterNames(extraCounterNames);

        for (final MetricsCollector collector : getCollectors()) {
            collector.incrementMetricCounter(eventId, extraCounterNames);
        }

    }

    @Override
    public void incrementStateMetricCounter(final MetricIdentifier eventId,
            final Map<String, String> extraCounterNameValuePairs) {

        // Only the keys are checked as counter names; the values are passed through as given.
        validateExtraCounterNames(CollectionHelpers.toArray(extraCounterNameValuePairs.keySet(),
                String.class));

        for (final MetricsCollector collector : getCollectors()) {
            collector.incrementStateMetricCounter(eventId, extraCounterNameValuePairs);
        }
    }

    @Override
    public void recordMetricTimerEvent(final MetricIdentifier eventId,
            final String timerName,
            final long elapsedTimeMs) {
        // The elapsed time is sent unchanged to each sub-collector in array order.
        for (final MetricsCollector collector : getCollectors()) {
            collector.recordMetricTimerEvent(eventId, timerName, elapsedTimeMs);
        }

    }

    @Override
    public void startDurableTimer(final MetricIdentifier eventId, final String timerName) {
        for (final MetricsCollector collector : getCollectors()) {
            collector.startDurableTimer(eventId, timerName);
        }
    }

    @Override
    public void stopDurableTimer(final MetricIdentifier eventId, final String timerName) {
        for (final MetricsCollector collector : getCollectors()) {
            collector.stopDurableTimer(eventId, timerName);
        }
    }

    /**
     * The extra names here skip validateExtraCounterNames, unlike incrementMetricCounter.
     */
    @Override
    public void stopDurableTimer(final MetricIdentifier eventId, final String timerName,
            final String... extraCounterNames) {
        for (final MetricsCollector collector : getCollectors()) {
            collector.stopDurableTimer(eventId, timerName, extraCounterNames);
        }
    }

    private void validateExtraCounterNames(final String... extraCounterNames) {
        // An empty array, as from a call with no names, passes with no checks.
        if (extraCounterNames.length != 0) {
            for (final String extraCounterName : extraCounterNames) {
                // Each name is compared to the default counter name and then tested for a colon,
                // so "load:fast" fails while "load_fast" passes.
                Checks.checkNotEquals(MetricsContract.DEFAULT_COUNTER_NAME, extraCounterName,
                        IllegalArgumentException.class, "Illegal extra counter name: "
                        + MetricsContract.DEFAULT_COUNTER_NAME);
                // Extra counter names may not contain a colon anywhere
                Checks.checkFalse(extraCounterName
                        .contains(":"),
                        IllegalArgumentException.class,
                        "Extra counter name may not contain a colon: " + extraCounterName);
            }
        }
    }
}
