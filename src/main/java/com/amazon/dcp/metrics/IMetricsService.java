/*
 * Defines a remote metrics-service interface with four calls (query and toggle log capture, submit
 * a crash file) and the binder plumbing both ends use to carry them. Proxy runs in the caller: it
 * packs the interface token and arguments into a Parcel, sends it with a numeric transaction code,
 * and unpacks the reply. Stub runs in the service: onTransact switches on that code, checks the
 * token, reads the arguments in the same order, calls the abstract method, and writes the result
 * back. Both ends must agree on the descriptor string, the transaction codes and the field order
 * of every parcel.
 */
package com.amazon.dcp.metrics;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.ParcelFileDescriptor;
import android.os.RemoteException;

public interface IMetricsService extends IInterface {
    public boolean isLogCaptureStarted() throws RemoteException;

    /** Record crash report.  Takes a {@link ParcelFileDescriptor} pointing to the crash file. Also takes a string
     *  representing the parent package of the crashing process.
     */
    public boolean sendCrashReport(ParcelFileDescriptor crashFile, String parentPackage) throws RemoteException;
    
    public void startLogCapture() throws RemoteException;

    public void stopLogCapture() throws RemoteException;

    public static abstract class Stub extends Binder implements IMetricsService {
        /**
         * Every Proxy call writes this string first as the interface token, and onTransact checks
         * it before reading any arguments. The INTERFACE_TRANSACTION query also returns it, so
         * both ends must hold the identical value.
         */
        private static final String DESCRIPTOR = "com.amazon.dcp.metrics.IMetricsService";
        /**
         * Proxy passes these codes to transact and onTransact switches on them, so renumbering one
         * breaks peers built with the old numbers. They start at 1, the value of
         * IBinder.FIRST_CALL_TRANSACTION.
         */
        static final int TRANSACTION_isLogCaptureStarted = 1;
        static final int TRANSACTION_startLogCapture = 2;
        static final int TRANSACTION_stopLogCapture = 3;
        static final int TRANSACTION_sendCrashReport = 4;

        public Stub() {
            // Registering this object under DESCRIPTOR is what lets queryLocalInterface in
            // asInterface find it when the caller shares its process.
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Returns null for a null binder. A binder that is already a local IMetricsService is
         * returned as-is, so calls skip parceling; any other binder is wrapped in a new Proxy.
         */
        public static IMetricsService asInterface(IBinder binder) {
            if (null == binder) {
                return null;
            } else {
                IInterface iface = binder.queryLocalInterface(DESCRIPTOR);
                if (null != iface && iface instanceof IMetricsService) {
                    return (IMetricsService) iface;
                } else {
                    return new Proxy (binder);
                }
            }
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // Stays true for the four handled codes and INTERFACE_TRANSACTION; for any other code
            // the result comes from Binder.onTransact.
            boolean result = true;
            switch (code) {
            case INTERFACE_TRANSACTION: {
                reply.writeString(DESCRIPTOR);
                break;
            }
            case TRANSACTION_isLogCaptureStarted: {
                // enforceInterface consumes the token Proxy wrote first and throws
                // SecurityException on a mismatch, so it must run before any argument is read.
                data.enforceInterface(DESCRIPTOR);
                boolean captureStarted = this.isLogCaptureStarted();
                reply.writeNoException();
                // The boolean travels as 1 or 0; Proxy treats any nonzero int as true.
                reply.writeInt(captureStarted ? 1 : 0);
                break;
            }
            case TRANSACTION_startLogCapture: {
                data.enforceInterface(DESCRIPTOR);
                this.startLogCapture();
                reply.writeNoException();
                break;
            }
            case TRANSACTION_stopLogCapture: {
                data.enforceInterface(DESCRIPTOR);
                this.stopLogCapture();
                reply.writeNoException();
                break;
            }
            case TRANSACTION_sendCrashReport: {
                data.enforceInterface(DESCRIPTOR);
                ParcelFileDescriptor crashFile;
                // A leading int flag tells whether a descriptor follows, so a null crashFile
                // arrives as null. Reads must match Proxy's write order: flag, descriptor, then
                // the package string.
                if (0 != data.readInt()) {
                    crashFile = ParcelFileDescriptor.CREATOR.createFromParcel(data);
                } else {
                    crashFile = null;
                }
                String parentPackage = data.readString();
                boolean result2 = this.sendCrashReport(crashFile, parentPackage);
                reply.writeNoException();
                reply.writeInt(result2 ? 1 : 0);
                break;
            }
            default: {
                result = super.onTransact(code, data, reply, flags);
                break;
            }
            }
            return result;
        }

        /**
         * Caller-side implementation. Each method takes two parcels from the pool, writes the
         * token and arguments, and calls transact with flags 0 so the call blocks until the reply
         * arrives. It then rethrows any remote exception and reads the result, and the finally
         * block recycles both parcels even when transact or readException throws.
         */
        static class Proxy implements IMetricsService {

            private IBinder mRemote;

            Proxy (IBinder remote) {
                mRemote = remote;
            }
            
            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            /**
             * Not part of IMetricsService; it returns the same descriptor Stub uses.
             */
            public String getInterfaceDescriptor() {
                return Stub.DESCRIPTOR;
            }

            @Override
            public boolean isLogCaptureStarted() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                boolean _result;
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_isLogCaptureStarted, _data,
                            _reply, 0);
                    // Rethrows an exception the service recorded instead of writeNoException. It
                    // must precede readInt because that status comes first in the reply.
                    _reply.readException();
                    _result = 0 != _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public boolean sendCrashReport(ParcelFileDescriptor crashFile, String parentPackage) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                boolean _result;
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    // The 1/0 flag mirrors the check in Stub.onTransact, letting a null descriptor
                    // cross the call.
                    if (crashFile != null) {
                        _data.writeInt(1);
                        // With flags 0 the descriptor is written without being closed, so the
                        // caller keeps ownership of crashFile.
                        crashFile.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    _data.writeString(parentPackage);
                    mRemote.transact(Stub.TRANSACTION_sendCrashReport, _data,
                            _reply, 0);
                    _reply.readException();
                    _result = 0 != _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public void startLogCapture() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_startLogCapture, _data, _reply,
                            0);
                    // Void calls still read the reply so that a failure on the service side
                    // surfaces here as an exception.
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void stopLogCapture() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_stopLogCapture, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

        }
    }
}
