/*
 * Sends an SMS registration request built from the public fields and passes the reply to a
 * RemindSmsSendResponseListener. The caller fills account, type, token, region, name, flag, extra
 * and listener, then calls send; without a listener send does nothing. The reply arrives in
 * onServerResponse, where code 0 delivers the result's sendInfo through onResult and every other
 * code is passed to onFailure.
 */
package com.cmcm.sms.request;

import android.content.Context;
import android.os.RemoteException;

import com.cmcm.request.biz.sms.RemindSmsSendResponseListener;
import com.cmcm.request.response.RemindSmsSendResult;
import com.yy.sdk.cmcm.callback.ResponseCallback;
import com.yy.sdk.cmcm.user.UserRequestManager;
import com.yy.sdk.config.AppConfig;

public class SmsRegisterRequest implements ResponseCallback {

    private UserRequestManager userApi;
    public AppConfig config = null;
    public String extra;
    public String account;
    public int type;
    public String token;
    public String region;
    public String name;
    public int flag;
    public RemindSmsSendResponseListener listener = null;

    public SmsRegisterRequest(Context context) {
        userApi = new UserRequestManager(context);
    }

    public void send() {
        if (listener != null) {
            userApi.appConfig = config;
            // The arguments go in the order the manager's sendSmsRequest takes them, with extra
            // after flag, not in field order.
            userApi.sendSmsRequest(account, type, token, region, name, flag, extra, this);
        }
    }

    @Override
    public void onServerResponse(int type, Object obj) {
        if (listener == null) {
            return;
        }
        try {
            switch (type) {
                case 0:
                    try {
                        // A null or mistyped result throws here and is only printed, leaving the
                        // listener without a callback.
                        RemindSmsSendResult result = (RemindSmsSendResult) obj;
                        listener.onResult(0, result.sendInfo);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                default:
                    listener.onFailure(type);
                    break;
            }
        } catch (RemoteException e) {
            // Only onFailure can reach this catch, because the inner catch already takes any
            // exception thrown by onResult.
            e.printStackTrace();
        }
    }
}
