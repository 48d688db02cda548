/*
 * Reads a suggested value and a list of registered entries into a holder built on every parse.
 */
package com.cmcm.request.response;

import com.cmcm.request.PhoneGuessInfo;
import com.yy.sdk.cmcm.user.api.ApiResponse;

import java.io.InputStream;

import org.json.JSONArray;
import org.json.JSONObject;

public class PhoneGuessResult extends ApiResponse {

	public PhoneGuessResult(InputStream in) {
		super(in);
	}
	
	public PhoneGuessInfo getPhoneGuessInfo(){
		return phoneGuessInfo;
	}
	
	private PhoneGuessInfo phoneGuessInfo;

	@Override
	protected void parseJson() {
		super.parseJson();

		phoneGuessInfo = new PhoneGuessInfo();

		JSONObject obj = getJson();
		if (getErrorCode() == 0 && obj != null) {
			this.phoneGuessInfo.suggest = obj.optString("suggest");
			// optJSONArray gives null when "registered" is absent or not an array. In that case,
			// or for an empty array, nothing is appended. Otherwise each element is appended as a
			// string, in array order.
			JSONArray jsonArray = obj.optJSONArray("registered");
			if (null != jsonArray && jsonArray.length() > 0){
				for (int i = 0;i < jsonArray.length();i++){
					this.phoneGuessInfo.registered.add(jsonArray.optString(i));
				}
			}
		}
	}
}
