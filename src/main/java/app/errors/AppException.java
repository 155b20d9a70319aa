/*
 * Checked base exception carrying a message and, optionally, its cause.
 */
package app.errors;

public class AppException extends Exception {
    public AppException(String message) {
        super(message);
    }

    public AppException(String message, Throwable cause) {
        super(message, cause);
    }
}
