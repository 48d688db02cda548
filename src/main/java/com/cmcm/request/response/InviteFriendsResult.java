/*
 * Fills an invite summary with the invite count from "invites" and the reward from
 * "reward_points".
 */
package com.cmcm.request.response;

import com.cmcm.bean.InviteFriendsInfo;
import com.yy.sdk.cmcm.user.api.ApiResponse;

import java.io.InputStream;

import org.json.JSONObject;

public class InviteFriendsResult extends ApiResponse {

	public InviteFriendsResult(InputStream in) {
		super(in);
	}

	private InviteFriendsInfo inviteFriendsInfo;

	public InviteFriendsInfo getInviteFriendsInfo(){
		return inviteFriendsInfo;
	}

	@Override
	protected void parseJson() {
		super.parseJson();

		// The holder is created before the error check, so getInviteFriendsInfo returns a non-null
		// object even on failure, with its fields left at their defaults.
		inviteFriendsInfo = new InviteFriendsInfo();

		JSONObject obj = getJson();
		if (getErrorCode() == 0 && obj != null) {
			this.inviteFriendsInfo.invitedFriendsCount = obj.optInt("invites");
			this.inviteFriendsInfo.invitedFriendsCredits= obj.optInt("reward_points");
		}
	}
}
