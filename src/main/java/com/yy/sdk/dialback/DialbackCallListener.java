/*
 * Declares the Binder callback that delivers dialback call events: a pushed bill, the call result,
 * state changes and failures, each except the bill keyed by a serial. DialbackCallListenerStub
 * registers itself under the descriptor in its constructor, so asInterface returns the object
 * directly within one process and wraps a remote binder in DialbackCallListenerProxy otherwise.
 * Each proxy call is synchronous: it waits for a reply parcel and rethrows any exception the stub
 * recorded there. For each transaction code, the order in which the proxy writes values must match
 * the order in which the stub reads them.
 */
package com.yy.sdk.dialback;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface DialbackCallListener extends IInterface {

    public static abstract class DialbackCallListenerStub extends Binder implements DialbackCallListener {
        private static final String DESCRIPTOR = "com.yy.sdk.dialback.IDialbackCallListener";
        static final int TRANSACTION_onBillPushed = 1;
        static final int TRANSACTION_onCallFailed = 4;
        static final int TRANSACTION_onCallResult = 2;
        /**
         * onTransact matches these codes by value, so each method must keep a distinct code that
         * is the same on both sides.
         */
        static final int TRANSACTION_onCallStateChanged = 3;

        private static class DialbackCallListenerProxy implements DialbackCallListener {
            private IBinder remote;

            DialbackCallListenerProxy(IBinder remoteInst) {
                this.remote = remoteInst;
            }

            @Override
            public IBinder asBinder() {
                return this.remote;
            }

            @Override
            public void onBillPushed(DialbackCallBillPushData pushData) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DialbackCallListenerStub.DESCRIPTOR);
                    // A nullable Parcelable is sent as an int marker followed by its fields. The
                    // marker written here is the constant 1, and the stub treats any nonzero
                    // marker as present, while 0 means null with nothing after it.
                    if (pushData != null) {
                        _data.writeInt(DialbackCallListenerStub.TRANSACTION_onBillPushed);
                        pushData.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    // Flags 0 make this a blocking call; the caller's thread waits until the stub
                    // has run onBillPushed and written its reply.
                    this.remote.transact(DialbackCallListenerStub.TRANSACTION_onBillPushed, _data, _reply, 0);
                    // Rethrows on this side any exception the stub reported in the reply; a normal
                    // reply carries only the no-exception header.
                    _reply.readException();
                } finally {
                    // Both parcels go back to the pool whether or not transact or readException
                    // throws.
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void onCallResult(int serial, int result, int cancelAllReason, String[] invalidPhoneNumbers) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DialbackCallListenerStub.DESCRIPTOR);
                    _data.writeInt(serial);
                    _data.writeInt(result);
                    _data.writeInt(cancelAllReason);
                    // writeStringArray also encodes a null array, which the stub's
                    // createStringArray turns back into null.
                    _data.writeStringArray(invalidPhoneNumbers);
                    this.remote.transact(DialbackCallListenerStub.TRANSACTION_onCallResult, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void onCallStateChanged(int serial, int state) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DialbackCallListenerStub.DESCRIPTOR);
                    _data.writeInt(serial);
                    _data.writeInt(state);
                    this.remote.transact(DialbackCallListenerStub.TRANSACTION_onCallStateChanged, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void onCallFailed(int serial, int failCause) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DialbackCallListenerStub.DESCRIPTOR);
                    _data.writeInt(serial);
                    _data.writeInt(failCause);
                    this.remote.transact(DialbackCallListenerStub.TRANSACTION_onCallFailed, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }

        public DialbackCallListenerStub() {
            // Registering the descriptor lets queryLocalInterface find this object, which is how
            // asInterface avoids a proxy for callers in the same process.
            attachInterface(this, DESCRIPTOR);
        }

        public static DialbackCallListener asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            // If no local object is found, or the local object has another type, calls go through
            // a proxy.
            if (iin == null || !(iin instanceof DialbackCallListener)) {
                return new DialbackCallListenerProxy(obj);
            }
            return (DialbackCallListener) iin;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // Holds the decoded bill for code 1; it is null when the sender passed null.
            DialbackCallBillPushData pushData;
            switch (code) {
                case TRANSACTION_onBillPushed /*1*/:
                    data.enforceInterface(DESCRIPTOR);
                    if (data.readInt() != 0) {
                        // The bill is rebuilt through the Parcelable's CREATOR, which must read
                        // fields in the order writeToParcel wrote them.
                        pushData = DialbackCallBillPushData.CREATOR.createFromParcel(data);
                    } else {
                        pushData = null;
                    }
                    onBillPushed(pushData);
                    // Written after the callback returns, so the blocked proxy's readException
                    // sees success.
                    reply.writeNoException();
                    return true;
                case TRANSACTION_onCallResult /*2*/:
                    data.enforceInterface(DESCRIPTOR);
                    // Four values, in proxy order: serial, result, cancelAllReason, then the
                    // phone-number array.
                    onCallResult(data.readInt(), data.readInt(), data.readInt(), data.createStringArray());
                    reply.writeNoException();
                    return true;
                case TRANSACTION_onCallStateChanged /*3*/:
                    data.enforceInterface(DESCRIPTOR);
                    onCallStateChanged(data.readInt(), data.readInt());
                    reply.writeNoException();
                    return true;
                case TRANSACTION_onCallFailed /*4*/:
                    data.enforceInterface(DESCRIPTOR);
                    onCallFailed(data.readInt(), data.readInt());
                    reply.writeNoException();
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

    void onBillPushed(DialbackCallBillPushData pushData) throws RemoteException;

    void onCallFailed(int serial, int failCause) throws RemoteException;

    void onCallResult(int serial, int result, int cancelAllReason, String[] invalidPhoneNumbers) throws RemoteException;

    void onCallStateChanged(int serial, int state) throws RemoteException;
}
