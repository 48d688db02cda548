/*
 * Request for the confirm call at "/mission/confirm/4". fillParams copies the user fields, the
 * duration and box-reward fields, and the check fields into params, along with a fixed "v" of 5
 * and geo. The reply is parsed as a LuckyWheelCreditsResult.
 */
package com.cmcm.request.biz.mission;

import android.content.Context;

import com.cmcm.request.response.LuckyWheelCreditsResult;
import com.yy.sdk.cmcm.user.api.ApiResponse;
import com.yy.sdk.cmcm.user.request.BaseRequest;

import java.io.InputStream;

public class MissionConfirm4Request extends BaseRequest {
    public String cmuid = null;
    public String token = null;
    public String bigouid = null;

    public int lastShowDur;
    public boolean boxReward;
    public String ckFakenum;
    public String ckMacro;
    public int ckRoot;
    public int noDuration;
    public String geo;

    public MissionConfirm4Request(Context context) {
        super(context);
    }

    @Override
    public String getSubUrl() {
        return "/mission/confirm/4";
    }

    @Override
    public void fillParams() {
        params.put("cmuid", cmuid);
        params.put("token", token);
        params.put("bigouid", bigouid);
        params.put("last_show_dur", lastShowDur);
        // boxReward is put as a boolean, while the other flags such as ckRoot are ints.
        params.put("box_reward", boxReward);
        params.put("ck_fakenum", ckFakenum);
        params.put("ck_macro", ckMacro);
        params.put("ck_root", ckRoot);
        params.put("no_duration", noDuration);
        // Always 5 for this endpoint, whatever the caller sets.
        params.put("v", 5);
        params.put("geo", geo);
    }

    @Override
    public ApiResponse parseResponse(InputStream res) {
        // MissionConfirm6Request uses the same result type for its reply.
        return new LuckyWheelCreditsResult(res);
    }
}
