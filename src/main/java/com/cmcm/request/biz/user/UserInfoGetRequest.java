/*
 * Fetches user info from /user/info/get for the user in reqBigouid, sent with the caller's cmuid,
 * token and bigouid, and parses the reply as a UserInfoResult.
 */
package com.cmcm.request.biz.user;

import android.content.Context;

import com.cmcm.request.response.UserInfoResult;
import com.yy.sdk.cmcm.user.api.ApiResponse;
import com.yy.sdk.cmcm.user.request.BaseRequest;

import java.io.InputStream;

public class UserInfoGetRequest extends BaseRequest{

    /**
     * A long that defaults to 0, so an unset target is sent as 0 rather than null.
     */
    public long reqBigouid;
    public String cmuid = null;
    public String token = null;
    public String bigouid = null;

    public UserInfoGetRequest(Context context) {
        super(context);
    }

    @Override
    public ApiResponse parseResponse(InputStream in) {
        return new UserInfoResult(in);
    }

    @Override
    public String getSubUrl() {
        return "/user/info/get";
    }

    @Override
    public void fillParams() {
        params.put("req_bigouid", reqBigouid);
        params.put("cmuid", cmuid);
        params.put("token", token);
        params.put("bigouid", bigouid);
    }
}
