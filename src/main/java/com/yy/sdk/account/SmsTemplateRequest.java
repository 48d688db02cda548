/*
 * Asks a new UserRequestManager's requestPhoneCode for a code using uid and tag, then reports
 * either the SMS template or an error. Errors go through ErrorDispatcher with a callback that
 * forwards only the code to the listener.
 */
package com.yy.sdk.account;

import android.content.Context;
import android.os.RemoteException;

import com.yy.sdk.cmcm.user.UserRequestManager;
import com.yy.sdk.cmcm.user.response.SendSmsResponseParser;
import com.yy.sdk.cmcm.user.bean.SendSMSResponse;
import com.yy.sdk.cmcm.error.ErrorDispatcher;
import com.yy.sdk.cmcm.callback.ResponseCallback;
import com.yy.sdk.service.IResultListenerEx;

public class SmsTemplateRequest implements ResponseCallback {
    private UserRequestManager userApi;
    private IResultListenerEx listener;
    private long uid;
    private String tag;

    public SmsTemplateRequest(Context context, IResultListenerEx listener, long uid, String phone) {
        this.listener = listener;
        this.uid = uid;
        this.tag = phone;
        userApi = new UserRequestManager(context);
    }

    public void send() {
        userApi.requestPhoneCode("" + uid, "" + tag, this);
    }

    @Override
    public void onServerResponse(int code, Object result) {
        // With no listener there is no one to notify, so the response is ignored, error dispatch
        // included.
        if (listener == null) {
            return;
        }
        try {
            if (code == 0) {
                String template = extractTemplate(result);
                listener.onResultEx(template, 0);
            } else {
                // The message given to the ErrorCallback is dropped, and only its code reaches
                // onError.
                ErrorDispatcher.dispatchError(code, new ErrorDispatcher.ErrorCallback() {
                    @Override
                    public void onError(int code, String msg) {
                        try {
                            listener.onError(code);
                        } catch (RemoteException e) {
                            e.printStackTrace();
                        }
                    }
                }, false);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    private String extractTemplate(Object result) {
        String smsTemplate = null;
        // Unlike in SendSmsRequest, the reply is expected as a SendSmsResponseParser that wraps
        // the SendSMSResponse. Any other type, a null result or a null inner response gives a null
        // template.
        if (result != null && result instanceof SendSmsResponseParser) {
            SendSMSResponse resp = ((SendSmsResponseParser) result).getSendSmsResponse();
            if (resp != null) {
                smsTemplate = resp.smsTemp;
            }
        }
        return smsTemplate;
    }
}
