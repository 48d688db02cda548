/*
 * Declares a Binder callback that delivers telephone rate data: an array of names, an array of
 * codes, a time-stamp string and an area map, or an error carrying a serial.
 * QueryTelRateResListenerStub registers under its descriptor, so asInterface returns a
 * same-process implementation directly and wraps a remote binder in a proxy. Both proxy methods
 * send one-way and read no reply, and the stub writes none.
 */
package com.yy.sdk.dialback;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.Map;

public interface QueryTelRateResListener extends IInterface {

    public static abstract class QueryTelRateResListenerStub extends Binder implements QueryTelRateResListener {
        private static final String DESCRIPTOR = "com.yy.sdk.dialback.IQueryTelRateResListener";
        static final int TRANSACTION_onTelRateError = 2;
        static final int TRANSACTION_onTelRates = 1;

        private static class QueryTelRateResListenerProxy implements QueryTelRateResListener {
            private IBinder remote;

            QueryTelRateResListenerProxy(IBinder remoteInst) {
                this.remote = remoteInst;
            }

            @Override
            public IBinder asBinder() {
                return this.remote;
            }

            @Override
            public void onTelRates(String[] nicNames, int[] codes, String timeStamp, Map areaMap) throws RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken(QueryTelRateResListenerStub.DESCRIPTOR);
                    // Array lengths are encoded with the arrays. A null array is written as null
                    // and comes back null from createStringArray or createIntArray.
                    data.writeStringArray(nicNames);
                    data.writeIntArray(codes);
                    data.writeString(timeStamp);
                    data.writeMap(areaMap);
                    // The flags value is the constant 1, which is IBinder.FLAG_ONEWAY, so the
                    // caller does not wait and no reply parcel exists.
                    this.remote.transact(QueryTelRateResListenerStub.TRANSACTION_onTelRates, data, null, QueryTelRateResListenerStub.TRANSACTION_onTelRates);
                } finally {
                    data.recycle();
                }
            }

            @Override
            public void onTelRateError(int serial) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(QueryTelRateResListenerStub.DESCRIPTOR);
                    _data.writeInt(serial);
                    // Sent one-way with the same flags; only the serial travels.
                    this.remote.transact(QueryTelRateResListenerStub.TRANSACTION_onTelRateError, _data, null, QueryTelRateResListenerStub.TRANSACTION_onTelRates);
                } finally {
                    _data.recycle();
                }
            }
        }

        public QueryTelRateResListenerStub() {
            // Registering the descriptor is what lets queryLocalInterface return this object to
            // callers in the same process.
            attachInterface(this, DESCRIPTOR);
        }

        public static QueryTelRateResListener asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin == null || !(iin instanceof QueryTelRateResListener)) {
                return new QueryTelRateResListenerProxy(obj);
            }
            return (QueryTelRateResListener) iin;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case TRANSACTION_onTelRates /*1*/:
                    data.enforceInterface(DESCRIPTOR);
                    // Reads the string array, int array, string and map in the order the proxy
                    // wrote them; map values are rebuilt with this class's loader.
                    onTelRates(data.createStringArray(), data.createIntArray(), data.readString(), data.readHashMap(getClass().getClassLoader()));
                    return true;
                case TRANSACTION_onTelRateError /*2*/:
                    data.enforceInterface(DESCRIPTOR);
                    onTelRateError(data.readInt());
                    return true;
                case IBinder.INTERFACE_TRANSACTION /*1598968902*/:
                    reply.writeString(DESCRIPTOR);
                    return true;
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }
    }

    void onTelRateError(int serial) throws RemoteException;

    void onTelRates(String[] nicNames, int[] codes, String timeStamp, Map areaMap) throws RemoteException;
}
