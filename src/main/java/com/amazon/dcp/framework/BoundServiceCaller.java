/*
 * Binds a service for one call: call() asks the context to bind and records whether it succeeded,
 * the connection callback then hands the binder to useService, and unbind() releases the binding.
 * Both call and unbind are synchronized on the instance, and mBound prevents unbinding twice,
 * whether unbind comes from the subclass or from a disconnection.
 */
package com.amazon.dcp.framework;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.util.Log;

/**
 * Binds a service without blocking and hands its binder to useService once connected; the
 * subclass unbinds when done. The asynchronous sibling of {@link ServiceBinder}.
 */
public abstract class BoundServiceCaller {
    private static final String TAG = BoundServiceCaller.class.getName();

    private final Context mContext;
    private final Intent mIntent;
    private final int mFlags;
    private boolean mBound;

    private final ServiceConnection mConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            useService(service);
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // A lost connection unbinds too, so once the service goes away the binding is released
            // and no later reconnection reaches useService.
            unbind();
        }
    };

    public BoundServiceCaller(Context context, Intent intent, int flags) {
        mContext = context;
        mIntent = intent;
        mFlags = flags;
    }

    protected abstract void useService(IBinder service);

    /**
     * Starts the bind; false when the service cannot be bound.
     */
    public synchronized boolean call() {
        mBound = mContext.bindService(mIntent, mConnection, mFlags);
        if (!mBound) {
            Log.e(TAG, "Failed to bind service: " + mIntent);
        }
        return mBound;
    }

    public synchronized void unbind() {
        if (mBound) {
            mBound = false;
            mContext.unbindService(mConnection);
        }
    }
}
