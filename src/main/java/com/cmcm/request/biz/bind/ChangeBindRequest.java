/*
 * Builds the request that rebinds a Google or Facebook login from an old phone and password to a
 * new phone and password. The caller sets the public fields after construction, fillParams copies
 * them into the inherited params, and replies are read as a ResultCodeResult.
 */
package com.cmcm.request.biz.bind;

import android.content.Context;

import com.cmcm.request.response.ResultCodeResult;
import com.yy.sdk.cmcm.user.api.ApiResponse;
import com.yy.sdk.cmcm.user.request.BaseRequest;

import java.io.InputStream;

public class ChangeBindRequest extends BaseRequest{
	
	public boolean isGoogle = false;
	public String oldPhone;		// 原绑定的手机
	public String oldPwd;		// 该手机 对应的 密码
	public String newPhone;		// 新的要绑定的手机
	public String newPwd;		// 该手机 对应的 密码
	public String cmuid;		// 当前用户cmuid
	public String fbToken;		// fb用户唯一标识
	public String gleToken;		// 谷歌用户唯一标识
	public String token;
	public String code;			// 该手机号对应的验证码
	
	public ChangeBindRequest(Context context, boolean isGoogle) {
		super(context);
		this.isGoogle = isGoogle;
	}

	@Override
	public ApiResponse parseResponse(InputStream is) {
		return new ResultCodeResult(is);
	}

	@Override
	public String getSubUrl() {
		return isGoogle ? "/reg/google/bind" : "/reg/facebook/bind";
	}

	@Override
	public void fillParams() {
		// isGoogle is fixed in the constructor and picks both the endpoint in getSubUrl and the
		// token key here. True sends gleToken as gle_token. False sends fbToken as fb_token and
		// ignores gleToken.
		if (isGoogle) {
			params.put("gle_token", gleToken);
		} else {
			params.put("fb_token", fbToken);
		}
		params.put("oldphone", oldPhone);
		params.put("oldpwd", oldPwd);
		params.put("newphone", newPhone);
		params.put("newpwd", newPwd);
		params.put("code", code);
		params.put("cmuid", cmuid);
		params.put("token", token);
	}

}
