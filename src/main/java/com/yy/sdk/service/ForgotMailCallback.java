package com.yy.sdk.service;

import android.os.RemoteException;

import com.yy.iheima.outlets.MainThreadCallbacks;

public class ForgotMailCallback extends IQueryNotOnLineTimeListener.Stub  {
    private IQueryNotOnLineTimeListener listener;
    private int code;

    public ForgotMailCallback(IQueryNotOnLineTimeListener listener,  int code) {
        this.listener = listener;
        this.code = code;
    }

    @Override
    public void onTimeReceived(long time, int offset) throws RemoteException {
        if (listener != null) {
            listener.onTimeReceived(time, offset);
        }
        listener = null;
    }

    @Override
    public void onFailure(final int resCode) throws RemoteException {
        MainThreadCallbacks.postSingleCode(listener, resCode);
        listener = null;
    }
}
