/*
 * Wraps a credit listener and hands each credit change or error, together with that listener, to
 * MainThreadCallbacks. After the first callback the reference is cleared, so any later callback
 * forwards null.
 */
package com.yy.sdk.dialback;

import com.yy.iheima.outlets.MainThreadCallbacks;

public class DialbackResultForwarder extends ICallbackCreditListener.Stub {
    private ICallbackCreditListener mDialbackListener;

    public DialbackResultForwarder(ICallbackCreditListener _listener) {
        this.mDialbackListener = _listener;
    }

    @Override
    public void onCreditChanged(int serial, int state) {
        MainThreadCallbacks.postDialbackPair(this.mDialbackListener, serial, state);
        this.mDialbackListener = null;
    }

    @Override
    public void onCreditError(int serial) {
        MainThreadCallbacks.postDialbackStatus(this.mDialbackListener, serial);
        this.mDialbackListener = null;
    }
}
