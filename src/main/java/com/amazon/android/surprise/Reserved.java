/*
 * Empty final class with no members; nothing in it can be called.
 */
package com.amazon.android.surprise;

public final class Reserved {
    
}
