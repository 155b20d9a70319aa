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
         * A null binder gives null. A same-process binder yields its local SSODataMigrator; any
         * other binder is wrapped in Proxy.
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

        /**
         * None of these requests carries arguments after the interface token. Results follow the
         * no-exception header, and unknown codes go to Binder.onTransact.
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
                    parcel1.writeString("com.amazon.dcp.framework.SSODataMigrator");
                    break;

                case TRANSACTION_getDcpProtectionStore:
                    parcel.enforceInterface("com.amazon.dcp.framework.SSODataMigrator");
                    ParcelFileDescriptor parcelfiledescriptor1 = getDcpProtectionStore();
                    parcel1.writeNoException();
                    // A null descriptor is sent as a lone 0. Otherwise a 1 precedes the
                    // descriptor; Proxy checks this marker before reading.
                    if (parcelfiledescriptor1 != null)
                    {
                        parcel1.writeInt(1);
                        // With PARCELABLE_WRITE_RETURN_VALUE the descriptor closes itself after it
                        // is written into the reply.
                        parcelfiledescriptor1.writeToParcel(parcel1, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    } else
                    {
                        parcel1.writeInt(0);
                    }
                    break;

                case TRANSACTION_getAnonymousCredentialsStore:
                    parcel.enforceInterface("com.amazon.dcp.framework.SSODataMigrator");
                    ParcelFileDescriptor parcelfiledescriptor = getAnonymousCredentialsStore();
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

                case TRANSACTION_confirmDataMigrated:
                    parcel.enforceInterface("com.amazon.dcp.framework.SSODataMigrator");
                    confirmDataMigrated();
                    parcel1.writeNoException();
                    break;
            }
            return flag;
        }

        /**
         * Proxy sends these same values as its transaction codes.
         */
        static final int TRANSACTION_confirmDataMigrated = 3;
        static final int TRANSACTION_getAnonymousCredentialsStore = 2;
        static final int TRANSACTION_getDcpProtectionStore = 1;

        private static final String DESCRIPTOR = "com.amazon.dcp.framework.SSODataMigrator";


        public Stub()
        {
            attachInterface(this, "com.amazon.dcp.framework.SSODataMigrator");
        }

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
                Parcel parcel = Parcel.obtain();
                Parcel parcel1 = Parcel.obtain();
                try
                {
                    parcel.writeInterfaceToken("com.amazon.dcp.framework.SSODataMigrator");
                    // Nothing is read back beyond the exception header.
                    mRemote.transact(Stub.TRANSACTION_confirmDataMigrated, parcel, parcel1, 0);
                    parcel1.readException();
                }
                finally
                {
                    parcel1.recycle();
                    parcel.recycle();
                }
            }

            public ParcelFileDescriptor getAnonymousCredentialsStore()
                    throws RemoteException
            {
                Parcel parcel = Parcel.obtain();
                Parcel parcel1 = Parcel.obtain();
                ParcelFileDescriptor parcelfiledescriptor;
                try
                {
                    parcel.writeInterfaceToken("com.amazon.dcp.framework.SSODataMigrator");
                    mRemote.transact(Stub.TRANSACTION_getAnonymousCredentialsStore, parcel, parcel1, 0);
                    parcel1.readException();
                    // A marker of 0 means the service returned null, so nothing follows it in the
                    // reply.
                    if (parcel1.readInt() != 0)
                        parcelfiledescriptor = ParcelFileDescriptor.CREATOR.createFromParcel(parcel1);
                    else
                        parcelfiledescriptor = null;
                }
                finally
                {
                    // Both parcels are recycled even if the call throws.
                    parcel1.recycle();
                    parcel.recycle();
                }
                return parcelfiledescriptor;
            }

            public ParcelFileDescriptor getDcpProtectionStore()
                    throws RemoteException
            {
                Parcel parcel = Parcel.obtain();
                Parcel parcel1 = Parcel.obtain();
                ParcelFileDescriptor parcelfiledescriptor;
                try
                {
                    parcel.writeInterfaceToken("com.amazon.dcp.framework.SSODataMigrator");
                    mRemote.transact(Stub.TRANSACTION_getDcpProtectionStore, parcel, parcel1, 0);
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
