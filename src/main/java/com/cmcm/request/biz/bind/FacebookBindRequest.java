/*
 * Builds the request that binds a Facebook account to a phone number for the current cmuid. The
 * caller sets the public fields, fillParams copies them into the inherited params, and the reply
 * is read as an ErrorOnlyResult.
 */
package com.cmcm.request.biz.bind;

import android.content.Context;

import com.cmcm.request.response.ErrorOnlyResult;
import com.yy.sdk.cmcm.user.api.ApiResponse;
import com.yy.sdk.cmcm.user.request.BaseRequest;

import java.io.InputStream;

public class FacebookBindRequest extends BaseRequest{
	
	public String fbToken;		// fb用户唯一标识
	public String phone;		// 要绑定的手机
	public String pwd;			// 该手机 对应的 密码
	public String cmuid;		// 当前用户cmuid
	public String phoneNumber;
	public String countryCode;
	public String fbAccessToken;
	public String phoneCC;
	
	public FacebookBindRequest(Context context) {
		super(context);
	}

	@Override
	public ApiResponse parseResponse(InputStream is) {
		return new ErrorOnlyResult(is);
	}

	@Override
	public String getSubUrl() {
		return "/textone/facebook/bind";
	}

	@Override
	public void fillParams() {
		// Every field is put unconditionally under its snake_case key, so a field left unset is
		// passed to put as null.
		params.put("fb_token", fbToken);
		params.put("phone", phone);
		params.put("pwd", pwd);
		params.put("cmuid", cmuid);
		params.put("phone_number", phoneNumber);
		params.put("country_code", countryCode);
		params.put("fb_access_token", fbAccessToken);
		params.put("phone_cc", phoneCC);
	}

}
