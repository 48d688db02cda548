/*
 * Request for the remaining count on "/mission/confirm/4/remain". fillParams copies the user
 * fields and check fields into params, along with a fixed protocol value and geo. The reply is
 * parsed as a LuckyWheelRemainResult.
 */
package com.cmcm.request.biz.mission;

import android.content.Context;

import com.cmcm.request.response.LuckyWheelRemainResult;
import com.yy.sdk.cmcm.user.api.ApiResponse;
import com.yy.sdk.cmcm.user.request.BaseRequest;

import java.io.InputStream;

public class MissionConfirm4RemainRequest extends BaseRequest {
    public String cmuid = null;
    public String token = null;
    public String bigouid = null;

    public String ckFakenum;
    public String ckMacro;
    public int ckRoot;
    public String geo;

    public MissionConfirm4RemainRequest(Context context) {
        super(context);
    }

    @Override
    public String getSubUrl() {
        return "/mission/confirm/4/remain";
    }

    @Override
    public void fillParams() {
        params.put("cmuid", cmuid);
        params.put("token", token);
        params.put("bigouid", bigouid);
        params.put("ck_fakenum", ckFakenum);
        params.put("ck_macro", ckMacro);
        params.put("ck_root", ckRoot);
        // "v" is always 5 here, the same value MissionConfirm4Request sends.
        params.put("v", 5);
        params.put("geo", geo);
    }

    @Override
    public ApiResponse parseResponse(InputStream res) {
        // Only the result type differs from MissionConfirm4Request.
        return new LuckyWheelRemainResult(res);
    }

}
