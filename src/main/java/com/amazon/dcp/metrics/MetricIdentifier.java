/*
 * Immutable metric name whose identity is its text form: equals and hashCode both go through
 * toString, so two identifiers are equal exactly when their level, domain, component and name
 * print the same.
 */
package com.amazon.dcp.metrics;

import java.io.Serializable;

/**
 * Names a metric: its level, domain, component and name. Serializable, so it travels in the metrics
 * service intents.
 */
public final class MetricIdentifier implements Serializable {
    /**
     * A fixed serialVersionUID keeps serialized identifiers readable on the receiving side as long
     * as the fields stay compatible.
     */
    private static final long serialVersionUID = 1L;

    /**
     * The level of a metric, with the code IMetricIdentifier.getLevelCode gives.
     */
    public enum Level {
        /**
         * Codes run from 0 to 3 in rising severity; toString prints the constant name, not the
         * code.
         */
        DEBUG(0), INFO(1), WARN(2), ERROR(3);

        private final int mCode;

        Level(int code) {
            mCode = code;
        }

        public int getCode() {
            return mCode;
        }
    }

    private final Level mLevel;
    private final String mDomain;
    private final String mComponent;
    private final String mName;

    public MetricIdentifier(Level level, String domain, String component, String name) {
        mLevel = level;
        mDomain = domain;
        mComponent = component;
        mName = name;
    }

    public Level getLevel() {
        return mLevel;
    }

    public String getDomain() {
        return mDomain;
    }

    public String getComponent() {
        return mComponent;
    }

    public String getName() {
        return mName;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof MetricIdentifier)) {
            return false;
        }
        // For example, (INFO, d, c, n) prints d/c/n[INFO], and any other identifier that prints
        // the same text is equal to it.
        return toString().equals(o.toString());
    }

    @Override
    public int hashCode() {
        return toString().hashCode();
    }

    /**
     * "domain/component/name[LEVEL]", as the logging collector writes it.
     */
    @Override
    public String toString() {
        return mDomain + "/" + mComponent + "/" + mName + "[" + mLevel + "]";
    }
}
