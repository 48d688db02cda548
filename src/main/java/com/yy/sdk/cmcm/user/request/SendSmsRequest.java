/*
 * Builds a /sms/send request whose body is a JSON object. fillParams adds phonenum and countrycode
 * from countryInfo, which must be set first or fillParams throws a NullPointerException. buildBody
 * turns every parameter into a JSON field.
 */
package com.yy.sdk.cmcm.user.request;

import android.content.Context;

import com.yy.sdk.cmcm.user.bean.CountryInfoResponse;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SendSmsRequest extends BaseRequest {

	public CountryInfoResponse countryInfo;
	
	public SendSmsRequest(Context context) {
		super(context);
	}

	@Override
	protected String buildBody() {
		String jsonSting = null;
		
		if (params != null && !params.isEmpty()) {
			JSONObject json = new JSONObject();
			
			for (String key : params.keySet()) {
				try {
					
					// The "receiver" value must be text of a JSON array. For example,
					// "[\"1\",\"2\"]" becomes a real array rather than a string. A null receiver
					// is left out, and text that is not an array hits the catch and drops the key.
					if (key.equals("receiver")) {
						String value = (String) params.get(key);
						if (value != null) {
							json.put(key, new JSONArray(value));
						}
					} else {
						json.put(key, params.get(key));
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			
			jsonSting = json.toString();
		}
		
		return jsonSting;
	}
	
	public String getSubUrl(){
		return "/sms/send";
	}

	@Override
	public void fillParams() {
		params.put("phonenum", countryInfo.phoneNum);
		params.put("countrycode", countryInfo.countryCode);
	}
}
