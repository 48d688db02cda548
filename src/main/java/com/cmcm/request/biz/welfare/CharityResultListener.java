/*
 * Defines a binder callback that delivers charity results across processes, either as a bare
 * result code or as a code with an optional CharityInfo. Stub is the receiving side: asInterface
 * returns the local object when the binder lives in the same process, and otherwise wraps it in
 * Proxy. Proxy writes each call into a Parcel under a transaction code, and Stub.onTransact reads
 * it back in the same order and calls the matching method. Both sides must therefore agree on
 * DESCRIPTOR, the codes and the field layout.
 */
package com.cmcm.request.biz.welfare;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface CharityResultListener extends IInterface {
    void onResultCode(final int code) throws RemoteException;
    void onCharityResult(final int code, final CharityInfo info) throws RemoteException;
    abstract class Stub extends Binder implements CharityResultListener {
        private static final String DESCRIPTOR = "com.cmcm.request.biz.welfare.ICharityResultListener";

        private static class Proxy implements CharityResultListener {
            private IBinder binder;
            Proxy(IBinder iBinder) {
                binder = iBinder;
            }
            @Override
            public IBinder asBinder() {
                return binder;
            }
            @Override
            public void onCharityResult(int code, CharityInfo info) throws RemoteException {
                Parcel parcel = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    parcel.writeInterfaceToken(DESCRIPTOR);
                    parcel.writeInt(code);
                    // A leading int flags whether a CharityInfo follows: 1 followed by the info's
                    // fields, or just 0 for null. onTransact reads this flag before deciding
                    // whether to unparcel.
                    if (info != null) {
                        parcel.writeInt(1);
                        info.writeToParcel(parcel, 0);
                    } else {
                        parcel.writeInt(0);
                    }
                    // Flags 0 makes this a two-way call that blocks for the reply, and
                    // readException rethrows any exception the receiving side wrote.
                    binder.transact(Stub.TRANSACTION_onCharityResult, parcel, reply, 0);
                    reply.readException();
                } finally {
                    // Recycling in finally returns both parcels to the pool even when transact
                    // throws.
                    reply.recycle();
                    parcel.recycle();
                }
            }
            @Override
            public void onResultCode(int code) throws RemoteException {
                Parcel parcel = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    parcel.writeInterfaceToken(DESCRIPTOR);
                    parcel.writeInt(code);
                    binder.transact(Stub.TRANSACTION_onResultCode, parcel, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    parcel.recycle();
                }
            }
        }
        /**
         * Codes start at FIRST_CALL_TRANSACTION, and reordering them would route calls to the
         * wrong method.
         */
        static final int TRANSACTION_onCharityResult = IBinder.FIRST_CALL_TRANSACTION;
        static final int TRANSACTION_onResultCode = IBinder.FIRST_CALL_TRANSACTION + 1;
        public static CharityResultListener asInterface(IBinder iBinder) {
            if (iBinder == null) {
                return null;
            }
            IInterface iInterface = iBinder.queryLocalInterface(DESCRIPTOR);
            if (iInterface != null && iInterface instanceof CharityResultListener) {
                return (CharityResultListener) iInterface;
            } else {
                return new Proxy(iBinder);
            }
        }
        @Override
        public IBinder asBinder() {
            return this;
        }
        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                // INTERFACE_TRANSACTION answers with DESCRIPTOR so a caller can check the binder's
                // interface.
                case INTERFACE_TRANSACTION: {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                case TRANSACTION_onCharityResult: {
                    // enforceInterface checks that the token written by Proxy matches DESCRIPTOR
                    // before any argument is read.
                    data.enforceInterface(DESCRIPTOR);
                    int code2 = data.readInt();
                    CharityInfo info;
                    if (data.readInt() != 0) {
                        info = CharityInfo.CREATOR.createFromParcel(data);
                    } else {
                        info = null;
                    }
                    onCharityResult(code2, info);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_onResultCode: {
                    data.enforceInterface(DESCRIPTOR);
                    int code2 = data.readInt();
                    onResultCode(code2);
                    reply.writeNoException();
                    return true;
                }
            }
            // Codes not handled above fall through to Binder's default handling.
            return super.onTransact(code, data, reply, flags);
        }
    }
}
