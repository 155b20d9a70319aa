/*
 * Turns each metric call into an Intent, built by the supplied factory, and hands it to
 * Context.startService without waiting for any result. Every public method first checks the
 * factory and, when it is null, logs an error and drops the metric. Durable-timer calls stamp
 * System.currentTimeMillis() into the intent at call time, so the recorded start and stop reflect
 * when the caller acted rather than when the service handles the intent.
 */
package com.amazon.dcp.metrics;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import java.util.Map;

/**
 * Metrics collector that sends the metrics to the MetricsService using Intent.
 */
public class IntentBasedMetricsCollector implements MetricsCollector {
    /**
     * Class.toString() prefixes the name with "class ", so log lines carry that prefix in their
     * tag.
     */
    private static final String TAG = IntentBasedMetricsCollector.class.toString();

    private final Context mContext;
    /**
     * May be null; each method checks it before use.
     */
    private final MetricsServiceIntentFactory mIntentFactory;

    /**
     * Constructs the collector.
     * @param context the context used to start the metrics service
     * @param intentFactory the intent factory
     */
    public IntentBasedMetricsCollector(final Context context, final MetricsServiceIntentFactory intentFactory) {
        mContext = context;
        mIntentFactory = intentFactory;
    }

    @Override
    public void incrementMetricCounter(
            final MetricIdentifier metricID,
            final String ...counterNames) {
        if (mIntentFactory == null) {
            Log.e(TAG, "Could not find metrics service, metric not recorded");
            return;
        }

        Intent intent = mIntentFactory.buildIncrementMetricWithExtraCountersIntent(metricID, counterNames);
        // The varargs counter path sends the factory's intent unchanged, while
        // incrementExtraCounters also adds the package-name extra.
        mContext.startService(intent);
    }

    @Override
    public void incrementMetricCounter(
            final MetricIdentifier metricID,
            final Map<String, Integer> counters) {
        // The Integer-valued and String-valued map variants share incrementExtraCounters, which
        // accepts any value type.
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

        if (mIntentFactory == null) {
            Log.e(TAG, "Could not find metrics service, metric not recorded");
            return;
        }

        Intent intent = mIntentFactory.buildIncrementMetricWithExtraCountersIntent(metricID, counters);
        // Adds this app's package name under this key to the intent the factory built.
        intent.putExtra("com.amazon.dcp.metrics.PACKAGE", mContext.getPackageName());
        mContext.startService(intent);
    }

    @Override
    public void recordMetricTimerEvent(
            final MetricIdentifier metricID,
            final String timerName,
            final long msec) {
        if (mIntentFactory == null) {
            Log.e(TAG, "Could not find metrics service, metric not recorded");
            return;
        }

        Intent intent = mIntentFactory.buildRecordTimingIntent(metricID, timerName, msec);
        mContext.startService(intent);
    }

    @Override
    public void startDurableTimer(
            final MetricIdentifier metricID,
            final String timerName) {
        if (mIntentFactory == null) {
            Log.e(TAG, "Could not find metrics service, metric not recorded");
            return;
        }

        Intent intent = mIntentFactory.buildRecordStartTimerIntent(
                metricID, timerName, System.currentTimeMillis());
        mContext.startService(intent);
    }

    @Override
    public void stopDurableTimer(
            final MetricIdentifier metricID,
            final String timerName) {
        if (mIntentFactory == null) {
            Log.e(TAG, "Could not find metrics service, metric not recorded");
            return;
        }

        Intent intent = mIntentFactory.buildRecordStopTimerIntent(
                metricID, timerName, System.currentTimeMillis());
        mContext.startService(intent);
    }

    @Override
    public void stopDurableTimer(
            final MetricIdentifier metricID,
            final String timerName,
            final String ...counterNamesToIncrement) {
        if (mIntentFactory == null) {
            Log.e(TAG, "Could not find metrics service, metric not recorded");
            return;
        }

        // The counters to increment and the stop timestamp go to the factory together, producing
        // one intent.
        Intent intent = mIntentFactory.buildRecordStopTimerWithExtraIntent(
                metricID, timerName, counterNamesToIncrement, System.currentTimeMillis());
        mContext.startService(intent);
    }

}
