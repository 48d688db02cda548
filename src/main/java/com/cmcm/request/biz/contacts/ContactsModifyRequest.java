/*
 * Builds the request that edits a private contact's nickname and numbers by id, with cmuid and
 * token read from the global config manager.
 */
package com.cmcm.request.biz.contacts;

import android.content.Context;
import android.os.RemoteException;

import com.yy.iheima.outlets.YYGlobals;
import com.yy.iheima.outlets.YYServiceUnboundException;
import com.yy.sdk.config.IYYConfig;
import com.yy.sdk.cmcm.user.request.BaseRequest;

import java.util.List;

import org.json.JSONArray;

public class ContactsModifyRequest extends BaseRequest {
	// 联系人姓名
	private String nickname = null;
	// 联系人id
	private long contactsId;
	// 修改号码
	private List<String> numbers;

	public ContactsModifyRequest(Context context, long contactId,
			String nickname, List<String> numbers) {
		super(context);
		this.contactsId = contactId;
		this.nickname = nickname;
		this.numbers = numbers;
	}

	@Override
	public String getSubUrl() {
		return "/textone/pri_contacts/modify";
	}

	@Override
	public void fillParams() {
		try {
			IYYConfig config = YYGlobals.getConfigManager();
			if (config != null) {
				params.put("cmuid", config.getHostName());
				params.put("token", config.getCdnUrl());
			}
			// Unlike the delete request, the id is sent as a plain long rather than wrapped in a
			// JSON array.
			params.put("contacts_id", contactsId);
			params.put("nickname", nickname);
			// A null or empty list omits numbers entirely; otherwise each number is added to a
			// JSONArray in list order.
			if (numbers != null && !numbers.isEmpty()) {
				JSONArray numArray = new JSONArray();
				for (String num : numbers) {
					numArray.put(num);
				}
				params.put("numbers", numArray);
			}
		} catch (YYServiceUnboundException e) {
			e.printStackTrace();
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}

}
