/*
 * An unchecked rejection of a malformed request. Because it is an IllegalArgumentException, it
 * passes unchanged through the RuntimeException branch of rethrowOdotException.
 */
package com.amazon.dcp.messaging;

/**
 * Client invoked a malformed publish request.
 */
public class OdotIllegalQueueMessageException extends IllegalArgumentException {

    public static final long serialVersionUID = 1L;

    /**
     * Constructor.
     *
     * @param detailMessage Detailed message describing exception
     */
    public OdotIllegalQueueMessageException(final String detailMessage) {
        super(detailMessage);
    }

}
