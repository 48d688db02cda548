package com.yy.sdk.service;

import android.os.Handler;
import android.os.Looper;
import android.os.RemoteException;

/**
 * Hands the auth token the service fetched to the outlet's listener on the main thread, once:
 * later answers find no listener.
 */
public class ServiceLoginCallback extends IGetAuthTokenListener.Stub {

    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    private IGetAuthTokenListener callback;

    public ServiceLoginCallback(IGetAuthTokenListener callback) {
        this.callback = callback;
    }

    @Override
    public void onTokenReceived(final int uid, final String token, final int expired) {
        final IGetAuthTokenListener listener = callback;
        callback = null;
        if (listener == null) {
            return;
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    listener.onTokenReceived(uid, token, expired);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void onError(final int errCode) {
        final IGetAuthTokenListener listener = callback;
        callback = null;
        if (listener == null) {
            return;
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    listener.onError(errCode);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
