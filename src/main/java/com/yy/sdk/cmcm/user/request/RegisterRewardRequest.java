/*
 * Builds a /reg/reward request that sends cmuid, token, the inviter and the invite fee. The reply
 * is left to BaseRequest's parser.
 */
package com.yy.sdk.cmcm.user.request;

import android.content.Context;

public class RegisterRewardRequest extends BaseRequest {

	public String cmuid = null;
    public String token = null;
    public String inviteBy = null;
    public int inviteFee;
	
	public RegisterRewardRequest(Context context) {
		super(context);
	}

	@Override
	public String getSubUrl() {
		return "/reg/reward";
	}

	@Override
	public void fillParams() {
		params.put("cmuid", cmuid);
		params.put("token", token);
		params.put("invite_by", inviteBy);
		// inviteFee is a primitive int, so it is sent as 0 when it is never set.
		params.put("invite_fee", inviteFee);
	}
}
