/*
 * Confirms a ring event at /number/call/ring/confirm, with account values from the config manager,
 * the call id and an integer event type.
 */
package com.cmcm.request.biz.number;

import android.content.Context;
import android.os.RemoteException;
import android.text.TextUtils;

import com.yy.iheima.outlets.YYGlobals;
import com.yy.iheima.outlets.YYServiceUnboundException;
import com.yy.sdk.cmcm.user.request.BaseRequest;
import com.yy.sdk.config.IYYConfig;

public class RingConfirmRequest extends BaseRequest {

    private final String callId;
    /**
     * Sent unchanged under the event_type key.
     */
    private final int eventType;

    public RingConfirmRequest(Context context, String callId, int eventType) {
        super(context);
        this.callId = callId;
        this.eventType = eventType;
    }

    @Override
    public String getSubUrl() {
        return "/number/call/ring/confirm";
    }

    @Override
    public void fillParams() {
        try {
            // cmuid and token are read from the shared config
            final IYYConfig config = YYGlobals.getConfigManager();
            // A null or empty callId, or a missing config manager, means none of these keys is
            // put. An exception after the first put leaves only the keys already added.
            if (config != null && !TextUtils.isEmpty(callId)) {
                params.put("cmuid", config.getHostName());
                params.put("token", config.getCdnUrl());
                params.put("call_id", callId);
                params.put("event_type", eventType);
            }
        } catch (YYServiceUnboundException e) {
            e.printStackTrace();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }
}
