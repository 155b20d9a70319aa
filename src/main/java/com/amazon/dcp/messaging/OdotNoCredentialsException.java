/*
 * A checked queue failure for missing or expired credentials. rethrowOdotException rethrows it
 * unchanged, so callers can prompt for a login and then retry.
 */
package com.amazon.dcp.messaging;

/**
 * This exception is thrown when the credentials stored in ODOT have expired,
 * or an account isn't logged in.  The caller can
 * take some remediation action (such as prompting the user to reset their login
 * credentials), and retry the operation if necessary.
 */
public class OdotNoCredentialsException extends OdotQueueMessageException {

    public static final long serialVersionUID = 1L;

    /**
     * Constructor.
     */
    public OdotNoCredentialsException() {
        super();
    }

    /**
     * Constructor.
     *
     * @param detailMessage Detailed message describing exception
     */
    public OdotNoCredentialsException(String detailMessage) {
        super(detailMessage);
    }
}
