/*
 * Sends GCM tokens and push receipts to the push API through one PushApiClient, sharing the
 * "whats_call_push" preferences with PushManager. uploadToken is the registration path.
 * uploadToServer reports a received push ID together with the token PushManager saved, and retries
 * failed responses.
 */
package com.cmcm.push.sdk;

import android.content.Context;
import android.text.TextUtils;

import com.cmcm.push.api.PushApiClient;
import com.cmcm.push.sdk.util.PushPreferences;
import com.yy.sdk.cmcm.callback.ResponseCallback;
import com.yy.sdk.config.AppConfig;

public class PushTokenUploader {
	private Context context;
	private PushPreferences preferences;
	/**
	 * Shared by every uploadToServer call on this instance, not tracked per push ID.
	 */
	private int retryCount = 3;
	private PushApiClient apiClient;
	private AppConfig appConfig;
	
	public PushTokenUploader(Context context,AppConfig appConfig){
		this.context = context;
		apiClient = new PushApiClient(this.context);
		preferences = new PushPreferences(this.context, "whats_call_push");
		this.appConfig = appConfig;
	}
	
	/**
	 * 
	 * @param token the gcm token value
	 */
	public synchronized void uploadToken(String token){
		try{
			if(!TextUtils.isEmpty(token)){
				sendToken(token, 1);
			}
		}catch (Exception e){
			e.printStackTrace();
		}
	}
	
	/**
	 * when token is removed
	 * @param token old token
	 */
	public void onTokenRemoved(String token){
		
	}
	
	public void uploadToServer(final String pushId) {
		if(TextUtils.isEmpty(pushId))
			return;
		String token = PushManager.getInstance().getToken();
		if(!TextUtils.isEmpty(token)) {
			apiClient.uploadToken(pushId, token, 1, null, new ResponseCallback() {
				
				@Override
				public void onServerResponse(int resultCode, Object result) {
					// A nonzero result with retries left re-sends the same push ID. Starting from
					// 3 this allows three further attempts (3→2→1→0), and a success or an
					// exhausted budget resets it to 3.
					if(resultCode != 0 && retryCount > 0){
						uploadToServer(pushId);
						retryCount--;
					}else{
						retryCount = 3;
					}
				}
			});
		}
	}
	
	
	private synchronized void sendToken(String token,int source){
		if(TextUtils.isEmpty(token)){
			return;
		}
		apiClient.sendToken(token, null, null, null, 0, source, null);
	}
	
}
