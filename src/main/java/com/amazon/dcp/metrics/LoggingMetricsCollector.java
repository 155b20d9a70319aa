/*
 * Writes each metric call as a single info-level logcat line under a tag fixed at construction,
 * and sends nothing anywhere else. Both counter-map variants share one formatter that keeps only
 * Integer or String values, while varargs counter names are logged with an implied count of 1. All
 * output funnels through logMetric, so a subclass can override that one method to redirect every
 * message.
 */
package com.amazon.dcp.metrics;

import android.util.Log;

import java.util.Map;

/**
 * Simple MetricsCollector that just logs the metrics to logcat.
 */
public class LoggingMetricsCollector implements MetricsCollector {
    /**
     * Set once in the constructor, never null or empty afterward.
     */
    private String mTag;


    /**
     * Construct LoggingMetricsCollector.
     *
     * @param logTag
     *   Tag to use when logging, defaults to {@code LoggingMetricsCollector.class.getName()} if
     *   not set
     */
    public LoggingMetricsCollector(final String logTag) {
        // A null or empty tag falls back to this class's fully qualified name.
        if (logTag == null || logTag.isEmpty()) {
            mTag = LoggingMetricsCollector.class.getName();
        } else {
            mTag = logTag;
        }
    }

    @Override
    public void incrementMetricCounter(
            final MetricIdentifier metricID,
            final Map<String, Integer> counters) {
        incrementExtraCounters(metricID, counters);
    }

    @Override
    public void incrementStateMetricCounter(
            final MetricIdentifier metricID,
            final Map<String, String> counters) {
        incrementExtraCounters(metricID, counters);
    }

    private void incrementExtraCounters(
            final MetricIdentifier metricID,
            final Map<String, ? extends Object> counters) {
        // Example: an identifier whose toString is "M" with counters {a=3, b="on", c=2.5} logs
        // "IncrementCounter: M,a=3,b=on". The Double is skipped, and so is a null value, because
        // it fails both instanceof checks. Entry order follows the map's own iteration order.
        StringBuilder logMessageBuilder = new StringBuilder("IncrementCounter: ");
        logMessageBuilder.append(metricID.toString());

        for (Map.Entry<String, ? extends Object> counter : counters.entrySet()) {
            Object value = counter.getValue();
            if (value instanceof Integer || value instanceof String) {  // is basic data type?
                logMessageBuilder.append(",")
                                 .append(counter.getKey())
                                 .append("=")
                                 .append(value.toString()); // String.toString() returns itself
            }
        }

        logMetric(logMessageBuilder.toString());
    }


    @Override
    public void incrementMetricCounter(
            final MetricIdentifier metricID,
            final String ...counterNames) {
        StringBuilder logMessageBuilder = new StringBuilder("IncrementCounter: ");
        logMessageBuilder.append(metricID.toString());

        // Each name gets a fixed "=1". For names "x" and "y" this gives "IncrementCounter:
        // M,x=1,y=1", and with no names only the prefix and identifier are logged.
        for (String counterName : counterNames) {
            logMessageBuilder.append(",")
                    .append(counterName)
                    .append("=1");
        }

        logMetric(logMessageBuilder.toString());
    }

    /**
     * Single sink for every message in this class; protected so a subclass can replace it.
     */
    protected void logMetric(String message) {
        Log.i(mTag, message);
    }

    @Override
    public void recordMetricTimerEvent(
            final MetricIdentifier metricID,
            final String timerName,
            final long msec) {
        // A call with timer "load" and 250 ms on identifier "M" logs "RecordTiming: M:load=250".
        logMetric(String.format("RecordTiming: %s:%s=%d", metricID.toString(), timerName, msec));
    }


    @Override
    public void startDurableTimer(MetricIdentifier metricID, String timerName) {
        logMetric(String.format("StartDurableTimer: %s:%s", metricID.toString(), timerName));
    }


    @Override
    public void stopDurableTimer(MetricIdentifier metricID, String timerName) {
        logMetric(String.format("StopDurableTimer: %s:%s", metricID.toString(), timerName));
    }


    @Override
    public void stopDurableTimer(
            final MetricIdentifier metricID,
            final String timerName,
            final String ...counterNamesToIncrement) {
        StringBuilder logMessageBuilder = new StringBuilder("StopDurableTimer: ");
        logMessageBuilder.append(metricID.toString())
        .append(":")
        .append(timerName);

        // Counter names are appended without counts, for example "StopDurableTimer: M:load,x,y".
        for (String counterName : counterNamesToIncrement) {
            logMessageBuilder.append(",")
                              .append(counterName);
        }

        logMetric(logMessageBuilder.toString());
    }

}
