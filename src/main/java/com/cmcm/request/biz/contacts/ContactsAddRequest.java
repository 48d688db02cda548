/*
 * Builds the request that adds a private contact with the nickname and numbers given at
 * construction, taking cmuid and token from the global config manager.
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

public class ContactsAddRequest extends BaseRequest {
	// 联系人姓名
	private String nickname = null;
	// 联系人号码
	private List<String> numbers;

	public ContactsAddRequest(Context context, String nickname,
			List<String> numbers) {
		super(context);
		this.nickname = nickname;
		this.numbers = numbers;
	}

	@Override
	public String getSubUrl() {
		return "/textone/pri_contacts/add";
	}

	@Override
	public void fillParams() {
		try {
			IYYConfig config = YYGlobals.getConfigManager();
			// Without a config manager, cmuid and token are left out.
			if (config != null) {
				params.put("cmuid", config.getHostName());
				params.put("token", config.getCdnUrl());
			}
			params.put("nickname", nickname);
			// A null or empty list leaves out the numbers key; otherwise each number goes into a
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
