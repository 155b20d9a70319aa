/*
 * Server-side base for IMetricIdentifier: a subclass supplies the four getters, and incoming
 * binder calls are dispatched to them. The constructor registers the object under its descriptor,
 * so asInterface in the same process returns the object itself and skips marshalling. Other
 * processes get a Proxy, whose transaction codes must match the constants here.
 */
package com.amazon.dcp.metrics;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public abstract class IMetricIdentifier$Stub
extends Binder
implements IMetricIdentifier {
    private static final String DESCRIPTOR = "com.amazon.dcp.metrics.IMetricIdentifier";
    /**
     * Shared with the Proxy; renumbering on one side only would route calls to the wrong getter.
     */
    static final int TRANSACTION_getComponent = 3;
    static final int TRANSACTION_getDomain = 2;
    static final int TRANSACTION_getLevelCode = 1;
    static final int TRANSACTION_getName = 4;

    public IMetricIdentifier$Stub() {
        this.attachInterface((IInterface)this, DESCRIPTOR);
    }

    /**
     * Gives null for a null binder, the object itself when it is local and implements the
     * interface, and otherwise a new Proxy wrapping the binder.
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

    public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        switch (code) {
            default: {
                // Unknown codes go to Binder's own handling, which returns false for codes it does
                // not know.
                return super.onTransact(code, data, reply, flags);
            }
            // Answered with the descriptor so a client can check what this binder implements.
            case INTERFACE_TRANSACTION: {
                reply.writeString(DESCRIPTOR);
                return true;
            }
            case TRANSACTION_getLevelCode: {
                // enforceInterface throws if the caller's token is not this descriptor, so calls
                // meant for another interface are rejected.
                data.enforceInterface(DESCRIPTOR);
                int levelCode = this.getLevelCode();
                // The no-exception marker is written before the value, because the Proxy reads
                // them in that order.
                reply.writeNoException();
                reply.writeInt(levelCode);
                return true;
            }
            case TRANSACTION_getDomain: {
                data.enforceInterface(DESCRIPTOR);
                String domain = this.getDomain();
                reply.writeNoException();
                reply.writeString(domain);
                return true;
            }
            case TRANSACTION_getComponent: {
                data.enforceInterface(DESCRIPTOR);
                String component = this.getComponent();
                reply.writeNoException();
                reply.writeString(component);
                return true;
            }
            // This case falls through to the getName handling after the switch.
            case TRANSACTION_getName: 
        }
        data.enforceInterface(DESCRIPTOR);
        String name = this.getName();
        reply.writeNoException();
        reply.writeString(name);
        return true;
    }
}
