/*
 * Relays a binder success or failure result to MainThreadCallbacks, then drops the wrapped
 * listener.
 */
package com.yy.sdk.service;

import com.yy.iheima.outlets.MainThreadCallbacks;

public class ConnectCallbackAdapter extends IIntResultListener.Stub {

    private IIntResultListener callback;
    
    public ConnectCallbackAdapter(IIntResultListener callback) {
        this.callback = callback;
    }
    
    @Override
    public void onSuccess(int netId) {
        MainThreadCallbacks.postServiceSuccess(callback, netId);
        // Cleared after one result, so a later onSuccess or onFailure passes null to
        // MainThreadCallbacks.
        callback = null;
    }
    
    @Override
    public void onFailure(int code) {
        MainThreadCallbacks.postServiceError(callback, code);
        callback = null;
    }
    
}
