package sg.bigo.sdk.call;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

import sg.bigo.sdk.call.data.CallParams;
import sg.bigo.sdk.call.ip.CallService;
import sg.bigo.sdk.call.pstn.IPSTNCallManager;

/**
 * The call strategy the service offers the app: call ids, the call mode query, and the IP and PSTN
 * call managers. AdClientBase is the serving side (CallServiceImpl); Factory turns the binder the
 * service hands out back into it.
 */
public interface CallConfig extends IInterface {
    String DESCRIPTOR = "sg.bigo.sdk.call.CallConfig";

    int genCallSsrcId() throws RemoteException;

    void requestCall(CallParams callParams, CallRequestListener listener) throws RemoteException;

    CallService getCallService() throws RemoteException;

    IPSTNCallManager getPstnCallManager() throws RemoteException;

    void setBoardCastEnabled(boolean enabled) throws RemoteException;

    abstract class AdClientBase extends Binder implements CallConfig {
        public AdClientBase() {
            attachInterface(this, DESCRIPTOR);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }

    class Factory {
        /**
         * The strategy of a service in this process; null for a binder that holds none.
         */
        public static CallConfig create(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            return local instanceof CallConfig ? (CallConfig) local : null;
        }
    }
}
