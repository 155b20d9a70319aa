package com.amazon.dcp.metrics;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Server side; an implementation subclasses it and supplies the four getters.
 */
public abstract class IMetricIdentifier$Stub
extends Binder
implements IMetricIdentifier {
    private static final String DESCRIPTOR = "com.amazon.dcp.metrics.IMetricIdentifier";
    static final int TRANSACTION_getComponent = 3;
    static final int TRANSACTION_getDomain = 2;
    static final int TRANSACTION_getLevelCode = 1;
    static final int TRANSACTION_getName = 4;

    public IMetricIdentifier$Stub() {
        this.attachInterface((IInterface)this, DESCRIPTOR);
    }

    /**
     * A null binder gives null. In the same process the local object is returned directly and
     * calls skip parceling; otherwise they go through a proxy.
     */
    public static IMetricIdentifier asInterface(IBinder iBinder) {
        if (iBinder == null) {
            return null;
        }
        IInterface iInterface = iBinder.queryLocalInterface(DESCRIPTOR);
        if (iInterface != null && iInterface instanceof IMetricIdentifier) {
            return (IMetricIdentifier)iInterface;
        }
        return new IMetricIdentifier$Stub$Proxy(iBinder);
    }

    public IBinder asBinder() {
        return this;
    }

    public boolean onTransact(int n, Parcel parcel, Parcel parcel2, int n2) throws RemoteException {
        switch (n) {
            default: {
                return super.onTransact(n, parcel, parcel2, n2);
            }
            // Answered with the descriptor so a client can check what this binder implements.
            case INTERFACE_TRANSACTION: {
                parcel2.writeString(DESCRIPTOR);
                return true;
            }
            case TRANSACTION_getLevelCode: {
                // Rejects a parcel whose token names a different interface.
                parcel.enforceInterface(DESCRIPTOR);
                int n3 = this.getLevelCode();
                // The no-exception header must precede the result so the proxy's readException
                // finds it.
                parcel2.writeNoException();
                parcel2.writeInt(n3);
                return true;
            }
            case TRANSACTION_getDomain: {
                parcel.enforceInterface(DESCRIPTOR);
                String string = this.getDomain();
                parcel2.writeNoException();
                parcel2.writeString(string);
                return true;
            }
            case TRANSACTION_getComponent: {
                parcel.enforceInterface(DESCRIPTOR);
                String string = this.getComponent();
                parcel2.writeNoException();
                parcel2.writeString(string);
                return true;
            }
            // This case falls through to the getName handling after the switch.
            case TRANSACTION_getName: 
        }
        parcel.enforceInterface(DESCRIPTOR);
        String string = this.getName();
        parcel2.writeNoException();
        parcel2.writeString(string);
        return true;
    }
}
