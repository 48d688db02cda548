/*
 * Defines a Binder callback that returns a PhoneGuessInfo result, or a failure code, for an int
 * id. Unlike the one-way listeners, both Proxy methods make a blocking transaction with a reply
 * parcel. Stub.onTransact unmarshals the arguments, runs the subclass method and writes a
 * no-exception marker. The Proxy then calls readException, so an error reported in the reply is
 * rethrown to the caller. The PhoneGuessInfo argument is sent behind an int presence flag, which
 * lets null pass through.
 */
package com.cmcm.request;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IPhoneGuessResultListener extends IInterface {
	public void onPhoneGuessResult(int uid, PhoneGuessInfo data) throws RemoteException;
	public void onFailure(int uid) throws RemoteException;


    public static abstract class Stub extends Binder implements IPhoneGuessResultListener {
        static final int TRANSACTION_onPhoneGuessResult = IBinder.FIRST_CALL_TRANSACTION + 0;
        static final int TRANSACTION_onFailure = IBinder.FIRST_CALL_TRANSACTION + 1;

        public static IPhoneGuessResultListener asInterface(IBinder obj) {
            if(obj == null) {
                return null;
            } else {
                IInterface iInterface = obj.queryLocalInterface("com.cmcm.request.IPhoneGuessResultListener");
                // A same-process implementation is returned as it is; anything else is wrapped so
                // that calls go through transact.
                return iInterface != null && iInterface instanceof IPhoneGuessResultListener
                        ? (IPhoneGuessResultListener)iInterface
                        : new Proxy(obj);
            }
        }

        public IBinder asBinder() {
            return this;
        }

        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            boolean flg1;
            switch(code) {
                case INTERFACE_TRANSACTION:
                    reply.writeString("com.cmcm.request.IPhoneGuessResultListener");
                    flg1 = true;
                    return flg1;
                case TRANSACTION_onPhoneGuessResult:
                    data.enforceInterface("com.cmcm.request.IPhoneGuessResultListener");
                    int _arg0 = data.readInt();
                    PhoneGuessInfo _arg1;
                    // The int before the object is a presence flag written by
                    // Proxy.onPhoneGuessResult: 0 means null was sent, so the object body is read
                    // only when the flag is non-zero.
                    if(data.readInt() != 0) {
                        _arg1 = PhoneGuessInfo.CREATOR.createFromParcel(data);
                    } else {
                        _arg1 = null;
                    }

                    this.onPhoneGuessResult(_arg0, _arg1);
                    // Marks the reply as successful; Proxy's readException consumes this header
                    // before returning.
                    reply.writeNoException();
                    flg1 = true;
                    return flg1;
                case TRANSACTION_onFailure:
                    data.enforceInterface("com.cmcm.request.IPhoneGuessResultListener");
                    int _arg2 = data.readInt();
                    this.onFailure(_arg2);
                    reply.writeNoException();
                    flg1 = true;
                    return flg1;
            }
            flg1 = super.onTransact(code, data, reply, flags);
            return flg1;
        }

        private static class Proxy implements IPhoneGuessResultListener {
            private IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            public IBinder asBinder() {
                return this.remote;
            }

            public void onPhoneGuessResult(int uid, PhoneGuessInfo data) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                try {
                    _data.writeInterfaceToken("com.cmcm.request.IPhoneGuessResultListener");
                    _data.writeInt(uid);
                    // Writes 1 followed by the object's fields, or just 0 for null, matching the
                    // check in onTransact.
                    if(data != null) {
                        _data.writeInt(1);
                        data.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }

                    // Flags 0 makes the call synchronous, so transact blocks until the receiver
                    // has filled _reply.
                    remote.transact(Stub.TRANSACTION_onPhoneGuessResult, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    // Both parcels come from the shared Parcel pool through obtain, so they are
                    // returned in finally even when transact or readException throws.
                    _reply.recycle();
                    _data.recycle();
                }

            }

            public void onFailure(int uid) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                try {
                    _data.writeInterfaceToken("com.cmcm.request.IPhoneGuessResultListener");
                    _data.writeInt(uid);
                    remote.transact(Stub.TRANSACTION_onFailure, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                   _data.recycle();
                }

            }
        }
    }
}
