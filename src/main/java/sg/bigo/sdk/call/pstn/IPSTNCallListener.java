/*
 * Defines the binder callback through which a PSTN call request reports back for a call id, either
 * with result parameters or as a failure. Proxy turns each method into a one-way transaction on
 * the remote binder. Stub.onTransact reads the same fields back in the same order and calls the
 * matching method on the receiving object. Neither method uses a reply parcel, so the caller never
 * waits and never sees exceptions thrown by the receiver.
 */
package sg.bigo.sdk.call.pstn;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import sg.bigo.sdk.call.data.CallParams;

public interface IPSTNCallListener extends IInterface {
    public static abstract class Stub extends Binder implements IPSTNCallListener {
        private static final String DESCRIPTOR = "sg.bigo.sdk.call.pstn.IPSTNCallListener";
        /**
         * Proxy and onTransact share these codes, so changing one side without the other routes a
         * call to the wrong method.
         */
        static final int TRANSACTION_onCallFailed = 2;
        static final int TRANSACTION_onCallResult = 1;

        private static class Proxy implements IPSTNCallListener {
            private IBinder remote;

            Proxy(IBinder iBinder) {
                this.remote = iBinder;
            }

            @Override
            public IBinder asBinder() {
                return this.remote;
            }

            @Override
            public void onCallResult(String strCallId, CallParams params) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    _data.writeString(strCallId);
                    // CallParams is sent behind an int marker: 1 followed by the parcelled object,
                    // or 0 for null. onTransact reads the same marker to rebuild either null or an
                    // object from CallParams.CREATOR.
                    if (params != null) {
                        _data.writeInt(1);
                        params.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    // Flag 1 is IBinder.FLAG_ONEWAY, so transact returns without waiting for the
                    // receiver, and no reply parcel is passed.
                    this.remote.transact(1, _data, null, 1);
                } finally {
                    _data.recycle();
                }
            }

            @Override
            public void onCallFailed(String strCallId) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    _data.writeString(strCallId);
                    this.remote.transact(2, _data, null, 1);
                } finally {
                    _data.recycle();
                }
            }
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        /**
         * Returns null for a null binder. It returns the local object when the binder reports one
         * for DESCRIPTOR that implements this interface, and otherwise a Proxy that forwards calls
         * over the binder.
         */
        public static IPSTNCallListener asInterface(IBinder iBinder) {
            if (iBinder == null) {
                return null;
            }
            IInterface iIn = iBinder.queryLocalInterface(DESCRIPTOR);
            if (iIn == null || !(iIn instanceof IPSTNCallListener)) {
                return new Proxy(iBinder);
            }
            return (IPSTNCallListener) iIn;
        }

        @Override
        public boolean onTransact(int code, Parcel _data, Parcel _reply, int flags) throws RemoteException {
            CallParams _arg1;
            switch (code) {
                case TRANSACTION_onCallResult /*1*/:
                    // enforceInterface checks the token written by writeInterfaceToken, so a
                    // parcel meant for another interface is rejected before any field is read.
                    _data.enforceInterface(DESCRIPTOR);
                    String _arg0 = _data.readString();
                    if (_data.readInt() != 0) {
                        _arg1 = CallParams.CREATOR.createFromParcel(_data);
                    } else {
                        _arg1 = null;
                    }
                    onCallResult(_arg0, _arg1);
                    return true;
                case TRANSACTION_onCallFailed /*2*/:
                    _data.enforceInterface(DESCRIPTOR);
                    onCallFailed(_data.readString());
                    return true;
                // Answers a descriptor query by writing DESCRIPTOR into the reply; unknown codes
                // fall through to Binder's own handling.
                case 1598968902:
                    _reply.writeString(DESCRIPTOR);
                    return true;
                default:
                    return super.onTransact(code, _data, _reply, flags);
            }
        }
    }

    void onCallFailed(String callId) throws RemoteException;

    void onCallResult(String callId, CallParams params) throws RemoteException;
}
