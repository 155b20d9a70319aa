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
         * A null binder gives null. A binder from this process returns its local IDataMigrator;
         * any other binder is wrapped in Proxy.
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

        /**
         * Each case checks the caller's interface token, calls the method, then writes the
         * no-exception header before any result. This matches the read order in Proxy. Unknown
         * codes fall through to Binder.onTransact.
         */
        public boolean onTransact(int i, Parcel parcel, Parcel parcel1, int j)
            throws RemoteException
        {
            boolean flag = true;
            switch(i)
            {
            default:
                flag = super.onTransact(i, parcel, parcel1, j);
                break;

            case INTERFACE_TRANSACTION: 
                parcel1.writeString("com.amazon.dcp.framework.IDataMigrator");
                break;

            case TRANSACTION_migrateSharedPrefs: 
                parcel.enforceInterface("com.amazon.dcp.framework.IDataMigrator");
                ParcelFileDescriptor parcelfiledescriptor1 = migrateSharedPrefs(parcel.readString());
                parcel1.writeNoException();
                // The reply holds an int marker, then the descriptor: 1 followed by the
                // descriptor, or 0 alone for null. Proxy reads the marker first, so both sides
                // must change together.
                if (parcelfiledescriptor1 != null)
                {
                    parcel1.writeInt(1);
                    // PARCELABLE_WRITE_RETURN_VALUE lets the ParcelFileDescriptor close its own
                    // descriptor once it has been written.
                    parcelfiledescriptor1.writeToParcel(parcel1, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                } else
                {
                    parcel1.writeInt(0);
                }
                break;

            case TRANSACTION_deleteMigratedSharedPrefs: 
                parcel.enforceInterface("com.amazon.dcp.framework.IDataMigrator");
                String s1 = parcel.readString();
                deleteMigratedSharedPrefs(s1);
                parcel1.writeNoException();
                break;

            case TRANSACTION_migrateDatabase: 
                parcel.enforceInterface("com.amazon.dcp.framework.IDataMigrator");
                ParcelFileDescriptor parcelfiledescriptor = migrateDatabase(parcel.readString());
                parcel1.writeNoException();
                if (parcelfiledescriptor != null)
                {
                    parcel1.writeInt(1);
                    parcelfiledescriptor.writeToParcel(parcel1, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                } else
                {
                    parcel1.writeInt(0);
                }
                break;

            case TRANSACTION_deleteMigratedDatabase: 
                parcel.enforceInterface("com.amazon.dcp.framework.IDataMigrator");
                deleteMigratedDatabase(parcel.readString());
                parcel1.writeNoException();
                break;
            }
            return flag;
        }

        /**
         * These codes are the wire protocol. Proxy passes the same constants.
         */
        static final int TRANSACTION_deleteMigratedDatabase = 4;
        static final int TRANSACTION_migrateDatabase = 3;
        static final int TRANSACTION_deleteMigratedSharedPrefs = 2;
        static final int TRANSACTION_migrateSharedPrefs = 1;
        private static final String DESCRIPTOR = "com.amazon.dcp.framework.IDataMigrator";



        public Stub()
        {
            attachInterface(this, "com.amazon.dcp.framework.IDataMigrator");
        }


        static class Proxy
            implements IDataMigrator
        {

            public IBinder asBinder()
            {
                return mRemote;
            }

            public void deleteMigratedDatabase(String s)
                throws RemoteException
            {
                Parcel parcel = Parcel.obtain();
                Parcel parcel1 = Parcel.obtain();
                try
                {
                    parcel.writeInterfaceToken("com.amazon.dcp.framework.IDataMigrator");
                    parcel.writeString(s);
                    // readException rethrows any exception the remote side reported.
                    mRemote.transact(Stub.TRANSACTION_deleteMigratedDatabase, parcel, parcel1, 0);
                    parcel1.readException();
                }
                finally
                {
                    parcel1.recycle();
                    parcel.recycle();
                }
            }

            public void deleteMigratedSharedPrefs(String s)
                throws RemoteException
            {
                Parcel parcel = Parcel.obtain();
                Parcel parcel1 = Parcel.obtain();
                try
                {
                    parcel.writeInterfaceToken("com.amazon.dcp.framework.IDataMigrator");
                    parcel.writeString(s);
                    mRemote.transact(Stub.TRANSACTION_deleteMigratedSharedPrefs, parcel, parcel1, 0);
                    parcel1.readException();
                }
                finally
                {
                    parcel1.recycle();
                    parcel.recycle();
                }
            }

            public String getInterfaceDescriptor()
            {
                return "com.amazon.dcp.framework.IDataMigrator";
            }

            public ParcelFileDescriptor migrateDatabase(String s)
                throws RemoteException
            {
                Parcel parcel = Parcel.obtain();
                Parcel parcel1 = Parcel.obtain();
                ParcelFileDescriptor parcelfiledescriptor;
                try
                {
                    parcel.writeInterfaceToken("com.amazon.dcp.framework.IDataMigrator");
                    parcel.writeString(s);
                    mRemote.transact(Stub.TRANSACTION_migrateDatabase, parcel, parcel1, 0);
                    parcel1.readException();
                    // A zero marker means the service returned null. Otherwise the descriptor is
                    // rebuilt from the reply before the reply is recycled.
                    if (parcel1.readInt() != 0)
                        parcelfiledescriptor = ParcelFileDescriptor.CREATOR.createFromParcel(parcel1);
                    else
                        parcelfiledescriptor = null;
                }
                finally
                {
                    // Both parcels go back to the pool even when transact or readException throws.
                    parcel1.recycle();
                    parcel.recycle();
                }
                return parcelfiledescriptor;
            }

            public ParcelFileDescriptor migrateSharedPrefs(String s)
                throws RemoteException
            {
                Parcel parcel = Parcel.obtain();
                Parcel parcel1 = Parcel.obtain();
                ParcelFileDescriptor parcelfiledescriptor;
                try
                {
                    parcel.writeInterfaceToken("com.amazon.dcp.framework.IDataMigrator");
                    parcel.writeString(s);
                    mRemote.transact(Stub.TRANSACTION_migrateSharedPrefs, parcel, parcel1, 0);
                    parcel1.readException();
                    if (parcel1.readInt() != 0)
                        parcelfiledescriptor = ParcelFileDescriptor.CREATOR.createFromParcel(parcel1);
                    else
                        parcelfiledescriptor = null;
                }
                finally
                {
                    parcel1.recycle();
                    parcel.recycle();
                }
                return parcelfiledescriptor;
            }

            private IBinder mRemote;

            Proxy(IBinder ibinder)
            {
                mRemote = ibinder;
            }
        }

    }

}
