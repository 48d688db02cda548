/*
 * Builds a request to /reg/phone/guess that sends the itc and phone fields and parses the reply as
 * a PhoneGuessResult. Both fields default to null and are copied without checks when fillParams
 * runs.
 */
package com.yy.sdk.cmcm.user.request;

import android.content.Context;

import com.cmcm.request.response.PhoneGuessResult;
import com.yy.sdk.cmcm.user.api.ApiResponse;

import java.io.InputStream;

public class GuessPhoneRequest extends BaseRequest{
	public String itc = null;
    public String phone = null;
        
	public GuessPhoneRequest(Context context){
		super(context);
	}
	
	@Override 
	public ApiResponse parseResponse(InputStream in){
		return new PhoneGuessResult(in);
	}

	@Override
	public String getSubUrl() {
		return "/reg/phone/guess";
	}

	@Override
	public void fillParams() {
		params.put("itc", itc);
		params.put("phone", phone);
	}
	
}
