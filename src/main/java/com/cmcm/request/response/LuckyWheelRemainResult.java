/*
 * Reads only the remaining wheel quota into a holder created on every parse. Any non-null body is
 * read, regardless of the base error code.
 */
package com.cmcm.request.response;

import com.cmcm.bean.LuckyWheelCreditsRemainInfo;
import com.yy.sdk.cmcm.user.api.ApiResponse;

import java.io.InputStream;

import org.json.JSONObject;

public class LuckyWheelRemainResult extends ApiResponse {

	public LuckyWheelRemainResult(InputStream in) {
		super(in);
	}

	public LuckyWheelCreditsRemainInfo getLuckyWheelRemainInfo() {
		return luckyWheelRemainInfo;
	}

	private LuckyWheelCreditsRemainInfo luckyWheelRemainInfo;

    @Override
    protected void parseJson() {
        super.parseJson();
        luckyWheelRemainInfo = new LuckyWheelCreditsRemainInfo();
        JSONObject obj = getJson();
        
        if (obj != null) {
            // The quota defaults to 0 when the key is absent, while the credits result defaults
            // the same key to 5000.
            this.luckyWheelRemainInfo.remain_quota  = obj.optInt("remain_quota",0);
        }
    }
}
