/*
 * Builds a request to the "/textone/google/oauth" sub-path that sends the two token fields as
 * parameters and reads the response stream into an AccountTokenResult. fillParams reads the public
 * fields as they stand, so callers set both fields first.
 */
package com.cmcm.request.oauth;

import android.content.Context;

import com.cmcm.request.response.AccountTokenResult;
import com.yy.sdk.cmcm.user.api.ApiResponse;
import com.yy.sdk.cmcm.user.request.BaseRequest;

import java.io.InputStream;

public class GoogleOauthRequest extends BaseRequest {
    public String gleToken;
    public String authToken;

    public GoogleOauthRequest(Context context) {
        super(context);
    }

    @Override
    public ApiResponse parseResponse(InputStream is) {
        return new AccountTokenResult(is);
    }

    @Override
    public String getSubUrl() {
        return "/textone/google/oauth";
    }

    @Override
    public void fillParams() {
        params.put("gle_token", gleToken);
        params.put("auth_token", authToken);
    }
}
