/*
 * Fetches the user profile through UserRequestManager, stores its email in AppConfig and reports
 * to an IResultListener. Callers set callback and userConfig and then call fetchUserInfo.
 * onServerResponse reports success only when it gets a parsed response with a non-empty email and
 * code 0.
 */
package com.yy.sdk.protocol.userinfo;

import android.content.Context;
import android.os.RemoteException;
import android.text.TextUtils;

import com.yy.sdk.cmcm.callback.ResponseCallback;
import com.yy.sdk.cmcm.user.UserRequestManager;
import com.yy.sdk.cmcm.user.bean.UserInfoResponse;
import com.yy.sdk.cmcm.user.request.UserInfoResponseParser;
import com.yy.sdk.config.AppConfig;
import com.yy.sdk.service.IResultListener;

public class UserEmailFetcher implements ResponseCallback {
	
	public IResultListener callback = null;
	public AppConfig userConfig = null;
	private UserRequestManager cmUserManager = null;
	
	public UserEmailFetcher(Context ctx) {
		cmUserManager = new UserRequestManager(ctx);
	}
	
	public void fetchUserInfo() {
		if (callback == null) return;
		
		// A missing config is reported as error 2, and no request is made.
		if (userConfig == null) {
			try {
				callback.onError(2);
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		} else {
			cmUserManager.appConfig = userConfig;
			cmUserManager.fetchUserProfile(this);	
		}
	}
	
	@Override
	public void onServerResponse(int resultCode, Object object) {
		if (callback == null) return;
		
		try {
			// Any other result type throws ClassCastException here, which is caught below and ends
			// without calling the listener.
			final UserInfoResponseParser parser = (UserInfoResponseParser) object;
			
			if (parser == null) {
				callback.onError(resultCode);
			} else {
				final UserInfoResponse respone = parser.getUserInfoResponse();
				
				if (respone == null) {
					callback.onError(resultCode);
				} else if (TextUtils.isEmpty(respone.mEmail)) {
					callback.onError(resultCode);
				} else {
					// The email is stored before the code is checked, so a non-zero code that
					// comes with an email still updates the config.
					userConfig.setEmail(respone.mEmail);
					switch (resultCode) {
						case 0:
							callback.onSuccess();
							break;
						default:
							callback.onError(resultCode);
							break;
					}
				}
			}
		} catch (RemoteException e) {
			e.printStackTrace();
		} catch (ClassCastException e) {
		}
	}

}
