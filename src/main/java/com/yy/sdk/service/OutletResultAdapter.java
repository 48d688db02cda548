package com.yy.sdk.service;

import com.yy.iheima.outlets.MainThreadCallbacks;

/**
 * Hands the service's answer to the outlet's listener on the main thread, once: later answers
 * find no listener.
 */
public class OutletResultAdapter extends IResultListener.Stub {

    private IResultListener callback;

    public OutletResultAdapter(IResultListener callback) {
        this.callback = callback;
    }

    @Override
    public void onSuccess() {
        MainThreadCallbacks.postServiceStatus(callback, true, 0);
        callback = null;
    }

    @Override
    public void onError(int errCode) {
        MainThreadCallbacks.postServiceStatus(callback, false, errCode);
        callback = null;
    }
}
