/*
 * Serves the ILinkd binder interface by passing each query straight to a LinkdCore and turning its
 * diagnosis result into login-listener calls.
 */
package com.yy.sdk.linkd;

import android.os.Bundle;
import android.os.RemoteException;

import com.yy.sdk.service.ILoginResultListener;

import sg.bigo.svcapi.ReconnectCallback;
import sg.bigo.svcapi.log.LogHelper;
import sg.bigo.svcapi.linkd.LinkdCore;

public class LinkdWrapper extends ILinkd.Stub {

    private LinkdCore linkd;

    public LinkdWrapper(LinkdCore linkd) {
        this.linkd = linkd;
    }

    @Override
    public int getState() throws RemoteException {
        return linkd.getState();
    }

    @Override
    public int getErrorCode() throws RemoteException {
        return linkd.getErrorCode();
    }

    @Override
    public void diagnose() throws RemoteException {
        LogHelper.error("mark", "LinkdWrapper.diagnose not implemented");
    }

    @Override
    public void requestDiagnosis(final ILoginResultListener listener) throws RemoteException {
        // The request goes to LinkdCore even when the listener is null, and its result is then
        // read and discarded.
        this.linkd.requestDiagnosis(new ReconnectCallback() {
            @Override
            public void onResult(Bundle bundle) {
                // A result_code of 0, which is also the value when the key is missing, calls
                // onLoginSuccess. Any other code calls onLoginFailure with result_data as the
                // message.
                int code = bundle.getInt("result_code");
                String message = bundle.getString("result_data");
                if (listener == null)
                    return;
                if (code == 0) {
                    try {
                        listener.onLoginSuccess();
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                    // Returning here keeps the failure call from also running after a success.
                    return;
                }
                try {
                    listener.onLoginFailure(code, message);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public boolean isConnected() throws RemoteException {
        return linkd.isConnected();
    }

    @Override
    public boolean isOnline() throws RemoteException {
        return this.linkd.isOnline();
    }
}
