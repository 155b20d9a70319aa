/*
 * Unchecked exception reporting a failed settings sync; its four constructors mirror
 * RuntimeException's, letting callers attach a message, a cause, both or neither without declaring
 * it.
 */
package com.amazon.dcp.settings;

/**
 * An unchecked exception that indicates that a
 * settings sync failed.
 */
public class SettingsSyncException extends RuntimeException {
    private static final long serialVersionUID = 1L;

    public SettingsSyncException() {
        super();
    }

    public SettingsSyncException(String message) {
        super(message);
    }

    public SettingsSyncException(String message, Throwable cause) {
        super(message, cause);
    }

    public SettingsSyncException(Throwable cause) {
        super(cause);
    }
}
