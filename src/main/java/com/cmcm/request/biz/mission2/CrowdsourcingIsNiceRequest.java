/*
 * Builds the crowdsourcing isnice request from three fields the caller sets, and wraps the reply
 * stream in a plain ApiResponse.
 */
package com.cmcm.request.biz.mission2;

import android.content.Context;

import com.yy.sdk.cmcm.user.request.BaseRequest;
import com.yy.sdk.cmcm.user.api.ApiResponse;

import java.io.InputStream;

public class CrowdsourcingIsNiceRequest extends BaseRequest {

    /**
     * All three start as null and are copied into params as they are; any field left unset goes in
     * as null.
     */
    public String cmUid = null;
    public String token = null;
    public String bigouId = null;

    public CrowdsourcingIsNiceRequest(Context acontext) {
        super(acontext);
    }

    @Override
    public ApiResponse parseResponse(InputStream inputStream) {
        return new ApiResponse(inputStream);
    }

    @Override
    public String getSubUrl() {
        return "/crowdssourcing/isnice";
    }

    @Override
    public void fillParams() {
        params.put("cmuid", cmUid);
        params.put("bigouid", bigouId);
        params.put("token", token);
    }
}
