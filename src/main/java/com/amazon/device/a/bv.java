/*
 * Enumerates the error categories that a bt exception can record.
 */
package com.amazon.device.a;

public enum bv
{
    NETWORK_FAILURE,  NETWORK_TIMEOUT,  MALFORMED_URL,  INVALID_CLIENT_PROTOCOL,  UNSUPPORTED_ENCODING;

    private bv() {}
}
