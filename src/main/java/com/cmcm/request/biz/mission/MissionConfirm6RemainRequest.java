/*
 * Request for the remaining count on "/mission/confirm/6/remain". It sends only cmuid, token and
 * the check fields, plus "v" fixed at 6. Unlike the other mission requests, it sends no bigouid
 * and no geo. The reply is parsed as a CardCreditsRemainResult.
 */
package com.cmcm.request.biz.mission;

import android.content.Context;

import com.cmcm.request.response.CardCreditsRemainResult;
import com.yy.sdk.cmcm.user.api.ApiResponse;
import com.yy.sdk.cmcm.user.request.BaseRequest;

import java.io.InputStream;

public class MissionConfirm6RemainRequest extends BaseRequest {
    public String cmuid = null;
    public String token = null;
    public String ckFakenum;
    public String ckMacro;
    public int ckRoot;

    public MissionConfirm6RemainRequest(Context context) {
        super(context);
    }

    @Override
    public ApiResponse parseResponse(InputStream res) {
        return new CardCreditsRemainResult(res);
    }

    @Override
    public String getSubUrl() {
        return "/mission/confirm/6/remain";
    }

    @Override
    public void fillParams() {
        params.put("ck_fakenum", ckFakenum);
        params.put("ck_macro", ckMacro);
        params.put("ck_root", ckRoot);
        params.put("cmuid", cmuid);
        params.put("token", token);
        // "v" is 6 here, while the confirm/4 requests send 5.
        params.put("v", 6);
    }
}
