/*
 * Fills a sign-in holder with the consecutive day count and a flag for whether the user signed in
 * today.
 */
package com.cmcm.request.response;

import com.cmcm.bean.SignDO;
import com.yy.sdk.cmcm.user.api.ApiResponse;

import java.io.InputStream;

import org.json.JSONObject;

public class SignResult extends ApiResponse {

	public SignDO getSignInfo() {
		return signInfo;
	}

	public SignResult(InputStream in) {
		super(in);
	}

    private SignDO signInfo;

    @Override
    protected void parseJson() {
        super.parseJson();
        signInfo = new SignDO();
        JSONObject obj = getJson();
        
        if (getErrorCode() == 0 && obj != null) {
        	this.signInfo.continueSignDayNum = obj.optInt("continue");
        	// The boolean is stored as an int: 1 for true, and 0 for false or an absent key. A
        	// missing "continue" gives 0 days.
        	this.signInfo.isSignedToday = obj.optBoolean("is_signed_today") ? 1 : 0;
        }
    }
}
