/*
 * Sends one SendMessage through a new MessageSender and passes the reply on: code 0 turns the
 * ApiResponse JSON into a string for onResultEx, and any other code goes to onError.
 */
package com.yy.sdk.account;

import android.content.Context;
import android.os.RemoteException;

import com.yy.sdk.cmcm.user.MessageSender;
import com.yy.sdk.cmcm.user.api.ApiResponse;
import com.yy.sdk.cmcm.user.bean.SendMessage;
import com.yy.sdk.cmcm.callback.ResponseCallback;
import com.yy.sdk.service.IResultListenerEx;

public class SendMessageRequest implements ResponseCallback {
    private MessageSender userApi;
    private IResultListenerEx listener;
    private SendMessage request;

    public SendMessageRequest(Context context, SendMessage mSendMessage, IResultListenerEx listener) {
        this.request = mSendMessage;
        this.listener = listener;
        userApi = new MessageSender(context);
    }

    public void send() {
        userApi.sendMessage(request, this);
    }

    @Override
    public void onServerResponse(int code, Object result) {
        if (code == 0) {
            String json;
            try {
                // A successful reply must be an ApiResponse carrying JSON. Only a RemoteException
                // from the listener is caught here.
                json = ((ApiResponse) result).getJson().toString();
                listener.onResultEx(json, 0);
            } catch (RemoteException e) {
                e.printStackTrace();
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
