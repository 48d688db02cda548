/*
 * Copies four daily and historical ad-gain counters from the nested "mission" object into a
 * user-info holder.
 */
package com.cmcm.request.response;

import com.cmcm.bean.UserInfo;
import com.yy.sdk.cmcm.user.api.ApiResponse;

import java.io.InputStream;

import org.json.JSONException;
import org.json.JSONObject;

public class MissionInfoResult extends ApiResponse {

	public MissionInfoResult(InputStream in) {
		super(in);
	}

	private UserInfo userInfo;

	public UserInfo getUserInfo(){
		return userInfo;
	}

	@Override
	protected void parseJson() {
		super.parseJson();

		// The holder is built before any check, so getUserInfo is non-null even when the base
		// error code is non-zero.
		userInfo = new UserInfo();

		JSONObject obj = getJson();
		if (getErrorCode() == 0 && obj != null) {
			try {
				// getJSONObject throws JSONException when "mission" is absent or not an object,
				// and the catch then leaves all four counters at the holder's defaults. Inside,
				// each counter defaults to 0 when its own key is absent.
				JSONObject jsonObject = obj.getJSONObject("mission");
				if (null != jsonObject){
					this.userInfo.adTodayFeeTotal = jsonObject.optInt("daily_total_gain", 0);
					this.userInfo.adDisplayDailyTotal = jsonObject.optInt("display_daily_total",0);
					this.userInfo.adHistoryGain = jsonObject.optInt("history_gain", 0);
					this.userInfo.adDailyTotalGainCourage = jsonObject.optInt("daily_total_gain_encourage", 0);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
}
