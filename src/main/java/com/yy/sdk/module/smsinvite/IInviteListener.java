/*
 * Carries invite results back to a caller across a Binder boundary, along with the Stub and Proxy
 * pair that marshals them. A holder of a remote binder calls Stub.asInterface. It gets the local
 * object when one is attached in its own process, and a Proxy otherwise. Each Proxy method writes
 * the interface token and its arguments into a parcel and sends them under a fixed transaction
 * code. Stub.onTransact checks the token, reads the arguments back in the same order and calls the
 * matching method on the implementation, so codes and argument order must agree on both sides.
 */
package com.yy.sdk.module.smsinvite;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * In this package the manager calls at most one of these per pending request: a result method when
 * the response arrives, or onError when the timeout fires first.
 */
public interface IInviteListener extends IInterface {

    public static abstract class Stub extends Binder implements IInviteListener {
        /**
         * Written as the token by every Proxy call and checked by enforceInterface in onTransact,
         * so both ends must use the same string; it is also the reply to the descriptor query.
         */
        private static final String DESCRIPTOR = "com.yy.sdk.module.smsinvite.IInviteListener";

        private static class Proxy implements IInviteListener {
            private IBinder mRemote;

            Proxy(IBinder remote) {
                this.mRemote = remote;
            }

            public IBinder asBinder() {
                return this.mRemote;
            }

            public void onError(int error) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    _data.writeInt(error);
                    // Flags 0 make this a blocking two-way call, and readException then rethrows
                    // on this side any exception recorded in the reply.
                    this.mRemote.transact(1, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    // Both parcels come from the pool via obtain and go back in finally, even when
                    // transact or readException throws.
                    _reply.recycle();
                    _data.recycle();
                }
            }

            public void onAddFeeResult(int result, int addFee) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    _data.writeInt(result);
                    _data.writeInt(addFee);
                    this.mRemote.transact(2, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            public void onGetSmsInviteAllFee(int result, String[] phones, int[] fees) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    _data.writeInt(result);
                    // The two arrays are written as independent entries; pairing phones[i] with
                    // fees[i] holds only because the sender fills them that way.
                    _data.writeStringArray(phones);
                    _data.writeIntArray(fees);
                    this.mRemote.transact(3, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            public void onGetSmsInvitePhoneList(int result, String[] phones) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    _data.writeInt(result);
                    _data.writeStringArray(phones);
                    this.mRemote.transact(4, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            public void onAddSocialInviteFeeResult(int result, int addFee, String inviteBy) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    _data.writeInt(result);
                    _data.writeInt(addFee);
                    _data.writeString(inviteBy);
                    this.mRemote.transact(5, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }

        /**
         * Returns null for a null binder. It returns the local implementation when
         * queryLocalInterface finds one under DESCRIPTOR, so no marshalling happens, and a Proxy
         * otherwise.
         */
        public static IInviteListener asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin == null || !(iin instanceof IInviteListener)) {
                return new Proxy(obj);
            }
            return (IInviteListener) iin;
        }

        public IBinder asBinder() {
            return this;
        }

        /**
         * Parcels carry no field names, so each case must read in exactly the order the Proxy
         * wrote; returning true marks the transaction handled.
         */
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case 1:
                    data.enforceInterface(DESCRIPTOR);
                    onError(data.readInt());
                    reply.writeNoException();
                    return true;
                case 2:
                    data.enforceInterface(DESCRIPTOR);
                    // Java evaluates arguments left to right, so the first readInt is result and
                    // the second is addFee, matching the Proxy's write order.
                    onAddFeeResult(data.readInt(), data.readInt());
                    reply.writeNoException();
                    return true;
                case 3:
                    data.enforceInterface(DESCRIPTOR);
                    onGetSmsInviteAllFee(data.readInt(), data.createStringArray(), data.createIntArray());
                    reply.writeNoException();
                    return true;
                case 4:
                    data.enforceInterface(DESCRIPTOR);
                    onGetSmsInvitePhoneList(data.readInt(), data.createStringArray());
                    reply.writeNoException();
                    return true;
                case 5:
                    data.enforceInterface(DESCRIPTOR);
                    onAddSocialInviteFeeResult(data.readInt(), data.readInt(), data.readString());
                    reply.writeNoException();
                    return true;
                // The platform's interface-query code: the descriptor is written without checking
                // any token.
                case 1598968902:
                    reply.writeString(DESCRIPTOR);
                    return true;
                default:
                    // Codes not listed here fall through to Binder's own handling.
                    return super.onTransact(code, data, reply, flags);
            }
        }
    }

    void onAddFeeResult(int result, int addFee) throws RemoteException;

    void onAddSocialInviteFeeResult(int result, int addFee, String inviteBy) throws RemoteException;

    void onError(int error) throws RemoteException;

    void onGetSmsInviteAllFee(int result, String[] phones, int[] fees) throws RemoteException;

    void onGetSmsInvitePhoneList(int result, String[] phones) throws RemoteException;
}
