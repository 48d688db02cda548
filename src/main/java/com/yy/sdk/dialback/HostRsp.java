/*
 * Declares a single-method Binder callback that returns a result code, a host, a port and a list
 * of user entries. HostRspStub registers itself under the descriptor, so asInterface returns a
 * same-process object directly and wraps any other binder in HostRspProxy. The proxy call blocks
 * until the stub replies and rethrows any exception recorded in the reply.
 */
package com.yy.sdk.dialback;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.List;

public interface HostRsp extends IInterface {

    public static abstract class HostRspStub extends Binder implements HostRsp {
        private static final String DESCRIPTOR = "com.yy.sdk.dialback.IHostRsp";
        static final int TRANSACTION_onHostRsp = 1;

        private static class HostRspProxy implements HostRsp {
            private IBinder remote;

            HostRspProxy(IBinder remoteInst) {
                this.remote = remoteInst;
            }

            @Override
            public IBinder asBinder() {
                return this.remote;
            }

            @Override
            public void onHostRsp(int resCode, String host, int port, List userinfos) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(HostRspStub.DESCRIPTOR);
                    _data.writeInt(resCode);
                    _data.writeString(host);
                    _data.writeInt(port);
                    // writeList encodes each element with a type tag, so elements must be types
                    // that Parcel can write, such as strings, boxed numbers or Parcelables; other
                    // objects make it throw.
                    _data.writeList(userinfos);
                    this.remote.transact(HostRspStub.TRANSACTION_onHostRsp, _data, _reply, 0);
                    // Surfaces here any exception the stub wrote into the reply.
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }

        public HostRspStub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static HostRsp asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin == null || !(iin instanceof HostRsp)) {
                return new HostRspProxy(obj);
            }
            return (HostRsp) iin;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case TRANSACTION_onHostRsp /*1*/:
                    data.enforceInterface(DESCRIPTOR);
                    // The list is read back as an ArrayList, using this class's loader to recreate
                    // any Parcelable elements; it must come after the int, string and int, in the
                    // order the proxy wrote them.
                    onHostRsp(data.readInt(), data.readString(), data.readInt(), data.readArrayList(getClass().getClassLoader()));
                    // Tells the waiting proxy that the call succeeded.
                    reply.writeNoException();
                    return true;
                case IBinder.INTERFACE_TRANSACTION /*1598968902*/:
                    reply.writeString(DESCRIPTOR);
                    return true;
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }
    }

    void onHostRsp(int resCode, String host, int port, List userinfos) throws RemoteException;
}
