/*
 * Reads the body's "error" integer and the "entrance" integer nested under "data".
 */
package com.cmcm.request.response;

import com.yy.sdk.cmcm.user.api.ApiResponse;

import java.io.InputStream;

import org.json.JSONException;
import org.json.JSONObject;

public class EntranceInfoResult extends ApiResponse {

	public int entrance;
	public int errorCode4;

	public EntranceInfoResult(InputStream in) {
		super(in);
	}

	@Override
	protected void parseJson() {
		super.parseJson();

		JSONObject obj = getJson();
		if (getErrorCode() == 0 && obj != null) {
			// getInt and getJSONObject throw when a key is missing. With no "data", errorCode4 is
			// already set but entrance stays 0.
			try {
				errorCode4 = obj.getInt("error");
				JSONObject jsonMsg = obj.getJSONObject("data");
				this.entrance = jsonMsg.getInt("entrance");
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
}
