/*
 * Forwards one host response to the wrapped listener through MainThreadCallbacks, then clears the
 * listener, so any later response passes null.
 */
package com.yy.sdk.dialback;

import com.yy.iheima.outlets.MainThreadCallbacks;

import java.util.List;

public class HostRspAdapter extends HostRsp.HostRspStub {
    private HostRsp listener;

    public HostRspAdapter(HostRsp listener) {
        this.listener = listener;
    }

    @Override
    public void onHostRsp(int resCode, String host, int port, List userinfos) {
        MainThreadCallbacks.postDialbackList(this.listener, resCode, host, port, userinfos);
        this.listener = null;
    }
}
