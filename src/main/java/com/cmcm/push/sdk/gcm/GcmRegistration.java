/*
 * Checks GCM support and obtains a registration ID. When none is stored it asks GCMRegistrar to
 * register, and the result arrives later in GCMIntentService.onRegistered. When one exists it
 * re-saves and re-uploads it directly, following the same steps as that callback.
 */
package com.cmcm.push.sdk.gcm;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.cmcm.push.sdk.PushConfig;
import com.cmcm.push.sdk.PushManager;
import com.cmcm.push.sdk.PushTokenUploader;
import com.cmcm.push.sdk.gcm.sdk.GCMRegistrar;
import com.cmcm.util.executor.SingleThreadExecutor;
import com.yy.sdk.service.YYService;

public class GcmRegistration {
	/**
	 * check whether GCM is supported on this device
	 */
	public static boolean isGcmSupported(Context context){
		try {
			// Either check throwing counts as unsupported; any exception is logged and turned into
			// false.
			GCMRegistrar.checkDevice(context);
			GCMRegistrar.checkManifest(context);
			return true;
		}catch (Exception e){
			Log.e("whatscall-push", "Device not support gcm", e);
			return false;
		}
	}
	
	public static void register(Context context){
		if(isGcmSupported(context)){
			final Context appContext  = context;
			String regid = GCMRegistrar.getRegistrationId(context);
			if(TextUtils.isEmpty(regid)){
				try {
					// The token stored in PushConfig is passed as the registration's sender
					// argument.
					GCMRegistrar.register(context, PushConfig.getPushToken());
				}catch(Exception e){
					Log.w("whatscall-push", "fail to register gcm", e);
				}
				Log.i("whatscall-push","GCMRegistrar.register");
			}else{
				Log.i("whatscall-push","GCMRegistrar.getRegistrationId return " + regid);
				SingleThreadExecutor.getInstance().execute(new Runnable() {
					
					@Override
					public void run() {
						try{
							// The ID is read again inside the task rather than reusing regid.
							String token = GCMRegistrar.getRegistrationId(appContext);
							PushManager.getInstance().saveToken(token);
							PushTokenUploader pushMessageMgr = YYService.getPushManager();
							if (pushMessageMgr != null ) {
								pushMessageMgr.uploadToken(token);
							}
						}catch(Exception e){
							e.printStackTrace();
						}
					}
				});
			}
		}
	}
	
}
