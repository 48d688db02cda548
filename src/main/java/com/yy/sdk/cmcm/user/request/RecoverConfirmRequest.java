/*
 * Builds a /recover/confirm request that sends phone, code and the new password. The reply goes
 * through LoginResponseParser, so a successful confirmation yields a uid and tokens.
 */
package com.yy.sdk.cmcm.user.request;

import android.content.Context;

import com.yy.sdk.cmcm.user.api.ApiResponse;
import com.yy.sdk.cmcm.user.response.LoginResponseParser;

import java.io.InputStream;

public class RecoverConfirmRequest extends BaseRequest {
	
	public String phone = null;
	public String code = null;
	public String newPassword = null;
	
	public RecoverConfirmRequest(Context context) {
		super(context);
	}

	@Override
	public ApiResponse parseResponse(InputStream in) {
		return new LoginResponseParser(in);
	}

	@Override
	public String getSubUrl() {
		return "/recover/confirm";
	}

	@Override
	public void fillParams() {

		params.put("phone", phone);
		params.put("code", code);
		// The new password goes out under the key "newpwd".
		params.put("newpwd", newPassword);
	}

}
