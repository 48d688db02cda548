/*
 * Sends a phone number and its SMS code for verification and reports the outcome to a
 * RemindSmsResultListener. The caller sets phone, code, config and listener before calling send,
 * which returns at once if the listener is missing. On the reply, code 0 passes the result's
 * enableInfo to onResult and any other code goes to onFailure.
 */
package com.cmcm.sms.request;

import android.content.Context;
import android.os.RemoteException;

import com.cmcm.request.biz.sms.RemindSmsResultListener;
import com.cmcm.request.response.RemindSmsEnableResult;
import com.yy.sdk.cmcm.callback.ResponseCallback;
import com.yy.sdk.cmcm.user.UserRequestManager;
import com.yy.sdk.config.AppConfig;

public class VerifySmsRequest implements ResponseCallback {

    private UserRequestManager userApi;
    public AppConfig config = null;
    public String phone;
    public String code;
    public RemindSmsResultListener listener = null;

    public VerifySmsRequest(Context context) {
        userApi = new UserRequestManager(context);
    }

    public void send() {
        if (listener == null) {
            return;
        }
        userApi.appConfig = config;
        userApi.verifySms(phone, code, this);
    }

    @Override
    public void onServerResponse(int type, Object resultObj) {
        if (listener == null) {
            return;
        }
        try {
            switch (type) {
                case 0:
                    try {
                        RemindSmsEnableResult result = (RemindSmsEnableResult) resultObj;
                        // A null or mistyped result throws inside this try and is only printed, so
                        // the listener is never told.
                        listener.onResult(0, result.enableInfo);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                default:
                    // The failure callback receives the raw server code unchanged.
                    listener.onFailure(type);
                    break;
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }
}
