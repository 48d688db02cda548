/*
 * Keeps the whole parsed body, re-serialised as a string, for callers that read the fields
 * themselves.
 */
package com.cmcm.request.response;

import com.yy.sdk.cmcm.user.api.ApiResponse;

import java.io.InputStream;

import org.json.JSONObject;

public class RawJsonResult extends ApiResponse {

	public RawJsonResult(InputStream in) {
		super(in);
	}

	private String rawJson;

	public String getRawJson() {
		return rawJson;
	}

	@Override
	protected void parseJson() {
		super.parseJson();
		JSONObject obj = getJson();

		// rawJson stays null when the base error code is non-zero or there is no body.
		if (getErrorCode() == 0 && obj != null) {
			this.rawJson = obj.toString();
		}
	}
}
