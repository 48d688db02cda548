/*
 * Sends cmuid, token and call_id to /number/call/active, taking all three from the constructor
 * rather than from shared config.
 */
package com.cmcm.request.biz.number;

import android.content.Context;

import com.yy.sdk.cmcm.user.request.BaseRequest;

public class CallActiveRequest extends BaseRequest {

    private final String callId;
    private final String token;
    private final String cmuid;

    /**
     * The argument order is token, cmuid, callId, which differs from the order the keys are put
     * in.
     */
    public CallActiveRequest(Context context, String token, String cmuid, String callId) {
        super(context);
        this.token = token;
        this.cmuid = cmuid;
        this.callId = callId;
    }

    @Override
    public String getSubUrl() {
        return "/number/call/active";
    }

    @Override
    public void fillParams() {
        params.put("cmuid", cmuid);
        params.put("token", token);
        params.put("call_id", callId);
    }
}
