/*
 * Runnable that calls c() on the g it was built with.
 */
package com.amazon.device.a;

final class h
        implements Runnable
{
    final g a;

    h(g owner)
    {
        this.a = owner;
    }

    @Override
    public final void run()
    {
        this.a.c();
    }
}
