/*
 * Binds once to an Android service and blocks the calling thread until the service connects or a
 * deadline passes. bind takes mLock, moves the state from Prebind to Binding, calls bindService
 * and waits on mStateChanged. The connection callback stores the binder and component and sets
 * Bound under that same lock. Each instance is single use: any state other than Prebind makes bind
 * throw.
 */
package com.amazon.dcp.framework;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.Looper;
import android.util.Log;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.ReentrantLock;

public class ServiceBinder
{
	/**
	 * Thrown when bindService reports that the bind could not be started.
	 */
	static class BindFailedException extends Exception
	{
		private static final long serialVersionUID = 1L;
	}

	enum State
	{
		Prebind, Binding, Bound, Unbound,
	}

	private static final String TAG = ServiceBinder.class.getName();

	private final Context mContext;
	private final Intent mIntent;
	private final int mFlags;
	private ServiceConnection mConnection;

	/**
	 * Holds the connected IBinder; it stays null when the bind fails, and bind returns it either
	 * way.
	 */
	Object mRetval;
	ComponentName mBoundComponent;
	final ReentrantLock mLock = new ReentrantLock();
	final Condition mStateChanged = mLock.newCondition();
	State mState = State.Prebind;

	public ServiceBinder(Context context, Intent intent, int flags)
	{
		this.mContext = context;
		this.mIntent = intent;
		this.mFlags = flags;
	}

	private void enforceNotMainThread()
	{
		// Binding blocks until the service connects, so it must not run on the main thread.
		if (Looper.getMainLooper() == Looper.myLooper())
		{
			throw new IllegalStateException("Cannot call this method on the main thread.");
		}
	}

	private void enforceState(State assertState, String message)
	{
		assert mLock.isHeldByCurrentThread();
		if (mState != assertState) {
			throw new IllegalStateException(message);
		}
	}

	private boolean startBind() throws BindFailedException
	{
		assert mLock.isHeldByCurrentThread();

		mConnection = new ServiceConnection()
		{
			@Override
			public void onServiceConnected(ComponentName name, IBinder service)
			{
				mLock.lock();
				try {
					if (mState != State.Binding) {
						// Yikes, did we get unbound?
						return;
					} else {
						mRetval = service;
						mBoundComponent = name;
						mState = State.Bound;
						mStateChanged.signalAll();
					}
				} finally {
					mLock.unlock();
				}
			}

			@Override
			public void onServiceDisconnected(ComponentName name)
			{
				// A lost connection unbinds, leaving the instance Unbound for good.
				unbind();
			}
		};

		boolean boundSuccess = false;
		try {
			// The state is set before bindService, so a connection callback that arrives early is
			// accepted rather than ignored.
			mState = State.Binding;
			boundSuccess = mContext.bindService(mIntent, mConnection, mFlags);
		} catch (Throwable t) {
			// Setting Unbound here stops unbind from calling unbindService for a bind that never
			// started.
			mState = State.Unbound;
			throw t;
		}

		if (!boundSuccess) {
			throw new BindFailedException();
		}
		return true;
	}

	private Object unsafeBind(Timeout timeout) throws InterruptedException, TimeoutException
	{
		try {
			enforceState(State.Prebind, "Cannot use a BoundServiceHolder instance more than once.");

			if (startBind()) {
				waitForBind(timeout);
			}
		} catch (BindFailedException e) {
			Log.e(TAG, String.format("Failed to bind service: %s", mIntent.toString()));
			unbind();
		} catch (Throwable t) {
			unbind();
			throw t;
		}
		return mRetval;
	}

	private void waitForBind(Timeout timeout) throws InterruptedException, TimeoutException
	{
		assert mLock.isHeldByCurrentThread();
		// await releases mLock while waiting, which lets onServiceConnected take the lock and
		// signal; the loop then re-checks the state.
		while (mState != State.Bound) {
			long remain = timeout.getRemainingTime();
			// No time left, or an await that times out, raises TimeoutException, which unsafeBind
			// answers by unbinding.
			if (remain <= 0 || !mStateChanged.await(remain, timeout.getTimeoutUnit())) {
				Log.e(TAG, "Timeout binding service.");
				throw new TimeoutException();
			}
		}
	}

	public Object bind(long delay, TimeUnit timeUnit) throws InterruptedException, TimeoutException
	{
		// ServiceConnection callbacks arrive on the main thread, so waiting there would block the
		// very callback being awaited.
		enforceNotMainThread();
		mLock.lock();
		try {
			return unsafeBind(new Timeout(mContext, delay, timeUnit));
		} finally {
			mLock.unlock();
		}
	}

	public ComponentName getComponentName()
	{
		mLock.lock();
		try { return mBoundComponent; } finally { mLock.unlock(); }
	}

	public Object getService()
	{
		mLock.lock();
		try { return mRetval; } finally { mLock.unlock(); }
	}

	public void unbind()
	{
		mLock.lock();
		try {
			// In Prebind or Unbound this does nothing, so repeated calls are no-ops.
			if (mState == State.Binding || mState == State.Bound) {
				mContext.unbindService(mConnection);
				mState = State.Unbound;
			}
		} finally {
			mLock.unlock();
		}
	}
}
