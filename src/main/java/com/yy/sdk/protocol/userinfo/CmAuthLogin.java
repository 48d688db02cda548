/*
 * Binds an account to a uid through UserRequestManager and, on success, saves the returned tokens
 * and logs in with the returned auth token. Callers set the public fields and call login. The bind
 * result arrives in onServerResponse, which either reports failure to callback or passes a
 * CallbackProxy to loginSender so that the login's outcome also reaches callback.
 */
package com.yy.sdk.protocol.userinfo;

import android.content.Context;
import android.os.IBinder;
import android.os.RemoteException;

import com.yy.sdk.cmcm.callback.ResponseCallback;
import com.yy.sdk.cmcm.user.UserRequestManager;
import com.yy.sdk.cmcm.user.bean.LoginResponse;
import com.yy.sdk.cmcm.user.response.LoginResponseParser;
import com.yy.sdk.client.YYClient;
import com.yy.sdk.config.AppConfig;
import com.yy.sdk.config.SDKUserData;
import com.yy.sdk.service.ILoginResultListener;
import com.yy.sdk.util.SdkLog;

public class CmAuthLogin implements ResponseCallback {
	public String uid = null;
	public String cmAccount = null;
	public String cmPassword = null;
	public ILoginResultListener callback = null;
	public AppConfig userConfig = null;
	public YYClient loginSender = null;
	private UserRequestManager cmUserManager = null;
	
	/**
	 * Forwards each login result to the callback field as it is when that result arrives, not to
	 * the listener captured in onServerResponse.
	 */
	private class CallbackProxy implements ILoginResultListener {
		@Override
		public IBinder asBinder() {
			return null;
		}

		@Override
		public void onLoginSuccess() throws RemoteException {
			callback.onLoginSuccess();
		}

		@Override
		public void onLoginFailure(int res, String reason)
				throws RemoteException {
			callback.onLoginFailure(res, reason);
		}
		
	}
	
	public CmAuthLogin(Context ctx) {
		cmUserManager = new UserRequestManager(ctx);
	}
	
	public void login() {
		cmUserManager.bindAccount(uid, cmAccount, cmPassword, this);
	}

	@Override
	public void onServerResponse(int resultCode, Object result) {
		final ILoginResultListener listener = callback;
		if (listener == null) {
			return;
		}
		
		try {
			if (resultCode == 0) {
				// A success code with no parsed result, config or sender to continue with is
				// reported as failure 1003.
				if (result == null || userConfig == null || loginSender == null) {
					listener.onLoginFailure(1003, "doLoginWithCMAuthToken error");
				}
				else {
					final LoginResponse response = ((LoginResponseParser) result).getLoginResponse();
					if (response == null) {
						listener.onLoginFailure(1003, "doLoginWithCMAuthToken error");
						return;
					}
					
					final SDKUserData data = userConfig.getUserData();
					data.cmUid = response.cmUid;
					data.cmToken = response.cmToken;
					data.cmAccessToken = response.cmAccessToken;
					// The tokens are saved before the login request is made, so they stay stored
					// whatever that login returns.
					data.save();
					
					// uid must hold a decimal number, for example "12345" parses to 12345.
					final long uid = Long.parseLong(this.uid);
					loginSender.loginWithCmAuthToken(new CallbackProxy(), uid, data.cmUid, response.cmAuthToken, false);
				}
			} else {
				listener.onLoginFailure(resultCode, "error");
			}
		} catch (RemoteException e) {
			SdkLog.error("PConfirmPwdWithCode", "" + e);
		}
	}
}
