// Stand-in for the client-metrics library: a clickstream event collected in memory, logged when recorded.
package com.amazon.client.metrics;

import com.amazon.client.metrics.clickstream.UsageInfo;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ClickStreamMetricsEvent {
    private final String program;
    private final String source;
    private UsageInfo usageInfo;
    private final List<DataPoint> dataPoints = new ArrayList<DataPoint>();
    private final Map<String, Double> counters = new LinkedHashMap<String, Double>();

    ClickStreamMetricsEvent(String program, String source) {
        this.program = program;
        this.source = source;
    }

    public void setUsageInfo(UsageInfo usageInfo) {
        this.usageInfo = usageInfo;
    }

    public void addDataPoint(DataPoint dataPoint) throws MetricsException {
        if (dataPoint == null || dataPoint.getName() == null || dataPoint.getName().length() == 0) {
            throw new MetricsException("data point needs a name");
        }
        dataPoints.add(dataPoint);
    }

    public void addCounter(String name, double value) {
        counters.put(name, value);
    }

    public void incrementCounter(String name, double delta) {
        Double value = counters.get(name);
        counters.put(name, (value == null ? 0.0 : value) + delta);
    }

    /** True when the event names its program and source. */
    public boolean validateMetricEvent() {
        return program != null && program.length() > 0 && source != null && source.length() > 0;
    }

    @Override
    public String toString() {
        return program + ":" + source + " usage=" + usageInfo + " dataPoints=" + dataPoints + " counters=" + counters;
    }
}
