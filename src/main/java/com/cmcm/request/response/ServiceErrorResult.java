/*
 * Stores the body's "error" integer in errorCode11, substituting a fixed non-zero code on failure.
 */
package com.cmcm.request.response;

import com.yy.sdk.cmcm.user.api.ApiResponse;

import java.io.InputStream;

import org.json.JSONObject;

public class ServiceErrorResult extends ApiResponse {

	public ServiceErrorResult(InputStream in) {
		super(in);
	}

	public int errorCode11;

    @Override
    protected void parseJson() {
        super.parseJson();
        JSONObject obj = getJson();
        
        if (getErrorCode() == 0 && obj != null) {
        	this.errorCode11 = obj.optInt("error");
        }else{
        	this.errorCode11 = 1256;
        }
    }
}
