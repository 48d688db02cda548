/*
 * Defines the request side of the invite service and its Binder Stub and Proxy pair. Every Proxy
 * call is one-way (flag 1) with no reply parcel, so the caller gets back neither a value nor a
 * remote exception. Results arrive later through the IInviteListener binder sent with each
 * request. On the receiving side, onTransact turns that binder back into a listener with
 * IInviteListener.Stub.asInterface and passes it to the implementing method.
 */
package com.yy.sdk.module.smsinvite;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface ISmsInviteManager extends IInterface {

    public static abstract class Stub extends Binder implements ISmsInviteManager {
        private static final String DESCRIPTOR = "com.yy.sdk.module.smsinvite.ISmsInviteManager";

        private static class Proxy implements ISmsInviteManager {
            private IBinder mRemote;

            Proxy(IBinder remote) {
                this.mRemote = remote;
            }

            public IBinder asBinder() {
                return this.mRemote;
            }

            public void addSmsInviteFee(long[] phones, IInviteListener listener) throws RemoteException {
                IBinder iBinder = null;
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    _data.writeLongArray(phones);
                    // A null listener goes out as a null binder, and asInterface on the receiving
                    // side then produces null.
                    if (listener != null) {
                        iBinder = listener.asBinder();
                    }
                    _data.writeStrongBinder(iBinder);
                    // Flag 1 marks the transaction one-way: transact returns without waiting, and
                    // the reply parcel is null because nothing comes back.
                    this.mRemote.transact(1, _data, null, 1);
                } finally {
                    _data.recycle();
                }
            }

            public void getSmsInvitedPhoneList(IInviteListener listener) throws RemoteException {
                IBinder iBinder = null;
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    if (listener != null) {
                        iBinder = listener.asBinder();
                    }
                    _data.writeStrongBinder(iBinder);
                    this.mRemote.transact(2, _data, null, 1);
                } finally {
                    _data.recycle();
                }
            }

            public void getSmsInvitedAllFee(IInviteListener listener) throws RemoteException {
                IBinder iBinder = null;
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    if (listener != null) {
                        iBinder = listener.asBinder();
                    }
                    _data.writeStrongBinder(iBinder);
                    this.mRemote.transact(3, _data, null, 1);
                } finally {
                    _data.recycle();
                }
            }

            public void addSocialInviteFee(String inviteBy, IInviteListener listener) throws RemoteException {
                IBinder iBinder = null;
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    _data.writeString(inviteBy);
                    if (listener != null) {
                        iBinder = listener.asBinder();
                    }
                    _data.writeStrongBinder(iBinder);
                    this.mRemote.transact(4, _data, null, 1);
                } finally {
                    _data.recycle();
                }
            }
        }

        /**
         * Callers in the same process get the implementing object itself, because the constructor
         * attached it under DESCRIPTOR; other callers get a Proxy.
         */
        public static ISmsInviteManager asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin == null || !(iin instanceof ISmsInviteManager)) {
                return new Proxy(obj);
            }
            return (ISmsInviteManager) iin;
        }

        public IBinder asBinder() {
            return this;
        }

        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                // No case writes to reply, since one-way callers pass no reply parcel; outcomes
                // travel only through the listener.
                case 1:
                    data.enforceInterface(DESCRIPTOR);
                    // The long array is read before the binder because the Proxy wrote them in
                    // that order.
                    addSmsInviteFee(data.createLongArray(), com.yy.sdk.module.smsinvite.IInviteListener.Stub.asInterface(data.readStrongBinder()));
                    return true;
                case 2:
                    data.enforceInterface(DESCRIPTOR);
                    getSmsInvitedPhoneList(com.yy.sdk.module.smsinvite.IInviteListener.Stub.asInterface(data.readStrongBinder()));
                    return true;
                case 3:
                    data.enforceInterface(DESCRIPTOR);
                    getSmsInvitedAllFee(com.yy.sdk.module.smsinvite.IInviteListener.Stub.asInterface(data.readStrongBinder()));
                    return true;
                case 4:
                    data.enforceInterface(DESCRIPTOR);
                    addSocialInviteFee(data.readString(), com.yy.sdk.module.smsinvite.IInviteListener.Stub.asInterface(data.readStrongBinder()));
                    return true;
                // The platform's interface-query code, answered with DESCRIPTOR.
                case 1598968902:
                    reply.writeString(DESCRIPTOR);
                    return true;
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        public Stub() {
            // This registration is what lets queryLocalInterface, and so asInterface, return this
            // object directly inside the same process.
            attachInterface(this, DESCRIPTOR);
        }
    }

    /**
     * Each call returns before any result exists; implementations report later through the given
     * listener.
     */
    void addSmsInviteFee(long[] phones, IInviteListener listener) throws RemoteException;

    void getSmsInvitedAllFee(IInviteListener listener) throws RemoteException;

    void getSmsInvitedPhoneList(IInviteListener listener) throws RemoteException;

    void addSocialInviteFee(String inviteBy, IInviteListener listener) throws RemoteException;
}
