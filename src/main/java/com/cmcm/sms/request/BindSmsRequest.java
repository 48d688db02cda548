/*
 * Requests an SMS code for a phone number through UserRequestManager and reports the server's
 * answer to a RemindSmsShowResultListener. Callers set config, phoneNumber and listener before
 * calling send, and with no listener nothing is sent. The manager answers through onServerResponse
 * on this object, where code 0 hands the result's showBaseInfo to onResult and any other code goes
 * to onFailure.
 */
package com.cmcm.sms.request;

import android.content.Context;
import android.os.RemoteException;

import com.cmcm.request.biz.sms.RemindSmsShowResultListener;
import com.cmcm.request.response.RemindSmsShowResult;
import com.yy.sdk.cmcm.callback.ResponseCallback;
import com.yy.sdk.cmcm.user.UserRequestManager;
import com.yy.sdk.config.AppConfig;

public class BindSmsRequest implements ResponseCallback {

    private UserRequestManager userApi;
    public AppConfig config = null;
    public String phoneNumber;
    public RemindSmsShowResultListener listener = null;

    public BindSmsRequest(Context context) {
        userApi = new UserRequestManager(context);
    }

    public void send() {
        if (listener != null) {
            // The config is assigned to the manager at send time, so a config set after
            // construction is still used.
            userApi.appConfig = config;
            userApi.requestSmsCode(phoneNumber, this);
        }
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
                        // A null or mistyped response throws inside this block and is only
                        // printed, so the listener gets no call at all.
                        RemindSmsShowResult result = (RemindSmsShowResult) resultObj;
                        listener.onResult(0, result.showBaseInfo);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                default:
                    listener.onFailure(type);
                    break;
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }
}
