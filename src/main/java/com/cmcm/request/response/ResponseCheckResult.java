/*
 * Checks one entry of a "res" object in the response. The caller passes the key, and the
 * constructor reads it right after the base class has consumed the stream.
 */
package com.cmcm.request.response;

import com.yy.sdk.cmcm.user.api.ApiResponse;

import java.io.InputStream;

import org.json.JSONObject;

/***
 * 通用检查response的方法的封装
 * 
 * 
 */
public class ResponseCheckResult extends ApiResponse {

	public int getCode() {
		return code;
	}

	public boolean isSuccess() {
		return success;
	}

	private int code;
	private boolean success;

	public ResponseCheckResult(InputStream in, String urlKey) {
		super(in);
		this.parseResponse(urlKey);
	}

	protected void parseResponse(String urlKey) {
		JSONObject obj = getJson();
		JSONObject jsonObj = obj == null ? null : obj.optJSONObject("res");

		// A code of 0 or 7 counts as success: for {"res":{"k":7}} with key "k", code is 7 and
		// success is true. A null key, a missing "res" or an absent entry sets success false while
		// code stays 0, so callers should test isSuccess.
		if (urlKey != null && jsonObj != null) {
			if (jsonObj.has(urlKey)) {
				this.code = jsonObj.optInt(urlKey);
				this.success = this.code == 0 || this.code == 7;

			} else {
				this.success = false;
			}
		} else {
			this.success = false;
		}
	}
}
