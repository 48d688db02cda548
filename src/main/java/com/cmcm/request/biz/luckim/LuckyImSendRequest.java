/*
 * Builds the request that sends a lucky IM of a given amount and memo to another user, identified
 * by bigouidReceiver.
 */
package com.cmcm.request.biz.luckim;

import android.content.Context;

import com.yy.sdk.cmcm.user.request.BaseRequest;

/**
 * 发红包
 *
 */
public class LuckyImSendRequest extends BaseRequest{

	public String cmuid;		// cmuid
	public int amount;			// 金额
	public String bigouidReceiver;	// 接受红包用户的bigouid
	public String memo;			// 留言
	public String token;		// cmuid对应的token
	
	public LuckyImSendRequest(Context context) {
		super(context);
	}
	
	@Override
	public String getSubUrl() {
		return "/luckim/send/";
	}

	@Override
	public void fillParams() {
		params.put("cmuid", cmuid);
		// amount is an int, so if it is never set it is sent as 0.
		params.put("amount", amount);
		params.put("bigouid_receiver", bigouidReceiver);
		params.put("memo", memo);
		params.put("token", token);
	}
	
}
