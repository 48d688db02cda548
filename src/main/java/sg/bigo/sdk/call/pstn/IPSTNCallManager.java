/*
 * Defines the binder service that starts PSTN-to-PSTN calls, takes an event listener and accepts
 * call statistics. Proxy packs each call into a parcel, runs a two-way transaction and reads the
 * reply, so an exception written by the service is thrown again in the caller. Stub.onTransact
 * unpacks the fields in the same order, calls the implementation and writes a success reply.
 * Listener objects cross the binder as strong binders, and the service side rebuilds them with the
 * asInterface of their own Stub. Pstn2PstnCallManager is the implementation here.
 */
package sg.bigo.sdk.call.pstn;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import sg.bigo.sdk.call.data.CallParams;
import sg.bigo.sdk.call.stat.PSTNCallStat;

public interface IPSTNCallManager extends IInterface {
    public static abstract class Stub extends Binder implements IPSTNCallManager {
        private static final String DESCRIPTOR = "sg.bigo.sdk.call.pstn.IPSTNCallManager";
        static final int TRANSACTION_sendPstn2PstnStat = 3;
        static final int TRANSACTION_setEventListener = 1;
        static final int TRANSACTION_startPstn2PstnCall = 2;

        private static class Proxy implements IPSTNCallManager {
            private IBinder remote;

            Proxy(IBinder iBinder) {
                this.remote = iBinder;
            }

            @Override
            public IBinder asBinder() {
                return this.remote;
            }

            @Override
            public void setEventListener(Pstn2PstnListener listener) throws RemoteException {
                Parcel _data = Parcel.obtain();
                // These transactions are two-way (flag 0), so transact blocks until onTransact has
                // written the reply read below.
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    // A null listener is sent as a null binder, and onTransact turns it back into
                    // null through Pstn2PstnListener.Stub.asInterface.
                    _data.writeStrongBinder(listener != null ? listener.asBinder() : null);
                    this.remote.transact(1, _data, _reply, 0);
                    // readException throws here if the service side wrote an exception instead of
                    // calling writeNoException.
                    _reply.readException();
                } finally {
                    // Both parcels come from Parcel.obtain and are recycled in finally, so they go
                    // back to the pool even when transact throws.
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void startPstn2PstnCall(int callMode, String callId, CallParams params, IPSTNCallListener listener) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    // The fields are written in this order: mode, call id, params marker and body,
                    // listener binder. This order must match the reads in the
                    // TRANSACTION_startPstn2PstnCall case.
                    _data.writeInt(callMode);
                    _data.writeString(callId);
                    if (params != null) {
                        _data.writeInt(1);
                        params.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    _data.writeStrongBinder(listener != null ? listener.asBinder() : null);
                    this.remote.transact(2, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void sendPstn2PstnStat(PSTNCallStat stat) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    // The stat uses the same 1/0 null marker as CallParams.
                    if (stat != null) {
                        _data.writeInt(1);
                        stat.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    this.remote.transact(3, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        /**
         * attachInterface registers this object under DESCRIPTOR. asInterface on its binder within
         * the same process then returns this object directly, and calls skip parceling.
         */
        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static IPSTNCallManager asInterface(IBinder iBinder) {
            if (iBinder == null) {
                return null;
            }
            IInterface iIn = iBinder.queryLocalInterface(DESCRIPTOR);
            if (iIn == null || !(iIn instanceof IPSTNCallManager)) {
                return new Proxy(iBinder);
            }
            return (IPSTNCallManager) iIn;
        }

        @Override
        public boolean onTransact(int code, Parcel _data, Parcel _reply, int flags) throws RemoteException {
            CallParams _arg2;
            PSTNCallStat _arg0;
            switch (code) {
                case TRANSACTION_setEventListener /*1*/:
                    _data.enforceInterface(DESCRIPTOR);
                    setEventListener(Pstn2PstnListener.Stub.asInterface(_data.readStrongBinder()));
                    // writeNoException marks a successful call, so the Proxy's readException
                    // returns normally.
                    _reply.writeNoException();
                    return true;
                case TRANSACTION_startPstn2PstnCall /*2*/:
                    _data.enforceInterface(DESCRIPTOR);
                    int _arg02 = _data.readInt();
                    String _arg1 = _data.readString();
                    if (_data.readInt() != 0) {
                        _arg2 = CallParams.CREATOR.createFromParcel(_data);
                    } else {
                        _arg2 = null;
                    }
                    // The listener binder is read last because the Proxy wrote it after the
                    // params.
                    startPstn2PstnCall(_arg02, _arg1, _arg2, IPSTNCallListener.Stub.asInterface(_data.readStrongBinder()));
                    _reply.writeNoException();
                    return true;
                case TRANSACTION_sendPstn2PstnStat /*3*/:
                    _data.enforceInterface(DESCRIPTOR);
                    if (_data.readInt() != 0) {
                        _arg0 = PSTNCallStat.CREATOR.createFromParcel(_data);
                    } else {
                        _arg0 = null;
                    }
                    sendPstn2PstnStat(_arg0);
                    _reply.writeNoException();
                    return true;
                // Answers a descriptor query with DESCRIPTOR; any other unknown code goes to
                // Binder.
                case 1598968902:
                    _reply.writeString(DESCRIPTOR);
                    return true;
                default:
                    return super.onTransact(code, _data, _reply, flags);
            }
        }
    }

    void sendPstn2PstnStat(PSTNCallStat pSTNCallStat) throws RemoteException;

    void setEventListener(Pstn2PstnListener pstn2PstnListener) throws RemoteException;

    void startPstn2PstnCall(int callMode, String callId, CallParams params, IPSTNCallListener listener) throws RemoteException;
}
