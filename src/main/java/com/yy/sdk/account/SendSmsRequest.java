/*
 * Sends phone, uid and code through a new UserRequestManager's requestSmsCodeWithGeo and reports
 * back. On success the listener gets the SMS template from the reply, and otherwise it gets only
 * the error code.
 */
package com.yy.sdk.account;

import android.content.Context;
import android.os.RemoteException;

import com.yy.sdk.cmcm.user.UserRequestManager;
import com.yy.sdk.cmcm.user.bean.SendSMSResponse;
import com.yy.sdk.cmcm.callback.ResponseCallback;
import com.yy.sdk.service.IResultListenerEx;

public class SendSmsRequest implements ResponseCallback {
    private UserRequestManager userApi;
    private IResultListenerEx listener;
    private String phone;
    private long uid;
    private String code;

    public SendSmsRequest(Context context, IResultListenerEx listener, String phone, long uid, String code) {
        this.listener = listener;
        this.phone = phone;
        this.uid = uid;
        this.code = code;
        userApi = new UserRequestManager(context);
    }

    public void send() {
        // uid 7 becomes "7" and a null code becomes the text "null", while a null phone is passed
        // on as null.
        userApi.requestSmsCodeWithGeo(phone, "" + uid, "" + code, this);
    }

    @Override
    public void onServerResponse(int code, Object result) {
        if (code == 0) {
            String template = null;
            // A result that is not a SendSMSResponse, including null, leaves the template null
            // while success is still reported.
            if (result != null && result instanceof SendSMSResponse) {
                template = ((SendSMSResponse) result).smsTemp;
            }
            try {
                listener.onResultEx(template, 0);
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
