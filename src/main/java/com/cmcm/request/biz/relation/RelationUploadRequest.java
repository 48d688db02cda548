/*
 * Uploads relation changes to /user/relation/upload. The public fields, including the arrays of
 * phones to add and delete, go into params, and buildBody is overridden to turn the whole params
 * map into one JSON text with Gson; the reply becomes a RelationUploadResponse.
 */
package com.cmcm.request.biz.relation;

import android.content.Context;

import com.cmcm.relation.response.RelationUploadResponse;
import com.google.gson.Gson;
import com.yy.sdk.cmcm.user.api.ApiResponse;
import com.yy.sdk.cmcm.user.request.BaseRequest;
import com.yy.sdk.util.SdkLog;

import java.io.InputStream;

public class RelationUploadRequest extends BaseRequest {
	public String phone;
	public String token;
	public String[] addPhones;
	public String[] delPhones;

	public String cmuid;
	public String bigouid;
	
	public RelationUploadRequest(Context ctx) {
		super(ctx);
	}

	@Override
	public String getSubUrl() {
		return "/user/relation/upload";
	}

	@Override
	public void fillParams() {
		params.put("phone", phone);
		params.put("token", token);
		params.put("add_rel_phones", addPhones);
		params.put("del_rel_phones", delPhones);
		params.put("cmuid", cmuid);
		params.put("bigouid", bigouid);
	}
	
	@Override
	protected String buildBody() {
		// Because the map itself is serialized, the two phone arrays come out as JSON arrays
		// inside the body rather than as separate fields.
		Gson gson = new Gson();
		String ret = null;
		try {
			ret = gson.toJson(params);
		} catch (Exception e) {
			SdkLog.error("RelationUploadRequest", "json convert failed: " + e);
		}
		return ret;
	}
	
	@Override
	public ApiResponse parseResponse(InputStream ins) {
		return new RelationUploadResponse(ins);
	}

}
