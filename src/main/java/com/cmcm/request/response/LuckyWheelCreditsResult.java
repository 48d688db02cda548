/*
 * Fills a wheel-result holder with type, points, the body's error value and the remaining quota.
 * Any non-null body is read, without checking the base error code.
 */
package com.cmcm.request.response;

import com.cmcm.bean.LuckyWheelCreditsInfo;
import com.yy.sdk.cmcm.user.api.ApiResponse;

import java.io.InputStream;

import org.json.JSONObject;

public class LuckyWheelCreditsResult extends ApiResponse {

	public LuckyWheelCreditsResult(InputStream in) {
		super(in);
	}

	public LuckyWheelCreditsInfo getLuckyWheelCreditsInfo() {
		return luckyWheelCreditsInfo;
	}

	private LuckyWheelCreditsInfo luckyWheelCreditsInfo;

    @Override
    protected void parseJson() {
        super.parseJson();
        // A new holder is made on every parse, so the getter is non-null after parsing even when
        // the body is null.
        luckyWheelCreditsInfo = new LuckyWheelCreditsInfo();
        JSONObject obj = getJson();
        
        if (obj != null) {
            this.luckyWheelCreditsInfo.type  = obj.optInt("type",0);
            this.luckyWheelCreditsInfo.points  = obj.optInt("points",0);
            this.luckyWheelCreditsInfo.errorCode  = obj.optInt("error",0);
            // Unlike the remain-only result, an absent remain_quota defaults to 5000 here. Type,
            // points and error default to 0.
            this.luckyWheelCreditsInfo.remain_quota  = obj.optInt("remain_quota",5000);
        }
    }
}
