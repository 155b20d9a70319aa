/*
 * Wraps a bound remote OTA control service and the pending-updates content provider so apps can
 * check for, import, process, install and cancel updates and watch their progress. Most operations
 * first pass ensureServiceConnected, which checks a permission and the closed state and binds the
 * service lazily on first use. They then forward to the remote interface and turn RemoteException
 * into OTAUnavailableException. Status listeners are backed by per-manifest ContentObservers that
 * re-query the updates table on a single worker thread and post aggregated Status objects to the
 * main looper; sideload listeners are wrapped in binder stubs that also post to the main looper.
 * The executor's shutdown state is the closed flag, so close() must be called to release the
 * thread, observers and binding.
 */
package com.amazon.dcp.ota;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.util.Log;

import com.amazon.dcp.common.BuildInfo;
import com.amazon.dcp.framework.Checks;
import com.amazon.dcp.framework.ServiceBinder;
import com.amazon.dcp.framework.ThreadHelpers;
import com.amazon.dcp.provider.PendingUpdatesContract.UpdateManifests;
import com.amazon.dcp.provider.PendingUpdatesContract.Updates;

import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import lombok.SneakyThrows;

/**
 * Allows apps to initiate OTA updates. This class spawns a background thread so it's
 * important to remember to shut it down when you're finished with it; otherwise, a thread
 * leak will occur.
 *
 * Call {@link #close()} on your controller when you're done with it.
 */
@SuppressWarnings("synthetic-access")
public class OTAController {
    /**
     * Never thrown; an instance is created when the service is first bound so its stack trace
     * records the call site that opened the connection, and the finalizer logs it if close() was
     * skipped.
     */
    private static class ServiceNotClosedException extends Exception {
        private static final long serialVersionUID = 1L;

        public ServiceNotClosedException() {
            super("Application did not close service connection that was opened here");
        }
    }
    private static final String TAG = OTAController.class.getName();

    /**
     * The time to wait for the service to bind to us before giving up.
     */
    private static final int DEFAULT_BIND_TIMEOUT_SECONDS = 30;

    /**
     * Receives sideload events from the service; registerSideloadListener delivers both callbacks
     * on the main thread.
     */
    public static interface SideloadListener {
        void onSideloadFound(String sideloadPath);

        void onSideloadLost();
    }

    /**
     * Allows clients to be notified the status of an update they have requested.
     */
    public static interface UpdateStatusListener {

        /**
         * Immutable snapshot built by UpdateStatusContentObserver: the combined state of all
         * updates in one manifest, the last non-None failure seen among them, and their mean
         * download progress.
         */
        public final class Status {
            private final UpdateState mState;

            private final OTAFailure mFailure;
            /**
             * Average of the per-update DownloadProgress column values, not their sum.
             */
            private final float mDownloadProgress;

            Status(final UpdateState state, final OTAFailure failure, final float downloadProgress) {

                mState = state;
                mFailure = failure;
                mDownloadProgress = downloadProgress;
            }

            public final float getDownloadProgress() {
                return mDownloadProgress;
            }

            public final OTAFailure getFailure() {
                return mFailure;
            }

            public final UpdateState getState() {
                return mState;
            }

        }

        public void onStatusUpdate(Status currentStatus);

    }
    /**
     * Null until ensureServiceConnected first binds; every remote call in this class goes through
     * it.
     */
    private IOTAControlService mService;
    private ServiceBinder mBinder;
    private Context mContext;

    /**
     * Used both for manifest id lookups and for each observer's cursor query.
     */
    ContentResolver mResolver;

    /**
     * Single worker thread for observer re-queries; its shutdown state is what isClosed() reports,
     * so it is also the controller's closed flag.
     */
    ExecutorService mThreadQueue;

    /**
     * Main-looper handler: receives ContentObserver change callbacks and posts every listener
     * callback, so client listeners run on the UI thread.
     */
    final Handler mHandler = new Handler(Looper.getMainLooper());

