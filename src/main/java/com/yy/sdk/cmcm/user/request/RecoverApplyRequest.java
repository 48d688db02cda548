/*
 * Builds a /recover/apply request that identifies the account either by phone and geo or by email,
 * and parses the reply with SendSmsResponseParser.
 */
package com.yy.sdk.cmcm.user.request;

import android.content.Context;
import android.text.TextUtils;

import com.yy.sdk.cmcm.user.api.ApiResponse;
import com.yy.sdk.cmcm.user.response.SendSmsResponseParser;

import java.io.InputStream;

public class RecoverApplyRequest extends BaseRequest {

	public String phone = null;
	public String email = null;
	public String geo = null;
	
	public RecoverApplyRequest(Context context) {
		super(context);
	}
	
	@Override
	public ApiResponse parseResponse(InputStream in) {
		return new SendSmsResponseParser(in);
	}

	@Override
	public String getSubUrl() {
		return "/recover/apply";
	}

	@Override
	public void fillParams() {
		// A null or empty phone sends only email. Otherwise phone and geo are sent and email is
		// dropped even when it is set. For example, phone "123" with email "a@b" sends phone and
		// geo only.
		if (TextUtils.isEmpty(phone)) {
			params.put("email", email);
		} else {
			params.put("phone", phone);
			params.put("geo", geo);
		}
	}
}
