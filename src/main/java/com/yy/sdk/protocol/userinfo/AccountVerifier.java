/*
 * Checks an account through UserRequestManager's email verification request and reports the
 * outcome to an IResultListener. Callers set callback, account and userConfig, then call
 * verifyAccount, and the manager answers later through onServerResponse on this same object.
 */
package com.yy.sdk.protocol.userinfo;

import android.content.Context;
import android.os.RemoteException;
import android.text.TextUtils;

import com.yy.sdk.cmcm.callback.ResponseCallback;
import com.yy.sdk.cmcm.user.UserRequestManager;
import com.yy.sdk.config.AppConfig;
import com.yy.sdk.service.IResultListener;

public class AccountVerifier implements ResponseCallback {
	
	public IResultListener callback;
	public AppConfig userConfig = null;
	public String account = null;
	private UserRequestManager cmUserManager = null;
	
	public AccountVerifier(Context ctx) {
		cmUserManager = new UserRequestManager(ctx);
	}
	
	public void verifyAccount() {
		// With no listener, nothing is sent and nothing is reported.
		if (callback == null) return;
		
		if (TextUtils.isEmpty(account)) {
			try {
				callback.onError(2);
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		} else {
			// userConfig, even if still null, is handed to the manager just before the request
			// goes out.
			cmUserManager.appConfig = userConfig;
			cmUserManager.requestEmailVerification(account, this);
		}
	}
	
	@Override
	public void onServerResponse(int resultCode, Object object) {
		if (callback == null) return;
		
		try {
			switch (resultCode) {
				// Code 0 goes to onSuccess; any other code, for example 7, reaches onError(7)
				// unchanged.
				case 0:
					callback.onSuccess();
					break;
				default:
					callback.onError(resultCode);
					break;
			}
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}
	
}
