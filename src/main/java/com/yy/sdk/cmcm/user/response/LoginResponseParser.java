/*
 * Extends ApiResponse to read the uid and tokens out of a successful login-style reply into a
 * LoginResponse. The base parse runs first, and keys are read only when the error code is 0.
 */
package com.yy.sdk.cmcm.user.response;

import com.yy.sdk.cmcm.user.api.ApiResponse;
import com.yy.sdk.cmcm.user.bean.LoginResponse;

import java.io.InputStream;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginResponseParser extends ApiResponse {

	private LoginResponse loginResponse;
	
	public LoginResponseParser(InputStream in) {
		super(in);
	}
	
	@Override
	protected void parseJson() {
		super.parseJson();
		
		// A fresh holder is created even on error, so getLoginResponse is never null after
		// parsing.
		loginResponse = new LoginResponse();
		JSONObject json = getJson();
		if (getErrorCode() == 0) {
			if (json != null) {
				try {
					// cmuid, token and auth_token are required and read in order. If one is
					// missing, the earlier ones stay set and the error code becomes 1005.
					loginResponse.cmUid = json.getString("cmuid");
					loginResponse.cmToken = json.getString("token");
					loginResponse.cmAuthToken = json.getString("auth_token");
					// access_token is optional, so it is checked with has() and cmAccessToken
					// stays null when it is absent.
					if (json.has("access_token")) {
						loginResponse.cmAccessToken = json.getString("access_token");
					}
				} catch (JSONException e) { // key mismatches
					setErrorCode(1005);
				}
			}
		}
	}
	
	public LoginResponse getLoginResponse() {
		return loginResponse;
	}
}
