/*
 * Reads a withdrawal's status, amount, update time and memo into public fields.
 */
package com.cmcm.request.response;

import com.yy.sdk.cmcm.user.api.ApiResponse;

import java.io.InputStream;

import org.json.JSONObject;

public class WithdrawStatusResult extends ApiResponse{

	public int status;
	public int amount;
	public long updateTime;
	public String memo;

	public WithdrawStatusResult(InputStream in) {
		super(in);
	}

    @Override
    protected void parseJson() {
        super.parseJson();
        JSONObject obj = getJson();
        
        // Without a zero base error code and a body, status, amount and updateTime stay 0 and memo
        // stays null. updatetime is read as a long.
        if (getErrorCode() == 0 && obj != null) {
        	this.status = obj.optInt("status");
        	this.amount = obj.optInt("amount");
        	this.updateTime = obj.optLong("updatetime");
        	this.memo = obj.optString("memo");
        }
    }
}
