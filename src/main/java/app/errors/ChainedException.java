/*
 * Checked exception pairing a reason with the exception that caused it.
 */
package app.errors;

public final class ChainedException extends Exception {
    public ChainedException(final String reason, final Exception innerException) {
        super(reason, innerException);
    }
}
