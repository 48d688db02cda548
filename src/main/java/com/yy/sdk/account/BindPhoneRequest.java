/*
 * Sends one request through a new UserRequestManager's verifyPhoneCode and turns the numeric
 * response code into a listener call: 0 gives onResultEx with a null string, and anything else
 * gives onError with that code.
 */
package com.yy.sdk.account;

import android.content.Context;
import android.os.RemoteException;

import com.yy.sdk.cmcm.user.UserRequestManager;
import com.yy.sdk.cmcm.callback.ResponseCallback;
import com.yy.sdk.service.IResultListenerEx;

public class BindPhoneRequest implements ResponseCallback {
    private UserRequestManager userApi;
    private IResultListenerEx listener;
    private long uid;
    private String phone;

    public BindPhoneRequest(Context context, long uid, String phone, IResultListenerEx listener) {
        this.uid = uid;
        this.phone = phone;
        this.listener = listener;
        userApi = new UserRequestManager(context);
    }

    public void send() {
        // String concatenation turns uid 42 into "42" and a null phone into the text "null", so
        // verifyPhoneCode never receives a null argument.
        userApi.verifyPhoneCode("" + uid, "" + phone, this);
    }

    @Override
    public void onServerResponse(int code, Object result) {
        if (code == 0) {
            try {
                listener.onResultEx(null, 0);
            } catch (RemoteException e1) {
                e1.printStackTrace();
            }
        } else {
            try {
                listener.onError(code);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }

    }
}
