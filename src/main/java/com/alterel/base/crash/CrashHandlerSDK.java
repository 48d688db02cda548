/*
 * Sets up crash handling through a single enum instance: the setters store values on INSTANCE and
 * return it for chaining, and init wraps the application context in SdkDependence, passes it to
 * MyCrashHandler, initializes CrashFeedbackStore with the current time, records the key as crash
 * id and registers the handler. SdkDependence answers the handler's queries by reading INSTANCE's
 * fields each time it is asked, so it holds no copies of them. Stored timestamps and counts are
 * delegated to CrashFeedbackStore. Missing required values (channel id, crash id, data version)
 * make their getters throw, while optional ones fall back to fixed defaults.
 */
package com.alterel.base.crash;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.util.Log;

import com.alterel.base.crash.util.CrashFeedbackStore;

public enum CrashHandlerSDK {
	INSTANCE;
	String crashId = null;
	int versionCode = -1;
	String channelIdString=null;
	boolean mobileRoot = false;
	String procName = "";
	boolean uiProcess = true;
	String fileSavePath=null;
	String logFileName = null;
	String logTagName = null;
	int dataVersionInt = -1;
	
	
	/**
	 * The key given here overwrites any crash id set earlier through setCrashId, so a separate
	 * setCrashId call only matters if made after init.
	 */
	public void init(Context ctx, String key) {
		MyCrashHandler.initCrashHandler(new SdkDependence(ctx.getApplicationContext()));
		CrashFeedbackStore.init(ctx, System.currentTimeMillis());
		setCrashId(key);
		MyCrashHandler.getInstance().register(ctx.getApplicationContext());
	}
	
	/**
	 * Inner class of the enum, so its getters read the live fields of INSTANCE; it keeps only the
	 * application context.
	 */
	class SdkDependence extends BaseDependence {
		Context appContext = null;
		
		public SdkDependence(Context appContext) {
			this.appContext = appContext.getApplicationContext();
		}
		
		@Override
		public Context getContext() {
			return appContext;
		}

		@Override
		public int getVersionCode(Context ctx) {
			int ret = -1;
			// The package name comes from a ComponentName built from the context's own class; any
			// failure in the lookup leaves the result at -1.
			ComponentName componentName = new ComponentName(ctx,ctx.getClass());
			try {
				ret = ctx.getPackageManager().getPackageInfo(componentName.getPackageName(), 0).versionCode;
			} catch (Exception e) {
			}
			return ret;
		}
		
		@Override
		public int getVERSION_CODE() {
			// -1 means no version was set, so the package manager is asked instead; after
			// setVersionCode(42) this returns 42 without a lookup.
			return INSTANCE.versionCode==-1 ? getVersionCode(appContext) :INSTANCE.versionCode;
		}

		@Override
		@Deprecated
		public String getDB_NAME_COMMON() {
			return "";
		}
		
		@Override
		@Deprecated
		public boolean IsServiceProcess() {
			return true;
		}

		@Override
		public long GetLastUpdateDbTime() {
			return CrashFeedbackStore.getLastUpdateDbTime();
		}

		@Override
		public long GetAppStartTime() {
			return CrashFeedbackStore.getAppStartTime();
		}

		@Override
		public String getChannelIdString() {
			// A missing channel id stops the caller with a RuntimeException naming the setter to
			// call.
			if(INSTANCE.channelIdString==null) {
				throw new RuntimeException("\n call CrashHandlerSDK.INSTANCE.setChannelIdString() to set ChannelId!!");
			}
			return INSTANCE.channelIdString;
		}

		@Override
		public void onFinishReport() {
		}

		@Override
		public void onAppFinish() {
		}

		@Override
		public String getSQLiteDatabaseVersion() {
			return "3.0";
		}

		@Override
		public boolean isMobileRoot() {
			return INSTANCE.mobileRoot;
		}

		@Override
		public boolean checkRoot() {
			return false;
		}

		@Override
		public String getCrashKey() {
			// Null or empty crash ids both throw; Error is not a subclass of Exception, so catch
			// (Exception) blocks will not stop it.
			if(TextUtils.isEmpty(INSTANCE.crashId)) {
				throw new Error("\n call CrashHandlerSDK.INSTANCE.setCrashKey() to set CrashId!!");
			}
			
			return INSTANCE.crashId;
		}

		@Override
		public String getVIP_Assert() {
			return "";
		}

		@Override
		public void killMyself() {
		}

		@Override
		public String GetProcName() {
			return INSTANCE.procName;
		}

		@Override
		public boolean IsUIProcess() {
			return INSTANCE.uiProcess;
		}

