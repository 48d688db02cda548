/*
 * Defines a Binder callback for history pulls: onPullMessages carries startSeq, endSeq, validNums
 * and isEnd, and onPullFinished carries a single result code. The abstract stub unmarshals
 * incoming transactions by code and dispatches them to the implementation, and the nested proxy
 * marshals calls for a remote binder. Both calls are two-way, so the caller blocks until the reply
 * arrives, and readException rethrows any exception the other side wrote.
 */
package com.yy.sdk.module.msg;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface PullHistoryMsgListener extends IInterface {

    public static abstract class PullHistoryMsgListenerStub extends Binder implements PullHistoryMsgListener {
        /**
         * The proxy writes this as the interface token and the stub checks it with
         * enforceInterface; both sides must use the same string or the call fails with a
         * SecurityException.
         */
        static final String DESCRIPTOR = "com.yy.sdk.module.msg.IPullHistoryMsgListener";

        private static class PullHistoryMsgListenerProxy implements PullHistoryMsgListener {
            private IBinder remote;

            PullHistoryMsgListenerProxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return this.remote;
            }

            @Override
            public void onPullMessages(long startSeq, long endSeq, int validNums, int isEnd) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    // The token and the four values are written in the order onTransact reads
                    // them, so reordering either side would shift the fields.
                    _data.writeInterfaceToken(PullHistoryMsgListenerStub.DESCRIPTOR);
                    _data.writeLong(startSeq);
                    _data.writeLong(endSeq);
                    _data.writeInt(validNums);
                    _data.writeInt(isEnd);
                    // Code 1 selects onPullMessages in onTransact, and flags 0 makes the call wait
                    // for the reply.
                    this.remote.transact(1, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void onPullFinished(int result) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(PullHistoryMsgListenerStub.DESCRIPTOR);
                    _data.writeInt(result);
                    this.remote.transact(2, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }

        /**
         * attachInterface lets queryLocalInterface find this object, so asInterface returns it
         * directly to callers in the same process.
         */
        public PullHistoryMsgListenerStub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static PullHistoryMsgListener asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            // A same-process binder yields the implementation itself; any other binder is wrapped
            // in a proxy that forwards calls through transact.
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin == null || !(iin instanceof PullHistoryMsgListener)) {
                return new PullHistoryMsgListenerProxy(obj);
            }
            return (PullHistoryMsgListener) iin;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case 1:
                    data.enforceInterface(DESCRIPTOR);
                    // Arguments are read left to right, matching the write order startSeq, endSeq,
                    // validNums, isEnd.
                    onPullMessages(data.readLong(), data.readLong(), data.readInt(), data.readInt());
                    reply.writeNoException();
                    return true;
                case 2:
                    data.enforceInterface(DESCRIPTOR);
                    onPullFinished(data.readInt());
                    reply.writeNoException();
                    return true;
                // Answers the framework's descriptor query by writing DESCRIPTOR, without checking
                // an interface token.
                case 1598968902:
                    reply.writeString(DESCRIPTOR);
                    return true;
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }
    }

    void onPullFinished(int result) throws RemoteException;

    void onPullMessages(long startSeq, long endSeq, int validNums, int isEnd) throws RemoteException;
}
