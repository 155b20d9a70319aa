/*
 * Values are declared from low to high, so ordinal order follows priority.
 */
package app.connection;

/**
 * A hint about an operation's priority; the builder's default is PRIORITY_NORMAL.
 */
public enum Priority {
    PRIORITY_LOW, PRIORITY_NORMAL, PRIORITY_HIGH
}
