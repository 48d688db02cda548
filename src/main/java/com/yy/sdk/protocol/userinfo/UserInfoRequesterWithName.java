/*
 * Passes password and userName to UserRequestManager.updatePassword and relays the server's result
 * to an IResultListener. A result of 0 calls onSuccess, and any other code calls onError with that
 * code.
 */
package com.yy.sdk.protocol.userinfo;

import android.content.Context;
import android.os.RemoteException;
import android.text.TextUtils;

import com.yy.sdk.cmcm.callback.ResponseCallback;
import com.yy.sdk.cmcm.user.UserRequestManager;
import com.yy.sdk.config.AppConfig;
import com.yy.sdk.service.IResultListener;

public class UserInfoRequesterWithName implements ResponseCallback {
    private UserRequestManager userManager = null;
    public int seqNo;
    public int appId;
    public String password;
    public String userName;
    public IResultListener serviceListener;
    public AppConfig config = null;//调用前手动赋值
    public UserInfoRequesterWithName(Context context) {
        userManager = new UserRequestManager(context);
    }

    public void  requestUserInfoByName() {
        // If either string is null or empty, the method returns without sending a request and
        // without notifying serviceListener.
        if ( password != null && userName != null && !TextUtils.isEmpty(password) && ! TextUtils.isEmpty(userName)){
            // The request is sent even when serviceListener is null; onServerResponse then
            // discards the response.
            userManager.appConfig = config;
            userManager.updatePassword(password,userName, this);
        }
    }

    @Override
    public void onServerResponse(int result, Object content) {
        if ( serviceListener != null ) {
            if ( result == 0){
                try {
                    serviceListener.onSuccess();
                } catch (RemoteException e) {
                    // A RemoteException from the listener is printed and swallowed, so the
                    // callback path never throws it.
                    e.printStackTrace();
                }
            } else {
                try {
                    serviceListener.onError(result);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        }
    }
};
