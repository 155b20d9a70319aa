// Stand-in for the client-metrics library: a rejected metric.
package com.amazon.client.metrics;

public class MetricsException extends Exception {
    public MetricsException(String message) {
        super(message);
    }
}