    /**
     * Keyed by listener, so one listener watches at most one manifest; registration rejects a
     * listener already present.
     */
    private final Map<UpdateStatusListener, UpdateStatusContentObserver> mRegisteredUpdateStatusListeners =
            new ConcurrentHashMap<UpdateStatusListener, UpdateStatusContentObserver>();
    /**
     * Keeps the binder stub created for each listener so the same stub object can be handed back
     * to unregisterSideloadCallback.
     */
    private final Map<SideloadListener, ISideloadCallback.Stub> mRegisteredSideloadListeners =
            new ConcurrentHashMap<SideloadListener, ISideloadCallback.Stub>();
    /**
     * Doubles as the bound flag: non-null means the service is bound and not yet closed, so
     * ensureServiceConnected skips rebinding.
     */
    private ServiceNotClosedException mOpenedTrace;

    public OTAController(final Context context) {
        mContext = context;
        // Creating the executor is what makes the controller open; shutting it down in close()
        // cannot be undone.
        mThreadQueue = Executors.newSingleThreadExecutor();
        mResolver = mContext.getContentResolver();
        // Only the binder is prepared here. Binding happens on the first call that needs the
        // service.
        // The controller service lives in the DCP package; a service intent must name it.
        mBinder = new ServiceBinder(mContext, new Intent("com.amazon.dcp.ota.action.CONTROLLER")
                .setPackage(BuildInfo.DCP_PACKAGE_NAME), Context.BIND_AUTO_CREATE);
    }

    /**
     * Checks this app's own package, so it reports what this app was granted.
     */
    private int checkPermission(final String permission) {
        return mContext.getPackageManager()
                       .checkPermission(permission, mContext.getPackageName());
    }

    /**
     * Throws SecurityException through Checks when the permission is not granted.
     */
    private void ensureHasPermission(final String permission) {
        Checks.checkEquals(PackageManager.PERMISSION_GRANTED, checkPermission(permission),
                SecurityException.class, "Missing required permission: " + permission);
    }

    /**
     * Prevents use of this object once close() has been called on it.
     */
    private void ensureNotClosed() {
        Checks.checkFalse(isClosed(), IllegalStateException.class,
                "Cannot reuse this object once it's been closed");
    }

    /**
     * Guards the synchronous calls: binding can block up to the 30-second timeout and remote calls
     * block as well.
     */
    private void ensureNotRunningOnMainThread() {
        Checks.checkFalse(ThreadHelpers.isRunningOnMainThread(), IllegalStateException.class,
                "Cannot call this method on the main thread.");
    }

    /**
     * SneakyThrows lets the checked OTAUnavailableException escape without being declared.
     */
    @SneakyThrows
    private void ensureServiceConnected() {
        // The permission and closed checks run on every call, even when the service is already
        // bound.
        ensureHasPermission("com.amazon.dcp.ota.permission.CONTROLLER");
        ensureNotClosed();
        // Binds only once per open controller; after close() the closed check above throws first,
        // so no rebind happens.
        if (mOpenedTrace == null) {
            try {
                // Blocks until the service is bound, since a connection is needed before
                // proceeding.
                mService = IOTAControlService.Stub.asInterface(
                                (IBinder) mBinder.bind(DEFAULT_BIND_TIMEOUT_SECONDS, TimeUnit.SECONDS));
                // asInterface yields null for a null binder, which is reported here as
                // OTAUnavailableException.
                Checks.checkNotNull(mService, OTAUnavailableException.class,
                        "Failed to bind to the OTA service");
                // Set only after a successful bind, so a failed attempt is retried by the next
                // call.
                mOpenedTrace = new ServiceNotClosedException();
            } catch (final InterruptedException e) {
                // Interrupts and bind timeouts are both reported as the service being unavailable.
                throw new OTAUnavailableException(e);
            } catch (final TimeoutException e) {
                throw new OTAUnavailableException(e);
            }
        }
    }

    /**
     * Looks up the provider row _id for a manifest identifier, using only the first matching row;
     * returns -1 when nothing matches, as for an unknown identifier.
     */
    private int getManifestIdFromIdentifier(final String manifestIdentifier) {
        final Cursor c = mResolver.query(
                UpdateManifests.CONTENT_URI, new String[] {
                    "_id"
                }, "ManifestIdentifier = ?", new String[] {
                    manifestIdentifier
                }, null);
        try {
            if (c.moveToFirst()) {
                return c.getInt(0);
            } else {
                return -1;
            }
        } finally {
            // Closed in finally so the cursor is released on both return paths.
            c.close();
        }
    }

