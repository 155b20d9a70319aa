// Stand-in for the client-metrics library: one named value of a metric event.
package com.amazon.client.metrics;

public class DataPoint {
    private final String name;
    private final String value;
    private final int sampleCount;
    private final DataPointType type;

    public DataPoint(String name, String value, int sampleCount, DataPointType type) {
        this.name = name;
        this.value = value;
        this.sampleCount = sampleCount;
        this.type = type;
    }

    String getName() {
        return name;
    }

    @Override
    public String toString() {
        return name + "=" + value + "(" + sampleCount + "," + type + ")";
    }
}
