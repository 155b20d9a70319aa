/*
 * Binder plumbing for the property-response callback: asInterface returns the local implementation
 * within the same process and otherwise wraps the binder in a Proxy. The Proxy's calls travel as
 * transactions that onTransact on the receiving Stub decodes. Both sides must agree on DESCRIPTOR,
 * the two transaction codes and the argument order.
 */
package com.amazon.dcp.sso;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Server side of IAmazonAccountPropertyResponse, with the Proxy that marshals calls to a remote one
 * (named like IAmazonAccountProperty$Stub, which refers to it).
 */
public abstract class IAmazonAccountPropertyResponse$Stub extends Binder implements IAmazonAccountPropertyResponse {
    private static final String DESCRIPTOR = "com.amazon.dcp.sso.IAmazonAccountPropertyResponse";
    /**
     * These codes are shared by Proxy and onTransact; changing them on one side alone sends calls
     * to the default branch.
     */
    static final int TRANSACTION_onSuccess = 1;
    static final int TRANSACTION_onError = 2;

    public IAmazonAccountPropertyResponse$Stub() {
        attachInterface(this, DESCRIPTOR);
    }

    public static IAmazonAccountPropertyResponse asInterface(IBinder obj) {
        if (obj == null) {
            return null;
        }
        IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
        if (iin instanceof IAmazonAccountPropertyResponse) {
            return (IAmazonAccountPropertyResponse) iin;
        }
        return new Proxy(obj);
    }

    public IBinder asBinder() {
        return this;
    }

    public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        switch (code) {
            case TRANSACTION_onSuccess:
                // enforceInterface checks the interface token that the Proxy writes first, so a
                // transaction meant for another interface fails instead of being decoded.
                data.enforceInterface(DESCRIPTOR);
                onSuccess();
                reply.writeNoException();
                return true;
            case TRANSACTION_onError:
                data.enforceInterface(DESCRIPTOR);
                // Reads the int and then the string, the same order in which the Proxy writes
                // them.
                onError(data.readInt(), data.readString());
                reply.writeNoException();
                return true;
            case INTERFACE_TRANSACTION:
                reply.writeString(DESCRIPTOR);
                return true;
            default:
                return super.onTransact(code, data, reply, flags);
        }
    }

    private static class Proxy implements IAmazonAccountPropertyResponse {
        private final IBinder mRemote;

        Proxy(IBinder remote) {
            mRemote = remote;
        }

        public IBinder asBinder() {
            return mRemote;
        }

        public void onSuccess() throws RemoteException {
            // onSuccess sends no arguments, so the 0 and null passed here are never written.
            transact(TRANSACTION_onSuccess, 0, null, false);
        }

        public void onError(int errorCode, String errorMessage) throws RemoteException {
            transact(TRANSACTION_onError, errorCode, errorMessage, true);
        }

        private void transact(int code, int errorCode, String errorMessage, boolean withArgs) throws RemoteException {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            try {
                data.writeInterfaceToken(DESCRIPTOR);
                if (withArgs) {
                    data.writeInt(errorCode);
                    data.writeString(errorMessage);
                }
                // Flags of 0 make a blocking two-way call; readException then rethrows any
                // exception the remote side wrote into its reply.
                mRemote.transact(code, data, reply, 0);
                reply.readException();
            } finally {
                // Both parcels come from the shared pool and go back in finally, even when
                // transact or readException throws.
                reply.recycle();
                data.recycle();
            }
        }
    }
}
