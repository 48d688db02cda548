/*
 * Fetches the user profile from /user/profile/get, sending the caller's account fields with device
 * and app details, and parses the reply as a ProfileGetResult.
 */
package com.cmcm.request.biz.user;

import android.content.Context;

import com.cmcm.base.storage.context.AppContextHolder;
import com.cmcm.request.response.ProfileGetResult;
import com.yy.sdk.cmcm.error.DeviceInfo;
import com.yy.sdk.cmcm.user.api.ApiConfig;
import com.yy.sdk.cmcm.user.api.ApiResponse;
import com.yy.sdk.cmcm.user.request.BaseRequest;
import com.yy.sdk.util.AppUtil;

import java.io.InputStream;

public class UserProfileGetRequest extends BaseRequest {

    public String cmuid = null;
    public String bigouid = null;
    public String token = null;

    public UserProfileGetRequest(Context context) {
        super(context);
    }

    @Override
    public ApiResponse parseResponse(InputStream in) {
        return new ProfileGetResult(in);
    }

    @Override
    public String getSubUrl() {
        return "/user/profile/get";
    }

    @Override
    public void fillParams() {
        params.put("cmuid", cmuid);
        params.put("bigouid", bigouid);
        params.put("token", token);
        // xaid uses the request's own context, while cv and mcc use the context from
        // AppContextHolder.
        params.put("xaid", DeviceInfo.getXaid(context));
        params.put("cnl", ApiConfig.apiVersion);
        // cv joins the prefix and the version name without a separator; for example, version name
        // 2.1 gives multiapk2.1.
        params.put("cv", "multiapk" + AppUtil.getVersionName(AppContextHolder.getContext()));
        params.put("mcc", DeviceInfo.getMcc(AppContextHolder.getContext()));
        // Integer division turns milliseconds into whole seconds; for example, 1500 ms becomes 1.
        params.put("tstamp", System.currentTimeMillis()/ 1000);
    }
}
