/*
 * True only on the main thread; a thread without a Looper has a null myLooper and gets false.
 */
package com.amazon.dcp.framework;

import android.os.Looper;

/**
 * Thread checks.
 */
public final class ThreadHelpers {
    private ThreadHelpers() {
    }

    public static boolean isRunningOnMainThread() {
        return Looper.getMainLooper() == Looper.myLooper();
    }
}
