/*
 * Interface with no behaviour of its own; every call is keyed by a MetricIdentifier, and timers
 * are further named within it.
 */
package com.amazon.dcp.metrics;

import java.util.Map;

/**
 * Records metrics: counters (each extra counter name counts one, or the given values), timings and
 * durable timers.
 */
public interface MetricsCollector {
    void incrementMetricCounter(MetricIdentifier metricID, String... counterNames);

    void incrementMetricCounter(MetricIdentifier metricID, Map<String, Integer> counters);

    /**
     * State counters map each counter name to a string value rather than to an integer increment.
     */
    void incrementStateMetricCounter(MetricIdentifier metricID, Map<String, String> counters);

    void recordMetricTimerEvent(MetricIdentifier metricID, String timerName, long msec);

    void startDurableTimer(MetricIdentifier metricID, String timerName);

    void stopDurableTimer(MetricIdentifier metricID, String timerName);

    void stopDurableTimer(MetricIdentifier metricID, String timerName, String... counterNamesToIncrement);
}
