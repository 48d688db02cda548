/*
 * Request for the confirm call at "/mission/confirm/6". fillParams copies the check fields, geo, a
 * fixed "v" of 6, cmuid, token and bigouid into params. The reply is parsed as a
 * LuckyWheelCreditsResult, the same type MissionConfirm4Request uses.
 */
package com.cmcm.request.biz.mission;

import android.content.Context;

import com.cmcm.request.response.LuckyWheelCreditsResult;
import com.yy.sdk.cmcm.user.api.ApiResponse;
import com.yy.sdk.cmcm.user.request.BaseRequest;

import java.io.InputStream;

public class MissionConfirm6Request extends BaseRequest {
    public String cmuid;
    /**
     * Sent as null unless the caller sets it.
     */
    public String bigouid = null;
    public String token;
    public String ckFakenum;
    public String ckMacro;
    public int ckRoot;
    public String geo;

    public MissionConfirm6Request(Context context) {
        super(context);
    }

    @Override
    public ApiResponse parseResponse(InputStream res) {
        return new LuckyWheelCreditsResult(res);
    }

    @Override
    public String getSubUrl() {
        return "/mission/confirm/6";
    }

    @Override
    public void fillParams() {
        params.put("ck_fakenum", ckFakenum);
        params.put("ck_macro", ckMacro);
        params.put("ck_root", ckRoot);
        params.put("geo", geo);
        // Fixed at 6 for this endpoint.
        params.put("v", 6);
        params.put("cmuid", cmuid);
        params.put("token", token);
        params.put("bigouid", bigouid);
    }
}
