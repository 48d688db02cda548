/*
 * Binder plumbing for a listener that gets a pull result of four ints plus a map, or a pull error
 * code. The Stub registers itself under the descriptor, so in-process callers receive it straight
 * from asInterface. Remote callers get a Proxy that serializes the arguments into a Parcel and
 * sends one-way transactions. onTransact reverses that serialization in the same order and
 * dispatches to onPullResult or onPullError.
 */
package com.yy.sdk.dialback;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.Map;

public interface ICallbackPullResListener extends IInterface {
    void onPullResult(int first, int second, int third, int fourth, Map values) throws RemoteException;

    void onPullError(int errorCode) throws RemoteException;

    abstract class Stub extends Binder implements ICallbackPullResListener {

        /**
         * Attaching the descriptor lets queryLocalInterface find this object, so asInterface skips
         * the Proxy for same-process callers.
         */
        public Stub() {
            this.attachInterface(this, "com.yy.sdk.dialback.ICallbackPullResListener");
        }

        public static ICallbackPullResListener asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            } else {
                IInterface local = binder.queryLocalInterface("com.yy.sdk.dialback.ICallbackPullResListener");
                return local != null && local instanceof ICallbackPullResListener?(ICallbackPullResListener)local:new ICallbackPullResListener.Stub.Proxy(binder);
            }
        }

        public IBinder asBinder() {
            return this;
        }

        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch(code) {
                case 1:
                    data.enforceInterface("com.yy.sdk.dialback.ICallbackPullResListener");
                    // Arguments are evaluated left to right, so the four ints come off in the
                    // written order before the map. readHashMap uses the Stub's class loader to
                    // resolve map values and returns a HashMap whatever Map type the sender
                    // passed.
                    this.onPullResult(data.readInt(), data.readInt(), data.readInt(), data.readInt(), data.readHashMap(this.getClass().getClassLoader()));
                    return true;
                case 2:
                    data.enforceInterface("com.yy.sdk.dialback.ICallbackPullResListener");
                    this.onPullError(data.readInt());
                    return true;
                // IBinder.INTERFACE_TRANSACTION: the descriptor is written into reply.
                case 1598968902:
                    reply.writeString("com.yy.sdk.dialback.ICallbackPullResListener");
                    return true;
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        private static class Proxy implements ICallbackPullResListener {
            private IBinder mRemote;

            Proxy(IBinder remote) {
                this.mRemote = remote;
            }

            public IBinder asBinder() {
                return this.mRemote;
            }
            @Override
            public void onPullResult(int first, int second, int third, int fourth, Map values) throws RemoteException {
                Parcel data = Parcel.obtain();

                try {
                    data.writeInterfaceToken("com.yy.sdk.dialback.ICallbackPullResListener");
                    data.writeInt(first);
                    data.writeInt(second);
                    data.writeInt(third);
                    data.writeInt(fourth);
                    // writeMap writes the entry count and then each key and value with a type tag.
                    // A null map is written as -1 and arrives as null. Keys and values must be
                    // types that Parcel can write.
                    data.writeMap(values);
                    this.mRemote.transact(1, data, null, 1);
                } finally {
                    data.recycle();
                }

            }

            @Override
            public void onPullError(int errorCode) throws RemoteException {
                Parcel data = Parcel.obtain();

                try {
                    data.writeInterfaceToken("com.yy.sdk.dialback.ICallbackPullResListener");
                    data.writeInt(errorCode);
                    // One-way call with no reply; the Parcel is recycled in finally.
                    this.mRemote.transact(2, data, null, 1);
                } finally {
                    data.recycle();
                }

            }
        }
    }
}
