/*
 * Carries an expiration time as a delivery option tagged "EXPIRATION".
 * MessagingHelper.queueMessage recognises that tag and sends the date's toString text as an intent
 * extra.
 */
package com.amazon.dcp.messaging;

import com.amazon.dcp.framework.Checks;

import java.util.Date;

/**
 * The ExpirationDeliveryOption will represent the date
 * after which, if not sent, the message will be dropped.
 *
 */
public class ExpirationDeliveryOption implements DeliveryOption {
    private Date mDate;

    /**
     * creates a new expiration delivery option
     * using the passed-in date as the expiration
     * date/time for the message, if it isn't sent.
     *
     * @param expirationDate the expiration date of the message
     */
    public ExpirationDeliveryOption(final java.util.Date expirationDate) {
        Checks.checkNotNull(expirationDate, IllegalArgumentException.class,
                "expirationDate may not be null");
        // Copies the date, so later changes to the caller's Date object cannot alter the stored
        // expiration.
        mDate = new Date(expirationDate.getTime());
    }

    /**
     * @return deliveryOption "EXPIRATION" constant
     */
    public String getType() {
        return "EXPIRATION";
    }

    /**
     * @return the the date/time in which the
     *  message will no longer be attempted for delivery.
     */
    public java.util.Date getValue() {
        // Returns a clone for the same reason, so the stored date cannot be changed from outside.
        return (Date)mDate.clone();
    }
}
