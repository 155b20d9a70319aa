/*
 * Client side of the IMetricIdentifier binder interface for a binder in another process. Each
 * getter obtains a request and a reply Parcel, writes the interface token, and calls transact
 * synchronously. It then rethrows any exception the remote side reported and reads the single
 * result, and recycles both parcels in finally. The order of writes and reads must match what
 * IMetricIdentifier$Stub.onTransact writes.
 */
package com.amazon.dcp.metrics;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Client side, used when the binder lives in another process. Each method passes the stub's
 * TRANSACTION_ constant as its code.
 */
class IMetricIdentifier$Stub$Proxy
implements IMetricIdentifier {
    /**
     * The remote binder that every call is sent through; asBinder hands it back unchanged.
     */
    private IBinder mRemote;

    IMetricIdentifier$Stub$Proxy(IBinder iBinder) {
        this.mRemote = iBinder;
    }

    @Override
    public IBinder asBinder() {
        return this.mRemote;
    }

    @Override
    public String getComponent() throws RemoteException {
        Parcel parcel = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            // The stub checks this token with enforceInterface before answering.
            parcel.writeInterfaceToken("com.amazon.dcp.metrics.IMetricIdentifier");
            // Flag 0 makes this a two-way call that blocks until the reply parcel is filled.
            this.mRemote.transact(IMetricIdentifier$Stub.TRANSACTION_getComponent, parcel, reply, 0);
            // readException must come before the result because the stub writes its no-exception
            // marker ahead of the value.
            reply.readException();
            String component = reply.readString();
            return component;
        }
        finally {
            reply.recycle();
            parcel.recycle();
        }
    }

    @Override
    public String getDomain() throws RemoteException {
        Parcel parcel = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            parcel.writeInterfaceToken("com.amazon.dcp.metrics.IMetricIdentifier");
            this.mRemote.transact(IMetricIdentifier$Stub.TRANSACTION_getDomain, parcel, reply, 0);
            reply.readException();
            String domain = reply.readString();
            return domain;
        }
        finally {
            reply.recycle();
            parcel.recycle();
        }
    }

    /**
     * The same string the stub attaches and checks as its descriptor.
     */
    public String getInterfaceDescriptor() {
        return "com.amazon.dcp.metrics.IMetricIdentifier";
    }

    @Override
    public int getLevelCode() throws RemoteException {
        Parcel parcel = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            parcel.writeInterfaceToken("com.amazon.dcp.metrics.IMetricIdentifier");
            this.mRemote.transact(IMetricIdentifier$Stub.TRANSACTION_getLevelCode, parcel, reply, 0);
            reply.readException();
            // readInt pairs with the writeInt in the stub's getLevelCode case.
            int levelCode = reply.readInt();
            return levelCode;
        }
        finally {
            reply.recycle();
            parcel.recycle();
        }
    }

    @Override
    public String getName() throws RemoteException {
        Parcel parcel = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            parcel.writeInterfaceToken("com.amazon.dcp.metrics.IMetricIdentifier");
            this.mRemote.transact(IMetricIdentifier$Stub.TRANSACTION_getName, parcel, reply, 0);
            reply.readException();
            String name = reply.readString();
            return name;
        }
        finally {
            reply.recycle();
            parcel.recycle();
        }
    }
}
