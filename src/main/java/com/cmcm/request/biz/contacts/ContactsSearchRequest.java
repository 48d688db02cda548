/*
 * Builds the private-contact search request and parses its reply as a PrivacyContactListResult.
 */
package com.cmcm.request.biz.contacts;

import android.content.Context;
import android.os.RemoteException;

import com.cmcm.request.response.PrivacyContactListResult;
import com.yy.iheima.outlets.YYGlobals;
import com.yy.iheima.outlets.YYServiceUnboundException;
import com.yy.sdk.config.IYYConfig;
import com.yy.sdk.cmcm.user.api.ApiResponse;
import com.yy.sdk.cmcm.user.request.BaseRequest;

import java.io.InputStream;

public class ContactsSearchRequest extends BaseRequest {
	// 搜索关键字
	public String keyword = null;
	public String query = null;

	public ContactsSearchRequest(Context context) {
		super(context);
	}

	@Override
	public ApiResponse parseResponse(InputStream is) {
		return new PrivacyContactListResult(is);
	}

	@Override
	public String getSubUrl() {
		return "/textone/pri_contacts/search";
	}

	@Override
	public void fillParams() {
		// Only cmuid and token are put, both from the global config manager: getHostName fills
		// cmuid and getCdnUrl fills token.
		try {
			IYYConfig config = YYGlobals.getConfigManager();
			// With a null config manager, no parameter is put at all.
			if (config != null) {
				params.put("cmuid", config.getHostName());
				params.put("token", config.getCdnUrl());
			}
		} catch (YYServiceUnboundException e) {
			e.printStackTrace();
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}

}
