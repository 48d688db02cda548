/*
 * Builds the active-report request; the base class adds the device and location fields, and this
 * class adds only the user's cmuid.
 */
package com.yy.sdk.cmcm.user.request;

import android.content.Context;
import android.text.TextUtils;

import com.yy.iheima.outlets.AccountOutlets;

public class ActiveReportRequest extends BaseRequest {
	public ActiveReportRequest(final Context context) {
		super(context);

	}

	@Override
	public String getSubUrl() {
		return "/common/active_report";
	}

	@Override
	public void fillParams() {
		params.put("cmuid", addCommonParams());
	}

	/**
	 * Any exception from the lookup is swallowed, and a null or empty id becomes "0", so the cmuid
	 * key always carries a non-empty string.
	 */
	private String addCommonParams() {
		String cmuid = null;
		try {
			cmuid = AccountOutlets.getCmuid();
		} catch (Exception e) {
		}
		if (TextUtils.isEmpty(cmuid)) {
			cmuid = "0";
		}
		return cmuid;
	}

}
