/*
 * GCM callback service built on GCMBaseIntentService. Incoming messages are re-sent as
 * GCM_PUSH_MESSAGE intents to the service class in PushConfig, where PushDispatcher.dispatchIntent
 * parses them. A new registration ID is saved through PushManager and uploaded through the app's
 * PushTokenUploader on a single background executor. Unregistration is recorded with GCMRegistrar
 * and reported through ConfigHolder.
 */
package com.cmcm.push.sdk.gcm;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.cmcm.push.sdk.PushConfig;
import com.cmcm.push.sdk.PushManager;
import com.cmcm.push.sdk.PushTokenUploader;
import com.cmcm.push.sdk.gcm.sdk.GCMBaseIntentService;
import com.cmcm.push.sdk.gcm.sdk.GCMRegistrar;
import com.cmcm.push.sdk.util.PushIntentRouter;
import com.cmcm.util.ConfigHolder;
import com.cmcm.util.executor.SingleThreadExecutor;
import com.yy.sdk.service.YYService;

public class GCMIntentService extends GCMBaseIntentService {

	public static final String sClassName = "com.cmcm.push.sdk.gcm.GCMIntentService";

	/** The GCM sender the app registers under (PushDispatcher.enableGcmPush). */
	public static final String SENDER_ID = "YOUR_GCM_SENDER_ID";


	public GCMIntentService() {
	
		super(SENDER_ID);
		Log.i("whatscall-push", "GCMIntentService");
	}

	@Override
	protected void onError(Context context, String errorId) {
		// errors are ignored
	}

	@Override
	protected void onMessage(Context context, Intent intent) {
		Log.i("whatscall-push","GCMIntentService#onMessage");
		if(intent == null || intent.getExtras() == null){
			Log.w("whatscall-push", "GCMIntentService#onMessage null intent or extras");
			return;
		}
		Class<? extends Service> pushService = PushConfig.getPushService();
		// With no service set through PushDispatcher.setPushService, the message is dropped; the
		// extras are copied whole so the "msg" extra reaches PushDispatcher.handleGcmMessage.
		if(pushService != null){
			Intent serviceIntent = new Intent(context,pushService);
			serviceIntent.setAction("whats.call.sdk.push.gcm.GCM_PUSH_MESSAGE");
			serviceIntent.putExtras(intent.getExtras());
			PushIntentRouter.sendToService(context, serviceIntent);
		}
	}

	@Override
	protected void onRegistered(Context context, final String regId) {
		Log.i("whatscall-push", "GCMIntentService #onRegistered s=" + regId);
		
		if(!TextUtils.isEmpty(regId)){
			// Saving and uploading run on the single-thread executor, off the callback. The token
			// is saved before the upload so PushTokenUploader.uploadToServer can read it later;
			// exceptions are swallowed, and a null PushTokenUploader skips only the upload.
			SingleThreadExecutor.getInstance().execute(new Runnable() {
				
				@Override
				public void run() {
					try{
						PushManager.getInstance().saveToken(regId);
						PushTokenUploader pushMessageMgr = YYService.getPushManager();
						if (pushMessageMgr != null ) {
							pushMessageMgr.uploadToken(regId);
						}
					}catch(Exception e){
						e.printStackTrace();
					}
				}
			});
		}
	}

	@Override
	protected void onUnregistered(Context context, String regId) {
		// Only a registration already marked as on the server is recorded as removed; the
		// ConfigHolder report below runs either way, stamped with the current time in
		// milliseconds.
		if (GCMRegistrar.isRegisteredOnServer(context)) {
			GcmSession.getInstance().log("unregister callback.");
			GCMRegistrar.setUnRegistrationID(context,regId);
		} else {
			GcmSession.getInstance().log("Ignoring unregister callback");
		}
		if(ConfigHolder.getInstance() != null){
			 String timestamp = String.valueOf(System.currentTimeMillis());
			 ConfigHolder.getInstance().notifyTextBytesTexts("",regId, (byte) 1, (byte) 2, null, timestamp);
		}
	}

	@Override
	protected void onDeletedMessages(Context context, int total) {
		Log.i("whatscall-push","GCMIntentService#onDeletedMessages total=" + total);
	}

	@Override
	protected boolean onRecoverableError(Context context, String errorId) {
		Log.i("whatscall-push","GCMIntentService#onRecoverableError errorId=" + errorId);
		return super.onRecoverableError(context, errorId);
	}
}
