/*
 * Extends ApiResponse to read sms_temp from a successful reply into a SendSMSResponse. The base
 * parse runs first, and the key is read only when the error code is 0.
 */
package com.yy.sdk.cmcm.user.response;

import com.yy.sdk.cmcm.user.api.ApiResponse;
import com.yy.sdk.cmcm.user.bean.SendSMSResponse;

import java.io.InputStream;

import org.json.JSONException;
import org.json.JSONObject;

public class SendSmsResponseParser extends ApiResponse {

	/**
	 * Package-private, unlike the private holders in the other parsers.
	 */
	SendSMSResponse sendSmsResponse;
	
	public SendSmsResponseParser(InputStream in) {
		super(in);
		
	}
	@Override
	protected void parseJson() {
		super.parseJson();
		sendSmsResponse = new SendSMSResponse();
		JSONObject json = getJson();
		if (getErrorCode() == 0) {
			if (json != null) {
				try {
					sendSmsResponse.smsTemp = json.getString("sms_temp");
				} catch (JSONException e) { // key mismatches
					// A missing sms_temp is only printed. The error code stays 0 and smsTemp stays
					// null, whereas the login and user info parsers set 1005 in this case.
					e.printStackTrace();
				}
			}
		}
	}
	
	public SendSMSResponse getSendSmsResponse() {
		return sendSmsResponse;
	}
}
