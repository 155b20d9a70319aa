package com.amazon.dcp.framework;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.os.Binder;
import android.os.IBinder;
import android.os.Process;
import android.os.RemoteException;
import android.util.Log;

import com.amazon.dcp.common.BuildInfo;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

/**
 * Component information query service.
 * 
 * Note; the underlying component information services are bound by the intent action
 * defined in the enum exposed below.
 *
 */
public final class DCPComponentInformationProvider {
    
    static final String TAG = DCPComponentInformationProvider.class.getName();
    
    /**
     * An enumeration that describes each of the DCP component information services. The string
     * provided must be used as the intent action on the associated components, so intents will
     * resolve to only that component.
     */
    public enum DCPComponentType {
        DCPComponentTypeOTA(""),
        DCPComponentTypeMetrics("");
        
        /**
         * The action alone selects the service to bind, so each type must use a distinct action.
         */
        private String mAction;
        
        private DCPComponentType(String action) {
            mAction = action;
        }
        
        /**
         * The string to use for a service intent action definition.
         * @return The intent action string
         */
        public final String getAction() { 
            return mAction;
        }
    };
    
    /**
     * Class to return information about component version. Provides the enumeration of type along version string.
     */
    public static class DCPComponentInformation {
        private String mVersion;
        private DCPComponentType mType;    
        public DCPComponentInformation(DCPComponentType type, String version) {
            super();
            mVersion = version;
            mType = type;
        }
        public DCPComponentType getType() {
            return mType;
        }
        public String getVersion() {
            return mVersion;
        }
    }
    
    /**
     * Do not allow creation of this class.
     */
    private DCPComponentInformationProvider() { }
    
    // Build the task to do the binding of the service connection, unpacking of the result and cleanup.
    private static Future<DCPComponentInformation> buildFuture(final Context context, final DCPComponentType type) {
        // The executor used to do the transaction.
        ExecutorService executor = Executors.newSingleThreadExecutor();
        
        // Submit the task, return the future.
        return executor.submit(new Callable<DCPComponentInformation>() {
            // Set from the connection callback and read by call(); it stays null when binding or
            // the remote call fails.
            DCPComponentInformation mResult;
            
            // True once the bind succeeded, so call() can release the connection.
            volatile boolean mBound;
            
            // Adapter that runs the bind operation synchronously.
            final AsyncToSyncAdapter mAdapter = new AsyncToSyncAdapter() {
                
                // Attempt to connect to the entity, setting the member appropriately as
                // used by the containing class.
                protected void startAsyncOperation() {
                    try {
                        // Bind to the desired information service.
                        // The services live in the DCP package; a service intent must name it.
                        Intent intent = new Intent(type.getAction()).setPackage(BuildInfo.DCP_PACKAGE_NAME);
                        // A false return only logs and completes; call() then returns null. On
                        // success the connection completes the adapter.
                        mBound = context.bindService(intent, mConnection, Context.BIND_AUTO_CREATE);
                        if (!mBound) {
                            Log.e(TAG, "Could not bind to information service.");
                            mAdapter.asyncOperationComplete();
                        }
                    }
                    catch (SecurityException e) {
                        Log.e(TAG, "Could not bind to informationService." + e.getMessage()); 
                        mAdapter.asyncOperationComplete();
                    }
                }
            };
            
            // Describe the connection, and unpack the results.
            final ServiceConnection mConnection = new ServiceConnection() {

                // Ensure the DCP package is signed like this app.
                private void checkSignatureMatch() {
                    PackageManager packageManager = context.getPackageManager();
                    // Anything other than SIGNATURE_MATCH throws before the binder is touched, so
                    // no result is set.
                    int result = packageManager.checkSignatures(context.getPackageName(), BuildInfo.DCP_PACKAGE_NAME);
                    if (result != PackageManager.SIGNATURE_MATCH) {
                        Log.e(TAG, "Callee Signature does not match.");
                        throw new SecurityException();
                    }
                }
                
                // Handle the connection, unpacking the base interface.
                private void handleConnection(IBinder service) {
                    
                    try {
                        IDCPComponentInformationProvider interfaceBase = IDCPComponentInformationProvider.Stub.asInterface(service);
                        // The remote version string is wrapped with the requested type, not one
                        // reported by the service.
                        mResult = new DCPComponentInformation(type, interfaceBase.getComponentVersion());
                    }
                    catch (RemoteException e) {
                        // A failed remote call yields a null result rather than an exception from
                        // the future.
                        mResult = null;
                        Log.e(TAG, "Could not retreive component information : " + e.getMessage());
                    }
                    finally {
                        // Signals completion whether or not the remote call succeeded.
                        mAdapter.asyncOperationComplete();
                    }
                }
                @Override
                public void onServiceConnected(ComponentName name, IBinder service) {
                    checkSignatureMatch();
                    handleConnection(service);
                }

                @Override
                public void onServiceDisconnected(ComponentName name) {
                }
            };
    
            @Override
            public DCPComponentInformation call() {
                // Blocks this executor thread until the adapter reports completion.
                mAdapter.run();
                if (mBound) {
                    context.unbindService(mConnection);
                }
                // Null when the bind fails, the remote call fails, or the signature check throws.
                return mResult;
            }
        });
    }
    
    /**
     * Gets the version information associated with a given component.
     * @param context The context to use to establish the binding.
     * @param type The type of component to query the information for.
     * @return A valid future that will provide the structure describing the
     * component information.
     */
    public static Future<DCPComponentInformation> getComponentInformationFor(final Context context, final DCPComponentType type) {
        
        // Guard on the main thread.
        if (ThreadHelpers.isRunningOnMainThread()) {
            // Connection callbacks are delivered on the main thread, so a main-thread caller
            // waiting on the future could never receive its result.
            throw new UnsupportedOperationException("Can't call this method on the main thread");
        }
        
        // Each call makes a new single-thread executor; the future's result may be null, so
        // callers must check it.
        return buildFuture(context, type);
    }
}
