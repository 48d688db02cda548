/*
 * Confirms a call at /number/call/confirm. It sends account values from the config manager, the
 * call id and an expired flag.
 */
package com.cmcm.request.biz.number;

import android.content.Context;
import android.os.RemoteException;
import android.text.TextUtils;

import com.yy.iheima.outlets.YYGlobals;
import com.yy.iheima.outlets.YYServiceUnboundException;
import com.yy.sdk.cmcm.user.request.BaseRequest;
import com.yy.sdk.config.IYYConfig;

public class CallConfirmRequest extends BaseRequest {

    private final String callId;
    /**
     * Sent as the integer 1 for true and 0 for false.
     */
    private final boolean expired;

    public CallConfirmRequest(Context context, String callId, boolean expired) {
        super(context);
        this.callId = callId;
        this.expired = expired;
    }

    @Override
    public String getSubUrl() {
        return "/number/call/confirm";
    }

    @Override
    public void fillParams() {
        try {
            // cmuid and token are read from the shared config
            final IYYConfig config = YYGlobals.getConfigManager();
            // TextUtils.isEmpty covers both null and "", so a missing call id or config leaves
            // params without any of these four keys. Exceptions are only printed.
            if (config != null && !TextUtils.isEmpty(callId)) {
                params.put("cmuid", config.getHostName());
                params.put("token", config.getCdnUrl());
                params.put("call_id", callId);
                params.put("expired", expired ? 1 : 0);
            }
        } catch (YYServiceUnboundException e) {
            e.printStackTrace();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }
}