    /**
     * Asks the OTA service to cancel the updates of the given manifest.
     *
     * This is a *synchronous* call and must not be called on the main thread.
     *
     * @param manifestIdentifier
     *            The unique identifier of the manifest that was given to the updates in the
     *            manifest.
     * @throws OTAUnavailableException
     */
    public boolean cancelUpdates(final String manifestIdentifier) throws OTAUnavailableException {
        ensureNotRunningOnMainThread();
        ensureServiceConnected();
        try {
            return mService.cancelUpdates(manifestIdentifier);
        } catch (final android.os.RemoteException e) {
            throw new OTAUnavailableException(e);
        }
    }

    /**
     * Asks the OTA service to check for new updates.
     *
     * @throws OTAUnavailableException
     */
    public String checkForUpdates(final boolean ignoreExistingManifestIdentifiers)
            throws OTAUnavailableException {
        ensureNotRunningOnMainThread();
        ensureServiceConnected();
        try {
            return mService.checkForUpdates(ignoreExistingManifestIdentifiers);
        } catch (final android.os.RemoteException e) {
            throw new OTAUnavailableException(e);
        }
    }

    /**
     * Idempotent: after the first call the executor is shut down and isClosed() is true, so later
     * calls do nothing.
     */
    public void close() {
        if (!isClosed()) {
            // The executor is shut down first, so an observer that fires during cleanup has its
            // task rejected and shuts itself down instead of rethrowing.
            mThreadQueue.shutdownNow();
            for (final Map.Entry<UpdateStatusListener, UpdateStatusContentObserver> entry : mRegisteredUpdateStatusListeners
                    .entrySet()) {
                entry.getValue().shutdown();
            }
            mRegisteredUpdateStatusListeners.clear();
            // Only the local map is cleared here; the binding itself is released next.
            mRegisteredSideloadListeners.clear();
            mBinder.unbind();
            // Clearing the trace stops the finalizer from logging a leak warning and calling
            // close() again.
            mOpenedTrace = null;
        }
    }

    @SuppressWarnings("deprecation")
    @Override
    protected void finalize() {
        // Logs the stack trace saved at bind time when the controller is collected while still
        // bound, then closes it; any Throwable is caught and logged so the finalizer itself never
        // throws.
        try {
            super.finalize();
            if (mOpenedTrace != null) {
                Log.w(TAG, "Releasing service connection in finalizer. Please ensure that you "
                        + "explicitly call close() on your OTAController", mOpenedTrace);
                close();
            }
        } catch (final Throwable t) {
            Log.e(TAG, "Finalizer threw", t);
        }
    }

    /**
     * Returns the inventory reported by the OTA service.
     *
     * @throws OTAUnavailableException
     */
    public String getInventory() throws OTAUnavailableException {
        ensureNotRunningOnMainThread();
        ensureServiceConnected();
        try {
            return mService.getInventory();
        } catch (final android.os.RemoteException e) {
            throw new OTAUnavailableException(e);
        }
    }

    @SneakyThrows
    public List<OTAInstallWaitReason> getReasonsNotToInstallUpdates(final String manifestIdentifier) {
        ensureServiceConnected();
        // The connection is ensured before the argument is checked, so an empty identifier still
        // causes a bind first.
        Checks.checkNotEmpty(manifestIdentifier, IllegalArgumentException.class,
                "A null or empty manifestIdentifier is not permitted");
        try {
            return mService.getReasonsNotToInstallUpdates(manifestIdentifier);
        } catch (final android.os.RemoteException e) {
            throw new OTAUnavailableException(e);
        }
    }

