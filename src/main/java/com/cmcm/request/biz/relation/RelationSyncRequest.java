/*
 * Syncs relations at /user/relation/sync. The caller fills the public fields, fillParams copies
 * all five into params, and parseResponse turns the reply into a RelationSyncResponse.
 */
package com.cmcm.request.biz.relation;

import android.content.Context;

import com.cmcm.relation.response.RelationSyncResponse;
import com.yy.sdk.cmcm.user.api.ApiResponse;
import com.yy.sdk.cmcm.user.request.BaseRequest;

import java.io.InputStream;

public class RelationSyncRequest extends BaseRequest {
	public String phone;
	public String token;
	/**
	 * anchor and limit are ints, so when the caller never sets them they are sent as 0.
	 */
	public int anchor;
	public int limit;

	public String cmuid;

	public RelationSyncRequest(Context ctx) {
		super(ctx);
	}

	@Override
	public String getSubUrl() {
		return "/user/relation/sync";
	}

	@Override
	public void fillParams() {
		params.put("phone", phone);
		params.put("cmuid", cmuid);
		params.put("anchor", anchor);
		params.put("limit", limit);
		params.put("token", token);
	}

	@Override
	public ApiResponse parseResponse(InputStream ins) {
		return new RelationSyncResponse(ins);
	}
}
