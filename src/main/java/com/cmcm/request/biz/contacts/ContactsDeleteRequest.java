/*
 * Builds the request that deletes one private contact by id, taking cmuid and token from the
 * global config manager.
 */
package com.cmcm.request.biz.contacts;

import android.content.Context;
import android.os.RemoteException;

import com.yy.iheima.outlets.YYGlobals;
import com.yy.iheima.outlets.YYServiceUnboundException;
import com.yy.sdk.config.IYYConfig;
import com.yy.sdk.cmcm.user.request.BaseRequest;

import org.json.JSONArray;

/***
 * 删除联系人id
 */
public class ContactsDeleteRequest extends BaseRequest {
	// 联系人id
	private long contactsId = 0;

	public ContactsDeleteRequest(Context context, long contactsId) {
		super(context);
		this.contactsId = contactsId;
	}

	@Override
 	public String getSubUrl() {
		return "/textone/pri_contacts/delete";
	}

	@Override
	public void fillParams() {
		try {
			IYYConfig config = YYGlobals.getConfigManager();
			if (config != null) {
				params.put("cmuid", config.getHostName());
				params.put("token", config.getCdnUrl());
			}
			// The single id is still sent as a JSON array, so id 42 goes out as contacts_id [42].
			JSONArray contactIds = new JSONArray();
			contactIds.put(contactsId);
			params.put("contacts_id", contactIds);
		} catch (YYServiceUnboundException e) {
			e.printStackTrace();
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}

}
