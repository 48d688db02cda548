/*
 * Keeps only the body's "error" integer, in errorCode10.
 */
package com.cmcm.request.response;

import com.yy.sdk.cmcm.user.api.ApiResponse;

import java.io.InputStream;

import org.json.JSONObject;

public class ErrorOnlyResult extends ApiResponse {

	public ErrorOnlyResult(InputStream in) {
		super(in);
	}

	public int errorCode10;

	@Override
	protected void parseJson() {
		super.parseJson();
		JSONObject obj = getJson();

		// errorCode10 stays 0 both when the body reports 0 and when the base error code is
		// non-zero.
		if (getErrorCode() == 0 && obj != null) {
			this.errorCode10 = obj.optInt("error");
		}
	}
}
