package com.yy.iheima.chat.call;

import android.content.Context;

import com.yy.iheima.ipcoutlets.RemoteCalls;
import com.yy.sdk.util.SdkLog;

/**
 * Tracks whether a p2p call is established.
 **/
public class CallStateManager {

    private boolean mCallEstablished;
    private boolean mInitialized;
    /**
     * Created eagerly; init must still be called before callbacks are registered.
     */
    private static CallStateManager sInstance = new CallStateManager();

    private CallStateManager() {}

    public static CallStateManager getInstance() {
        return sInstance;
    }

    private CallUiListener mCallListener = new CallUiAdapter() {

        @Override
        public void onCallEnded(boolean disconnected) {
            // The mute state is sent only when the established flag actually changes, so duplicate
            // end or connect events are ignored.
            final boolean lastCallState = mCallEstablished;
            SdkLog.info("CallStateManager", "p2p call end update=" + lastCallState);
            mCallEstablished = false;
            if (lastCallState) {
                RemoteCalls.setMuteState(false);
            }
        }

        @Override
        public void onCallEstablished(boolean callEstablished) {
            final boolean needUpdate = (mCallEstablished != true);
            SdkLog.info("CallStateManager", "p2p call established update=" + needUpdate);
            mCallEstablished = true;
            if (needUpdate) {
                RemoteCalls.setMuteState(true);
            }
        }
    };

    public void init(Context context) {
        P2pCallManager.addCallback(mCallListener);
        mCallEstablished = P2pCallManager.getInstance(context).isCallInProgress();
        // Mute is set to match the current call state here. If a call is already in progress,
        // mCallEstablished starts true, and a later onCallEstablished will not send true again.
        RemoteCalls.setMuteState(mCallEstablished);
        mInitialized = true;
    }

    public boolean isInitialized() {
        return mInitialized;
    }

    public boolean isCallEstablished() {
        return mCallEstablished;
    }
}
