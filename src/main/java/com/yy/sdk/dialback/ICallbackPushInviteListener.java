/*
 * Binder plumbing for a listener with a single notification that takes no arguments. The Proxy
 * sends transaction 1 one-way, holding only the interface token, and onTransact verifies that
 * token and calls onInvitePushed. The Stub constructor registers the descriptor, so asInterface
 * returns the implementation itself to callers in the same process and a Proxy to others.
 */
package com.yy.sdk.dialback;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface ICallbackPushInviteListener extends IInterface {
    void onInvitePushed() throws RemoteException;

    abstract class Stub extends Binder implements ICallbackPushInviteListener {

        public Stub() {
            this.attachInterface(this, "com.yy.sdk.dialback.ICallbackPushInviteListener");
        }

        public static ICallbackPushInviteListener asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            } else {
                IInterface local = binder.queryLocalInterface("com.yy.sdk.dialback.ICallbackPushInviteListener");
                return local != null && local instanceof ICallbackPushInviteListener?(ICallbackPushInviteListener)local:new ICallbackPushInviteListener.Stub.Proxy(binder);
            }
        }

        public IBinder asBinder() {
            return this;
        }

        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch(code) {
                case 1:
                    // enforceInterface throws SecurityException when the token does not match the
                    // descriptor, so a transaction meant for another interface never reaches
                    // onInvitePushed.
                    data.enforceInterface("com.yy.sdk.dialback.ICallbackPushInviteListener");
                    this.onInvitePushed();
                    return true;
                // IBinder.INTERFACE_TRANSACTION: the descriptor is written into reply.
                case 1598968902:
                    reply.writeString("com.yy.sdk.dialback.ICallbackPushInviteListener");
                    return true;
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        private static class Proxy implements ICallbackPushInviteListener {
            private IBinder mRemote;

            Proxy(IBinder remote) {
                this.mRemote = remote;
            }

            public IBinder asBinder() {
                return this.mRemote;
            }
            @Override
            public void onInvitePushed() throws RemoteException {
                Parcel data = Parcel.obtain();

                try {
                    data.writeInterfaceToken("com.yy.sdk.dialback.ICallbackPushInviteListener");
                    // The token must be written even with no arguments, because onTransact checks
                    // it. Flag 1 makes the call one-way with no reply.
                    this.mRemote.transact(1, data, null, 1);
                } finally {
                    data.recycle();
                }

            }
        }
    }
}
