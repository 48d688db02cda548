/*
 * Collects phone and verification inputs in public fields and starts a request through
 * UserRequestManager when send is called. The server result is then forwarded to a
 * SendSmsResultListener. Set the fields before send; onServerResponse later turns the reply into
 * exactly one onSmsResult call.
 */
package com.cmcm.user.callback;

import android.content.Context;
import android.os.RemoteException;
import android.text.TextUtils;

import com.cmcm.user.SendSmsResultListener;
import com.cmcm.user.SmsResponseInfo;
import com.cmcm.user.parser.SmsResponseParser;
import com.yy.sdk.cmcm.callback.ResponseCallback;
import com.yy.sdk.cmcm.user.UserRequestManager;
import com.yy.sdk.util.SdkLog;

public class ResetPasswordBySmsCallback implements ResponseCallback {

    private UserRequestManager requestClient;
    public SendSmsResultListener listener;
    public String phone;
    public String verifyId;
    public String verifyCode;
    public String geoCode;

    public ResetPasswordBySmsCallback(Context context) {
        this.requestClient = new UserRequestManager(context);
    }

    /**
     * While listener is null nothing happens, not even the request. An empty or null phone is
     * answered at once with code 2 and null info, and no request is made.
     */
    public void send() {
        if (listener != null) {
            if (TextUtils.isEmpty(phone)) {
                try {
                    listener.onSmsResult(2, null);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            } else {
                // Passes this object as the callback, so the result arrives through
                // onServerResponse below.
                requestClient.updateProfile(phone, null, geoCode, verifyId, verifyCode, this);
            }
        }
    }

    public void onServerResponse(int errCode, Object result) {
        if (listener != null) {
            try {
                // Any result that is not an SmsResponseParser, null included, is reported as code
                // 1003 with null info, replacing errCode.
                if (!(result instanceof SmsResponseParser)) {
                    listener.onSmsResult(1003, null);
                } else {
                    SmsResponseInfo responseInfo = ((SmsResponseParser) result).getResponseInfo();
                    listener.onSmsResult(errCode, responseInfo);
                }
            } catch (RemoteException e) {
                // A failure to reach the listener is only logged, and the result is dropped.
                SdkLog.error("ResetPasswordBySmsCallback", "" + e);
            }
        }
    }
}