    /**
     * Asks the OTA service to import a manifest file.
     */
    public Uri importManifest(final String sourceFilePath, final String targetFilePath)
            throws OTAUnavailableException {
        ensureNotRunningOnMainThread();
        ensureServiceConnected();
        try {
            return mService.importManifest(sourceFilePath, targetFilePath);
        } catch (final android.os.RemoteException e) {
            throw new OTAUnavailableException(e);
        }
    }

    /**
     * Installs a sideloaded package.
     *
     * This is a *synchronous* call and must not be called on the main thread.
     *
     * @param updatePackageFilePath
     *            The path of the package file to install.
     * @throws OTASideloadException
     *             If the service reports that the sideload failed.
     * @throws OTAUnavailableException
     *             If the OTA update service is unavailable.
     */
    @SneakyThrows
    public void installSideload(final String updatePackageFilePath) {
        ensureNotRunningOnMainThread();
        ensureServiceConnected();
        Checks.checkNotEmpty(updatePackageFilePath, IllegalArgumentException.class,
                "updateFilePath may not be null or empty");
        try {
            final OTASideloadException.ErrorType returnCode =
                    OTASideloadException.ErrorType.fromValue(mService.installSideload(updatePackageFilePath));
            switch (returnCode) {
                case None:
                    break;
                case LowBatt:
                    throw new OTASideloadExceptionLowBatt();
                case NotEnoughDiskSpace:
                    throw new OTASideloadExceptionNotEnoughDiskSpace();
                // Every error type other than the two above becomes an unrecoverable sideload
                // exception carrying the code.
                default:
                    throw new OTASideloadExceptionUnrecoverable(returnCode);
            }
        } catch (final android.os.RemoteException e) {
            throw new OTAUnavailableException(e);
        }
    }

    public boolean isClosed() {
        // Reads the closed state from the executor, so it becomes true exactly when close() shuts
        // it down.
        return mThreadQueue.isShutdown();
    }

    public String processUpdates(final Update... updateList) throws OTAUnavailableException {
        ensureNotRunningOnMainThread();
        ensureServiceConnected();
        // Wraps the given updates in a fresh manifest so the service processes them as one batch;
        // its string result is returned as is.
        final UpdateManifest manifest = new UpdateManifest();
        manifest.addUpdates(updateList);
        try {
            return mService.processManifest(manifest);
        } catch (final android.os.RemoteException e) {
            throw new OTAUnavailableException(e);
        }
    }

