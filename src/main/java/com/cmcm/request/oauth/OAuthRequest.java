package com.cmcm.request.oauth;

import android.content.Context;

import com.cmcm.request.response.AccountTokenResult;
import com.yy.sdk.cmcm.user.api.ApiResponse;
import com.yy.sdk.cmcm.user.request.BaseRequest;

import java.io.InputStream;

/**
 * Asks for an OAuth token for the signed-in account (cmuid and its session token).
 */
public class OAuthRequest extends BaseRequest {
    public String cmuid;
    public String token;

    public OAuthRequest(Context context) {
        super(context);
    }

    @Override
    public ApiResponse parseResponse(InputStream is) {
        return new AccountTokenResult(is);
    }

    @Override
    public String getSubUrl() {
        return "/textone/oauth";
    }

    @Override
    public void fillParams() {
        params.put("cmuid", cmuid);
        params.put("token", token);
    }
}
