/*
 * Defines a one-call Binder interface that returns a version string. It comes with a Stub that
 * answers incoming transactions and a Proxy that sends them. Stub.asInterface gives callers the
 * local Stub when the binder lives in this process, and a Proxy otherwise. The Proxy writes the
 * interface token, sends code 1, then reads an exception header and a string. onTransact reads and
 * writes in that same order, so both sides must change together.
 */
package com.amazon.dcp.framework;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IDCPComponentInformationProvider
    extends IInterface
{
    public abstract String getComponentVersion()
        throws RemoteException;

    public static abstract class Stub extends Binder
        implements IDCPComponentInformationProvider
    {

        public static IDCPComponentInformationProvider asInterface(IBinder ibinder)
        {
            if (ibinder == null)
                return null;
            // Finds the Stub registered in its constructor; on a match, calls reach the object
            // directly with no parceling.
            IInterface iinterface = ibinder.queryLocalInterface("com.amazon.dcp.framework.IDCPComponentInformationProvider");
            if (iinterface != null && (iinterface instanceof IDCPComponentInformationProvider))
                return (IDCPComponentInformationProvider)iinterface;
            else
                return new Proxy(ibinder);
        }

        public IBinder asBinder()
        {
            return this;
        }

        public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
            throws RemoteException
        {
            boolean handled = true;
            switch(code)
            {
            default:
                // Codes not listed go to Binder, which answers its own standard codes and returns
                // false for the rest.
                handled = super.onTransact(code, data, reply, flags);
                break;

            case INTERFACE_TRANSACTION: 
                reply.writeString("com.amazon.dcp.framework.IDCPComponentInformationProvider");
                break;

            case TRANSACTION_getComponentVersion: 
                // Checks the token the Proxy wrote with writeInterfaceToken, and throws instead of
                // running the method when the descriptor differs.
                data.enforceInterface("com.amazon.dcp.framework.IDCPComponentInformationProvider");
                String version = getComponentVersion();
                // The header must come before the string, because the Proxy calls readException
                // before readString.
                reply.writeNoException();
                reply.writeString(version);
                break;
            }
            return handled;
        }

        /**
         * Wire code shared with the Proxy; it equals FIRST_CALL_TRANSACTION, the lowest
         * user-defined code.
         */
        static final int TRANSACTION_getComponentVersion = 1;
        private static final String DESCRIPTOR = "com.amazon.dcp.framework.IDCPComponentInformationProvider";



        public Stub()
        {
            // This registration is what lets queryLocalInterface in asInterface return this
            // object.
            attachInterface(this, "com.amazon.dcp.framework.IDCPComponentInformationProvider");
        }


        static class Proxy
            implements IDCPComponentInformationProvider
        {

            public IBinder asBinder()
            {
                return mRemote;
            }

            public String getComponentVersion()
                throws RemoteException
            {
                // Both parcels come from a pool and are returned in the finally block, even when
                // transact or readException throws.
                Parcel parcel = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                String version;
                try
                {
                    parcel.writeInterfaceToken("com.amazon.dcp.framework.IDCPComponentInformationProvider");
                    // Flags 0 makes this a blocking call that waits for the reply.
                    mRemote.transact(Stub.TRANSACTION_getComponentVersion, parcel, reply, 0);
                    reply.readException();
                    version = reply.readString();
                }
                finally
                {
                    reply.recycle();
                    parcel.recycle();
                }
                return version;
            }

            public String getInterfaceDescriptor()
            {
                return "com.amazon.dcp.framework.IDCPComponentInformationProvider";
            }

            private IBinder mRemote;

            Proxy(IBinder ibinder)
            {
                mRemote = ibinder;
            }
        }

    }

}
