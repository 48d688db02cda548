package com.yy.sdk.outlet;

import android.os.Build;
import android.os.RemoteException;

import com.yy.iheima.outlets.YYGlobals;
import com.yy.iheima.outlets.YYServiceUnboundException;
import com.yy.sdk.module.config.ServiceCallback;
import com.yy.sdk.module.tutorial.CallModule;
import com.yy.sdk.service.StringResultListener;
import com.yy.sdk.util.SdkLog;
import com.yy.sdk.util.ThreadHandlers;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * UI-side holder of the pending server config callback. registerCallback throws
 * YYServiceUnboundException while YYService is not bound; else it asks the service's call module
 * for the official phones, and the answer is delivered through notifySuccess / notifyFailed; a
 * callback that gets no answer within TIMEOUT_MS is failed with ERR_TIMEOUT, so a caller waiting
 * on it always returns.
 */
public class CallbackRegistrar {

    private static final String TAG = "CallbackRegistrar";

    public static final int ERR_TIMEOUT = 13;
    public static final long TIMEOUT_MS = 30 * 1000L;
    /** The answer carried no phone list. */
    public static final int ERR_NO_PHONES = 1;

    private static ServiceCallback sPending;

    public static void registerCallback(final ServiceCallback callback) throws YYServiceUnboundException {
        if (!YYGlobals.isBound()) {
            throw new YYServiceUnboundException("config callback: YYService is not bound!");
        }
        ServiceCallback previous;
        synchronized (CallbackRegistrar.class) {
            previous = sPending;
            sPending = callback;
        }
        if (previous != null && previous != callback) {
            deliverFailure(previous, ERR_TIMEOUT);
        }
        ThreadHandlers.getWorkHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (take(callback)) {
                    deliverFailure(callback, ERR_TIMEOUT);
                }
            }
        }, TIMEOUT_MS);
        try {
            CallModule callModule = YYGlobals.getService().getCallModule();
            callModule.fetchOfficialPhones(new String[] {"model"}, new String[] {Build.MODEL}, new StringResultListener.Stub() {
                @Override
                public void onStringResult(String value) {
                    synchronized (CallbackRegistrar.class) {
                        if (sPending == callback) {
                            notifyPhones(value);
                        }
                    }
                }

                @Override
                public void onCodeResult(int code) {
                    if (take(callback)) {
                        deliverFailure(callback, code);
                    }
                }
            });
        } catch (RemoteException e) {
            SdkLog.error(TAG, "" + e);
        }
    }

    /** The server's official phones: {"type": the phone type, "phones": [the numbers]}. */
    private static void notifyPhones(String value) {
        try {
            JSONObject answer = new JSONObject(value == null ? "" : value);
            JSONArray phones = answer.getJSONArray("phones");
            List<String> phoneList = new ArrayList<String>();
            for (int i = 0; i < phones.length(); i++) {
                phoneList.add(phones.getString(i));
            }
            notifySuccess(answer.getInt("type"), phoneList);
        } catch (JSONException e) {
            notifyFailed(ERR_NO_PHONES);
        }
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
