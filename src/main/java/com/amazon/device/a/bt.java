/*
 * Checked exception that keeps the bq request and a bv error category alongside the message and
 * cause.
 */
package com.amazon.device.a;

public final class bt extends Exception
{
    private final bv b;
    final bq a;

    protected bt(bq request, bv errorType, String message, Throwable cause)
    {
        super(message, cause);
        this.a = request;
        this.b = errorType;
    }
}
