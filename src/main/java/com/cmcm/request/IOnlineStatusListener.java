/*
 * Defines a Binder callback that reports whether a given id is online, or that the status lookup
 * failed. Stub.asInterface wraps binders that report no matching local interface in a Proxy. The
 * Proxy's methods write the interface token and arguments into a Parcel and send them one-way. On
 * the receiving side, Stub.onTransact checks the token, reads the arguments back in the same order
 * and invokes the subclass. The descriptor string and transaction codes must match on both ends.
 */
package com.cmcm.request;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IOnlineStatusListener extends IInterface {
	public void onStatusChanged(int jid, boolean status) throws RemoteException;
	public void onFailure(int jid) throws RemoteException;


    public static abstract class Stub extends Binder implements IOnlineStatusListener {
        static final int TRANSACTION_onStatusChanged = IBinder.FIRST_CALL_TRANSACTION + 0;
        static final int TRANSACTION_onFailure = IBinder.FIRST_CALL_TRANSACTION + 1;

        public static IOnlineStatusListener asInterface(IBinder obj) {
            if(obj == null) {
                return null;
            } else {
                IInterface iInterface = obj.queryLocalInterface("com.cmcm.request.IOnlineStatusListener");
                // Any non-null binder without a local implementation of this interface is wrapped
                // in a Proxy that forwards each call through transact.
                return iInterface != null && iInterface instanceof IOnlineStatusListener?(IOnlineStatusListener)iInterface:new IOnlineStatusListener.Stub.Proxy(obj);
            }
        }

        public IBinder asBinder() {
            return this;
        }


        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch(code) {
                case INTERFACE_TRANSACTION:
                    reply.writeString("com.cmcm.request.IOnlineStatusListener");
                    return true;
                case TRANSACTION_onStatusChanged:
                    data.enforceInterface("com.cmcm.request.IOnlineStatusListener");
                    int jid_ = data.readInt();
                    // The flag travels as an int: Proxy writes 1 for true and 0 for false, and any
                    // non-zero value reads back as true.
                    boolean st = data.readInt()!=0?true:false;
                    this.onStatusChanged(jid_, st);
                    return true;
                case TRANSACTION_onFailure:
                    data.enforceInterface("com.cmcm.request.IOnlineStatusListener");
                    // Only the int id follows the token, matching what Proxy.onFailure writes.
                    int _arg2 = data.readInt();
                    this.onFailure(_arg2);
                    return true;
            }
            return super.onTransact(code, data, reply, flags);
        }

        private static class Proxy implements IOnlineStatusListener {
            private IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            public IBinder asBinder() {
                return this.remote;
            }

            public void onStatusChanged(int jid, boolean status) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("com.cmcm.request.IOnlineStatusListener");
                    _data.writeInt(jid);
                    _data.writeInt(status?1:0);
                    // This is a one-way transaction (flag 1), so the caller does not block on the
                    // listener, and exceptions thrown by the listener are not returned to the
                    // caller.
                    remote.transact(TRANSACTION_onStatusChanged, _data, null, 1);
                } finally {
                    _data.recycle();
                }
            }

            public void onFailure(int jid) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("com.cmcm.request.IOnlineStatusListener");
                    _data.writeInt(jid);
                    remote.transact(TRANSACTION_onFailure, _data, null, 1);
                } finally {
                    _data.recycle();
                }

            }
        }
    }
}
