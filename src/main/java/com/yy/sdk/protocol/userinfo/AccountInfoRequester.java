/*
 * Wraps a UserRequestManager to run an account check for userName and token, then relays the
 * outcome to an IPhoneGuessResultListener. Callers set userName, token and callback, then call
 * requestAccountInfo. The manager later calls onServerResponse on this object, which forwards
 * either a result code or the phone guess info to callback.
 */
package com.yy.sdk.protocol.userinfo;

import android.content.Context;
import android.os.RemoteException;
import android.text.TextUtils;

import com.cmcm.request.IPhoneGuessResultListener;
import com.cmcm.request.response.PhoneGuessResult;
import com.yy.sdk.cmcm.callback.ResponseCallback;
import com.yy.sdk.cmcm.user.UserRequestManager;

public class AccountInfoRequester implements ResponseCallback {
    private UserRequestManager userManager = null;
    public String userName = null;//调用前手动赋值
    public String token =null;
    public IPhoneGuessResultListener callback;
    public AccountInfoRequester(Context context) {
        userManager = new UserRequestManager(context);
    }

    public void requestAccountInfo() {
        // With callback null, nothing is sent and nothing is reported.
        if ( callback != null ){
            if ( TextUtils.isEmpty(userName) ){
                try {
                    // An empty or null userName fails locally with code 2 and makes no server
                    // call.
                    callback.onFailure(2);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            } else {
                userManager.checkAccount(userName,token, this);
            }
        }
    }

    @Override
    public void onServerResponse(int result, Object content) {
        if ( callback != null ) {
            try {
                switch (result){
                    case 0:
                        // A zero result whose content is not a PhoneGuessResult is dropped without
                        // notifying callback.
                        if ( content instanceof PhoneGuessResult){
                            PhoneGuessResult tmp = (PhoneGuessResult) content;
                            callback.onPhoneGuessResult(0,tmp.getPhoneGuessInfo());
                        }
                        break;
                    default:
                        callback.onFailure(result);
                }
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }
};
