/*
 * Checked exception reporting that OTA is not available, built from either a message or a wrapped
 * cause.
 */
package com.amazon.dcp.ota;

/**
 * Indicates that OTA is not available.
 */
public class OTAUnavailableException extends Exception {
    private static final long serialVersionUID = 1L;

    public OTAUnavailableException(String message) {
        super(message);
    }

    public OTAUnavailableException(Throwable throwable) {
        super(throwable);
    }
}
