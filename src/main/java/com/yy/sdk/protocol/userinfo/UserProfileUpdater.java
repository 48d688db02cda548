/*
 * Gathers profile fields from a string map and submits them with the phone through
 * UserRequestManager.submitRegistration, then relays the result to an IResultListener. The caller
 * sets listener and config, calls setProfile(map), and then calls submit(). onServerResponse()
 * maps type 0 to onSuccess() and any other type to onError(type). Of the profile fields, only
 * phone is required: if it is empty or config is null, onError(2) is reported and no request is
 * sent.
 */
package com.yy.sdk.protocol.userinfo;

import android.content.Context;
import android.os.RemoteException;
import android.text.TextUtils;

import com.yy.sdk.cmcm.callback.ResponseCallback;
import com.yy.sdk.cmcm.user.UserRequestManager;
import com.yy.sdk.config.AppConfig;
import com.yy.sdk.service.IResultListener;

import java.util.HashMap;

/**
 * updates user profile.
 * support: phone/email/nickName/smallAvatarUrl/bigAvatarUrl/birthday/gender/hometown/ulang
 */
public class UserProfileUpdater implements ResponseCallback {
    /**
     * when finish requests, inform listener of the result.
     */
    public IResultListener listener = null;

    /**
     * configuration.
     */
    public AppConfig config = null;

    /**
     * user service.
     */
    private UserRequestManager userService = null;

    /**
     * phone.
     */
    private String phone = null;

    /**
     * email.
     */
    private String email = null;

    /**
     * nick name.
     */
    private String nickName = null;

    /**
     * avatar url with small size.
     */
    private String smallAvatarUrl = null;

    /**
     * avatar url with big size.
     */
    private String bigAvatarUrl = null;

    /**
     * birthday.
     */
    private String birthday = null;

    /**
     * gender.
     */
    private String gender = null;

    /**
     * hometown.
     */
    private String hometown = null;

    /**
     * language.
     */
    private String language = null;

    /**
     * Constructor.
     * 
     * @param context valid context.
     */
    public UserProfileUpdater(Context context) {
        userService = new UserRequestManager(context);
    }

    /**
     * assign data.
     * @param info is map that would include the user data.
     */
    public void setProfile(HashMap<String, String> info) {
        // A null or empty map returns early and keeps the values from an earlier call; any other
        // map overwrites all nine fields, so a key missing from it leaves that field null.
        if (info == null || info.size() <= 0)
            return;
        
        phone = info.get("phone");
        email = info.get("email");
        nickName = info.get("nickName");
        smallAvatarUrl = info.get("smallAvatarUrl");
        bigAvatarUrl = info.get("bigAvatarUrl");
        birthday = info.get("birthday");
        gender = info.get("gender");
        hometown = info.get("hometown");
        // The language field is read from the key "ulang", not "language".
        language = info.get("ulang");
    }

    /**
     * submit the user data to the server.
     */
    public void submit() {
        // With no listener, submit() does nothing and reports no error.
        if (listener == null)
            return;
        
        if (config == null) {
            try {
                listener.onError(2);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
            return;
        }

        // phone is empty here if setProfile() was never called with a map holding a non-empty
        // "phone".
        if (TextUtils.isEmpty(phone)) {
            try {
                listener.onError(2);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
            return;
        }

        userService.appConfig = config;
        // The other eight fields are passed even when null, in the order email, nickName,
        // smallAvatarUrl, bigAvatarUrl, birthday, gender, hometown, language, which must match
        // submitRegistration's parameter order.
        userService.submitRegistration(phone,
                email, nickName,
                smallAvatarUrl, bigAvatarUrl, 
                birthday, gender, hometown, 
                language, this);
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
                // A nonzero type is passed through unchanged as the error code.
                listener.onError(type);
                break;
            }
        } catch (RemoteException e) {
            // A RemoteException from the listener is printed and swallowed, so the caller never
            // sees it.
            e.printStackTrace();
        }
    }
}
