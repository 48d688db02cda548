/*
 * Defines a Binder interface for submitting call, dial, game-center and IM statistics across
 * processes, with a Stub that the service side extends and a Proxy that callers use. A caller gets
 * an IStatManager through asInterface: in the same process it receives the Stub object itself,
 * otherwise a StatManagerProxy. The proxy writes the interface token and arguments into a Parcel
 * and calls transact with one of the numbered TRANSACTION codes. On the service side, onTransact
 * checks the token, reads the arguments back in the same order, calls the real method and writes
 * the exception marker plus any result. Nullable parcelable arguments travel as an int flag, 1
 * followed by the object or 0 alone.
 */
package com.yy.sdk.stat;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IStatManager extends IInterface {
    public void reportCallStat(CallStat stat) throws RemoteException;

    public void saveCallStat(CallStat stat) throws RemoteException;

    public int nextSeqId() throws RemoteException;

    public void reportGroupCallStat(GroupCallStat stat) throws RemoteException;

    public void saveGroupCallStat(GroupCallStat stat) throws RemoteException;

    public void reportDialCallStat(DialCallStat stat) throws RemoteException;

    public void reportGameCenterStat(int type, int status, int time, int red, String subtype) throws RemoteException;

    /**
     * Takes no arguments; the implementation decides whether an IM report is due.
     */
    public void flushImStats() throws RemoteException;

    public abstract static class StatManagerStub extends Binder implements IStatManager {
        /**
         * Token written by every proxy call and checked by enforceInterface; both sides must use
         * the same string or the call is rejected.
         */
        private static final String DESCRIPTOR = "com.yy.sdk.stat.IStatManager";

        public StatManagerStub() {
            // attachInterface lets queryLocalInterface return this object, which is how
            // asInterface recognizes a binder living in the same process.
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Returns null for a null binder, the local object when the binder is in this process, and
         * a new proxy otherwise, so same-process calls skip parceling.
         */
        public static IStatManager asInterface(IBinder obj) {
            if ((obj == null)) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (((iin != null) && (iin instanceof IStatManager))) {
                return ((IStatManager) iin);
            }
            return new StatManagerProxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws android.os.RemoteException {
            // Each case must read values in exactly the order the matching proxy method writes
            // them; one mismatch misreads every later value.
            switch (code) {
                // INTERFACE_TRANSACTION is the standard descriptor query, answered without
                // enforceInterface or a call into the implementation.
                case INTERFACE_TRANSACTION: {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                case TRANSACTION_reportCallStat: {
                    data.enforceInterface(DESCRIPTOR);
                    CallStat _arg0;
                    // Flag 0 means the caller passed null, so the implementation receives null
                    // rather than an empty object.
                    if ((0 != data.readInt())) {
                        _arg0 = CallStat.CREATOR.createFromParcel(data);
                    } else {
                        _arg0 = null;
                    }
                    this.reportCallStat(_arg0);
                    // Writes the no-exception marker that the proxy's readException expects before
                    // any result.
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_saveCallStat: {
                    data.enforceInterface(DESCRIPTOR);
                    CallStat _arg0;
                    if ((0 != data.readInt())) {
                        _arg0 = CallStat.CREATOR.createFromParcel(data);
                    } else {
                        _arg0 = null;
                    }
                    this.saveCallStat(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_nextSeqId: {
                    data.enforceInterface(DESCRIPTOR);
                    int result = this.nextSeqId();
                    reply.writeNoException();
                    // The result follows the marker, matching readException then readInt in the
                    // proxy.
                    reply.writeInt(result);
                    return true;
                }
                case TRANSACTION_reportGroupCallStat: {
                    data.enforceInterface(DESCRIPTOR);
                    GroupCallStat _arg0;
                    if ((0 != data.readInt())) {
                        _arg0 = GroupCallStat.CREATOR.createFromParcel(data);
                    } else {
                        _arg0 = null;
                    }
                    this.reportGroupCallStat(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_saveGroupCallStat: {
                    data.enforceInterface(DESCRIPTOR);
                    GroupCallStat _arg0;
                    if ((0 != data.readInt())) {
                        _arg0 = GroupCallStat.CREATOR.createFromParcel(data);

                    } else {
                        _arg0 = null;

                    }
                    this.saveGroupCallStat(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_reportDialCallStat: {
                    data.enforceInterface(DESCRIPTOR);
                    DialCallStat _arg0;
                    if ((0 != data.readInt())) {
                        _arg0 = DialCallStat.CREATOR.createFromParcel(data);
                    } else {
                        _arg0 = null;
                    }
                    this.reportDialCallStat(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_reportGameCenterStat: {
                    data.enforceInterface(DESCRIPTOR);
                    // Four ints then a string, in the order the proxy writes type, status, time,
                    // red and subtype.
                    int _arg0 = data.readInt();
                    int _arg1 = data.readInt();
                    int _arg2 = data.readInt();
                    int _arg3 = data.readInt();
                    String _arg4 = data.readString();
                    this.reportGameCenterStat(_arg0, _arg1, _arg2, _arg3, _arg4);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_flushImStats: {
                    data.enforceInterface(DESCRIPTOR);
                    this.flushImStats();
                    reply.writeNoException();
                    return true;
                }
            }
            // Codes not handled above fall through to Binder's default handling.
            return super.onTransact(code, data, reply, flags);
        }

        private static class StatManagerProxy implements IStatManager {
            private IBinder remote;

            StatManagerProxy(IBinder remote) {
                this.remote = remote;
            }

            public IBinder asBinder() {
                return remote;
            }

            public void reportCallStat(CallStat stat) throws RemoteException {
                // Both parcels come from the pool and are recycled in finally, even when transact
                // or readException throws.
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // The 1/0 flag written before the object tells onTransact whether to build a
                    // CallStat or pass null.
                    if ((stat != null)) {
                        data.writeInt(1);
                        stat.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    remote.transact(TRANSACTION_reportCallStat, data, reply, 0);
                    // readException rethrows an exception recorded in the reply, so a failure on
                    // the service side surfaces in this caller.
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            public void saveCallStat(CallStat stat) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    if ((stat != null)) {
                        data.writeInt(1);
                        stat.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    remote.transact(TRANSACTION_saveCallStat, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            public int nextSeqId() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(TRANSACTION_nextSeqId, data, reply, 0);
                    reply.readException();
                    // The int is read only after readException, matching the order in which
                    // onTransact writes marker then result.
                    return reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            public void reportGroupCallStat(GroupCallStat stat) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    if ((stat != null)) {
                        data.writeInt(1);
                        stat.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    remote.transact(TRANSACTION_reportGroupCallStat, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            public void saveGroupCallStat(GroupCallStat stat) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    if ((stat != null)) {
                        data.writeInt(1);
                        stat.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    remote.transact(TRANSACTION_saveGroupCallStat, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            public void reportDialCallStat(DialCallStat stat) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    if ((stat != null)) {
                        data.writeInt(1);
                        stat.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    remote.transact(TRANSACTION_reportDialCallStat, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            public void reportGameCenterStat(int type, int status, int time, int red, String subtype) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(type);
                    data.writeInt(status);
                    data.writeInt(time);
                    data.writeInt(red);
                    // subtype goes last, after the four ints, and may be null since
                    // Parcel.writeString accepts null.
                    data.writeString(subtype);
                    remote.transact(TRANSACTION_reportGameCenterStat, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void flushImStats() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(TRANSACTION_flushImStats, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }

        /**
         * Codes are consecutive offsets from FIRST_CALL_TRANSACTION; proxy and stub must agree on
         * each, so reordering or inserting one changes which method a caller reaches.
         */
        static final int TRANSACTION_reportCallStat = (IBinder.FIRST_CALL_TRANSACTION + 0);
        static final int TRANSACTION_saveCallStat = (IBinder.FIRST_CALL_TRANSACTION + 1);
        static final int TRANSACTION_nextSeqId = (IBinder.FIRST_CALL_TRANSACTION + 2);
        static final int TRANSACTION_reportGroupCallStat = (IBinder.FIRST_CALL_TRANSACTION + 3);
        static final int TRANSACTION_saveGroupCallStat = (IBinder.FIRST_CALL_TRANSACTION + 4);
        static final int TRANSACTION_reportDialCallStat = (IBinder.FIRST_CALL_TRANSACTION + 5);
        static final int TRANSACTION_reportGameCenterStat = (IBinder.FIRST_CALL_TRANSACTION + 6);
        static final int TRANSACTION_flushImStats = (IBinder.FIRST_CALL_TRANSACTION + 7);
    }


}
