/*
 * Builds the sign-status query with only the three identity fields, and parses the reply as a
 * SignResult, the same result type as the sign request.
 */
package com.cmcm.request.biz.mission2;

import android.content.Context;

import com.cmcm.request.response.SignResult;
import com.yy.sdk.cmcm.user.request.BaseRequest;
import com.yy.sdk.cmcm.user.api.ApiResponse;

import java.io.InputStream;

public class MissionSignStatusRequest extends BaseRequest {

    /**
     * All three are null until set; an unset field is put into params as null.
     */
    public String cmUid = null;
    public String token = null;
    public String bigouId = null;

    public MissionSignStatusRequest(Context acontext) {
        super(acontext);
    }

    @Override
    public ApiResponse parseResponse(InputStream inputStream) {
        return new SignResult(inputStream);
    }

    @Override
    public String getSubUrl() {
        return "/mission/sign/status";
    }

    @Override
    public void fillParams() {
        params.put("cmuid", cmUid);
        params.put("token", token);
        params.put("bigouid", bigouId);
    }
}
