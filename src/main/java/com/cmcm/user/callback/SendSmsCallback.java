/*
 * Requests an SMS verification message for a phone number and reports the result to a
 * SendSmsResultListener. send passes the public fields to UserRequestManager.updateUserInfo. On
 * success, onServerResponse checks the parsed reply and stores the phone and the returned template
 * in ServiceSpManager before notifying the listener. Fill the fields before send.
 */
package com.cmcm.user.callback;

import android.content.Context;
import android.os.RemoteException;
import android.text.TextUtils;

import com.cmcm.user.SendSmsResultListener;
import com.cmcm.user.SmsResponseInfo;
import com.cmcm.user.parser.SmsResponseParser;
import com.cmcm.util.config.ServiceSpManager;
import com.yy.sdk.cmcm.callback.ResponseCallback;
import com.yy.sdk.cmcm.user.UserRequestManager;
import com.yy.sdk.util.SdkLog;

public class SendSmsCallback implements ResponseCallback {

    private UserRequestManager requestClient;
    public SendSmsResultListener listener;
    public String phone;
    public int countryCode;
    public String verifyId;
    public String verifyCode;
    public String geoCode;
    public String sessionId;

    public SendSmsCallback(Context context) {
        this.requestClient = new UserRequestManager(context);
    }

    public void send() {
        if (listener != null) {
            // A null listener skips everything. An empty phone is answered with code 2 and null
            // info, without a request.
            if (TextUtils.isEmpty(phone)) {
                try {
                    listener.onSmsResult(2, null);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            } else {
                requestClient.updateUserInfo(countryCode, phone, geoCode, verifyId, verifyCode, sessionId, this);
            }
        }
    }

    public void onServerResponse(int errCode, Object result) {
        if (listener != null) {
            try {
                // Unlike the reset-password callback, an unparsed result keeps errCode and sends
                // an empty SmsResponseInfo instead of null.
                if (!(result instanceof SmsResponseParser)) {
                    listener.onSmsResult(errCode, new SmsResponseInfo());
                } else {
                    SmsResponseInfo responseInfo = ((SmsResponseParser)result).getResponseInfo();
                    // A success code counts only when the reply carries a non-empty smsTemp.
                    // Otherwise the listener gets 1003 with an empty info, and nothing is stored.
                    if (errCode == 0) {
                        if (responseInfo != null && !TextUtils.isEmpty(responseInfo.smsTemp)) {
                            // phone is read here, when the reply arrives, so changing the field
                            // after send changes the value that is stored.
                            ServiceSpManager.getInstance().setSmsVerifyMobile(this.phone);
                            ServiceSpManager.getInstance().setSmsVerifyTemplate(responseInfo.smsTemp);
                        } else {
                            listener.onSmsResult(1003, new SmsResponseInfo());
                            return;
                        }
                    }

                    // Non-zero codes reach the listener with whatever the parser filled in, such
                    // as verifyId and verifyPic.
                    listener.onSmsResult(errCode, responseInfo);
                }
            } catch (RemoteException e) {
                SdkLog.error("SendSmsCallback", "" + e);
                return;
            }
        }

    }
}
