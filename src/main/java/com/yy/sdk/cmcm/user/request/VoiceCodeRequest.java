/*
 * Builds a /reg/phone/request/voice request carrying phone and geo, with reply parsing left to
 * BaseRequest.
 */
package com.yy.sdk.cmcm.user.request;

import android.content.Context;

public class VoiceCodeRequest extends BaseRequest {

	public String phone;
	public String geo;
	
	public VoiceCodeRequest(Context context) {
		super(context);
	}

	@Override
	public String getSubUrl() {
		return "/reg/phone/request/voice";
	}

	@Override
	public void fillParams() {
		params.put("phone", phone);
		params.put("geo", geo);
	}

}
