/*
 * Reports a call event to /number/call/nexmo/event. It sends account values from the config
 * manager, the call id, the two endpoints and an integer event code.
 */
package com.cmcm.request.biz.number;

import android.content.Context;
import android.os.RemoteException;
import android.text.TextUtils;

import com.yy.iheima.outlets.YYGlobals;
import com.yy.iheima.outlets.YYServiceUnboundException;
import com.yy.sdk.cmcm.user.request.BaseRequest;
import com.yy.sdk.config.IYYConfig;

public class NexmoEventRequest extends BaseRequest {

    private final String callId;
    private final String from;
    private final String to;
    /**
     * An integer code that is passed through unchanged as the event key.
     */
    private final int event;

    public NexmoEventRequest(Context context, String callId, String from, String to, int event) {
        super(context);
        this.callId = callId;
        this.from = from;
        this.to = to;
        this.event = event;
    }

    @Override
    public String getSubUrl() {
        return "/number/call/nexmo/event";
    }

    @Override
    public void fillParams() {
        try {
            // cmuid and token are read from the shared config
            final IYYConfig config = YYGlobals.getConfigManager();
            // Only callId is checked; from and to may be null and are put as they are. Without a
            // config manager or a call id, no key is put.
            if (config != null && !TextUtils.isEmpty(callId)) {
                params.put("cmuid", config.getHostName());
                params.put("token", config.getCdnUrl());

                params.put("call_id", callId);
                params.put("from", from);
                params.put("to", to);
                params.put("event", event);
            }
        } catch (YYServiceUnboundException e) {
            e.printStackTrace();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }
}
