/*
 * The server end of the same interface: a Binder that registers itself under the interface
 * descriptor and decodes incoming transactions. onTransact maps each transaction code to one of
 * the abstract interface methods that a subclass implements, and writes the results into the
 * reply. asInterface gives callers either the local implementation or a Proxy that wraps a remote
 * binder.
 */
package com.amazon.dcp.sso;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public abstract class IAmazonAccountProperty$Stub extends Binder implements IAmazonAccountProperty {
    /**
     * The Proxy sends these codes, so both ends must use the same numbers for each method.
     */
    static final int TRANSACTION_getDeviceEmail = 5;
    static final int TRANSACTION_getDeviceName = 3;
    static final int TRANSACTION_setDeviceEmail = 4;
    static final int TRANSACTION_setDeviceName = 2;
    static final int TRANSACTION_setProperty = 1;

    /**
     * Attaching the descriptor makes queryLocalInterface return this object, which lets
     * asInterface skip the proxy within the same process.
     */
    public IAmazonAccountProperty$Stub() {
        attachInterface(this, "com.amazon.dcp.sso.IAmazonAccountProperty");
    }

    /**
     * A null binder yields null. A binder whose local interface is an IAmazonAccountProperty is
     * returned as is. Any other binder, such as one from another process, is wrapped in a new
     * Proxy.
     */
    public static IAmazonAccountProperty asInterface(IBinder obj) {
        if (obj == null) {
            return null;
        }
        IInterface iin = obj.queryLocalInterface("com.amazon.dcp.sso.IAmazonAccountProperty");
        if (iin == null || !(iin instanceof IAmazonAccountProperty)) {
            return new IAmazonAccountProperty$Stub$Proxy(obj);
        }
        return (IAmazonAccountProperty) iin;
    }

    public IBinder asBinder() {
        return this;
    }

    public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        switch (code) {
            case TRANSACTION_setProperty /*1*/:
                // This checks the token that the Proxy wrote with writeInterfaceToken and rejects
                // the call if it differs.
                data.enforceInterface("com.amazon.dcp.sso.IAmazonAccountProperty");
                // An exception thrown by the implementation leaves onTransact before
                // writeNoException is reached.
                setProperty(com.amazon.dcp.sso.IAmazonAccountPropertyResponse$Stub.asInterface(data.readStrongBinder()), data.readString(), data.readString(), data.readString(), data.readString());
                reply.writeNoException();
                return true;
            case TRANSACTION_setDeviceName /*2*/:
                data.enforceInterface("com.amazon.dcp.sso.IAmazonAccountProperty");
                setDeviceName(data.readString(), com.amazon.dcp.sso.IAmazonAccountPropertyResponse$Stub.asInterface(data.readStrongBinder()));
                reply.writeNoException();
                return true;
            case TRANSACTION_getDeviceName /*3*/:
                data.enforceInterface("com.amazon.dcp.sso.IAmazonAccountProperty");
                String _result = getDeviceName();
                reply.writeNoException();
                // The result is written after the no-exception marker, which matches the Proxy
                // reading readException before readString.
                reply.writeString(_result);
                return true;
            case TRANSACTION_setDeviceEmail /*4*/:
                data.enforceInterface("com.amazon.dcp.sso.IAmazonAccountProperty");
                setDeviceEmail(data.readString());
                reply.writeNoException();
                return true;
            case TRANSACTION_getDeviceEmail /*5*/:
                data.enforceInterface("com.amazon.dcp.sso.IAmazonAccountProperty");
                String _result2 = getDeviceEmail();
                reply.writeNoException();
                reply.writeString(_result2);
                return true;
            // This answers a descriptor query with the interface name, without checking any token.
            case INTERFACE_TRANSACTION:
                reply.writeString("com.amazon.dcp.sso.IAmazonAccountProperty");
                return true;
            default:
                // Codes not in this table go to Binder's default handling.
                return super.onTransact(code, data, reply, flags);
        }
    }
}
