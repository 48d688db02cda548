package sg.bigo.sdk.call;

import android.os.RemoteException;

import sg.bigo.sdk.call.data.CallParams;

/**
 * Result of asking the service how a call is to be placed (its call mode query): failed, or the
 * parameters the call goes out with.
 */
public interface CallRequestListener {
    void onResult(boolean failed, CallParams params) throws RemoteException;

    /**
     * The form callers hand in.
     */
    abstract class Callback implements CallRequestListener {
    }
}
