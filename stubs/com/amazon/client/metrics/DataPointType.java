// Stand-in for the client-metrics library: kind of a data point (CK = clickstream).
package com.amazon.client.metrics;

public enum DataPointType {
    CK
}
