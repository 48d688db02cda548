/*
 * Builds the Facebook OAuth login request: fbToken, set by the caller, is the only parameter sent,
 * and the reply is parsed as an AccountLoginResult.
 */
package com.cmcm.request.biz.bind;

import android.content.Context;

import com.cmcm.request.response.AccountLoginResult;
import com.yy.sdk.cmcm.user.api.ApiResponse;
import com.yy.sdk.cmcm.user.request.BaseRequest;

import java.io.InputStream;

public class FacebookOAuthRequest extends BaseRequest{
	
	public String fbToken;		// fb用户唯一标识
	
	public FacebookOAuthRequest(Context context) {
		super(context);
	}

	@Override
	public ApiResponse parseResponse(InputStream is) {
		return new AccountLoginResult(is);
	}

	@Override
	public String getSubUrl() {
		return "/textone/facebook/oauth";
	}

	@Override
	public void fillParams() {
		// If fbToken was never set, null is passed to put.
		params.put("fb_token", fbToken);
	}

}
