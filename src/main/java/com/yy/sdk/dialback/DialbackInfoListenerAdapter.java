/*
 * Wraps a pull-result listener so that both of its callbacks go through MainThreadCallbacks
 * instead of being called directly. After either callback the wrapped listener is cleared, so any
 * later callback passes null to MainThreadCallbacks.
 */
package com.yy.sdk.dialback;

import com.yy.iheima.outlets.MainThreadCallbacks;

import java.util.Map;

public class DialbackInfoListenerAdapter extends ICallbackPullResListener.Stub {
    private ICallbackPullResListener listener;

    public DialbackInfoListenerAdapter(ICallbackPullResListener _listener) {
        this.listener = _listener;
    }

    @Override
    public void onPullResult(int serial, int isAdd, int version, int resCode, Map result) {
        MainThreadCallbacks.postDialbackResult(this.listener, serial, isAdd, version, resCode, result);
        this.listener = null;
    }

    @Override
    public void onPullError(int serial) {
        MainThreadCallbacks.postDialbackCode(this.listener, serial);
        this.listener = null;
    }
}
