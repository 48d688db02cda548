/*
 * Builds a /reg/reward/rush request that sends a duration, a starting point count, cmuid and
 * token. The keys are held in final fields, and duration and initPoints have defaults that callers
 * may override.
 */
package com.yy.sdk.cmcm.user.request;

import android.content.Context;

public class RushRewardRequest extends BaseRequest {

	private final String durationKey = "duration";
	private final String initPointsKey = "init_points";
	private final String cmuidKey = "cmuid";
	private final String tokenKey = "token";
	
	/**
	 * 30*60*1000 = 1,800,000 milliseconds, which fits easily in an int.
	 */
	public int duration = 30*60*1000; // 30 minutes
	public int initPoints = 3000;
	public String cmuid = null;
	public String token = null;
	
	public RushRewardRequest(Context context) {
		super(context);
	}

	@Override
	public String getSubUrl() {
		return "/reg/reward/rush";
	}

	@Override
	public void fillParams() {
		params.put(durationKey, duration);
		params.put(initPointsKey, initPoints);
		params.put(cmuidKey, cmuid);
		params.put(tokenKey, token);
	}

}
