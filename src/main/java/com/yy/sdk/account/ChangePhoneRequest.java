/*
 * Sends uid and tag through a new UserRequestManager's bindPhone and reports back: code 0 calls
 * onResultEx with the same tag, and any other code calls onError with that code.
 */
package com.yy.sdk.account;

import android.content.Context;
import android.os.RemoteException;

import com.yy.sdk.cmcm.user.UserRequestManager;
import com.yy.sdk.cmcm.callback.ResponseCallback;
import com.yy.sdk.service.IResultListenerEx;

public class ChangePhoneRequest implements ResponseCallback {
    private UserRequestManager userApi;
    private IResultListenerEx listener;
    private long uid;
    private String phone;

    public ChangePhoneRequest(Context context, long uid, String tag, IResultListenerEx listener) {
        this.uid = uid;
        // The tag is stored as phone and passed to bindPhone unchanged, so unlike in
        // BindPhoneRequest a null stays null instead of becoming "null".
        this.phone = tag;
        this.listener = listener;
        userApi = new UserRequestManager(context);
    }

    public void send() {
        userApi.bindPhone("" + uid, phone, this);
    }

    @Override
    public void onServerResponse(int code, Object result) {
        if (code == 0) {
            try {
                listener.onResultEx(phone, 0);
            } catch (RemoteException e1) {
                e1.printStackTrace();
            }
        } else {
            try {
                listener.onError(code);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }
}
