/*
 * Sends a phone number and an extras map through UserRequestManager.sendExtendedRequest and relays
 * the result to an IResultListener. The caller sets listener, config, phone and extras before
 * calling loadUserInfoMap(). onServerResponse() maps type 0 to onSuccess() and any other type to
 * onError(type).
 */
package com.yy.sdk.protocol.userinfo;

import android.content.Context;
import android.os.RemoteException;
import android.text.TextUtils;

import com.yy.sdk.cmcm.callback.ResponseCallback;
import com.yy.sdk.cmcm.user.UserRequestManager;
import com.yy.sdk.config.AppConfig;
import com.yy.sdk.service.IResultListener;

import java.util.Map;

/**
 * sends a user info request with extra parameters.
 */
public class UserInfoMapLoader implements ResponseCallback {
    /**
     * when finish the requests, inform listener of the result.
     */
    public IResultListener listener = null;

    /**
     * application configurations.
     */
    public AppConfig config = null;

    /**
     * user service.
     */
    private UserRequestManager userService = null;

    /**
     * user phone.
     */
    public String phone = null;

    /**
     * extras parameters.
     */
    public Map extras = null;

    /**
     * Constructor.
     * 
     * @param context valid context.
     */
    public UserInfoMapLoader(Context context) {
        userService = new UserRequestManager(context);
    }

    /**
     * Loads the user info map data.
     */
    public void loadUserInfoMap() {
        // With no listener, the method returns before any check or request.
        if (listener == null)
            return;

        // A null config or an empty phone (null or "") reports code 2 and sends no request.
        if (config == null || TextUtils.isEmpty(phone)) {
            try {
                listener.onError(2);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
            return;
        }

        // config is set on the manager before each send, so a config changed between calls takes
        // effect on the next one.
        userService.appConfig = config;
        // extras is passed as is and is not checked for null here.
        userService.sendExtendedRequest(phone, extras, this);
    }

    @Override
    public void onServerResponse(int type, Object args) {
        if (listener == null)
            return;
        
        try {
            switch (type) {
            case 0:
                listener.onSuccess();
                break;
            default:
                // Any nonzero type reaches the listener unchanged as the error code.
                listener.onError(type);
                break;
            }
        } catch (RemoteException e) {
            // A RemoteException raised by the listener is printed and not rethrown.
            e.printStackTrace();
        }
    }
}
