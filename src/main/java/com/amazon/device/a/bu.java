/*
 * Declares bu, an empty package-private final class with no members.
 */
package com.amazon.device.a;

final class bu
{
}
