/*
 * The catch-all checked queue failure. queueMessage throws it for a missing service, a timeout, an
 * empty id or an interrupted wait, and rethrowOdotException wraps any other unexpected checked
 * throwable in it.
 */
package com.amazon.dcp.messaging;

/**
 * Thrown if we can't get an ID back
 * after queueing the publish request.
 *
 */
public class OdotInternalErrorException extends OdotQueueMessageException {

    public static final long serialVersionUID = 1L;

    /**
     * Constructor.
     */
    public OdotInternalErrorException() {
        super();
    }

    /**
     * Constructor.
     *
     * @param detailMessage Detailed message describing exception
     */
    public OdotInternalErrorException(String detailMessage) {
        super(detailMessage);
    }

    /** Accept an exception */
    public OdotInternalErrorException(Throwable cause) {
        super(cause);
    }

    /** Accept an exception */
    public OdotInternalErrorException(String detailMessage, Throwable cause) {
        super(detailMessage, cause);
    }
}
