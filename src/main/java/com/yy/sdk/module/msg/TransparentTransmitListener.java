/*
 * Defines a Binder callback that carries a transmit result (seqId, result) and a transmitted
 * message (channelId, message string). The abstract stub dispatches incoming transactions by code
 * to the implementation, and the nested proxy marshals calls to a remote binder. Both calls are
 * sent one-way: the proxy passes no reply parcel and returns without waiting, so no remote
 * exception reaches the caller.
 */
package com.yy.sdk.module.msg;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface TransparentTransmitListener extends IInterface {

    public static abstract class TransparentTransmitListenerStub extends Binder implements TransparentTransmitListener {
        static final String DESCRIPTOR = "com.yy.sdk.module.msg.ITransparentTransmitListener";

        private static class TransparentTransmitListenerProxy implements TransparentTransmitListener {
            private IBinder remote;

            TransparentTransmitListenerProxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return this.remote;
            }

            @Override
            public void onTransmitResult(int seqId, int result) throws RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken(TransparentTransmitListenerStub.DESCRIPTOR);
                    data.writeInt(seqId);
                    data.writeInt(result);
                    // Flag 1 marks the call as one-way, which is why no reply parcel is obtained
                    // or read.
                    this.remote.transact(1, data, null, 1);
                } finally {
                    data.recycle();
                }
            }

            @Override
            public void onTransmitMessage(int channelId, String message) throws RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken(TransparentTransmitListenerStub.DESCRIPTOR);
                    data.writeInt(channelId);
                    data.writeString(message);
                    this.remote.transact(2, data, null, 1);
                } finally {
                    data.recycle();
                }
            }
        }

        /**
         * Returns null for a null binder, the local implementation when queryLocalInterface finds
         * one, and a forwarding proxy otherwise.
         */
        public static TransparentTransmitListener asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin == null || !(iin instanceof TransparentTransmitListener)) {
                return new TransparentTransmitListenerProxy(obj);
            }
            return (TransparentTransmitListener) iin;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case 1:
                    data.enforceInterface(DESCRIPTOR);
                    // Nothing is written to reply, matching the proxy's one-way send; the
                    // arguments are read in the order seqId, result.
                    onTransmitResult(data.readInt(), data.readInt());
                    return true;
                case 2:
                    data.enforceInterface(DESCRIPTOR);
                    // The channelId is read before the string, in the same order the proxy writes
                    // them.
                    onTransmitMessage(data.readInt(), data.readString());
                    return true;
                case 1598968902:
                    reply.writeString(DESCRIPTOR);
                    return true;
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }
    }

    void onTransmitMessage(int channelId, String message) throws RemoteException;

    void onTransmitResult(int seqId, int result) throws RemoteException;
}
