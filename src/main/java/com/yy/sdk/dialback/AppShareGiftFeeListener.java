/*
 * Defines a Binder callback that reports the outcome of a share-gift fee request, with a stub for
 * the receiving side and a proxy for the sending side. A caller holding an IBinder calls
 * asInterface and gets either the local object or a proxy. The proxy packs the serial and result
 * fields into a Parcel under the interface descriptor and sends it one-way. The stub's onTransact
 * checks the descriptor, reads the fields in the same order and calls onShareGiftFee or
 * onShareGiftError, so both sides must agree on the codes and the field order.
 */
package com.yy.sdk.dialback;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface AppShareGiftFeeListener extends IInterface {

    public static abstract class AppShareGiftFeeListenerStub extends Binder implements AppShareGiftFeeListener {
        /**
         * Interface token that the proxy writes first and the stub checks; both ends must use the
         * same string or enforceInterface rejects the call.
         */
        private static final String DESCRIPTOR = "com.yy.sdk.dialback.IAppShareGiftFeeListener";
        static final int TRANSACTION_onShareGiftError = 2;
        static final int TRANSACTION_onShareGiftFee = 1;

        private static class AppShareGiftFeeListenerProxy implements AppShareGiftFeeListener {
            private IBinder remote;

            AppShareGiftFeeListenerProxy(IBinder remoteInst) {
                this.remote = remoteInst;
            }

            @Override
            public IBinder asBinder() {
                return this.remote;
            }

            @Override
            public void onShareGiftFee(int serial, String giftid, byte creditsOrCoins) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(AppShareGiftFeeListenerStub.DESCRIPTOR);
                    _data.writeInt(serial);
                    _data.writeString(giftid);
                    _data.writeByte(creditsOrCoins);
                    // The flags argument is the constant 1, which is IBinder.FLAG_ONEWAY, so
                    // transact returns without waiting for the callee and no reply parcel is
                    // passed.
                    this.remote.transact(AppShareGiftFeeListenerStub.TRANSACTION_onShareGiftFee, _data, null, AppShareGiftFeeListenerStub.TRANSACTION_onShareGiftFee);
                } finally {
                    // Recycling in finally returns the pooled Parcel even when transact throws.
                    _data.recycle();
                }
            }

            @Override
            public void onShareGiftError(int serial, String errCode) throws RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken(AppShareGiftFeeListenerStub.DESCRIPTOR);
                    data.writeInt(serial);
                    data.writeString(errCode);
                    // This call is also one-way, because the flags value is the constant 1 again,
                    // so no reply is read.
                    this.remote.transact(AppShareGiftFeeListenerStub.TRANSACTION_onShareGiftError, data, null, AppShareGiftFeeListenerStub.TRANSACTION_onShareGiftFee);
                } finally {
                    data.recycle();
                }
            }
        }

        /**
         * Returns null for a null binder and the local implementation when queryLocalInterface
         * finds one of this type; for any other binder it returns a new proxy that forwards over
         * IPC.
         */
        public static AppShareGiftFeeListener asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin == null || !(iin instanceof AppShareGiftFeeListener)) {
                return new AppShareGiftFeeListenerProxy(obj);
            }
            return (AppShareGiftFeeListener) iin;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case TRANSACTION_onShareGiftFee /*1*/:
                    data.enforceInterface(DESCRIPTOR);
                    // Arguments are read in the order the proxy wrote them (int, string, byte);
                    // changing only one side misaligns the parcel.
                    onShareGiftFee(data.readInt(), data.readString(), data.readByte());
                    return true;
                case TRANSACTION_onShareGiftError /*2*/:
                    data.enforceInterface(DESCRIPTOR);
                    onShareGiftError(data.readInt(), data.readString());
                    return true;
                // Answers the framework's query for the interface descriptor.
                case IBinder.INTERFACE_TRANSACTION /*1598968902*/:
                    reply.writeString(DESCRIPTOR);
                    return true;
                default:
                    // Any other code falls back to Binder's default handling.
                    return super.onTransact(code, data, reply, flags);
            }
        }
    }

    void onShareGiftError(int serial, String errCode) throws RemoteException;

    void onShareGiftFee(int serial, String giftid, byte creditsOrCoins) throws RemoteException;
}
