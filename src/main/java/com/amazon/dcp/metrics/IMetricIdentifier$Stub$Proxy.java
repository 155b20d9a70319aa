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
        Parcel parcel2 = Parcel.obtain();
        try {
            // The token lets the stub's enforceInterface reject a call meant for another
            // interface.
            parcel.writeInterfaceToken("com.amazon.dcp.metrics.IMetricIdentifier");
            // Flag 0 makes the call synchronous: the reply parcel is filled before transact
            // returns.
            this.mRemote.transact(IMetricIdentifier$Stub.TRANSACTION_getComponent, parcel, parcel2, 0);
            // Rethrows any exception the remote side wrote, before the result is read. Reads must
            // mirror the stub's writes in order.
            parcel2.readException();
            String string = parcel2.readString();
            return string;
        }
        finally {
            // Parcels come from a shared pool and are recycled even when the call throws.
            parcel2.recycle();
            parcel.recycle();
        }
    }

    @Override
    public String getDomain() throws RemoteException {
        Parcel parcel = Parcel.obtain();
        Parcel parcel2 = Parcel.obtain();
        try {
            parcel.writeInterfaceToken("com.amazon.dcp.metrics.IMetricIdentifier");
            this.mRemote.transact(IMetricIdentifier$Stub.TRANSACTION_getDomain, parcel, parcel2, 0);
            parcel2.readException();
            String string = parcel2.readString();
            return string;
        }
        finally {
            parcel2.recycle();
            parcel.recycle();
        }
    }

    public String getInterfaceDescriptor() {
        return "com.amazon.dcp.metrics.IMetricIdentifier";
    }

    @Override
    public int getLevelCode() throws RemoteException {
        Parcel parcel = Parcel.obtain();
        Parcel parcel2 = Parcel.obtain();
        try {
            parcel.writeInterfaceToken("com.amazon.dcp.metrics.IMetricIdentifier");
            this.mRemote.transact(IMetricIdentifier$Stub.TRANSACTION_getLevelCode, parcel, parcel2, 0);
            parcel2.readException();
            int n = parcel2.readInt();
            return n;
        }
        finally {
            parcel2.recycle();
            parcel.recycle();
        }
    }

    @Override
    public String getName() throws RemoteException {
        Parcel parcel = Parcel.obtain();
        Parcel parcel2 = Parcel.obtain();
        try {
            parcel.writeInterfaceToken("com.amazon.dcp.metrics.IMetricIdentifier");
            this.mRemote.transact(IMetricIdentifier$Stub.TRANSACTION_getName, parcel, parcel2, 0);
            parcel2.readException();
            String string = parcel2.readString();
            return string;
        }
        finally {
            parcel2.recycle();
            parcel.recycle();
        }
    }
}
