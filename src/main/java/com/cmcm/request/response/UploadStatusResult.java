/*
 * Reads an "uploaded" flag from the nested "data" object.
 */
package com.cmcm.request.response;

import com.yy.sdk.cmcm.user.api.ApiResponse;

import java.io.InputStream;

import org.json.JSONException;
import org.json.JSONObject;

public class UploadStatusResult extends ApiResponse {

	public boolean uploaded;

	public UploadStatusResult(InputStream in) {
		super(in);
	}

	@Override
	protected void parseJson() {
		super.parseJson();
		JSONObject obj = getJson();

		// The has check covers a missing "data", but getJSONObject still throws if "data" is not
		// an object. uploaded then stays false, as it does for an absent flag.
		if (getErrorCode() == 0 && obj != null && obj.has("data")) {
			try {
				JSONObject jsonMsg = obj.getJSONObject("data");
				this.uploaded = jsonMsg.optBoolean("uploaded", false);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

	}
}
