/*
 * An AppException subtype built from a reason, optionally with the exception that caused it.
 */
package app.errors;

public final class ServiceException extends AppException {

    public ServiceException(final String reason) {
        super(reason);
    }

    public ServiceException(final String reason, final Exception innerException) {
        super(reason, innerException);
    }
}
