/*
 * Reads phone, pwd, code and the body's "error" value into public fields after the base parse.
 */
package com.cmcm.request.response;

import com.yy.sdk.cmcm.user.api.ApiResponse;

import java.io.InputStream;

import org.json.JSONObject;

public class PasswordLoginResult extends ApiResponse {

	public String phone;
	public String pwd;
	public String code;
	public int errorCode3;

	public PasswordLoginResult(InputStream in) {
		super(in);
	}

	@Override
	protected void parseJson() {
		super.parseJson();
		JSONObject obj = getJson();
		// On a non-zero base error code or a null body, the strings stay null and errorCode3 stays
		// 0.
		if (getErrorCode() == 0 && obj != null) {
			this.phone = obj.optString("phone");
			this.pwd = obj.optString("pwd");
			this.code = obj.optString("code");
			this.errorCode3 = obj.optInt("error");
		}
	}
}
