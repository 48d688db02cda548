/*
 * Sends an email address through UserRequestManager's logout request and reports the server's
 * answer to an IResultListener. Callers set callback and email, then call verifyEmail, and the
 * result comes back through onServerResponse on this object.
 */
package com.yy.sdk.protocol.userinfo;

import android.content.Context;
import android.os.RemoteException;
import android.text.TextUtils;

import com.yy.sdk.cmcm.callback.ResponseCallback;
import com.yy.sdk.cmcm.user.UserRequestManager;
import com.yy.sdk.service.IResultListener;

public class EmailVerifier implements ResponseCallback {
    
    public IResultListener callback;
    public String email = null;
    private UserRequestManager cmUserManager = null;
    
    public EmailVerifier(Context ctx) {
        cmUserManager = new UserRequestManager(ctx);
    }
    
    public void verifyEmail() {
        // With no listener, nothing is sent.
        if (callback == null) return;
        
        // A null or empty email is reported at once as error 2, and no request is made.
        if (TextUtils.isEmpty(email)) {
            try {
                callback.onError(2);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        } else {
            cmUserManager.logout(email, this);
        }        
    }
    
    @Override
    public void onServerResponse(int resultCode, Object object) {
        if (callback == null) return;
        
        try {
            switch (resultCode) {
                // Code 0 becomes onSuccess; any other code goes to onError unchanged.
                case 0:
                    callback.onSuccess();
                    break;
                default:
                    callback.onError(resultCode);
                    break;
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }
    
}
