/*
 * Sends a requestEmailCode call for userName through a UserRequestManager and reports success or
 * an error code to an IResultListener. Callers set serviceListener, config and userName before
 * calling requestUserInfo. The manager then calls back onServerResponse on this object.
 */
package com.yy.sdk.protocol.userinfo;

import android.content.Context;
import android.os.RemoteException;
import android.text.TextUtils;

import com.yy.sdk.cmcm.callback.ResponseCallback;
import com.yy.sdk.cmcm.user.UserRequestManager;
import com.yy.sdk.config.AppConfig;
import com.yy.sdk.service.IResultListener;

public class UserInfoRequester implements ResponseCallback {
    private UserRequestManager userManager = null;
    public IResultListener serviceListener;
    public AppConfig config = null;//调用前手动赋值
    public String userName = null;//调用前手动赋值
    public UserInfoRequester(Context context) {
        userManager = new UserRequestManager(context);
    }

    public void requestUserInfo() {
        // With serviceListener null, the call does nothing.
        if ( serviceListener != null ){
            if ( TextUtils.isEmpty(userName) ){
                try {
                    // A null or empty userName is reported as error code 2 without contacting the
                    // server.
                    serviceListener.onError(2);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            } else {
                // config is assigned to the manager on every request, so the next call picks up
                // any later change to this field.
                userManager.appConfig = config;
                userManager.requestEmailCode(userName, this);
            }
        }
    }

    @Override
    public void onServerResponse(int result, Object content) {
        if ( serviceListener != null ) {
            try {
                switch (result){
                    case 0:
                        serviceListener.onSuccess();
                        break;
                    default:
                        serviceListener.onError(result);
                }
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }
};
