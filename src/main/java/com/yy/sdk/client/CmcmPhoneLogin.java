/*
 * Logs in with phone number, password and country code, then passes the returned account tokens to
 * the YYClient login. login sends the request with this object as callback. onServerResponse
 * either stores the tokens in SDKUserData and continues the login, or routes the error through
 * ErrorDispatcher. The error goes to the service callback and, when present, to ConfigHolder.
 */
package com.yy.sdk.client;

import android.content.Context;
import android.os.RemoteException;

import com.cmcm.util.ConfigHolder;
import com.yy.sdk.cmcm.callback.ResponseCallback;
import com.yy.sdk.cmcm.error.ErrorDispatcher;
import com.yy.sdk.cmcm.user.UserRequestManager;
import com.yy.sdk.cmcm.user.bean.LoginResponse;
import com.yy.sdk.config.AppConfig;
import com.yy.sdk.config.SDKUserData;
import com.yy.sdk.service.ILoginResultListener;

public class CmcmPhoneLogin implements ResponseCallback {
    private String countryCode;
    private String password;
    private String phoneNumber;
    private YYClient loginResultListener;
    private AppConfig userDataProvider;
    private ILoginResultListener serviceCallback;
    private UserRequestManager userManager;

    public CmcmPhoneLogin(Context context, ILoginResultListener callback, AppConfig appConfig, YYClient manager, String phoneNumber, String password, String countryCode) {
        this.serviceCallback = callback;
        this.userDataProvider = appConfig;
        this.loginResultListener = manager;
        this.phoneNumber = phoneNumber;
        this.password = password;
        this.countryCode = countryCode;
        this.userManager = new UserRequestManager(context);
    }

    public void login() {
        this.userManager.loginWithCredentials(this.phoneNumber, this.password, this.countryCode, this);
    }

    @Override
    public void onServerResponse(int responseType, Object result) {
        // Success needs response type 0, a LoginResponse, and both AppConfig and YYClient set. If
        // either is missing, even a successful response takes the error path.
        if (responseType == 0 && (result instanceof LoginResponse) && result != null && this.userDataProvider != null && this.loginResultListener != null) {
            LoginResponse loginResponse = (LoginResponse) result;
            SDKUserData sdkUser = this.userDataProvider.getSdkUserData();
            sdkUser.cmUid = loginResponse.cmUid;
            sdkUser.cmToken = loginResponse.cmToken;
            sdkUser.cmAccessToken = loginResponse.cmAccessToken;
            sdkUser.save();
            // The phone number must be all digits within long range. Otherwise Long.parseLong
            // throws NumberFormatException after the tokens are saved and before YYClient is
            // called.
            long longUid = Long.parseLong(this.phoneNumber);
            this.loginResultListener.loginWithCmAuthToken(this.serviceCallback, longUid, sdkUser.cmUid, loginResponse.cmAuthToken, true);
            return;
        }
        ErrorDispatcher.dispatchError(responseType, new ErrorDispatcher.ErrorCallback() {
            @Override
            public void onError(int errorCode, String message) {
                try {
                    CmcmPhoneLogin.this.serviceCallback.onLoginFailure(errorCode, message);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
                if (ConfigHolder.getInstance() != null) {
                    // A string response carries the server's error message
                    String resultStr = result instanceof String ? (String) result : "";
                    ConfigHolder.getInstance().notifyIntIntText(2, errorCode, errorCode + ":" + message + ", errMsg = " + resultStr);
                }
            }
        }, true);
    }
}
