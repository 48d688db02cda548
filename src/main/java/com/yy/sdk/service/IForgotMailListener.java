package com.yy.sdk.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IForgotMailListener extends IInterface {

    void onResult(int status) throws RemoteException;

    abstract class Stub extends Binder implements IForgotMailListener {

        private static class Proxy implements IForgotMailListener {

            private IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            public IBinder asBinder() {
                return this.remote;
            }

            public void onResult(final int status) throws RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("com.yy.sdk.service.IForgotMailListener");
                    _data.writeInt(status);
                    this.remote.transact(0x00000001, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }

        public static IForgotMailListener asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface("com.yy.sdk.service.IForgotMailListener");
            if (iin == null || !(iin instanceof IForgotMailListener)) {
                return new Proxy(obj);
            }
            return (IForgotMailListener) iin;
        }

        public Stub() {
            attachInterface(this, "com.yy.sdk.service.IForgotMailListener");
        }

        @Override public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
            case INTERFACE_TRANSACTION:
                reply.writeString("com.yy.sdk.service.IForgotMailListener");
                return true;
            case 0x00000001:
                data.enforceInterface("com.yy.sdk.service.IForgotMailListener");
                onResult(data.readInt());
                reply.writeNoException();
                return true;
            default:
                break;
            }
            return super.onTransact(code, data, reply, flags);
        }
    }
}
