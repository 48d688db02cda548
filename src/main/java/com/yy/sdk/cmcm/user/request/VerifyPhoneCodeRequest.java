/*
 * Builds a /phone/code/verify request carrying phone and code, with reply parsing left to
 * BaseRequest.
 */
package com.yy.sdk.cmcm.user.request;

import android.content.Context;

public class VerifyPhoneCodeRequest extends BaseRequest {

	public String phone;
	public String code;
	
	public VerifyPhoneCodeRequest(Context context) {
		super(context);
	}

	@Override
	public String getSubUrl() {
		return "/phone/code/verify";
	}

	@Override
	public void fillParams() {
		params.put("phone", phone);
		params.put("code", code);
	}

}
