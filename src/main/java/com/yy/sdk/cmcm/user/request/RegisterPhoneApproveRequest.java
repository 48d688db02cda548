/*
 * Builds a /textone/burner/approve request that sends phone, code, a version channel, a root flag
 * and one form of the password. The reply is parsed by LoginResponseParser. The channel and root
 * values are computed each time fillParams runs.
 */
package com.yy.sdk.cmcm.user.request;

import android.content.Context;
import android.text.TextUtils;

import com.cmcm.util.RootUtil;
import com.yy.iheima.HookRegistry;
import com.yy.sdk.cmcm.user.api.ApiResponse;
import com.yy.sdk.cmcm.user.response.LoginResponseParser;
import com.yy.sdk.util.SdkLog;

import java.io.InputStream;

public class RegisterPhoneApproveRequest extends BaseRequest {

	public String phone = null;
	public String code = null;
	public String password = null;
	public String encryptedPassword = null;
	
	public RegisterPhoneApproveRequest(Context context) {
		super(context);
	}

	@Override
	public ApiResponse parseResponse(InputStream in) {
		return new LoginResponseParser(in);
	}

	@Override
	public String getSubUrl() {
		return "/textone/burner/approve";
	}

	@Override
	public void fillParams() {

		params.put("phone", phone);
		params.put("code", code);
		// The channel comes from the version provider in HookRegistry for this request's context.
		final int channel = HookRegistry.getInstance().getVersionProvider().getVersion(context);
		boolean isRoot = RootUtil.isRooted();
		// Logs both computed values before they are added to the parameters.
		SdkLog.debug("RegisterPhoneConfirm", "campaign channel = " + channel + ", isRoot = " + isRoot);
		params.put("channel", channel);
		// The root check is sent as 1 or 0 instead of a boolean.
		params.put("root", isRoot ? 1 : 0);
		
		// send the plain password only when no encrypted one is set
		if (TextUtils.isEmpty(encryptedPassword)) {
			params.put("pwd", password);
		} else {
			params.put("enc_pwd", encryptedPassword);
		}
	}

}
