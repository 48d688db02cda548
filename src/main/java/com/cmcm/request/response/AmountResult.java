/*
 * Exposes one integer, the body's "amount", through getAmount after the base parse.
 */
package com.cmcm.request.response;

import com.yy.sdk.cmcm.user.api.ApiResponse;

import java.io.InputStream;

import org.json.JSONObject;

public class AmountResult extends ApiResponse{

	public AmountResult(InputStream in) {
		super(in);
	}

	public int getAmount() {
		return amount;
	}

	private int amount;

	@Override
	protected void parseJson() {
		super.parseJson();
		JSONObject obj = getJson();

		// amount stays 0 when the base error code is non-zero, the body is null or the key is
		// absent.
		if (getErrorCode() == 0 && obj != null) {
			this.amount = obj.optInt("amount");
		}
	}
}
