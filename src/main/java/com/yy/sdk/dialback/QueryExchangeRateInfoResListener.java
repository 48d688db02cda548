/*
 * Declares a Binder callback that delivers an exchange-rate map, or an error, for the request
 * identified by a serial. The proxy writes the descriptor, the serial and, on success, the map,
 * then sends them one-way so the caller does not wait. The stub checks the descriptor, reads the
 * same fields and dispatches by transaction code. asInterface decides between a local object and a
 * proxy from what queryLocalInterface returns.
 */
package com.yy.sdk.dialback;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.Map;

public interface QueryExchangeRateInfoResListener extends IInterface {

    public static abstract class QueryExchangeRateInfoResListenerStub extends Binder implements QueryExchangeRateInfoResListener {
        private static final String DESCRIPTOR = "com.yy.sdk.dialback.IQueryExchangeRateInfoResListener";
        static final int TRANSACTION_onExchangeRateError = 2;
        static final int TRANSACTION_onExchangeRateInfo = 1;

        private static class QueryExchangeRateInfoResListenerProxy implements QueryExchangeRateInfoResListener {
            private IBinder remote;

            QueryExchangeRateInfoResListenerProxy(IBinder remoteInst) {
                this.remote = remoteInst;
            }

            @Override
            public IBinder asBinder() {
                return this.remote;
            }

            @Override
            public void onExchangeRateInfo(int serial, Map rateMap) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(QueryExchangeRateInfoResListenerStub.DESCRIPTOR);
                    _data.writeInt(serial);
                    // writeMap stores each key and value with a type tag; the stub reads it back
                    // as a HashMap.
                    _data.writeMap(rateMap);
                    // The flags argument resolves to the constant 1, which is IBinder.FLAG_ONEWAY,
                    // so no reply parcel is used and nothing is read back.
                    this.remote.transact(QueryExchangeRateInfoResListenerStub.TRANSACTION_onExchangeRateInfo, _data, null, TRANSACTION_onExchangeRateInfo);
                } finally {
                    _data.recycle();
                }
            }

            @Override
            public void onExchangeRateError(int serial) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(QueryExchangeRateInfoResListenerStub.DESCRIPTOR);
                    _data.writeInt(serial);
                    // The same one-way send, carrying only the serial; a receiver tells the two
                    // outcomes apart only by the transaction code.
                    this.remote.transact(QueryExchangeRateInfoResListenerStub.TRANSACTION_onExchangeRateError, _data, null, TRANSACTION_onExchangeRateInfo);
                } finally {
                    _data.recycle();
                }
            }
        }

        public static QueryExchangeRateInfoResListener asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin == null || !(iin instanceof QueryExchangeRateInfoResListener)) {
                return new QueryExchangeRateInfoResListenerProxy(obj);
            }
            return (QueryExchangeRateInfoResListener) iin;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case TRANSACTION_onExchangeRateInfo /*1*/:
                    data.enforceInterface(DESCRIPTOR);
                    // readHashMap uses this class's loader to recreate any Parcelable keys or
                    // values in the map.
                    onExchangeRateInfo(data.readInt(), data.readHashMap(getClass().getClassLoader()));
                    // No reply is written, which matches the one-way send.
                    return true;
                case TRANSACTION_onExchangeRateError /*2*/:
                    data.enforceInterface(DESCRIPTOR);
                    onExchangeRateError(data.readInt());
                    return true;
                case IBinder.INTERFACE_TRANSACTION /*1598968902*/:
                    reply.writeString(DESCRIPTOR);
                    return true;
                default:
                    // Any other code falls back to Binder's default handling.
                    return super.onTransact(code, data, reply, flags);
            }
        }
    }

    void onExchangeRateError(int serial) throws RemoteException;

    void onExchangeRateInfo(int serial, Map rateMap) throws RemoteException;
}
