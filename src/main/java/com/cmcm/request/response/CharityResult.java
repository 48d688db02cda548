/*
 * Fills a charity holder from the "isobj" flag and the "credits" count when the base error code is
 * 0.
 */
package com.cmcm.request.response;

import com.cmcm.request.biz.welfare.CharityInfo;
import com.yy.sdk.cmcm.user.api.ApiResponse;

import java.io.InputStream;

import org.json.JSONObject;

public class CharityResult extends ApiResponse {

	public CharityResult(InputStream in) {
		super(in);
	}

	public CharityInfo charityInfo;

	@Override
	protected void parseJson() {
		super.parseJson();
		charityInfo = new CharityInfo();
		JSONObject obj = getJson();
		if (getErrorCode() == 0 && obj != null) {
			// optBoolean and optInt return primitives, so the boxed values are never null and both
			// fields are set whenever this branch runs. Absent keys give false and 0.
			Boolean isDonate = obj.optBoolean("isobj");
			Integer credits =obj.optInt("credits");
			if (isDonate != null) {
				this.charityInfo.isDonate = isDonate;
			}
			if (credits != null) {
				this.charityInfo.credits = credits;
			}
		}
	}
}
