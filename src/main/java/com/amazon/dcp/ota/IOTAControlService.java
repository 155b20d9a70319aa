/*
 * Binder interface to the OTA controller whose Stub supports only local use: the service's Stub
 * subclass registers itself under DESCRIPTOR, and asInterface finds it through
 * queryLocalInterface. Callers get the service object itself, so its methods run directly on the
 * calling thread without parcels.
 */
package com.amazon.dcp.ota;

import android.net.Uri;
import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

import java.util.List;

/**
 * The OTA controller service's interface. The service is reached in-process: its binder is a
 * {@link Stub}; a binder of another process is not understood (asInterface gives null).
 */
public interface IOTAControlService extends IInterface {
    String DESCRIPTOR = "com.amazon.dcp.ota.IOTAControlService";

    boolean cancelUpdates(String manifestIdentifier) throws RemoteException;

    String checkForUpdates(boolean ignoreExistingManifestIdentifiers) throws RemoteException;

    String getInventory() throws RemoteException;

    List<OTAInstallWaitReason> getReasonsNotToInstallUpdates(String manifestIdentifier) throws RemoteException;

    Uri importManifest(String sourceFilePath, String targetFilePath) throws RemoteException;

    int installSideload(String updatePackageFilePath) throws RemoteException;

    String processManifest(UpdateManifest manifest) throws RemoteException;

    void registerSideloadCallback(ISideloadCallback callback) throws RemoteException;

    void unregisterSideloadCallback(ISideloadCallback callback) throws RemoteException;

    void startInstallUpdates(String manifestIdentifier) throws RemoteException;

    abstract class Stub extends Binder implements IOTAControlService {
        public Stub() {
            // Registering the descriptor here is what lets queryLocalInterface return this object
            // for a binder in the same process.
            attachInterface(this, DESCRIPTOR);
        }

        public static IOTAControlService asInterface(IBinder binder) {
            IInterface local = binder == null ? null : binder.queryLocalInterface(DESCRIPTOR);
            // A null binder, or one whose local interface is missing or of another type, gives
            // null, so callers must check.
            return local instanceof IOTAControlService ? (IOTAControlService) local : null;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
