/*
 * The client end of a Binder interface that reads and sets a device name, a device email and named
 * account properties. Each method writes the interface token and its arguments into a fresh Parcel
 * and sends it over mRemote under a transaction code taken from the Stub. It then checks the reply
 * for a remote exception before reading any return value. Arguments must be written in exactly the
 * order that the Stub's onTransact reads them.
 */
package com.amazon.dcp.sso;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

class IAmazonAccountProperty$Stub$Proxy implements IAmazonAccountProperty {
    /**
     * Binder of the remote object. Every method transacts on it, and asBinder hands it back
     * unchanged.
     */
    private IBinder mRemote;

    IAmazonAccountProperty$Stub$Proxy(IBinder remote) {
        this.mRemote = remote;
    }

    public IBinder asBinder() {
        return this.mRemote;
    }

    public String getInterfaceDescriptor() {
        return "com.amazon.dcp.sso.IAmazonAccountProperty";
    }

    /**
     * The callback binder goes first, followed by the four strings in this order, which matches
     * case 1 of the Stub. Flags 0 makes the call block until the reply arrives.
     */
    public void setProperty(IAmazonAccountPropertyResponse callback, String propertyName, String propertyValue, String userEmail, String userAccessToken) throws RemoteException {
        Parcel parcel = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            IBinder iBinder;
            parcel.writeInterfaceToken("com.amazon.dcp.sso.IAmazonAccountProperty");
            // A null callback travels as a null binder, and the Stub's asInterface turns that back
            // into a null callback on the receiving side.
            if (callback != null) {
                iBinder = callback.asBinder();
            } else {
                iBinder = null;
            }
            parcel.writeStrongBinder(iBinder);
            parcel.writeString(propertyName);
            parcel.writeString(propertyValue);
            parcel.writeString(userEmail);
            parcel.writeString(userAccessToken);
            this.mRemote.transact(IAmazonAccountProperty$Stub.TRANSACTION_setProperty, parcel, reply, 0);
            // This throws if the remote side wrote an exception into the reply, so a failed call
            // never looks like a success to the caller.
            reply.readException();
        } finally {
            // The finally block returns both parcels to the pool, even when transact or
            // readException throws.
            reply.recycle();
            parcel.recycle();
        }
    }

    /**
     * Unlike setProperty, this writes the string before the callback, because case 2 of the Stub
     * reads them in that order.
     */
    public void setDeviceName(String propertyValue, IAmazonAccountPropertyResponse callback) throws RemoteException {
        Parcel parcel = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            IBinder iBinder;
            parcel.writeInterfaceToken("com.amazon.dcp.sso.IAmazonAccountProperty");
            parcel.writeString(propertyValue);
            if (callback != null) {
                iBinder = callback.asBinder();
            } else {
                iBinder = null;
            }
            parcel.writeStrongBinder(iBinder);
            this.mRemote.transact(IAmazonAccountProperty$Stub.TRANSACTION_setDeviceName, parcel, reply, 0);
            reply.readException();
        } finally {
            reply.recycle();
            parcel.recycle();
        }
    }

    public String getDeviceName() throws RemoteException {
        Parcel parcel = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            parcel.writeInterfaceToken("com.amazon.dcp.sso.IAmazonAccountProperty");
            this.mRemote.transact(IAmazonAccountProperty$Stub.TRANSACTION_getDeviceName, parcel, reply, 0);
            reply.readException();
            // The string is read only after readException has passed. The Stub writes the result
            // right after writeNoException.
            String _result = reply.readString();
            return _result;
        } finally {
            reply.recycle();
            parcel.recycle();
        }
    }

    public void setDeviceEmail(String emailId) throws RemoteException {
        Parcel parcel = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            parcel.writeInterfaceToken("com.amazon.dcp.sso.IAmazonAccountProperty");
            parcel.writeString(emailId);
            this.mRemote.transact(IAmazonAccountProperty$Stub.TRANSACTION_setDeviceEmail, parcel, reply, 0);
            reply.readException();
        } finally {
            reply.recycle();
            parcel.recycle();
        }
    }

    public String getDeviceEmail() throws RemoteException {
        Parcel parcel = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            parcel.writeInterfaceToken("com.amazon.dcp.sso.IAmazonAccountProperty");
            this.mRemote.transact(IAmazonAccountProperty$Stub.TRANSACTION_getDeviceEmail, parcel, reply, 0);
            reply.readException();
            String _result = reply.readString();
            return _result;
        } finally {
            reply.recycle();
            parcel.recycle();
        }
    }
}
