/*
 * Fetches welfare data through UserRequestManager and reports it to a CharityResultListener. The
 * constructor fixes the config and the refresh choice. The caller then sets listener and calls
 * send, which does nothing without one. The reply comes back in onServerResponse, where code 0
 * hands the result's charityInfo to onCharityResult and other codes go to onResultCode.
 */
package com.cmcm.sms.request;

import android.content.Context;
import android.os.RemoteException;

import com.cmcm.request.biz.welfare.CharityResultListener;
import com.cmcm.request.response.CharityResult;
import com.yy.sdk.cmcm.callback.ResponseCallback;
import com.yy.sdk.cmcm.user.UserRequestManager;
import com.yy.sdk.config.AppConfig;

public class WelfareRequest implements ResponseCallback {

    private final UserRequestManager userApi;
    public AppConfig config;
    public CharityResultListener listener;
    /**
     * Chosen once in the constructor. True asks for the full welfare data and false only for its
     * status.
     */
    private boolean refresh;

    public WelfareRequest(Context context, AppConfig config, boolean refresh) {
        userApi = new UserRequestManager(context);
        this.config = config;
        this.refresh = refresh;
    }

    public void send() {
        if (listener != null) {
            userApi.appConfig = config;
            // Both calls answer through onServerResponse, so the same handling covers either
            // request.
            if (refresh) {
                userApi.fetchWelfare(this);
            } else {
                userApi.fetchWelfareStatus(this);
            }
        }
    }

    @Override
    public void onServerResponse(int resultCode, Object response) {
        if (listener == null) {
            return;
        }
        try {
            switch (resultCode) {
                case 0:
                    try {
                        // A null or mistyped response throws here and is only printed, so neither
                        // listener method is called.
                        CharityResult result = (CharityResult) response;
                        listener.onCharityResult(0, result.charityInfo);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                default:
                    // Unlike the SMS requests, a nonzero code goes to onResultCode, not to a
                    // failure method.
                    listener.onResultCode(resultCode);
                    break;
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }
}
