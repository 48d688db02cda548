/*
 * Binder plumbing for a listener that receives either an array of shared details or an array of
 * invited details, each preceded by an int, or else a pull failure code. The Proxy flattens each
 * call into a Parcel holding the interface token, the int and a typed array, and sends it one-way
 * under codes 1, 2 and 3. onTransact checks the token, rebuilds the array through the element
 * type's CREATOR, and calls the matching method. asInterface returns a local implementation when
 * the binder offers one and a Proxy otherwise.
 */
package com.yy.sdk.dialback;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.yy.sdk.proto.dialback.UserInvitedDetail;
import com.yy.sdk.proto.dialback.UserSharedDetail;

public interface ICallbackPullInviteAndShareResListener extends IInterface {
    void onSharedDetails(int value, UserSharedDetail[] details) throws RemoteException;

    void onInvitedDetails(int value, UserInvitedDetail[] details) throws RemoteException;

    void onPullFailed(int errorCode) throws RemoteException;

    abstract class Stub extends Binder implements ICallbackPullInviteAndShareResListener {

        /**
         * A null binder gives null. The instanceof check keeps a local interface of another type
         * registered under the same descriptor from being returned.
         */
        public static ICallbackPullInviteAndShareResListener asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            } else {
                IInterface local = binder.queryLocalInterface("com.yy.sdk.dialback.ICallbackPullInviteAndShareResListener");
                return local != null && local instanceof ICallbackPullInviteAndShareResListener?(ICallbackPullInviteAndShareResListener)local:new ICallbackPullInviteAndShareResListener.Stub.Proxy(binder);
            }
        }

        public IBinder asBinder() {
            return this;
        }

        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch(code) {
                case 1:
                    data.enforceInterface("com.yy.sdk.dialback.ICallbackPullInviteAndShareResListener");
                    // createTypedArray reads the length that writeTypedArray wrote, then builds
                    // one element per slot through UserSharedDetail.CREATOR. A null array written
                    // by the Proxy arrives as null, and null elements stay null.
                    this.onSharedDetails(data.readInt(), data.createTypedArray(UserSharedDetail.CREATOR));
                    return true;
                case 2:
                    data.enforceInterface("com.yy.sdk.dialback.ICallbackPullInviteAndShareResListener");
                    // Same layout as code 1 but read with UserInvitedDetail.CREATOR. Using the
                    // wrong CREATOR would misread the bytes, so each code must keep its own
                    // element type.
                    this.onInvitedDetails(data.readInt(), data.createTypedArray(UserInvitedDetail.CREATOR));
                    return true;
                case 3:
                    data.enforceInterface("com.yy.sdk.dialback.ICallbackPullInviteAndShareResListener");
                    this.onPullFailed(data.readInt());
                    return true;
                // IBinder.INTERFACE_TRANSACTION: returns the descriptor in reply.
                case 1598968902:
                    reply.writeString("com.yy.sdk.dialback.ICallbackPullInviteAndShareResListener");
                    return true;
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        private static class Proxy implements ICallbackPullInviteAndShareResListener {
            private IBinder mRemote;

            Proxy(IBinder remote) {
                this.mRemote = remote;
            }

            public IBinder asBinder() {
                return this.mRemote;
            }
            @Override
            public void onSharedDetails(int value, UserSharedDetail[] details) throws RemoteException {
                android.os.Parcel data = android.os.Parcel.obtain();

                try {
                    data.writeInterfaceToken("com.yy.sdk.dialback.ICallbackPullInviteAndShareResListener");
                    data.writeInt(value);
                    // writeTypedArray writes the length, or -1 for a null array, and then each
                    // element through its writeToParcel with flags 0. The int must be written
                    // first because onTransact reads it first.
                    data.writeTypedArray(details, 0);
                    // One-way transaction, so the method returns without waiting for the listener
                    // to run.
                    this.mRemote.transact(1, data, null, 1);
                } finally {
                    data.recycle();
                }

            }
            @Override
            public void onInvitedDetails(int value, UserInvitedDetail[] details) throws RemoteException {
                android.os.Parcel data = android.os.Parcel.obtain();

                try {
                    data.writeInterfaceToken("com.yy.sdk.dialback.ICallbackPullInviteAndShareResListener");
                    data.writeInt(value);
                    data.writeTypedArray(details, 0);
                    this.mRemote.transact(2, data, null, 1);
                } finally {
                    data.recycle();
                }

            }
            @Override
            public void onPullFailed(int errorCode) throws RemoteException {
                android.os.Parcel data = android.os.Parcel.obtain();

                try {
                    data.writeInterfaceToken("com.yy.sdk.dialback.ICallbackPullInviteAndShareResListener");
                    data.writeInt(errorCode);
                    // The error path uses code 3 and sends only the int after the token.
                    this.mRemote.transact(3, data, null, 1);
                } finally {
                    data.recycle();
                }

            }
        }
    }
}
