/*
 * Static, process-wide push settings: the service class that GCM messages are forwarded to, and
 * the token given to PushDispatcher.enableGcmPush, which GcmRegistration.register also passes to
 * GCMRegistrar.register. The setters are package-private, so only classes in this package such as
 * PushDispatcher can change them.
 */
package com.cmcm.push.sdk;

import android.app.Service;
import android.content.Context;
import android.text.TextUtils;

import com.cmcm.push.sdk.gcm.GcmRegistration;

/**
 * you should set PushConfig by calling {@link PushDispatcher#enableGcmPush(android.content.Context, boolean, String)} AND
 * set PushService yourself.
 */
public class PushConfig {
	private static Class<? extends Service> pushService;
	private static String pushToken;
	
	static void setPushService(Class<? extends Service> service){
		pushService = service;
	}
	public static Class<? extends Service> getPushService(){
		if(pushService == null){
		}
		return pushService;
	}
	
	static void setPushToken(String pushToken){
		PushConfig.pushToken = pushToken;
	}
	
	static boolean isGcmAvailable(Context context){
		return !TextUtils.isEmpty(pushToken) && GcmRegistration.isGcmSupported(context);
	}
	
	public static String getPushToken() {
		return pushToken;
	}
}
