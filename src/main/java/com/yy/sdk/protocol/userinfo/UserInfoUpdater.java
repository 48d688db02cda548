/*
 * Requests a session for a phone number through UserRequestManager and reports to a
 * CMResultListener. On type 0 it forwards the uploaded value of an UploadStatusResult through
 * onOpSuccess(0, ...). Any other type goes to onResultCode(type). A null config or an empty phone
 * gives onResultCode(2) before any request is sent.
 */
package com.yy.sdk.protocol.userinfo;

import android.content.Context;
import android.os.RemoteException;
import android.text.TextUtils;

import com.cmcm.request.CMResultListener;
import com.cmcm.request.response.UploadStatusResult;
import com.yy.sdk.cmcm.callback.ResponseCallback;
import com.yy.sdk.cmcm.user.UserRequestManager;
import com.yy.sdk.config.AppConfig;

/**
 * updates user info.
 */
public class UserInfoUpdater implements ResponseCallback {
    /**
     * when finishing requesting, inform the result to the listener.
     */
    public CMResultListener listener = null;

    /**
     * application config.
     */
    public AppConfig config = null;

    /**
     * user service.
     */
    private UserRequestManager userService = null;

    /**
     * phone.
     */
    public String phone = null;

    /**
     * Constructor.
     * 
     * @param context valid context.
     */
    public UserInfoUpdater(Context context) {
        userService = new UserRequestManager(context);
    }

    /**
     * Proceeds the updating.
     */
    public void updateUserInfo() {
        // With no listener, neither the error report nor the request happens.
        if (listener == null) {
            return;
        }

        if (config == null || TextUtils.isEmpty(phone)) {
            try {
                listener.onResultCode(2);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
            return;
        }
        // config is set on the manager just before the call, so it is the one in force for this
        // request.
        userService.appConfig = config;
        userService.requestSession(phone, this);
    }

    @Override
    public void onServerResponse(int type, Object args) {
        if (listener == null)
            return;
        
        try {
            switch (type) {
            case 0:
                // On type 0 with args that is not an UploadStatusResult, null included, the
                // listener is not called at all.
                if (args instanceof UploadStatusResult) {
                    UploadStatusResult statusResult = (UploadStatusResult)args;
                    // The uploaded field is turned into text with String.valueOf before it reaches
                    // the listener.
                    listener.onOpSuccess(0, String.valueOf(statusResult.uploaded));
                }
                break;
            default:
                // Every nonzero type is forwarded unchanged as the result code.
                listener.onResultCode(type);
                break;
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }
}
