/*
 * Binder plumbing for a listener that is told of a credit change (two ints) or a credit error (one
 * int). The Stub constructor attaches itself under the descriptor, which lets asInterface return
 * the same object to callers in the same process. Other callers get a Proxy that writes the token
 * and arguments and sends one-way transactions 1 and 2. onTransact decodes these back into
 * onCreditChanged and onCreditError.
 */
package com.yy.sdk.dialback;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface ICallbackCreditListener extends IInterface {
    void onCreditError(int errorCode) throws RemoteException;

    void onCreditChanged(int first, int second) throws RemoteException;

    abstract class Stub extends Binder implements ICallbackCreditListener {

        /**
         * Registering the descriptor makes queryLocalInterface return this object, so in-process
         * callers reach the implementation directly instead of going through a Proxy.
         */
        public Stub() {
            this.attachInterface(this, "com.yy.sdk.dialback.ICallbackCreditListener");
        }

        public static ICallbackCreditListener asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            } else {
                IInterface local = binder.queryLocalInterface("com.yy.sdk.dialback.ICallbackCreditListener");
                return local != null && local instanceof ICallbackCreditListener?(ICallbackCreditListener)local:new ICallbackCreditListener.Stub.Proxy(binder);
            }
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch(code) {
                case 1:
                    data.enforceInterface("com.yy.sdk.dialback.ICallbackCreditListener");
                    // Both readInt calls run left to right, matching first and then second as the
                    // Proxy wrote them.
                    this.onCreditChanged(data.readInt(), data.readInt());
                    return true;
                case 2:
                    data.enforceInterface("com.yy.sdk.dialback.ICallbackCreditListener");
                    this.onCreditError(data.readInt());
                    return true;
                // IBinder.INTERFACE_TRANSACTION: the descriptor is written into reply.
                case 1598968902:
                    reply.writeString("com.yy.sdk.dialback.ICallbackCreditListener");
                    return true;
                default:
                    // Unknown codes go to Binder, which handles its own system transactions and
                    // returns false for the rest.
                    return super.onTransact(code, data, reply, flags);
            }
        }

        private static class Proxy implements ICallbackCreditListener {
            private IBinder mRemote;

            Proxy(IBinder remote) {
                this.mRemote = remote;
            }

            public IBinder asBinder() {
                return this.mRemote;
            }

            @Override
            public void onCreditChanged(int first, int second) throws RemoteException {
                Parcel data = Parcel.obtain();

                try {
                    data.writeInterfaceToken("com.yy.sdk.dialback.ICallbackCreditListener");
                    data.writeInt(first);
                    data.writeInt(second);
                    // Flag 1 makes the call one-way, so no reply is read and remote exceptions do
                    // not come back to the caller.
                    this.mRemote.transact(1, data, null, 1);
                } finally {
                    data.recycle();
                }

            }
            @Override
            public void onCreditError(int errorCode) throws RemoteException {
                Parcel data = Parcel.obtain();

                try {
                    data.writeInterfaceToken("com.yy.sdk.dialback.ICallbackCreditListener");
                    data.writeInt(errorCode);
                    // Code 2 must stay paired with the onCreditError branch in onTransact; the
                    // Parcel is recycled in finally.
                    this.mRemote.transact(2, data, null, 1);
                } finally {
                    data.recycle();
                }

            }
        }
    }
}
