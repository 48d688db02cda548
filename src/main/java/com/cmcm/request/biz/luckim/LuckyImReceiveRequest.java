/*
 * Builds the request that claims a lucky IM by id for the current cmuid. The caller sets the three
 * public fields, fillParams sends them, and the reply is read as an AmountResult.
 */
package com.cmcm.request.biz.luckim;

import android.content.Context;

import com.cmcm.request.response.AmountResult;
import com.yy.sdk.cmcm.user.api.ApiResponse;
import com.yy.sdk.cmcm.user.request.BaseRequest;

import java.io.InputStream;

/**
 * 抢红包
 *
 */
public class LuckyImReceiveRequest extends BaseRequest{
	
	public String cmuid;		// cmuid
	public String luckyImId;	// 红包id
	public String token;		// cmuid 对应的token
	
	public LuckyImReceiveRequest(Context context) {
		super(context);
	}

	@Override
	public ApiResponse parseResponse(InputStream is) {
		return new AmountResult(is);
	}

	@Override
	public String getSubUrl() {
		return "/luckim/rec/";
	}

	@Override
	public void fillParams() {
		params.put("lucky_im_id", luckyImId);
		params.put("cmuid", cmuid);
		params.put("token", token);
	}

}
