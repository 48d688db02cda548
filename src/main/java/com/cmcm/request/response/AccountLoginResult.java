/*
 * Turns a login response body into public string fields, plus the body's own "error" value, after
 * the base class parse has run.
 */
package com.cmcm.request.response;

import com.yy.sdk.cmcm.user.api.ApiResponse;

import java.io.InputStream;

import org.json.JSONObject;

public class AccountLoginResult extends ApiResponse {

	public String phone;
	public String init;
	public String isBind;
	public String accessToken;
	public String cmuid;
	public String authToken;
	public String token;
	public int errorCode2;

	public AccountLoginResult(InputStream in) {
		super(in);
	}

	@Override
	protected void parseJson() {
		super.parseJson();
		JSONObject obj = getJson();

		// Fields are filled only when the base error code is 0 and a JSON object exists. Otherwise
		// every string stays null and errorCode2 stays 0.
		if (getErrorCode() == 0 && obj != null) {
			this.phone = obj.optString("phone");
			this.init = obj.optString("init");
			this.isBind = obj.optString("is_bind");
			this.accessToken = obj.optString("access_token");
			this.cmuid = obj.optString("cmuid");
			this.authToken = obj.optString("auth_token");
			this.token = obj.optString("token");
			this.errorCode2 = obj.optInt("error");
		}
	}
}