    /**
     * Registers a SideloadListener. Its callbacks are delivered on the main thread.
     */
    @SneakyThrows
    public void registerSideloadListener(final SideloadListener listener) {
        ensureServiceConnected();
        Checks.checkNotNull(listener, IllegalArgumentException.class,
                "listener may not be null");
        // Binder callbacks arrive on a binder thread, so each is reposted to the main-looper
        // handler before reaching the client listener.
        final ISideloadCallback.Stub serviceListener = new ISideloadCallback.Stub() {
            @Override
            public void onSideloadFound(final String updatePackageFilePath) {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onSideloadFound(updatePackageFilePath);
                    }
                });
            }

            @Override
            public void onSideloadLost() {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onSideloadLost();
                    }
                });
            }
        };
        try {
            mService.registerSideloadCallback(serviceListener);
            // Stored only after the service accepted the stub, so a failed registration leaves no
            // entry.
            mRegisteredSideloadListeners.put(listener, serviceListener);
        } catch (final android.os.RemoteException e) {
            throw new OTAUnavailableException(e);
        }
    }

    /**
     * Adds a {@link ContentObserver} listening on the {@link Update} objects for the manifest
     * identified by <code>manifestIdentifier</code>, reporting their status to
     * <code>listener</code>.
     *
     * @param manifestIdentifier
     *            The identifier of the manifest whose updates are to be observed.
     */
    public void registerUpdateStatusListener(final String manifestIdentifier,
            final UpdateStatusListener listener) {
        // Needs the query permission rather than the controller permission and never binds the
        // service: status comes from the provider alone.
        ensureHasPermission("com.amazon.dcp.ota.permission.QUERY_PENDING_UPDATES");
        ensureNotRunningOnMainThread();
        ensureNotClosed();
        Checks.checkNotEmpty(manifestIdentifier, IllegalArgumentException.class,
                "A null or empty manifestIdentifier is not permitted");
        Checks.checkNotNull(listener, IllegalArgumentException.class,
                "A null listener is not permitted");
        // Each listener may observe one manifest at a time; unregisterStatusListener frees it for
        // reuse.
        Checks.checkFalse(mRegisteredUpdateStatusListeners.containsKey(listener),
                IllegalStateException.class,
                "Attempted to register the same listener to more than one manifest");
        final int manifestId = getManifestIdFromIdentifier(manifestIdentifier);
        // -1 from the lookup means no manifest row has this identifier.
        Checks.checkNotEquals(-1, manifestId, IllegalArgumentException.class,
                "Invalid manifest identifier");
        // The observer queries and reports an initial status as soon as it is constructed.
        mRegisteredUpdateStatusListeners.put(listener, new UpdateStatusContentObserver(this,
                manifestId, listener));
    }

    /**
     * Starts any pending updates for the given manifest.
     *
     * @param manifestIdentifier
     *            The identifier of the manifest who's updates are to be installed.
     */
    @SneakyThrows
    public void startInstallUpdates(final String manifestIdentifier) {
        ensureServiceConnected();
        Checks.checkNotEmpty(manifestIdentifier, IllegalArgumentException.class,
                "A null or empty manifestIdentifier is not permitted");
        try {
            mService.startInstallUpdates(manifestIdentifier);
        } catch (final android.os.RemoteException e) {
            throw new OTAUnavailableException(e);
        }
    }

    @SneakyThrows
    public void unregisterSideloadListener(final SideloadListener listener) {
        ensureServiceConnected();
        final ISideloadCallback.Stub serviceCallback = mRegisteredSideloadListeners.get(listener);
        Checks.checkNotNull(serviceCallback, IllegalStateException.class,
                "Attempted to unregister a listener that was never registered");
        // The local entry is removed before the remote call, so the listener is forgotten here
        // even when the service call fails.
        mRegisteredSideloadListeners.remove(listener);
        try {
            mService.unregisterSideloadCallback(serviceCallback);
        } catch (final android.os.RemoteException e) {
            throw new OTAUnavailableException(e);
        }
    }

    /**
     * Releases the associated ContentObserver for <code>listener</code> and releases it.
     * This allows a given listener to be re-bound to a different manifest.
     *
     * @param listener
     *            The listener that is no longer needed.
     */
    public void unregisterStatusListener(final UpdateStatusListener listener) {
        // Works only while open; close() already shuts down and drops every observer.
        ensureNotClosed();
        Checks.checkTrue(mRegisteredUpdateStatusListeners.containsKey(listener),
                IllegalStateException.class,
                "Attempted to unregister a listener that was never registered");
        // Shutting down first closes the cursor so no further change events reach the listener.
        mRegisteredUpdateStatusListeners.get(listener).shutdown();
        mRegisteredUpdateStatusListeners.remove(listener);
    }

    /**
     * Holds a live cursor over one manifest's update rows and turns each change notification into
     * an aggregated Status for its listener. Change events arrive on the main looper, are handed
     * to the controller's single worker thread, and results are posted back to the main looper.
     */
    class UpdateStatusContentObserver extends ContentObserver {
        private Cursor mUpdateCursor;

        UpdateStatusListener mListener;
        /**
         * Starts at -1 so that a first computed progress, even 0, counts as a change and is
         * reported.
         */
        private float mLastReportedDownloadProgress = -1;

        private UpdateState mLastReportedManifestState = UpdateState.Unknown;
        /**
         * Monitor guarding the cursor between the worker thread's requery and shutdown() called
         * from other threads.
         */
        private final Object[] mLocker = new Object[0];

        public UpdateStatusContentObserver(final OTAController controller, final int manifestId,
                final UpdateStatusListener listener) {
            super(controller.mHandler);
            mListener = listener;
            mUpdateCursor =
                    controller.mResolver.query(
                            Updates.CONTENT_URI, new String[] {
                                    "DownloadProgress",
                                    "State", "FailureReason"
                            }, "ManifestID = ?", new String[] {
                                    String.valueOf(manifestId)
                            }, null);
            // Registering on the cursor makes the provider's change notifications for these rows
            // call onChange.
            mUpdateCursor.registerContentObserver(this);
            // Forces an initial report so the listener learns the current status without waiting
            // for a change.
            onChange(true);
        }

        private float getFloat(final String columnName) {
            return mUpdateCursor.getFloat(mUpdateCursor.getColumnIndex(columnName));
        }

        private int getInt(final String columnName) {
            return mUpdateCursor.getInt(mUpdateCursor.getColumnIndex(columnName));
        }

        /**
         * Runs on the worker thread: requeries the rows under the lock and folds them into a set
         * of states, the last non-None failure and a progress sum, then divides by the row count.
         * For example, rows with progress 0.25 and 0.75 give 1.0 / 2 = 0.5. A Status is posted
         * only when the mean progress or the combined state differs from the last report.
         */
        final void onChangeImpl() {
            OTAFailure failure = OTAFailure.None;
            float downloadProgress = 0;
            final Set<UpdateState> updateStates = new HashSet<UpdateState>();
            int rowCount = 0;
            synchronized (mLocker) {
                // A closed cursor means shutdown() already ran, so a queued task does nothing.
                if (mUpdateCursor.isClosed()) {
                    return;
                }
                // requery refreshes the rows in place, so the same cursor and its observer
                // registration stay in use.
                mUpdateCursor.requery();
                mUpdateCursor.moveToFirst();
                while (!mUpdateCursor.isAfterLast()) {
                    updateStates.add(UpdateState.fromValue(getInt("State")));
                    final OTAFailure tempFailure =
                            OTAFailure.fromValue(getInt("FailureReason"));
                    // A later non-None failure overwrites an earlier one, so the last failing row
                    // in cursor order wins.
                    if (tempFailure != OTAFailure.None) {
                        failure = tempFailure;
                    }
                    downloadProgress += getFloat("DownloadProgress");
                    mUpdateCursor.moveToNext();
                }
                rowCount = mUpdateCursor.getCount();
            }
            final UpdateState state = UpdateState.fromCollection(updateStates);
            downloadProgress = downloadProgress / rowCount;
            final OTAFailure reportedFailure = failure;
            // A failure change alone does not trigger a report; it is delivered with the next
            // progress or state change.
            if ((downloadProgress != mLastReportedDownloadProgress)
                    || (state != mLastReportedManifestState)) {
                final float reportedDownloadProgress = downloadProgress;
                final UpdateState reportedState = state;
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        mListener.onStatusUpdate(new UpdateStatusListener.Status(reportedState, reportedFailure,
                                reportedDownloadProgress));
                    }
                });
                // Recorded when the report is queued, before the posted Runnable runs on the main
                // thread.
                mLastReportedDownloadProgress = downloadProgress;
                mLastReportedManifestState = state;
            }
            // These three states are treated as final: the observer closes its cursor and sends
            // nothing further.
            if (UpdateState.Failed.equals(state) || UpdateState.Deduped.equals(state)
                    || UpdateState.Complete.equals(state)) {
                shutdown();
            }
        }

        @Override
        public void onChange(final boolean selfChange) {
            try {
                // Hands the requery to the worker so cursor work stays off the main thread that
                // delivers this callback.
                mThreadQueue.execute(new Runnable() {
                    @Override
                    public void run() {
                        onChangeImpl();
                    }
                });
            } catch (final RejectedExecutionException e) {
                // A rejection after close() just stops this observer; only a rejection while the
                // executor is still running is rethrown.
                shutdown();
                if (!mThreadQueue.isShutdown()) {
                    // The executor rejected the task although it was not shut down.
                    throw e;
                }
            }
        }

        /**
         * Idempotent through the isClosed check; taking the lock waits for a running requery to
         * finish before the cursor is closed.
         */
        public void shutdown() {
            synchronized (mLocker) {
                if (!mUpdateCursor.isClosed()) {
                    mUpdateCursor.unregisterContentObserver(this);
                    mUpdateCursor.close();
                }
            }
        }
    }
}
