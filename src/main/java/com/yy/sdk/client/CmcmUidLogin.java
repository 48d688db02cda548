/*
 * Registers an account from uid, password, country code and phone number, then logs in to YYClient
 * with the returned tokens. The caller fills the public fields, including both callbacks, before
 * calling login. onServerResponse reports failures to uiCallback only. On success, uiCallback is
 * told first, and then serviceCallback is passed on to the YYClient login.
 */
package com.yy.sdk.client;

import android.content.Context;
import android.os.RemoteException;

import com.yy.sdk.cmcm.callback.ResponseCallback;
import com.yy.sdk.cmcm.error.ErrorDispatcher;
import com.yy.sdk.cmcm.user.UserRequestManager;
import com.yy.sdk.cmcm.user.bean.LoginResponse;
import com.yy.sdk.cmcm.user.response.LoginResponseParser;
import com.yy.sdk.config.AppConfig;
import com.yy.sdk.config.SDKUserData;
import com.yy.sdk.service.ILoginResultListener;

public class CmcmUidLogin implements ResponseCallback {
    public String countryCode = null;
    public ILoginResultListener serviceCallback = null;
    public String uid = null;
    private UserRequestManager userManager = null;
    private YYClient loginResultListener;
    public String phoneNumber = null;
    public String password = null;
    private AppConfig userDataProvider;
    public ILoginResultListener uiCallback = null;

    public CmcmUidLogin(Context context, AppConfig appConfig, YYClient manager) {
        this.userManager = new UserRequestManager(context);
        this.userDataProvider = appConfig;
        this.loginResultListener = manager;
    }

    public void login() {
        // The request goes through register, not a login call, and this object receives the reply.
        this.userManager.register(this.uid, this.password, this.countryCode, this.phoneNumber, this);
    }

    @Override
    public void onServerResponse(int responseType, Object response) {
        // A nonzero type or a null response fails before the cast below. Any other response is
        // expected to be a LoginResponseParser.
        if (responseType != 0 || response == null) {
            ErrorDispatcher.dispatchError(responseType, new ErrorDispatcher.ErrorCallback() {
                @Override
                public void onError(int result, String message) {
                    try {
                        CmcmUidLogin.this.uiCallback.onLoginFailure(result, message);
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                }
            }, false);
            return;
        }
        LoginResponse authToken = ((LoginResponseParser) response).getLoginResponse();
        if (authToken != null) {
            SDKUserData sdkUser = this.userDataProvider.getSdkUserData();
            sdkUser.cmUid = authToken.cmUid;
            sdkUser.cmToken = authToken.cmToken;
            sdkUser.cmAccessToken = authToken.cmAccessToken;
            // The tokens are saved before the uid is parsed. A non-numeric uid therefore makes
            // Long.parseLong throw after the tokens are stored and before either callback runs.
            sdkUser.save();
            long longUid = Long.parseLong(this.uid);
            try {
                this.uiCallback.onLoginSuccess();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
            // This runs after onLoginSuccess, so the UI hears of success before the YYClient login
            // is started.
            this.loginResultListener.loginWithCmAuthToken(this.serviceCallback, longUid, sdkUser.cmUid, authToken.cmAuthToken, false);
            return;
        }
        // A parser without a LoginResponse is reported through ErrorDispatcher with type 0, the
        // same way as a failed request.
        ErrorDispatcher.dispatchError(responseType, new ErrorDispatcher.ErrorCallback() {
            @Override
            public void onError(int result, String message) {
                try {
                    CmcmUidLogin.this.uiCallback.onLoginFailure(result, message);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        }, false);
    }
}
