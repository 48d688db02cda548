/*
 * Request that confirms ad credits at "/mission/confirm/4/ad_credits". The public fields, plus
 * adType and action, are copied into params by fillParams. The reply is parsed as a
 * ServiceErrorResult.
 */
package com.cmcm.request.biz.mission;

import android.content.Context;

import com.cmcm.request.response.ServiceErrorResult;
import com.yy.sdk.cmcm.user.api.ApiResponse;
import com.yy.sdk.cmcm.user.request.BaseRequest;

import java.io.InputStream;

public class AdCreditsRequest extends BaseRequest {
    public String cmuid;
    public String token;
    public int credits;
    public int type;
    /**
     * adType and action can only be set through their setters. If those are not called, they are
     * sent as 0.
     */
    private int adType;
    private int action;

    public AdCreditsRequest(Context context) {
        super(context);
    }

    @Override
    public ApiResponse parseResponse(InputStream res) {
        return new ServiceErrorResult(res);
    }

    @Override
    public String getSubUrl() {
        return "/mission/confirm/4/ad_credits";
    }

    @Override
    public void fillParams() {
        params.put("cmuid", cmuid);
        params.put("token", token);
        params.put("credits", credits);
        params.put("type", type);
        // The params key uses snake_case ("ad_type"), while the Java field does not.
        params.put("ad_type", adType);
        params.put("action", action);
    }

    public void setAdType(int adType) {
        this.adType = adType;
    }

    public void setAction(int action) {
        this.action = action;
    }
}
