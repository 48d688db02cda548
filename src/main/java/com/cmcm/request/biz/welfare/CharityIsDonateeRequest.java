/*
 * Builds the signed /charity/isdonatee request for one cmuid, storing the secret key and a
 * construction timestamp in inherited fields and reading the reply as a CharityResult.
 */
package com.cmcm.request.biz.welfare;

import android.content.Context;

import com.cmcm.request.response.CharityResult;
import com.yy.sdk.cmcm.user.api.ApiResponse;
import com.yy.sdk.cmcm.user.request.SignedRequest;

import java.io.InputStream;

//cmuid 是否参与捐款活动
public class CharityIsDonateeRequest extends SignedRequest {

    public String cmuid;

    public CharityIsDonateeRequest(Context context, String secretKey) {
        super(context);
        this.secretKey = secretKey;
        // The value is in seconds, not milliseconds, because integer division drops the last three
        // digits of currentTimeMillis.
        timestamp = String.valueOf(System.currentTimeMillis() / 1000);
    }

    @Override
    public String getSubUrl() {
        return "/charity/isdonatee";
    }

    @Override
    public void fillParams() {
        params.put("cmuid", cmuid);
    }

    @Override
    public ApiResponse parseResponse(InputStream is) {
        return new CharityResult(is);
    }
}
