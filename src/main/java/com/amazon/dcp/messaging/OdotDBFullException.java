/*
 * A checked queue failure for a full outbox. As an OdotQueueMessageException subclass,
 * rethrowOdotException passes it to queueMessage callers with its type intact, so they can retry
 * later.
 */
package com.amazon.dcp.messaging;

/**
 * Thrown when the outbox is full.  Caller should trying to send the requested
 * publish at a later time, after some of the records in the outbox expire, as there's no way
 * to add the publish request at this time.
 */
public class OdotDBFullException extends com.amazon.dcp.messaging.OdotQueueMessageException {
    public static final long serialVersionUID = 1L;

    /**
     * Constructor.
     */
    public OdotDBFullException() {
        super();
    }

    /**
     * Constructor.
     *
     * @param detailMessage Detailed message describing exception
     */
    public OdotDBFullException(final String detailMessage) {
        super(detailMessage);
    }
}
