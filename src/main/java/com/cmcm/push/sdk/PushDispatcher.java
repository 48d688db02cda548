/*
 * Entry point the host app calls to configure and drive GCM push. enableGcmPush and setPushService
 * fill PushConfig, and setPushService also starts PushManager, whose delayed registration task
 * reads the stored token, so the token should be set before that task runs. The push service hands
 * each received intent to dispatchIntent, which acts on the three GCM actions and routes them
 * through PushIntentRouter. For messages it also parses the JSON payload, routes it and reports
 * its push ID.
 */
package com.cmcm.push.sdk;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.cmcm.push.bean.PushReceivedBean;
import com.cmcm.push.sdk.gcm.GCMIntentService;
import com.cmcm.push.sdk.gcm.sdk.GCMBroadcastReceiver;
import com.cmcm.push.sdk.util.ComponentEnabler;
import com.cmcm.push.sdk.util.JsonParser2;
import com.cmcm.push.sdk.util.PushIntentRouter;
import com.cmcm.util.ConfigHolder;
import com.google.gson.reflect.TypeToken;

/**
 * 
 * <p> use this to start push sdk
 *
 */
public class PushDispatcher {
	
	/**
	 * stores the push token when enabled, otherwise disables the gcm components
	 */
	public static void enableGcmPush(Context context,boolean enabled,String pushToken){
		
		Log.i("whatscall-push","enableGcmPush:"+enabled);
		// Only the disabled branch changes component state; enabling stores the token and leaves
		// the receiver and service components as they are.
		if(enabled){
			PushConfig.setPushToken(pushToken);
		}else{
			//disable push components
			ComponentEnabler.setEnabled(context, GCMBroadcastReceiver.class, false);
			ComponentEnabler.setEnabled(context, GCMIntentService.class, false);
		}
	}
	
	public static void setPushService(Context context,Class<? extends Service> service){
		PushConfig.setPushService(service);
		// init schedules registration one second later; the service must be set here because
		// GCMIntentService.onMessage drops messages while it is null.
		PushManager.getInstance().init(context);
	}
	
	
	/**
	 *  dispatch a gcm intent received by the push service
	 * @return true if the intent carries a gcm action
	 */
	
	public static boolean dispatchIntent(PushTokenUploader pushUploader,Context context,Intent intent){
		boolean handled = false;
		String intentName = intent != null?intent.getAction():null ;
		if(TextUtils.isEmpty(intentName)){
			return handled;
		}
		
		if("whats.call.sdk.push.gcm.GCM_PUSH_MESSAGE".equals(intentName)){
			
			Log.w("TextOnePushSDK", "handleGcmPushMessage");
			// Runs before the routing below, so the parsed payload is routed and reported ahead of
			// the raw intent.
			handleGcmMessage(context,intent.getExtras(),pushUploader);
		}else if("whats.call.sdk.push.gcm.GCM_REGISTERED".equals(intentName)){
			// nothing to do on registration here
		}else if("whats.call.sdk.push.gcm.GCM_UNREGISTERED".equals(intentName)){
			String regId=intent.getExtras().getString("reg_id");
			pushUploader.onTokenRemoved(regId);
		}
		
		// Each of the three GCM actions is also routed as a raw intent and counted as handled; any
		// other non-empty action returns false.
		if("whats.call.sdk.push.gcm.GCM_REGISTERED".equals(intentName) || "whats.call.sdk.push.gcm.GCM_UNREGISTERED".equals(intentName)
				|| "whats.call.sdk.push.gcm.GCM_PUSH_MESSAGE".equals(intentName)){
			PushIntentRouter.route(intent);
			handled = true;
		}
		return handled;
	}
	
	private static void handleGcmMessage(Context context,Bundle msgBundle,PushTokenUploader pushUploader){
		try{
			String msg = msgBundle.getString("msg");
			// A null bundle or invalid JSON throws here, and the catch below then skips routing
			// and every report.
			PushReceivedBean receivedBundle = JsonParser2.getInstance().fromJson(new TypeToken<PushReceivedBean>(){}.getType(), msg);
			PushIntentRouter.routeReceived(context, receivedBundle, 1, msgBundle);
			reportPushReceived(pushUploader, receivedBundle);
			if(ConfigHolder.getInstance() != null){
				// When the payload parses to null, "-1" is sent as the push ID.
				String pushId = receivedBundle != null ? receivedBundle.pushid:"-1";
				ConfigHolder.getInstance().notifyTextBytesTexts(pushId,"", (byte) 0, (byte) 3, "", "");//上报pushid 给服务端， 并通过上报接口告知服务端自己已经收到push了
			}
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	private static void reportPushReceived(PushTokenUploader pushUploader,PushReceivedBean pushReceiveBean){
		if( pushUploader != null &&  pushReceiveBean != null){
			pushUploader.uploadToServer(pushReceiveBean.pushid);
		}
	}
	
	
	
}
