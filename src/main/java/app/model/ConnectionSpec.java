/*
 * Declares accessors for a connection specification's identity, priority, options and retry
 * settings.
 */
package app.model;

/**
 * Represents a connection specification
 */
public interface ConnectionSpec {

    String getUrn();

    String getName();

    String getDescription();

    SpecPriority getPriority();

    SpecOptionsBuilder getOptionsBuilder();

    SpecOptions getOptions();

    int getRetryCount();

    /**
     * This is a boxed Integer, unlike getRetryCount, so it can return null.
     */
    Integer getPort();

    Integer getMaxAttempts();
}
