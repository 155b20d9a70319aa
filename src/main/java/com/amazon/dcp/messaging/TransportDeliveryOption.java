/*
 * Carries a chosen OdotTransport as a delivery option tagged "TRANSPORT". queueMessage reads that
 * tag, takes the transport through getValue and puts it into the request intent as a Parcelable.
 */
package com.amazon.dcp.messaging;

import com.amazon.dcp.framework.Checks;

/**
 * This delivery option selects the {@link OdotTransport}
 * used to deliver the message.
 *
 */
public class TransportDeliveryOption implements DeliveryOption {
    private OdotTransport mTransport;

    /**
     * creates a new transport delivery option
     * using the passed-in transport.
     *
     * @param transport {@link OdotTransport}
     */
    public TransportDeliveryOption(final OdotTransport transport) {
        // Null and OdotTransport.Unknown are refused at construction, so getValue only returns a
        // concrete transport.
        Checks.checkNotNull(
                transport, IllegalArgumentException.class, "transport may not be null");
        Checks.checkNotEquals(
                OdotTransport.Unknown, transport,
                IllegalArgumentException.class, "transport may not be unknown");
        mTransport = transport;


    }


    /**
     * @return returns the type
     */
    public String getType() {
        return "TRANSPORT";
    }

    /**
     * returns the OdotTransport.
     *
     * @return {@link OdotTransport}
     */
    public OdotTransport getValue() {
        return mTransport;
    }
}
