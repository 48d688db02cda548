/*
 * Builds the daily sign request. It sends the caller's identity fields plus a points list read
 * from the cloud config, and parses the reply as a SignResult, the same type the sign-status
 * request uses.
 */
package com.cmcm.request.biz.mission2;

import android.content.Context;

import com.cmcm.request.response.SignResult;
import com.cmcm.util.cloudconfig.CloudConfigManager;
import com.yy.sdk.cmcm.user.request.BaseRequest;
import com.yy.sdk.cmcm.user.api.ApiResponse;

import java.io.InputStream;

public class MissionSignRequest extends BaseRequest {
    public String cmUid = null;
    public String token = null;
    public String bigouId = null;

    public MissionSignRequest(Context acontext) {
        super(acontext);
    }

    @Override
    public ApiResponse parseResponse(InputStream inputStream) {
        return new SignResult(inputStream);
    }

    @Override
    public String getSubUrl() {
        return "/mission/sign";
    }

    @Override
    public void fillParams() {
        // Daily check-in points, taken from the cloud config with a built-in default
        final String points = CloudConfigManager.getInstance()
                .getString("credits_setting_check_in", "each_day_setting", "50,100,150,180,200,250,800");
        // The comma-separated value is passed on as one string. It is not split or checked here,
        // so whatever the cloud config holds, or the default, is what gets sent.
        params.put("points", points);

        params.put("cmuid", cmUid);
        params.put("token", token);
        params.put("bigouid", bigouId);
    }
}
