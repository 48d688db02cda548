/*
 * Singleton that owns push state for the process. After init it keeps the application context, a
 * preferences store named "whats_call_push" (the same one PushTokenUploader opens) and a
 * one-second delayed task that registers with GCM. The token written by saveToken is what
 * PushTokenUploader.uploadToServer later reads back. Before init, preference reads return null and
 * writes are skipped.
 */
package com.cmcm.push.sdk;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.cmcm.push.bean.DeviceInfoBean;
import com.cmcm.push.sdk.gcm.GcmRegistration;
import com.cmcm.push.sdk.util.JsonParser2;
import com.cmcm.push.sdk.util.PushPreferences;
import com.cmcm.util.WeakHandler;
import com.google.gson.reflect.TypeToken;
import com.yy.sdk.cmcm.error.DeviceInfo;
import com.yy.sdk.util.AppUtil;

import java.lang.reflect.Type;
import java.util.TimeZone;

/**
 * <p>包含一些push sdk调用，保存push数据的方法</p>
 * <p>push sdk 初始化</p>
 * 
 *
 */
public class PushManager {
	
	private static PushManager INSTANCE = new PushManager();
	
	private PushPreferences preferences;
	private Context context = null;
	
	private int registerType = 0;
	private WeakHandler delayedExecutor = null;
	/**
	 * Registers only when getRegisterType reports 1 and the app does not mark GCM as blocked; any
	 * Throwable is swallowed, so a failed attempt ends quietly with no retry.
	 */
	private Runnable registerTask = new Runnable() {
		@Override
		public void run() {
			try {
				boolean isGcmBlocked = AppUtil.isGcmBlocked(context);
				int registerType = getRegisterType();
				Log.d("whatscall-push", "push register type:" + registerType);
				if (registerType == 1 && !isGcmBlocked) {
					GcmRegistration.register(context);
				}
			} catch (Throwable e) {
				// registration failures are ignored
			}
		}
	};
	
	public static PushManager getInstance(){
		return INSTANCE;
	}
	
	public void init(Context context){
		// Holding the application context keeps the singleton from retaining a short-lived
		// context; the fallback covers a context whose getApplicationContext returns null.
		this.context = context.getApplicationContext();
		if(this.context == null){
			this.context = context;
		}
		preferences = new PushPreferences(this.context, "whats_call_push");
		delayedExecutor = new WeakHandler();
		delayedExecutor.postDelayed(registerTask, 1000L);
	}
	
	/**
	 * push类型
	 */
	public int getRegisterType(){
		// Caches only a positive result: once 1 is found it sticks, while 0 is rechecked on every
		// call, for example after enableGcmPush supplies a token later.
		if(registerType != 0)
			return registerType;
		if(PushConfig.isGcmAvailable(context)){
			registerType = 1;
		}
		return registerType;
	}
	
	/**
	 * 保存push token
	 */
	public void saveToken(String token){
		if(preferences != null){
			preferences.putString("token", token);
		}
	}
	
	/**
	 * 获取保存的push token
	 */
	public String getToken(){
		if(preferences != null){
			return preferences.getString("token", null);
		}
		return null;
	}
	
	
	/**
	 * 保存push设备数据
	 * 
	 * @param regid
	 * @param source
	 */
	public void saveDeviceInfo(String regid, int source){
		DeviceInfoBean bean = buildDeviceInfo(regid,source);
		String deviceInfo = JsonParser2.getInstance().toJson(bean);
		if(!TextUtils.isEmpty(deviceInfo) &&  preferences != null){
			preferences.putString("device_info", deviceInfo);
		}
	}
	
	/**
	 * 获取保存的push设备数据
	 */
	public DeviceInfoBean getDeviceInfo(){
		DeviceInfoBean deviceInfoBean = null;
		if(preferences != null){
			// Returns null when nothing has been saved or before init.
			String deviceInfo = preferences.getString("device_info", "");
			if(!TextUtils.isEmpty(deviceInfo)){
				Type typeToken = new TypeToken<DeviceInfoBean>(){}.getType();
				deviceInfoBean = JsonParser2.getInstance().fromJson(typeToken, deviceInfo);
			}
		}
		return deviceInfoBean;
	}
	
	public DeviceInfoBean buildDeviceInfo(String regid, int source){
		DeviceInfoBean deviceInfo = new DeviceInfoBean();
		deviceInfo.aid = DeviceInfo.getAid(context);
		deviceInfo.apkversion = String.valueOf(DeviceInfo.getApkVersion(context));
		deviceInfo.regid = regid;
		deviceInfo.mcc = DeviceInfo.getMcc(context);
		deviceInfo.timezone = TimeZone.getDefault().getID();
		// cl joins brand and model with an underscore, e.g. brand "abc" and model "x1" give
		// "abc_x1".
		deviceInfo.cl =  DeviceInfo.getBrand() + "_" + DeviceInfo.getModel();
		deviceInfo.channel = source;
		return deviceInfo;
	}
	
	public void clearLastRequestTime(){
		if(preferences != null){
			preferences.putLong("last_req_time", 0L);
		}
	}
}
