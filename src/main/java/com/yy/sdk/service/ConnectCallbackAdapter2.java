/*
 * Relays a binder login success, or a failure code with its reason, to MainThreadCallbacks, then
 * drops the wrapped listener.
 */
package com.yy.sdk.service;

import com.yy.iheima.outlets.MainThreadCallbacks;

public class ConnectCallbackAdapter2 extends ILoginResultListener.Stub {

    private ILoginResultListener callback;
    
    public ConnectCallbackAdapter2(ILoginResultListener callback) {
        this.callback = callback;
    }
    
    @Override
    public void onLoginSuccess() {
        MainThreadCallbacks.postServiceDone(callback);
        callback = null;
    }
    
    @Override
    public void onLoginFailure(int code, String reason) {
        MainThreadCallbacks.postServiceMessage(callback, code, reason);
        // Cleared after one result on either path, so any later callback passes null onward.
        callback = null;
    }

}
