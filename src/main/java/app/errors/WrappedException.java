/*
 * Checked exception holding a reason and the exception it wraps.
 */
package app.errors;

public final class WrappedException extends Exception {
    public WrappedException(final String reason, final Exception innerException) {
        super(reason, innerException);
    }
}
