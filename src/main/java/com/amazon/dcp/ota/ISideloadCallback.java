/*
 * Callback interface whose Stub returns itself as its binder; a caller subclasses Stub, implements
 * the two notifications and hands the object to the OTA service.
 */
package com.amazon.dcp.ota;

import android.os.Binder;
import android.os.IInterface;
import android.os.RemoteException;

/**
 * The OTA service's calls about a sideload package on the device's storage.
 */
public interface ISideloadCallback extends IInterface {
    void onSideloadFound(String updatePackageFilePath) throws RemoteException;

    void onSideloadLost() throws RemoteException;

    /**
     * Local callback object handed to the service.
     */
    abstract class Stub extends Binder implements ISideloadCallback {
        @Override
        public android.os.IBinder asBinder() {
            return this;
        }
    }
}
