/*
 * Extends ApiResponse to pull the email out of a user info reply. parseJson lets the base class
 * parse first and then reads "email" only when the error code is 0. A missing key turns the result
 * into error 1005.
 */
package com.yy.sdk.cmcm.user.request;

import com.yy.sdk.cmcm.user.api.ApiResponse;
import com.yy.sdk.cmcm.user.bean.UserInfoResponse;

import java.io.InputStream;

import org.json.JSONException;
import org.json.JSONObject;

public class UserInfoResponseParser extends ApiResponse {

	private UserInfoResponse userInfoResponse;
	
	public UserInfoResponseParser(InputStream in) {
		super(in);
	}
	
	@Override
	protected void parseJson() {
		// The base parse runs first so that getErrorCode and getJson hold this reply's values
		// before they are checked.
		super.parseJson();
		
		// A new holder is created on every path, so getUserInfoResponse is non-null after parsing
		// even on error, with mEmail left null.
		userInfoResponse = new UserInfoResponse();
		JSONObject json = getJson();
		if (getErrorCode() == 0) {
			if (json != null) {
				try {
					userInfoResponse.mEmail = json.getString("email");
				} catch (JSONException e) { // key mismatches
					// Turns a success reply that lacks "email" into error 1005.
					setErrorCode(1005);
				}
			}
		}
		
	}
	
	public UserInfoResponse getUserInfoResponse() {
		return userInfoResponse;
	}
}
