package com.yy.sdk.module.buddy;

import android.os.RemoteException;

import com.yy.sdk.util.SdkLog;

/**
 * Hands the results of a neighbour search to the client's NeighborCallback; a client that has
 * gone away (RemoteException) is only logged. A null callback drops the results.
 */
public class BuddyCallbackWrapper {

    private static final String TAG = "BuddyCallbackWrapper";

    private final NeighborCallback callback;

    public BuddyCallbackWrapper(NeighborCallback callback) {
        this.callback = callback;
    }

    public void onFindAck(int seqId) {
        if (callback != null) {
            try {
                callback.onFindAck(seqId);
            } catch (RemoteException e) {
                SdkLog.warn(TAG, "onFindAck: client gone", e);
            }
        }
    }

    public void onFindResult(int neighbors) {
        if (callback != null) {
            try {
                callback.onFindResult(neighbors);
            } catch (RemoteException e) {
                SdkLog.warn(TAG, "onFindResult: client gone", e);
            }
        }
    }

    public void onFailed(int code) {
        if (callback != null) {
            try {
                callback.onFailed(code);
            } catch (RemoteException e) {
                SdkLog.warn(TAG, "onFailed: client gone", e);
            }
        }
    }

    public void onStopped() {
        if (callback != null) {
            try {
                callback.onStopped();
            } catch (RemoteException e) {
                SdkLog.warn(TAG, "onStopped: client gone", e);
            }
        }
    }
}
