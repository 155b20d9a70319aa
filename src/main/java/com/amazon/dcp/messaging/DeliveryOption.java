/*
 * Interface only: it pairs a type string with an untyped value and holds no behaviour.
 */
package com.amazon.dcp.messaging;

/**
 * An option for delivering a queued message: its type ("EXPIRATION", "REPLACE_EXISTING",
 * "TRANSPORT") and value.
 */
public interface DeliveryOption {
    String getType();

    Object getValue();
}
