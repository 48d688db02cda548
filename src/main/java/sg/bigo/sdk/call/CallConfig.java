package sg.bigo.sdk.call;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import sg.bigo.sdk.call.data.CallParams;
import sg.bigo.sdk.call.ip.CallService;
import sg.bigo.sdk.call.pstn.IPSTNCallManager;

/**
 * The call strategy the service offers the app: call ids, the call mode query, and the IP and PSTN
 * call managers. AdClientBase is the serving side (CallServiceImpl), its Stub; Factory turns the
 * binder the service hands out back into it: the object itself in the service's process, a Proxy
 * that marshals the calls from another process.
 */
public interface CallConfig extends IInterface {
    String DESCRIPTOR = "sg.bigo.sdk.call.CallConfig";

    int genCallSsrcId() throws RemoteException;

    void requestCall(CallParams callParams, CallRequestListener listener) throws RemoteException;

    CallService getCallService() throws RemoteException;

    IPSTNCallManager getPstnCallManager() throws RemoteException;

    void setBoardCastEnabled(boolean enabled) throws RemoteException;

    abstract class AdClientBase extends Binder implements CallConfig {
        static final int TRANSACTION_genCallSsrcId = 1;
        static final int TRANSACTION_requestCall = 2;
        static final int TRANSACTION_getCallService = 3;
        static final int TRANSACTION_getPstnCallManager = 4;
        static final int TRANSACTION_setBoardCastEnabled = 5;

        private static class Proxy implements CallConfig {
            private final IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            /** Sends the request and returns the reply, read past its exception header. */
            private Parcel call(int code, Parcel data) throws RemoteException {
                Parcel reply = Parcel.obtain();
                try {
                    remote.transact(code, data, reply, 0);
                    reply.readException();
                } catch (RemoteException | RuntimeException e) {
                    reply.recycle();
                    throw e;
                } finally {
                    data.recycle();
                }
                return reply;
            }

            private static Parcel request() {
                Parcel data = Parcel.obtain();
                data.writeInterfaceToken(DESCRIPTOR);
                return data;
            }

            @Override
            public int genCallSsrcId() throws RemoteException {
                Parcel reply = call(TRANSACTION_genCallSsrcId, request());
                try {
                    return reply.readInt();
                } finally {
                    reply.recycle();
                }
            }

            @Override
            public void requestCall(CallParams callParams, CallRequestListener listener) throws RemoteException {
                Parcel data = request();
                if (callParams != null) {
                    data.writeInt(1);
                    callParams.writeToParcel(data, 0);
                } else {
                    data.writeInt(0);
                }
                data.writeStrongBinder(listener != null ? listener.asBinder() : null);
                call(TRANSACTION_requestCall, data).recycle();
            }

            @Override
            public CallService getCallService() throws RemoteException {
                Parcel reply = call(TRANSACTION_getCallService, request());
                try {
                    return CallService.Stub.asInterface(reply.readStrongBinder());
                } finally {
                    reply.recycle();
                }
            }

            @Override
            public IPSTNCallManager getPstnCallManager() throws RemoteException {
                Parcel reply = call(TRANSACTION_getPstnCallManager, request());
                try {
                    return IPSTNCallManager.Stub.asInterface(reply.readStrongBinder());
                } finally {
                    reply.recycle();
                }
            }

            @Override
            public void setBoardCastEnabled(boolean enabled) throws RemoteException {
                Parcel data = request();
                data.writeInt(enabled ? 1 : 0);
                call(TRANSACTION_setBoardCastEnabled, data).recycle();
            }
        }

        public AdClientBase() {
            attachInterface(this, DESCRIPTOR);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case TRANSACTION_genCallSsrcId: {
                    data.enforceInterface(DESCRIPTOR);
                    int id = genCallSsrcId();
                    reply.writeNoException();
                    reply.writeInt(id);
                    return true;
                }
                case TRANSACTION_requestCall: {
                    data.enforceInterface(DESCRIPTOR);
                    CallParams params = data.readInt() != 0 ? CallParams.CREATOR.createFromParcel(data) : null;
                    requestCall(params, CallRequestListener.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_getCallService: {
                    data.enforceInterface(DESCRIPTOR);
                    CallService service = getCallService();
                    reply.writeNoException();
                    reply.writeStrongBinder(service != null ? service.asBinder() : null);
                    return true;
                }
                case TRANSACTION_getPstnCallManager: {
                    data.enforceInterface(DESCRIPTOR);
                    IPSTNCallManager manager = getPstnCallManager();
                    reply.writeNoException();
                    reply.writeStrongBinder(manager != null ? manager.asBinder() : null);
                    return true;
                }
                case TRANSACTION_setBoardCastEnabled:
                    data.enforceInterface(DESCRIPTOR);
                    setBoardCastEnabled(data.readInt() != 0);
                    reply.writeNoException();
                    return true;
                case INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    return true;
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }
    }

    class Factory {
        /**
         * The strategy of a service in this process, or a Proxy to the service's in another;
         * null for a null binder.
         */
        public static CallConfig create(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            if (local instanceof CallConfig) {
                return (CallConfig) local;
            }
            return new AdClientBase.Proxy(binder);
        }
    }
}
