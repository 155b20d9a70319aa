/*
 * Checked exception that either wraps another exception as its cause or carries only a message.
 */
package com.common.exception;

/**
 * Wrapper exception class extending Exception.
 */
public final class WrappedException extends Exception {

    public WrappedException(final Exception exc) {
        super(exc);
    }

    public WrappedException(final String message) {
        super(message);
    }
}
