/*
 * Binder plumbing for a one-method listener that receives three integers from another process. A
 * Proxy packs the ints after the interface token and sends transaction 1 one-way. Stub.onTransact
 * verifies the token, reads the ints back in the same order, and calls onResult. asInterface picks
 * the local object or a Proxy.
 */
package com.yy.sdk.dialback;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface ICallbackActivationCodeResListener extends IInterface {

    void onResult(int first, int second, int third) throws RemoteException;

    public abstract static class Stub extends Binder implements ICallbackActivationCodeResListener {

        public static ICallbackActivationCodeResListener asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            } else {
                IInterface local = binder.queryLocalInterface("com.yy.sdk.dialback.ICallbackActivationCodeResListener");
                return local != null && local instanceof ICallbackActivationCodeResListener?(ICallbackActivationCodeResListener)local:new ICallbackActivationCodeResListener.Stub.Proxy(binder);
            }
        }

        public IBinder asBinder() {
            return this;
        }

        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch(code) {
                case 1:
                    data.enforceInterface("com.yy.sdk.dialback.ICallbackActivationCodeResListener");
                    // Java evaluates arguments left to right, so the three readInt calls take
                    // first, second and third in the order the Proxy wrote them.
                    this.onResult(data.readInt(), data.readInt(), data.readInt());
                    return true;
                // IBinder.INTERFACE_TRANSACTION: answers a descriptor query by writing the
                // interface name into reply.
                case 1598968902:
                    reply.writeString("com.yy.sdk.dialback.ICallbackActivationCodeResListener");
                    return true;
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        private static class Proxy implements ICallbackActivationCodeResListener {
            private IBinder mRemote;

            Proxy(IBinder remote) {
                this.mRemote = remote;
            }

            public IBinder asBinder() {
                return this.mRemote;
            }

            public void onResult(int first, int second, int third) throws RemoteException {
                Parcel data = Parcel.obtain();

                try {
                    data.writeInterfaceToken("com.yy.sdk.dialback.ICallbackActivationCodeResListener");
                    data.writeInt(first);
                    data.writeInt(second);
                    data.writeInt(third);
                    // One-way call with a null reply, so onResult returns as soon as the
                    // transaction is queued. The Parcel is recycled in finally whether or not
                    // transact throws.
                    this.mRemote.transact(1, data, null, 1);
                } finally {
                    data.recycle();
                }

            }
        }
    }
}
