/*
 * Defines a Binder contract of three calls with no arguments: two return a ParcelFileDescriptor
 * and one returns nothing. Stub.asInterface hands callers the local Stub in the same process, or a
 * Proxy around a remote binder. Each Proxy call writes only the interface token, sends code 1, 2
 * or 3, then reads the exception header. For the descriptor calls it then reads an int flag,
 * followed by the descriptor when the flag is nonzero. Stub.onTransact answers in the same order,
 * so the codes and the flag-then-descriptor layout must match on both sides.
 */
package com.amazon.dcp.framework;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.ParcelFileDescriptor;
import android.os.Parcelable;
import android.os.RemoteException;

public interface SSODataMigrator
        extends IInterface
{
    /**
     * @return the file descriptor for the DCP protection store.
     */
    public abstract ParcelFileDescriptor getDcpProtectionStore()
        throws RemoteException;

    /**
     * @return the file descriptor for the anonymous credential store.
     */
    public abstract ParcelFileDescriptor getAnonymousCredentialsStore()
        throws RemoteException;

    public abstract void confirmDataMigrated()
        throws RemoteException;

    public static abstract class Stub extends Binder
            implements SSODataMigrator
    {

        /**
         * Yields null for a null binder, the Stub itself when it is attached in this process, and
         * a new Proxy otherwise.
         */
        public static SSODataMigrator asInterface(IBinder ibinder)
        {
            if (ibinder == null)
                return null;
            IInterface iinterface = ibinder.queryLocalInterface("com.amazon.dcp.framework.SSODataMigrator");
            if (iinterface != null && (iinterface instanceof SSODataMigrator))
                return (SSODataMigrator)iinterface;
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
                    // Unrecognized codes go to Binder, which answers its own standard codes and
                    // returns false for the others.
                    handled = super.onTransact(code, data, reply, flags);
                    break;

                case INTERFACE_TRANSACTION:
                    reply.writeString("com.amazon.dcp.framework.SSODataMigrator");
                    break;

                case TRANSACTION_getDcpProtectionStore:
                    // No arguments follow the token, so this check is the only read from data.
                    data.enforceInterface("com.amazon.dcp.framework.SSODataMigrator");
                    ParcelFileDescriptor protectionStore = getDcpProtectionStore();
                    // The header goes first because every Proxy method calls readException before
                    // reading anything else.
                    reply.writeNoException();
                    // Null becomes flag 0 alone, and a descriptor becomes flag 1 plus the
                    // descriptor, which matches the Proxy's readInt test.
                    if (protectionStore != null)
                    {
                        reply.writeInt(1);
                        // With PARCELABLE_WRITE_RETURN_VALUE the descriptor closes itself after it
                        // is written into the reply.
                        protectionStore.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    } else
                    {
                        reply.writeInt(0);
                    }
                    break;

                case TRANSACTION_getAnonymousCredentialsStore:
                    data.enforceInterface("com.amazon.dcp.framework.SSODataMigrator");
                    // Same encoding as code 1, sent under code 2.
                    ParcelFileDescriptor credentialsStore = getAnonymousCredentialsStore();
                    reply.writeNoException();
                    if (credentialsStore != null)
                    {
                        reply.writeInt(1);
                        credentialsStore.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    } else
                    {
                        reply.writeInt(0);
                    }
                    break;

                case TRANSACTION_confirmDataMigrated:
                    data.enforceInterface("com.amazon.dcp.framework.SSODataMigrator");
                    // Only the exception header is returned, so the Proxy reads no payload.
                    confirmDataMigrated();
                    reply.writeNoException();
                    break;
            }
            return handled;
        }

        /**
         * Proxy sends these same values as its transaction codes.
         */
        static final int TRANSACTION_confirmDataMigrated = 3;
        static final int TRANSACTION_getAnonymousCredentialsStore = 2;
        static final int TRANSACTION_getDcpProtectionStore = 1;

        /**
         * All the descriptor literals in this file must equal this string for enforceInterface and
         * queryLocalInterface to match.
         */
        private static final String DESCRIPTOR = "com.amazon.dcp.framework.SSODataMigrator";


        public Stub()
        {
            // Registering here lets asInterface return this object without a Proxy.
            attachInterface(this, "com.amazon.dcp.framework.SSODataMigrator");
        }

        /**
         * Client side that sends each call as one blocking transaction through mRemote.
         */
        static class Proxy
                implements SSODataMigrator
        {

            public IBinder asBinder()
            {
                return mRemote;
            }

            public void confirmDataMigrated()
                    throws RemoteException
            {
                // Both parcels are pooled and are recycled in the finally block, even when the
                // transaction throws.
                Parcel parcel = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try
                {
                    parcel.writeInterfaceToken("com.amazon.dcp.framework.SSODataMigrator");
                    // Nothing is read back beyond the exception header.
                    mRemote.transact(Stub.TRANSACTION_confirmDataMigrated, parcel, reply, 0);
                    reply.readException();
                }
                finally
                {
                    reply.recycle();
                    parcel.recycle();
                }
            }

            public ParcelFileDescriptor getAnonymousCredentialsStore()
                    throws RemoteException
            {
                Parcel parcel = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                ParcelFileDescriptor parcelfiledescriptor;
                try
                {
                    parcel.writeInterfaceToken("com.amazon.dcp.framework.SSODataMigrator");
                    mRemote.transact(Stub.TRANSACTION_getAnonymousCredentialsStore, parcel, reply, 0);
                    reply.readException();
                    // A zero flag means the service returned null; otherwise the descriptor is
                    // unparceled from the reply.
                    if (reply.readInt() != 0)
                        parcelfiledescriptor = ParcelFileDescriptor.CREATOR.createFromParcel(reply);
                    else
                        parcelfiledescriptor = null;
                }
                finally
                {
                    reply.recycle();
                    parcel.recycle();
                }
                // The descriptor read from the reply stays usable after both parcels are recycled.
                return parcelfiledescriptor;
            }

            public ParcelFileDescriptor getDcpProtectionStore()
                    throws RemoteException
            {
                Parcel parcel = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                ParcelFileDescriptor parcelfiledescriptor;
                try
                {
                    parcel.writeInterfaceToken("com.amazon.dcp.framework.SSODataMigrator");
                    mRemote.transact(Stub.TRANSACTION_getDcpProtectionStore, parcel, reply, 0);
                    reply.readException();
                    // Same null flag as getAnonymousCredentialsStore: zero yields null.
                    if (reply.readInt() != 0)
                        parcelfiledescriptor = ParcelFileDescriptor.CREATOR.createFromParcel(reply);
                    else
                        parcelfiledescriptor = null;
                }
                finally
                {
                    reply.recycle();
                    parcel.recycle();
                }
                return parcelfiledescriptor;
            }

            public String getInterfaceDescriptor()
            {
                return "com.amazon.dcp.framework.SSODataMigrator";
            }

            private IBinder mRemote;

            Proxy(IBinder ibinder)
            {
                mRemote = ibinder;
            }
        }

    }

}
