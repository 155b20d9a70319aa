/*
 * Defines a Binder contract of four calls, each keyed by a package-name string: two return a
 * ParcelFileDescriptor and two return nothing. Stub.asInterface gives callers either the local
 * Stub or a Proxy around a remote binder. The Proxy writes the interface token and the string,
 * then sends one of codes 1 to 4. It then reads the exception header and, for the descriptor
 * calls, an int flag followed by a descriptor when the flag is nonzero. Stub.onTransact reverses
 * those steps in the same order, so the codes and the flag encoding must stay aligned on both
 * sides.
 */
package com.amazon.dcp.framework;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.ParcelFileDescriptor;
import android.os.Parcelable;
import android.os.RemoteException;

public interface IDataMigrator
    extends IInterface
{
    public abstract ParcelFileDescriptor migrateSharedPrefs(String packageName)
        throws RemoteException;

    public abstract void deleteMigratedSharedPrefs(String packageName)
        throws RemoteException;

    public abstract ParcelFileDescriptor migrateDatabase(String packageName)
        throws RemoteException;

    public abstract void deleteMigratedDatabase(String packageName)
        throws RemoteException;

    public static abstract class Stub extends Binder
        implements IDataMigrator
    {

        /**
         * Returns null for a null binder, and a new Proxy for any binder whose local interface is
         * not this type.
         */
        public static IDataMigrator asInterface(IBinder ibinder)
        {
            if (ibinder == null)
                return null;
            IInterface iinterface = ibinder.queryLocalInterface("com.amazon.dcp.framework.IDataMigrator");
            if (iinterface != null && (iinterface instanceof IDataMigrator))
                return (IDataMigrator)iinterface;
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
                // Unknown codes fall through to Binder, which returns false for codes it does not
                // handle.
                handled = super.onTransact(code, data, reply, flags);
                break;

            case INTERFACE_TRANSACTION: 
                reply.writeString("com.amazon.dcp.framework.IDataMigrator");
                break;

            case TRANSACTION_migrateSharedPrefs: 
                // Rejects a parcel whose leading token does not name this interface, before any
                // argument is read.
                data.enforceInterface("com.amazon.dcp.framework.IDataMigrator");
                // The package name is the only argument, read straight after the token; a null
                // sent by the Proxy arrives here as null.
                ParcelFileDescriptor prefsDescriptor = migrateSharedPrefs(data.readString());
                reply.writeNoException();
                // A null result is encoded as flag 0 with nothing after it. A non-null one is flag
                // 1 followed by the descriptor, which the Proxy's readInt test decodes.
                if (prefsDescriptor != null)
                {
                    reply.writeInt(1);
                    // PARCELABLE_WRITE_RETURN_VALUE lets the ParcelFileDescriptor close its own
                    // descriptor once it has been written.
                    prefsDescriptor.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                } else
                {
                    reply.writeInt(0);
                }
                break;

            case TRANSACTION_deleteMigratedSharedPrefs: 
                data.enforceInterface("com.amazon.dcp.framework.IDataMigrator");
                String packageName = data.readString();
                // Only the exception header goes back; the Proxy reads nothing after readException
                // for this code.
                deleteMigratedSharedPrefs(packageName);
                reply.writeNoException();
                break;

            case TRANSACTION_migrateDatabase: 
                data.enforceInterface("com.amazon.dcp.framework.IDataMigrator");
                // Uses the same flag-then-descriptor encoding as migrateSharedPrefs, under code 3.
                ParcelFileDescriptor databaseDescriptor = migrateDatabase(data.readString());
                reply.writeNoException();
                if (databaseDescriptor != null)
                {
                    reply.writeInt(1);
                    databaseDescriptor.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                } else
                {
                    reply.writeInt(0);
                }
                break;

            case TRANSACTION_deleteMigratedDatabase: 
                data.enforceInterface("com.amazon.dcp.framework.IDataMigrator");
                deleteMigratedDatabase(data.readString());
                reply.writeNoException();
                break;
            }
            return handled;
        }

        /**
         * These codes are the wire protocol. Proxy passes the same constants.
         */
        static final int TRANSACTION_deleteMigratedDatabase = 4;
        static final int TRANSACTION_migrateDatabase = 3;
        static final int TRANSACTION_deleteMigratedSharedPrefs = 2;
        static final int TRANSACTION_migrateSharedPrefs = 1;
        /**
         * Every literal copy of this descriptor in the file must match it, or enforceInterface and
         * queryLocalInterface stop matching.
         */
        private static final String DESCRIPTOR = "com.amazon.dcp.framework.IDataMigrator";



        public Stub()
        {
            // Attaching under the descriptor is what lets asInterface return this object directly
            // in the same process.
            attachInterface(this, "com.amazon.dcp.framework.IDataMigrator");
        }


        /**
         * Client side that turns each call into one blocking transaction on mRemote; it keeps no
         * other state.
         */
        static class Proxy
            implements IDataMigrator
        {

            public IBinder asBinder()
            {
                return mRemote;
            }

            public void deleteMigratedDatabase(String packageName)
                throws RemoteException
            {
                // Parcels are pooled and go back in the finally block, even if transact or
                // readException throws.
                Parcel parcel = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try
                {
                    parcel.writeInterfaceToken("com.amazon.dcp.framework.IDataMigrator");
                    parcel.writeString(packageName);
                    // readException rethrows any exception the remote side reported.
                    mRemote.transact(Stub.TRANSACTION_deleteMigratedDatabase, parcel, reply, 0);
                    reply.readException();
                }
                finally
                {
                    reply.recycle();
                    parcel.recycle();
                }
            }

            public void deleteMigratedSharedPrefs(String packageName)
                throws RemoteException
            {
                Parcel parcel = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try
                {
                    parcel.writeInterfaceToken("com.amazon.dcp.framework.IDataMigrator");
                    parcel.writeString(packageName);
                    mRemote.transact(Stub.TRANSACTION_deleteMigratedSharedPrefs, parcel, reply, 0);
                    reply.readException();
                }
                finally
                {
                    reply.recycle();
                    parcel.recycle();
                }
            }

            public String getInterfaceDescriptor()
            {
                return "com.amazon.dcp.framework.IDataMigrator";
            }

            public ParcelFileDescriptor migrateDatabase(String packageName)
                throws RemoteException
            {
                Parcel parcel = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                ParcelFileDescriptor parcelfiledescriptor;
                try
                {
                    parcel.writeInterfaceToken("com.amazon.dcp.framework.IDataMigrator");
                    parcel.writeString(packageName);
                    mRemote.transact(Stub.TRANSACTION_migrateDatabase, parcel, reply, 0);
                    reply.readException();
                    // Reads the flag the Stub wrote: 0 means the service returned null, and
                    // anything else means a descriptor follows.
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
                // Returns null or the descriptor read from the reply, which stays usable after
                // both parcels are recycled.
                return parcelfiledescriptor;
            }

            public ParcelFileDescriptor migrateSharedPrefs(String packageName)
                throws RemoteException
            {
                Parcel parcel = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                ParcelFileDescriptor parcelfiledescriptor;
                try
                {
                    parcel.writeInterfaceToken("com.amazon.dcp.framework.IDataMigrator");
                    parcel.writeString(packageName);
                    mRemote.transact(Stub.TRANSACTION_migrateSharedPrefs, parcel, reply, 0);
                    reply.readException();
                    // The same null flag as migrateDatabase: zero gives null, and nonzero means a
                    // descriptor follows in the reply.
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

            /**
             * Every transaction goes through this binder, and asBinder returns it.
             */
            private IBinder mRemote;

            Proxy(IBinder ibinder)
            {
                mRemote = ibinder;
            }
        }

    }

}
