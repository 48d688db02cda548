/*
 * Builds the request that binds a Google account to a phone number for the current cmuid. The
 * caller sets the public fields, fillParams copies them into the inherited params, and the reply
 * is read as a SimpleErrorResult.
 */
package com.cmcm.request.biz.bind;

import android.content.Context;

import com.cmcm.request.response.SimpleErrorResult;
import com.yy.sdk.cmcm.user.api.ApiResponse;
import com.yy.sdk.cmcm.user.request.BaseRequest;

import java.io.InputStream;

public class GoogleBindRequest extends BaseRequest{
	
	public String gleToken;		// 谷歌用户唯一标识
	public String phone;		// 要绑定的手机
	public String pwd;			// 该手机 对应的 密码
	public String cmuid;		// 当前用户cmuid
	public String phoneNumber;
	public String countryCode;
	public String idTokenString;
	public String phoneCC;
	
	public GoogleBindRequest(Context context) {
		super(context);
	}

	@Override
	public ApiResponse parseResponse(InputStream is) {
		return new SimpleErrorResult(is);
	}

	@Override
	public String getSubUrl() {
		return "/textone/google/bind";
	}

	@Override
	public void fillParams() {
		params.put("gle_token", gleToken);
		params.put("phone", phone);
		params.put("pwd", pwd);
		params.put("cmuid", cmuid);
		params.put("phone_number", phoneNumber);
		params.put("country_code", countryCode);
		// The field idTokenString goes out under the shorter key id_token, while the other seven
		// keys are snake_case forms of their field names.
		params.put("id_token", idTokenString);
		params.put("phone_cc", phoneCC);
	}

}
