/*
 * Builds a /user/info request for cmuid and token that asks for the email scope, and parses the
 * reply with UserInfoResponseParser.
 */
package com.yy.sdk.cmcm.user.request;

import android.content.Context;

import com.yy.sdk.cmcm.user.api.ApiResponse;

import java.io.InputStream;

public class UserInfoRequest extends BaseRequest {
	
	public String cmuid = null;
	public String token = null;

	public UserInfoRequest(Context context) {
		super(context);
	}

	@Override
	public ApiResponse parseResponse(InputStream in) {
		return new UserInfoResponseParser(in);
	}

	@Override
	public String getSubUrl() {
		return "/user/info";
	}

	@Override
	public void fillParams() {

		// The scope is JSON array text naming only email, which is the single field
		// UserInfoResponseParser reads.
		params.put("scope", "[\"email\"]");
		params.put("cmuid", cmuid);
		params.put("token" , token);
	}

}
