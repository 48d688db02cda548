/*
 * Builds the lucky-IM info request, sending the caller-set cmuid and its token under matching keys
 * to /luckim/info/.
 */
package com.cmcm.request.biz.luckim;

import android.content.Context;

import com.yy.sdk.cmcm.user.request.BaseRequest;

public class LuckyImInfoRequest extends BaseRequest{
	
	public String cmuid;		// 当前用户cmuid
	public String token;		// cmuid对应的token
	
	public LuckyImInfoRequest(Context context) {
		super(context);
	}

	@Override
	public String getSubUrl() {
		return "/luckim/info/";
	}

	@Override
	public void fillParams() {
		params.put("cmuid", cmuid);
		params.put("token", token);
	}

}
