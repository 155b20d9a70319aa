/*
 * Single-use bridge: run starts the operation, then waits on a latch of count one until
 * asyncOperationComplete releases it. A completion that comes before the wait makes run return at
 * once, and a second run never waits.
 */
package com.amazon.dcp.framework;

import java.util.concurrent.CountDownLatch;

/**
 * Runs an asynchronous operation synchronously: run() starts it and blocks until
 * asyncOperationComplete() is called (calling that more than once is harmless).
 */
public abstract class AsyncToSyncAdapter {
    private final CountDownLatch mDone = new CountDownLatch(1);

    protected abstract void startAsyncOperation();

    public void run() {
        startAsyncOperation();
        try {
            mDone.await();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    public void asyncOperationComplete() {
        mDone.countDown();
    }
}
