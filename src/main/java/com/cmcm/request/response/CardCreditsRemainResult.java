/*
 * Builds a fresh holder for remaining quota and points on every parse and fills it from the body's
 * top-level keys.
 */
package com.cmcm.request.response;

import com.cmcm.bean.CardCreditsRemainInfo;
import com.yy.sdk.cmcm.user.api.ApiResponse;

import java.io.InputStream;

import org.json.JSONObject;

public class CardCreditsRemainResult extends ApiResponse {

	public CardCreditsRemainResult(InputStream in) {
		super(in);
	}

	public CardCreditsRemainInfo getCardCreditsRemainInfo() {
		return cardCreditsRemainInfo;
	}

	private CardCreditsRemainInfo cardCreditsRemainInfo;

	@Override
	protected void parseJson() {
		super.parseJson();
		cardCreditsRemainInfo = new CardCreditsRemainInfo();
		JSONObject obj = getJson();

		// No error-code check is made here, so any non-null body is read. Absent keys fall back to
		// 5000 for remain_quota and 0 for points.
		if (obj != null) {
			this.cardCreditsRemainInfo.remain_quota = obj.optInt("remain_quota", 5000);
			this.cardCreditsRemainInfo.points = obj.optInt("points", 0);
		}
	}
}
