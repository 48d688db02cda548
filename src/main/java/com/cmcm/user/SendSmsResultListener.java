/*
 * A Binder interface that carries one SMS result callback across processes: a response code plus
 * an optional SmsResponseInfo. Stub is the receiving side: it unpacks transaction 1 and calls
 * onSmsResult on its subclass. Proxy is the sending side: it packs the same arguments and blocks
 * on transact. Both sides must agree on the descriptor string and on the parcel layout, which is
 * the token, the int code, a presence flag, then the info fields.
 */
package com.cmcm.user;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface SendSmsResultListener extends IInterface {
    public abstract void onSmsResult(int responseCode, SmsResponseInfo responseInfo) throws RemoteException;

    public static abstract class Stub extends Binder implements SendSmsResultListener {
        /**
         * A null binder gives null. When queryLocalInterface yields a SendSmsResultListener, that
         * object is returned as is and calls skip parceling; otherwise every call goes through a
         * new Proxy around the binder.
         */
        public static SendSmsResultListener asInterface(IBinder obj) {
            if(obj == null) {
                return null;
            } else {
                IInterface iInterface = obj.queryLocalInterface("com.cmcm.user.ISendSmsResultListener");
                return (iInterface != null && iInterface instanceof SendSmsResultListener ? (SendSmsResultListener)iInterface : new Stub.Proxy(obj));
            }
        }

        public IBinder asBinder() {
            return this;
        }

        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch(code) {
                case 1:
                    // Throws unless the caller wrote the same interface token, so a parcel meant
                    // for another interface is never read as this one.
                    data.enforceInterface("com.cmcm.user.ISendSmsResultListener");
                    int respCode = data.readInt();
                    SmsResponseInfo respInfo;
                    // A zero flag means the sender passed null, so the listener receives null
                    // rather than an empty SmsResponseInfo.
                    if(data.readInt() != 0) {
                        respInfo = SmsResponseInfo.CREATOR.createFromParcel(data);
                    } else {
                        respInfo = null;
                    }

                    this.onSmsResult(respCode, respInfo);
                    // Marks the reply as successful; the Proxy's readException reads this marker
                    // and would rethrow any exception written in its place.
                    reply.writeNoException();
                    return true;
                // The standard Binder interface-descriptor query; it answers with the descriptor
                // string without reading data.
                case 1598968902:
                    reply.writeString("com.cmcm.user.ISendSmsResultListener");
                    return true;
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        private static class Proxy implements SendSmsResultListener {
            private IBinder mRemote;

            Proxy(IBinder remote) {
                this.mRemote = remote;
            }

            public IBinder asBinder() {
                return this.mRemote;
            }

            public void onSmsResult(int responseCode, SmsResponseInfo responseInfo) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                try {
                    _data.writeInterfaceToken("com.cmcm.user.ISendSmsResultListener");
                    _data.writeInt(responseCode);
                    // Writes 1 then the fields for a present object, and 0 alone for null,
                    // matching the read order in onTransact.
                    if(responseInfo != null) {
                        _data.writeInt(1);
                        responseInfo.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }

                    // Flags of 0 make this a two-way call, so this thread waits until the remote
                    // onTransact has written its reply.
                    this.mRemote.transact(1, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    // Both parcels come from a pool, so they are recycled even when transact or
                    // readException throws.
                    _reply.recycle();
                    _data.recycle();
                }

            }
        }
    }
}
