/*
 * Declares a Binder callback that reports credit information for the request identified by a
 * serial. On success it carries remaining credits, an expiry time and a cost; on error it carries
 * only the serial. The proxy writes the descriptor and the int fields and sends them one-way. The
 * stub's onTransact verifies the descriptor and reads the ints back in the same order before
 * calling the matching method. asInterface returns null for a null binder, a local object if
 * queryLocalInterface finds one of this type, and a proxy otherwise.
 */
package com.yy.sdk.dialback;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface QueryFeeCreditsListener extends IInterface {

    public static abstract class QueryFeeCreditsListenerStub extends Binder implements QueryFeeCreditsListener {
        private static final String DESCRIPTOR = "com.yy.sdk.dialback.IQueryFeeCreditsListener";
        static final int TRANSACTION_onFeeCredits = 1;
        static final int TRANSACTION_onFeeCreditsError = 2;

        private static class QueryFeeCreditsListenerProxy implements QueryFeeCreditsListener {
            private IBinder remote;

            QueryFeeCreditsListenerProxy(IBinder remoteInst) {
                this.remote = remoteInst;
            }

            @Override
            public IBinder asBinder() {
                return this.remote;
            }

            @Override
            public void onFeeCredits(int serial, int remainingCredits, int expireTime, int cost) throws RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken(QueryFeeCreditsListenerStub.DESCRIPTOR);
                    data.writeInt(serial);
                    data.writeInt(remainingCredits);
                    data.writeInt(expireTime);
                    data.writeInt(cost);
                    // Flags are the constant 1, which is IBinder.FLAG_ONEWAY: the four ints are
                    // sent and the call returns without a reply.
                    this.remote.transact(QueryFeeCreditsListenerStub.TRANSACTION_onFeeCredits, data, null, QueryFeeCreditsListenerStub.TRANSACTION_onFeeCredits);
                } finally {
                    data.recycle();
                }
            }

            @Override
            public void onFeeCreditsError(int serial) throws RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken(QueryFeeCreditsListenerStub.DESCRIPTOR);
                    data.writeInt(serial);
                    // Also one-way, with only the serial; the transaction code alone marks this as
                    // the error case.
                    this.remote.transact(QueryFeeCreditsListenerStub.TRANSACTION_onFeeCreditsError, data, null, QueryFeeCreditsListenerStub.TRANSACTION_onFeeCredits);
                } finally {
                    data.recycle();
                }
            }
        }

        public static QueryFeeCreditsListener asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin == null || !(iin instanceof QueryFeeCreditsListener)) {
                return new QueryFeeCreditsListenerProxy(obj);
            }
            return (QueryFeeCreditsListener) iin;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case TRANSACTION_onFeeCredits /*1*/:
                    data.enforceInterface(DESCRIPTOR);
                    // Reads serial, remainingCredits, expireTime and cost in that order. Because
                    // all four are ints, swapping two writes in the proxy would silently swap the
                    // values rather than fail.
                    onFeeCredits(data.readInt(), data.readInt(), data.readInt(), data.readInt());
                    // No reply is written, because the sender does not wait for one.
                    return true;
                case TRANSACTION_onFeeCreditsError /*2*/:
                    data.enforceInterface(DESCRIPTOR);
                    onFeeCreditsError(data.readInt());
                    return true;
                case IBinder.INTERFACE_TRANSACTION /*1598968902*/:
                    // Answers the framework's query for the interface descriptor.
                    reply.writeString(DESCRIPTOR);
                    return true;
                default:
                    // Any other code falls back to Binder's default handling.
                    return super.onTransact(code, data, reply, flags);
            }
        }
    }

    void onFeeCredits(int serial, int remainingCredits, int expireTime, int cost) throws RemoteException;

    void onFeeCreditsError(int serial) throws RemoteException;
}
