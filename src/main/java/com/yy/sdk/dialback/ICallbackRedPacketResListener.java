/*
 * Binder plumbing for a listener that receives a red-packet result (two ints, a string and an int)
 * or an error code. The Proxy writes the interface token and the arguments into a Parcel and sends
 * one-way transaction 1 or 2. onTransact checks the token, reads the values back in the written
 * order, and calls onRedPacketResult or onRedPacketError. asInterface returns a local
 * implementation when the binder reports one and a Proxy otherwise.
 */
package com.yy.sdk.dialback;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface ICallbackRedPacketResListener extends IInterface {

    void onRedPacketResult(int first, int second, String text, int third) throws RemoteException;

    void onRedPacketError(int errorCode) throws RemoteException;

    public abstract static class Stub extends Binder implements ICallbackRedPacketResListener {

        /**
         * A null binder yields null. Otherwise queryLocalInterface decides between returning the
         * local object directly and creating a new Proxy.
         */
        public static ICallbackRedPacketResListener asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            } else {
                IInterface local = binder.queryLocalInterface("com.yy.sdk.dialback.ICallbackRedPacketResListener");
                return local != null && local instanceof ICallbackRedPacketResListener?(ICallbackRedPacketResListener)local:new ICallbackRedPacketResListener.Stub.Proxy(binder);
            }
        }

        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch(code) {
                case 1:
                    data.enforceInterface("com.yy.sdk.dialback.ICallbackRedPacketResListener");
                    // The string sits between the second and third ints, so the reads must follow
                    // that exact order. readString returns null when the Proxy wrote a null text.
                    this.onRedPacketResult(data.readInt(), data.readInt(), data.readString(), data.readInt());
                    return true;
                case 2:
                    data.enforceInterface("com.yy.sdk.dialback.ICallbackRedPacketResListener");
                    this.onRedPacketError(data.readInt());
                    return true;
                // IBinder.INTERFACE_TRANSACTION: the descriptor is written into reply.
                case 1598968902:
                    reply.writeString("com.yy.sdk.dialback.ICallbackRedPacketResListener");
                    return true;
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        private static class Proxy implements ICallbackRedPacketResListener {
            private IBinder mRemote;

            Proxy(IBinder remote) {
                this.mRemote = remote;
            }

            public IBinder asBinder() {
                return this.mRemote;
            }

            public void onRedPacketResult(int first, int second, String text, int third) throws RemoteException {
                Parcel data = Parcel.obtain();

                try {
                    data.writeInterfaceToken("com.yy.sdk.dialback.ICallbackRedPacketResListener");
                    data.writeInt(first);
                    data.writeInt(second);
                    // The text is written third to match onTransact; swapping it with an int would
                    // shift every later read.
                    data.writeString(text);
                    data.writeInt(third);
                    this.mRemote.transact(1, data, null, 1);
                } finally {
                    data.recycle();
                }

            }

            public void onRedPacketError(int errorCode) throws RemoteException {
                Parcel data = Parcel.obtain();

                try {
                    data.writeInterfaceToken("com.yy.sdk.dialback.ICallbackRedPacketResListener");
                    data.writeInt(errorCode);
                    // One-way call with a null reply; the Parcel returns to the pool in finally.
                    this.mRemote.transact(2, data, null, 1);
                } finally {
                    data.recycle();
                }

            }
        }
    }
}
