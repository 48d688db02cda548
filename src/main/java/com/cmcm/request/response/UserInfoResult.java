/*
 * Fills a user holder with cmuid, cv and platform from the nested "data" object. The holder is
 * created on every parse, so getUserInfo is non-null afterwards.
 */
package com.cmcm.request.response;

import com.cmcm.bean.SpecificUserInfoDO;
import com.yy.sdk.cmcm.user.api.ApiResponse;

import java.io.InputStream;

import org.json.JSONException;
import org.json.JSONObject;

public class UserInfoResult extends ApiResponse {

	public SpecificUserInfoDO getUserInfo() {
		return userInfo;
	}

	private SpecificUserInfoDO userInfo;

	public UserInfoResult(InputStream in) {
		super(in);
	}

	@Override
	protected void parseJson() {
		super.parseJson();
		userInfo = new SpecificUserInfoDO();
		JSONObject obj = getJson();

		if (getErrorCode() == 0 && obj != null) {
			try {
				// getJSONObject throws JSONException when "data" is absent or not an object, and
				// the catch leaves the holder's fields at their defaults. Absent inner keys give
				// "" or 0.
				JSONObject jsonMsg = obj.getJSONObject("data");
				this.userInfo.cmuid = jsonMsg.optString("cmuid");
				this.userInfo.cv = jsonMsg.optInt("cv");
				this.userInfo.platform = jsonMsg.optString("platform");
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
}
