/*
 * Confirms a message at /number/message/confirm, using account values from the config manager and
 * the message id given at construction.
 */
package com.cmcm.request.biz.number;

import android.content.Context;
import android.os.RemoteException;
import android.text.TextUtils;

import com.yy.iheima.outlets.YYGlobals;
import com.yy.iheima.outlets.YYServiceUnboundException;
import com.yy.sdk.cmcm.user.request.BaseRequest;
import com.yy.sdk.config.IYYConfig;

public class MessageConfirmRequest extends BaseRequest {

    private String messageId;

    public MessageConfirmRequest(Context context, String messageId) {
        super(context);
        this.messageId = messageId;
    }

    @Override
    public String getSubUrl() {
        return "/number/message/confirm";
    }

    @Override
    public void fillParams() {
        try {
            // cmuid and token are read from the shared config
            final IYYConfig config = YYGlobals.getConfigManager();
            // A null or empty messageId, or no config manager, means no key is put at all. Remote
            // failures after the first put leave params partly filled and are only printed.
            if (config != null && !TextUtils.isEmpty(messageId)) {
                params.put("cmuid", config.getHostName());
                params.put("token", config.getCdnUrl());
                params.put("message_id", messageId);
            }
        } catch (YYServiceUnboundException e) {
            e.printStackTrace();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }
}
