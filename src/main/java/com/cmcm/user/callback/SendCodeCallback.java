/*
 * Sends a phone number through UserRequestManager and reports the outcome to an IResultListener as
 * either success or an error code. Set listener and phone before send; the reply object is ignored
 * and only its code is used.
 */
package com.cmcm.user.callback;

import android.content.Context;
import android.os.RemoteException;
import android.text.TextUtils;

import com.yy.sdk.cmcm.callback.ResponseCallback;
import com.yy.sdk.cmcm.user.UserRequestManager;
import com.yy.sdk.service.IResultListener;

public class SendCodeCallback implements ResponseCallback {

    private UserRequestManager requestClient;
    public IResultListener listener;
    public String phone;

    public SendCodeCallback(Context context) {
        requestClient = new UserRequestManager(context);
    }

    /**
     * With no listener nothing is sent. With an empty phone, onError(2) is called at once instead
     * of making a request.
     */
    public void send() {
        if (listener != null) {
            if (TextUtils.isEmpty(phone)) {
                try {
                    listener.onError(2);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            } else {
                // Only the second argument carries a value; the others are null, and this object
                // receives the reply.
                requestClient.updateProfile(null, phone, null, null, null, this);
            }
        }
    }

    public void onServerResponse(int errCode, Object obj) {
        if (listener != null) {
            try {
                // Code 0 maps to onSuccess; every other code, for example 33, is passed unchanged
                // to onError.
                switch(errCode) {
                    case 0:
                        listener.onSuccess();
                        break;
                    default:
                        listener.onError(errCode);
                }
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

}
