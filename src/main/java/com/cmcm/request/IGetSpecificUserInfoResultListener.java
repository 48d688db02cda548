/*
 * Defines a Binder callback that delivers one piece of a user's information, or a failure code,
 * across process boundaries. A sender gets a Proxy through Stub.asInterface, and each Proxy method
 * packs its arguments into a Parcel and sends it one-way to the remote binder. On the receiving
 * side, Stub.onTransact reads the same values in the same order and calls the matching method of
 * the concrete subclass. Both sides must agree on the interface descriptor string and on the
 * transaction codes, which are the only state they share.
 */
package com.cmcm.request;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IGetSpecificUserInfoResultListener extends IInterface{
	public void onUserInfo(int jid, String uid, int type, String value) throws RemoteException;
	public void onFailure(int uid) throws RemoteException;

    public static abstract class Stub extends Binder implements IGetSpecificUserInfoResultListener {
        /**
         * Transaction codes are fixed offsets from FIRST_CALL_TRANSACTION, so changing them breaks
         * peers built against the other numbering.
         */
        static final int TRANSACTION_onUserInfo = IBinder.FIRST_CALL_TRANSACTION + 0;
        static final int TRANSACTION_onFailure = IBinder.FIRST_CALL_TRANSACTION + 1;
        public Stub() {
            // Registering the descriptor lets queryLocalInterface on this binder return this
            // object, so asInterface in the same process skips the Proxy.
            this.attachInterface(this, "com.cmcm.request.IGetSpecificUserInfoResultListener");
        }

        public static IGetSpecificUserInfoResultListener asInterface(IBinder obj) {
            if(obj == null) {
                return null;
            } else {
                IInterface iInterface = obj.queryLocalInterface("com.cmcm.request.IGetSpecificUserInfoResultListener");
                // A local match is used directly; otherwise, for example for a binder from another
                // process, calls are marshalled through a Proxy.
                return iInterface != null && iInterface instanceof IGetSpecificUserInfoResultListener ?
                        (IGetSpecificUserInfoResultListener)iInterface :
                        new IGetSpecificUserInfoResultListener.Stub.Proxy(obj);
            }
        }

        public IBinder asBinder() {
            return this;
        }

        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch(code) {
                case INTERFACE_TRANSACTION:
                    reply.writeString("com.cmcm.request.IGetSpecificUserInfoResultListener");
                    return true;
                case TRANSACTION_onUserInfo:
                    // A parcel whose interface token differs is rejected, and fields are then read
                    // in exactly the order Proxy.onUserInfo wrote them: int, string, int, string.
                    data.enforceInterface("com.cmcm.request.IGetSpecificUserInfoResultListener");
                    int _arg0 = data.readInt();
                    String _arg1 = data.readString();
                    int _arg2 = data.readInt();
                    String _arg3 = data.readString();
                    this.onUserInfo(_arg0, _arg1, _arg2, _arg3);
                    return true;
                case TRANSACTION_onFailure:
                    data.enforceInterface("com.cmcm.request.IGetSpecificUserInfoResultListener");
                    int _arg5 = data.readInt();
                    this.onFailure(_arg5);
                    return true;
            }
            return super.onTransact(code, data, reply, flags);
        }

        private static class Proxy implements IGetSpecificUserInfoResultListener {
            private IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            public IBinder asBinder() {
                return this.remote;
            }

            public void onUserInfo(int jid, String uid, int type, String value) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("com.cmcm.request.IGetSpecificUserInfoResultListener");
                    _data.writeInt(jid);
                    _data.writeString(uid);
                    _data.writeInt(type);
                    _data.writeString(value);
                    // Flag 1 is IBinder.FLAG_ONEWAY, so transact returns without waiting for the
                    // handler and there is no reply parcel to read.
                    remote.transact(Stub.TRANSACTION_onUserInfo, _data, null, 1);
                } finally {
                	_data.recycle();
                }

            }

            public void onFailure(int uid) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("com.cmcm.request.IGetSpecificUserInfoResultListener");
                    _data.writeInt(uid);
                    remote.transact(Stub.TRANSACTION_onFailure, _data, null, 1);
                } finally {
                	_data.recycle();
                }

            }
        }
    }
}
