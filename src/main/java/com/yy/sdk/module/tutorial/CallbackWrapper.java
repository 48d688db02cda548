package com.yy.sdk.module.tutorial;

import android.os.RemoteException;

import com.yy.sdk.util.SdkLog;

import java.util.Map;

/**
 * Holds the caller's VoiceModeCallback for a pending TutorialManager request and passes on its
 * result or error code; a dead caller is only logged.
 */
public class CallbackWrapper {

    private final VoiceModeCallback callback;

    public CallbackWrapper(VoiceModeCallback callback) {
        this.callback = callback;
    }

    public void onSuccess(Map<String, Integer> results) {
        if (callback == null) {
            return;
        }
        try {
            callback.onSuccess(results);
        } catch (RemoteException e) {
            SdkLog.w("CallbackWrapper", "onSuccess failed: " + e);
        }
    }

    public void onFailed(int code) {
        if (callback == null) {
            return;
        }
        try {
            callback.onFailed(code);
        } catch (RemoteException e) {
            SdkLog.w("CallbackWrapper", "onFailed failed: " + e);
        }
    }
}
