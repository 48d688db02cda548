/*
 * Starts an account-info query through UserRequestManager and relays the outcome to an
 * IResultListener. The caller sets listener, config, phone and appId, then calls
 * requestUserInfo(). The manager later calls onServerResponse(), which maps type 0 to onSuccess()
 * and any other type to onError(type). An empty phone reports error code 2 at once and sends
 * nothing.
 */
package com.yy.sdk.protocol.userinfo;

import android.content.Context;
import android.os.RemoteException;
import android.text.TextUtils;

import com.yy.sdk.cmcm.callback.ResponseCallback;
import com.yy.sdk.cmcm.user.UserRequestManager;
import com.yy.sdk.config.AppConfig;
import com.yy.sdk.service.IResultListener;

/**
 * Requests user info.
 */
public class UserInfoLoader implements ResponseCallback {
    /**
     * when finish requests, inform the result to the listener.
     */
    public IResultListener listener = null;

    /**
     * application configurations.
     */
    public AppConfig config = null;

    /**
     * phone number.
     */
    public String phone = null;

    /**
     * application id
     */
    public int appId;

    /**
     * request service.
     */
    private UserRequestManager userService = null;

    /**
     * Constructor.
     * 
     * @param context valid context.
     */
    public UserInfoLoader(Context context) {
        userService = new UserRequestManager(context);
    }

    /**
     * Proceeds the requesting.
     */
    public void requestUserInfo() {
        // Without a listener nothing happens at all, not even the empty-phone error.
        if (listener == null)
            return;

        // TextUtils.isEmpty treats both null and "" as empty.
        if (TextUtils.isEmpty(phone)) {
            try {
                listener.onError(2);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
            return;
        }

        // config is copied onto the manager just before the query, whatever it holds.
        userService.appConfig = config;
        // This object is passed as the callback, so the result comes back through
        // onServerResponse() below.
        userService.queryAccountInfo(phone, appId, this);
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
                // The response type itself becomes the error code; for example, type 5 gives
                // onError(5).
                listener.onError(type);
                break;
            }
        } catch (RemoteException e) {
            // A RemoteException from the listener is only printed; the result is dropped.
            e.printStackTrace();
        }
    }
}
