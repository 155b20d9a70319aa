/*
 * Interface with two methods, a() and b(), that take no arguments and return nothing.
 */
package com.amazon.device.a;

interface j
{
    public abstract void a();

    public abstract void b();
}
