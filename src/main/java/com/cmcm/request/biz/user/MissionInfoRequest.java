/*
 * Requests mission information from /mission/info for the account given by cmuid, token and
 * bigouid, and parses the reply as a MissionInfoResult.
 */
package com.cmcm.request.biz.user;

import android.content.Context;

import com.cmcm.request.response.MissionInfoResult;
import com.yy.sdk.cmcm.user.api.ApiResponse;
import com.yy.sdk.cmcm.user.request.BaseRequest;

import java.io.InputStream;

public class MissionInfoRequest extends BaseRequest {

    /**
     * All three start null and must be set by the caller before fillParams, or null values are
     * put.
     */
    public String cmuid = null;
    public String token = null;
    public String bigouid = null;

    public MissionInfoRequest(Context context) {
        super(context);
    }

    @Override
    public ApiResponse parseResponse(InputStream in) {
        return new MissionInfoResult(in);
    }

    @Override
    public String getSubUrl() {
        return "/mission/info";
    }

    @Override
    public void fillParams() {
        params.put("cmuid", cmuid);
        params.put("token", token);
        params.put("bigouid", bigouid);
    }
}
