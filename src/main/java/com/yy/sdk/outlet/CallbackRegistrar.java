package com.yy.sdk.outlet;

import android.os.RemoteException;

import com.yy.iheima.outlets.YYGlobals;
import com.yy.iheima.outlets.YYServiceUnboundException;
import com.yy.sdk.module.config.ServiceCallback;
import com.yy.sdk.util.SdkLog;
import com.yy.sdk.util.ThreadHandlers;

import java.util.List;

/**
 * UI-side holder of the pending server config callback. registerCallback throws
 * YYServiceUnboundException while YYService is not bound. The answer is delivered through
 * notifySuccess / notifyFailed; a callback that gets no answer within TIMEOUT_MS is failed with
 * ERR_TIMEOUT, so a caller waiting on it always returns.
 */
public class CallbackRegistrar {

    private static final String TAG = "CallbackRegistrar";

    public static final int ERR_TIMEOUT = 13;
    public static final long TIMEOUT_MS = 30 * 1000L;

    private static ServiceCallback sPending;

    public static void registerCallback(final ServiceCallback callback) throws YYServiceUnboundException {
        if (!YYGlobals.isBound()) {
            throw new YYServiceUnboundException("config callback: YYService is not bound!");
        }
        synchronized (CallbackRegistrar.class) {
            sPending = callback;
        }
        ThreadHandlers.getWorkHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (take(callback)) {
                    deliverFailure(callback, ERR_TIMEOUT);
                }
            }
        }, TIMEOUT_MS);
    }

    public static void notifySuccess(int phoneType, List phoneList) {
        ServiceCallback cb = takeAny();
        if (cb != null) {
            try {
                cb.onGetSuccess(phoneType, phoneList);
            } catch (RemoteException e) {
                SdkLog.error(TAG, "" + e);
            }
        }
    }

    public static void notifyFailed(int errorCode) {
        ServiceCallback cb = takeAny();
        if (cb != null) {
            deliverFailure(cb, errorCode);
        }
    }

    private static void deliverFailure(ServiceCallback cb, int errorCode) {
        try {
            cb.onGetFailed(errorCode);
        } catch (RemoteException e) {
            SdkLog.error(TAG, "" + e);
        }
    }

    private static synchronized boolean take(ServiceCallback callback) {
        if (sPending != callback) {
            return false;
        }
        sPending = null;
        return true;
    }

    private static synchronized ServiceCallback takeAny() {
        ServiceCallback cb = sPending;
        sPending = null;
        return cb;
    }
}
