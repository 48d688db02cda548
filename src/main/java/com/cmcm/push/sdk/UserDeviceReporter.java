/*
 * Reports the signed-in account and this device's GCM registration ID to the push API, and does
 * nothing until GCM has registered.
 */
package com.cmcm.push.sdk;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.cmcm.push.api.PushApiClient;
import com.cmcm.push.sdk.gcm.sdk.GCMRegistrar;
import com.yy.iheima.outlets.AccountOutlets;
import com.yy.sdk.cmcm.callback.ResponseCallback;

public class UserDeviceReporter {
	
	public static void reportDevice(final Context c,PushApiClient apiClient) {
		String uid = null;
		try{
			
			String regid = GCMRegistrar.getRegistrationId(c);
			if(TextUtils.isEmpty(regid)) {
				return;
			}
			String yyid = String.valueOf(AccountOutlets.getUid());
			String acc = AccountOutlets.getAccountName();
			// without an account name the uid is sent instead
			if(TextUtils.isEmpty(acc)) {
				// uid stays null whenever an account name exists, so the request carries either
				// the account name or the uid, with yyid always set.
				uid = String.valueOf(AccountOutlets.getUid());
				if(TextUtils.isEmpty(uid)){
					return;
				}
			}
			apiClient.reportUserDevice(null, acc, uid, yyid, 2, regid, new ResponseCallback() {
				
				@Override
				public void onServerResponse(int resultCode, Object result) {
					// The result is only logged; failures are not retried.
					Log.e("UserDeviceReport","resultCode:"+resultCode);
				}
			});
		}catch(Exception e){
			e.printStackTrace();
		}
	}
}
