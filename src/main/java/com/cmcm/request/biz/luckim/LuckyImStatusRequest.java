/*
 * Builds the request that queries the status of one lucky IM by id for the current cmuid, and
 * parses the reply as a WithdrawStatusResult.
 */
package com.cmcm.request.biz.luckim;

import android.content.Context;

import com.cmcm.request.response.WithdrawStatusResult;
import com.yy.sdk.cmcm.user.api.ApiResponse;
import com.yy.sdk.cmcm.user.request.BaseRequest;

import java.io.InputStream;

/**
 * 查看红包状态
 *
 */
public class LuckyImStatusRequest extends BaseRequest{
	
	public String cmuid;		// 当前用户的cmuid
	public String luckyImId;	// 红包id
	public String token;		// cmuid 对应的token
	
	public LuckyImStatusRequest(Context context) {
		super(context);
	}

	@Override
	public ApiResponse parseResponse(InputStream is) {
		return new WithdrawStatusResult(is);
	}

	@Override
	public String getSubUrl() {
		return "/luckim/status/";
	}

	@Override
	public void fillParams() {
		// The id, cmuid and token are all set by the caller, and none is checked here before being
		// put.
		params.put("lucky_im_id", luckyImId);
		params.put("cmuid", cmuid);
		params.put("token", token);
	}

}
