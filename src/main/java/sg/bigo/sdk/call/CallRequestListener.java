package sg.bigo.sdk.call;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import sg.bigo.sdk.call.data.CallParams;

/**
 * Result of asking the service how a call is to be placed (its call mode query): failed, or the
 * parameters the call goes out with. Stub is implemented by the asking side, and Proxy carries the
 * service's answer to it from the service's process.
 */
public interface CallRequestListener extends IInterface {
    void onResult(boolean failed, CallParams params) throws RemoteException;

    abstract class Stub extends Binder implements CallRequestListener {
        private static final String DESCRIPTOR = "sg.bigo.sdk.call.CallRequestListener";
        static final int TRANSACTION_onResult = 1;

        private static class Proxy implements CallRequestListener {
            private final IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public void onResult(boolean failed, CallParams params) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(failed ? 1 : 0);
                    if (params != null) {
                        _data.writeInt(1);
                        params.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    remote.transact(TRANSACTION_onResult, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        /** Null for a null binder, the local object in the same process, else a Proxy. */
        public static CallRequestListener asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            if (local instanceof CallRequestListener) {
                return (CallRequestListener) local;
            }
            return new Proxy(binder);
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case TRANSACTION_onResult: {
                    data.enforceInterface(DESCRIPTOR);
                    boolean failed = data.readInt() != 0;
                    CallParams params = data.readInt() != 0 ? CallParams.CREATOR.createFromParcel(data) : null;
                    onResult(failed, params);
                    reply.writeNoException();
                    return true;
                }
                case INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    return true;
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }
    }

    /**
     * The form callers hand in.
     */
    abstract class Callback extends Stub {
    }
}
