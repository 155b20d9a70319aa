/*
 * The common checked base for queueMessage failures. rethrowOdotException passes any instance of
 * it, subclasses included, straight to the caller. A caller can therefore catch this one type to
 * handle every checked queueing error.
 */
package com.amazon.dcp.messaging;

/**
 * OdotQueueMessageException is the base exception for errors while queueing
 * an outgoing message (e.g. {@link com.amazon.dcp.messaging.OdotInternalErrorException}).
 * <p>
 * Note: this exception should no longer be thrown explicitly, but
 * instead this class should be sub-classed, and the subclasses should be thrown
 * to inform the caller about errors in
 * {@link MessagingHelper#queueMessage(android.content.Context, String, byte[], DeliveryOption...)},
 * the method clients use to queue an outgoing message.
 */
public class OdotQueueMessageException extends Exception {
    /**
     * Kept fixed so instances stay compatible across serialization, since queueMessage reads
     * exceptions back from a serializable intent extra.
     */
    public static final long serialVersionUID = 1L;

    /**
     * Constructor.
     */
    public OdotQueueMessageException() {
        super();
    }

    /**
     * Constructor.
     *
     * @param detailMessage Detailed message describing exception
     */
    public OdotQueueMessageException(String detailMessage) {
        super(detailMessage);
    }

    /** Pass exception along */
    public OdotQueueMessageException(Throwable exception) {
        super(exception);
    }

    /** Pass exception along */
    public OdotQueueMessageException(String detailMessage, Throwable throwable) {
        super(detailMessage, throwable);
    }

}