		@Override
		public String getFileSavePath() {
			// Null or empty values fall back to the fixed defaults, here and in the two getters
			// below.
			return TextUtils.isEmpty(INSTANCE.fileSavePath) ? "/sdcard/cm_crash_demo/" : INSTANCE.fileSavePath;
		}

		@Override
		public String getLogFileName() {
			return TextUtils.isEmpty(INSTANCE.logFileName) ? "crash_demo" : INSTANCE.logFileName;
		}

		@Override
		public String getLogTagName() {
			return TextUtils.isEmpty(INSTANCE.logTagName) ? "crash_demo_tag" : INSTANCE.logTagName;
		}

		@Override
		public void clearDbFiles() {

		}

		@Override
		public void saveRecentCrashTime(long ts) {
			CrashFeedbackStore.saveRecentCrashTime(ts);
		}

		@Override
		public boolean isHasGmail(Context ctx) {
			// The result is true only when a context is given and the package lookup succeeds; a
			// null context gives false without a lookup.
			boolean lRet = false;
			if (null != ctx) {
				lRet = true;
				try {
					ctx.getPackageManager().getPackageInfo("com.google.android.gm", PackageManager.GET_GIDS);
				} catch (Exception e) {
					lRet = false;
				}
			}
			return lRet;
		}

		@Override
		public boolean onCrashFeedback(Context ctx, String title, String content) {
			return false;
		}

		@Override
		public long getLastCrashFeedbackTime() {
			return CrashFeedbackStore.getLastCrashFeedbackTime();
		}

		@Override
		public void setLastCrashFeedbackTime(long ts) {
			CrashFeedbackStore.setLastCrashFeedbackTime(ts);
		}

		@Override
		public boolean isAllowAccessNetwork(Context ctx) {
			return true;
		}

		@Override
		public int getLastBugFeedCount() {
			return CrashFeedbackStore.getLastBugFeedCount();
		}

		@Override
		public long getLastBugFeedTime() {
			return CrashFeedbackStore.getLastBugFeedTime();
		}

		@Override
		public void setLastBugFeedCount(int countToday) {
			CrashFeedbackStore.setLastBugFeedCount(countToday);
		}

		@Override
		public void setLastBugFeedTime(long ts) {
			CrashFeedbackStore.setLastBugFeedTime(ts);
		}

		@Override
		public void reportProbeExpToInfoC(int id, int group, String info) {
			// Probe reports are only written to the log at error level with id, group and info
			// joined by colons.
			Log.e("report","reportProbeExpToInfoC:"+id+":"+group+":\n"+info);
		}

		@Override
		public int GetActivityNumber() {
			return 0;
		}

		@Override
		public String GetForegroundActName() {
			return "";
		}

		@Override
		public int getDataVersionInt() {
			// The field starts at -1, so it must be set before use; 0 passes this check, while any
			// negative value throws.
			if(INSTANCE.dataVersionInt<0) {
				throw new Error("\n call CrashHandlerSDK.INSTANCE.setDataVersionInt() to set dbVersion!!");
			}
			return INSTANCE.dataVersionInt;
		}
		
	}
	
	/**
	 * Each setter returns INSTANCE, so calls can be chained, such as
	 * setChannelIdString(id).setDataVersionInt(1).
	 */
	public CrashHandlerSDK setCrashId(String key){
		this.crashId = key;
		return this;
	}
	public CrashHandlerSDK setVersionCode(int versionCode){
		this.versionCode = versionCode;
		return this;
	}
	public CrashHandlerSDK setChannelIdString(String channelIdString) {
		this.channelIdString = channelIdString;
		return this;
	}
	/**
	 * Despite its name this is a setter; the stored flag is what SdkDependence.isMobileRoot
	 * returns.
	 */
	public CrashHandlerSDK isMobileRoot(boolean mobileRoot) {
		this.mobileRoot = mobileRoot;
		return this;
	}
	public CrashHandlerSDK setProcName(String procName) {
		this.procName = procName;
		return this;
	}
	public CrashHandlerSDK IsUIProcess(boolean uiProcess) {
		this.uiProcess = uiProcess;
		return this;
	}
	public CrashHandlerSDK setFileSavePath(String path) {
		this.fileSavePath = path;
		return this;
	}
	
	public CrashHandlerSDK setLogFileName(String logFileName){
		this.logFileName = logFileName;
		return this;
	}
	
	public CrashHandlerSDK setLogTagName(String logTagName){
		this.logTagName = logTagName;
		return this;
	}
	public CrashHandlerSDK setDataVersionInt(int dataVersionInt){
		this.dataVersionInt = dataVersionInt;
		return this;
	}
}
