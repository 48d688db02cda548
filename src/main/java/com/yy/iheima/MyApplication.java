/*
 * Application entry point that sets up each process of the app according to its role.
 * attachBaseContext prepares the code cache directory, installs MultiDex and stores the context
 * for storage code. onCreate publishes static context references, then runs crash reporting, cloud
 * configuration, init manager and common library setup, with some steps reserved for the UI or
 * background process. The UI process also counts started activities to drive a privacy lock
 * through broadcasts, and it answers memory trim callbacks by evicting or halving image caches and
 * finishing a remembered top activity.
 */
package com.yy.iheima;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentCallbacks2;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.multidex.MultiDex;
import android.support.v7.app.AppCompatDelegate;
import android.text.TextUtils;
import android.util.Log;

import com.alterel.security.callblock.plugin.CommonLibWrapper;
import com.alterel.security.sysreceiver.ISysEventCallBack;
import com.alterel.security.sysreceiver.SysReceiverManager;
import com.alterel.security.util.NetworkUtil;
import com.cmcm.cloudconfig.AppInfoProvider;
import com.cmcm.cloudconfig.CloudConfig;
import com.cmcm.base.storage.context.AppContextHolder;
import com.cmcm.v.netconfig.NetworkConfigManager;
import com.cmcm.crash.CrashReporter;
import com.cmcm.config.FeatureFlags;
import com.cmcm.infoc.reporter.InfocReporter;
import com.cmcm.infoc.util.InfocInitUtil;
import com.cmcm.start.InitManager;
import com.cmcm.util.MemoryUtil;
import com.cmcm.util.config.CloudConfigManager;
import com.cmcm.util.cloudconfig.CloudConfigInitializer;
import com.squareup.leakcanary.LeakCanary;
import com.yy.iheima.chat.call.CallBubbleManager;
import com.yy.iheima.chat.call.P2pCallingActivity;
import com.yy.iheima.image.ImageCacheManager;
import com.yy.iheima.mainpage.MainPage;
import com.yy.iheima.prefs.AppSettings;
import com.yy.iheima.settings.pattern.UnlockActivity;
import com.yy.iheima.startup.LoginStatus;
import com.yy.sdk.util.AppUtil;
import com.yy.sdk.util.DebugHelper;
import com.yy.sdk.util.SdkLog;

import java.io.File;
import java.lang.ref.WeakReference;

public class MyApplication extends Application {

    private static Context appContext = null;
    private static Application application = null;
    private static SysReceiverManager sysReceiverManager;

    private static int activityCount = 0;

    public static boolean isUiProcess;
    public static boolean isBackgroundProcess;

    /**
     * Held weakly so remembering the top activity never keeps it from being collected; set by
     * setTopActivity and cleared after it is finished under memory pressure.
     */
    private static WeakReference<Activity> topActivityRef = new WeakReference<Activity>(null);

    public static void setTopActivity(Activity activity) {
        topActivityRef = new WeakReference<Activity>(activity);
    }

    @Override
    public void attachBaseContext(Context base) {
        // Must run first so that getApplicationInfo and the data directory are available.
        super.attachBaseContext(base);
        ApplicationInfo appInfo = getApplicationInfo();
        if (appInfo != null) {
            // Creates dataDir/code_cache if it is absent before MultiDex.install, which extracts
            // secondary dex files under that directory; a failed mkdirs shows up only in the log,
            // through the second exists check.
            String cachePath = appInfo.dataDir + File.separator + "code_cache";
            File cacheDir = new File(cachePath);
            SdkLog.info("textone-app", "CacheDir[" + cachePath + "] exists ? " + cacheDir.exists());
            if (!cacheDir.exists()) {
                try {
                    cacheDir.mkdirs();
                } catch (Exception e) {
                    SdkLog.error("textone-app", "create dir code_cache exception, " + e.toString());
                }
                SdkLog.info("textone-app", "after mkdirs, confirm CacheDir[" + cachePath + "] exists ? " + cacheDir.exists());
            }
        }
        MultiDex.install(this);

        AppContextHolder.setContext(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // Set before the LeakCanary check, so getAppContext and getApplication return this even in
        // the analyzer process, where all other setup is skipped.
        appContext = this;
        application = this;
        if (LeakCanary.isInAnalyzerProcess((Context) this)) {
            return;
        }
        LeakCanary.install(this);

        String processName = AppUtil.getProcessName(this);
        DebugHelper.enabled = false;
        // The log level is fixed before the init calls below, so their SdkLog output is filtered
        // from the start.
        configureLogLevel();

        isUiProcess = AppUtil.isUiProcess(processName);
        isBackgroundProcess = AppUtil.isBackgroundProcess(processName);
        boolean isServiceProcess = AppUtil.isServiceProcess(processName);
        boolean isPushProcess = AppUtil.isPushProcess(processName);

        // String concatenation turns the channel value into a String for the crash reporter and
        // cloud config.
        String channel = InfocInitUtil.getChannel(appContext) + "";

        CrashReporter.init(appContext, processName, isUiProcess, channel);

        // Only the UI process fetches the share config, and only the background process fetches
        // the main config; other processes fetch neither.
        if (isUiProcess) {
            NetworkConfigManager.ensureInitialized();
            CloudConfigManager.getInstance().fetchShareAsync();
        } else if (isBackgroundProcess) {
            CloudConfigManager.getInstance().fetchConfigAsync();
        }

        initCloudConfig(appContext, isUiProcess, isBackgroundProcess, channel);
        InitManager.getInstance().init(processName, isServiceProcess, isUiProcess, isPushProcess);
        initCommonLib();
        new CloudConfigInitializer();

        // The system event receiver runs only in the background process, where screen and
        // connectivity events drive the call bubble and report upload.
        if (isBackgroundProcess) {
            startSysReceiver();
        }

        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
        if (isUiProcess) {
            registerPrivacyLockCallbacks();
        }
    }

    private void registerPrivacyLockCallbacks() {
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle bundle) {

            }

            @Override
            public void onActivityStarted(final Activity activity) {
                // activityCount is started minus stopped activities in this process; it reaches 0
                // when none is visible.
                activityCount++;
                if (LoginStatus.isLoggedIn(activity) && AppSettings.isPrivacyLockSwitch()) {
                    boolean isCanSkipActivity = activity instanceof UnlockActivity || activity instanceof MainPage || activity instanceof P2pCallingActivity;
                    // Compares against the class name saved when the app was last left, so only
                    // returning to that same activity sends the strategy broadcast. Example:
                    // leaving from activity A saves A; starting A again with the lock switch on
                    // and the app not locked sends the broadcast, while starting B does not.
                    boolean isSameUnlockActivity = TextUtils.equals(AppSettings.getUnlockActivity(), activity.getLocalClassName());

                    if (!isCanSkipActivity && !AppSettings.isLockStatus() && isSameUnlockActivity) {
                        SdkLog.debug("privacy_lock", activity + "  onStarted: ACTION_EXE_STRATEGY_WITH_ACTIVITY");
                        sendBroadcast(new Intent("action_exe_strategy_with_activity"));
                    }
                }
            }

            @Override
            public void onActivityResumed(Activity activity) {

            }

            @Override
            public void onActivityPaused(Activity activity) {

            }

            @Override
            public void onActivityStopped(Activity activity) {
                activityCount--;
                // Fires only when the last visible activity stops, skipping UnlockActivity itself,
                // and records this activity's name for the check in onActivityStarted.
                if (activityCount <= 0 && !(activity instanceof UnlockActivity) && AppSettings.isPrivacyLockSwitch() && !AppSettings.isLockStatus()) {
                    SdkLog.debug("privacy_lock", activity + "  onStopped: ACTION_EXIT");
                    sendBroadcast(new Intent("action_exit_textone"));
                    AppSettings.setUnlockActivity(activity.getLocalClassName());
                }
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {

            }

            @Override
            public void onActivityDestroyed(Activity activity) {

            }
        });
    }

    private void configureLogLevel() {
        // VERBOSE when the feature flag is on; otherwise only warnings and errors are logged.
        if (FeatureFlags.isEnabled()) {
            SdkLog.setLogLevel(Log.VERBOSE);
        } else {
            SdkLog.setLogLevel(Log.WARN);
        }
    }

    /**
     * Both getters return the same instance, which is null until onCreate runs.
     */
    public static Context getAppContext() {
        return appContext;
    }

    public static Context getContext() {
        return appContext;
    }

    public static Application getApplication() {
        return application;
    }

    private void logMemoryState() {
        // getMyMemoryState needs API 16, so older devices log nothing; any exception is logged as
        // a warning.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            try {
                final ActivityManager activityManager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
                if (activityManager != null) {
                    ActivityManager.RunningAppProcessInfo info = new ActivityManager.RunningAppProcessInfo();
                    ActivityManager.getMyMemoryState(info);
                    if (info != null) {
                        SdkLog.info("textone-app", "App.getMyMemoryState,importance:" + info.importance + "-" + info.importanceReasonCode
                                + ",lastTrimLv:" + info.lastTrimLevel);
                    }
                }
            } catch (Exception e) {
                SdkLog.warn("textone-app", "App.getMyMemoryState failed", e);
            }
        }
    }

    /**
     * Only the UI process reacts. Levels at or above TRIM_MEMORY_MODERATE (60), such as
     * TRIM_MEMORY_COMPLETE (80), clear both caches and finish the top activity; levels 40 to 59
     * halve the caches; lower levels go to trimByLevel.
     */
    private void handleTrimMemory(int level) {
        if (isUiProcess) {
            if (level >= ComponentCallbacks2.TRIM_MEMORY_MODERATE) {
                SdkLog.info("textone-app", "App.onTrimMemory, evicting entire thumbnail cache");
                evictAllCaches();
                finishCachedActivity();
            } else if (level >= ComponentCallbacks2.TRIM_MEMORY_BACKGROUND) {
                SdkLog.info("textone-app", "App.onTrimMemory, evicting oldest half of thumbnail cache");
                trimHalfCaches();
            } else {
                trimByLevel(level);
            }
        }
    }

    private void trimByLevel(int level) {
        // Below API 16 the level is ignored, and the device-wide low-memory flag decides between
        // releasing and halving. From API 16 only the running levels act: TRIM_MEMORY_UI_HIDDEN
        // (20) matches no branch and frees nothing, and RUNNING_CRITICAL only logs.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            if (MemoryUtil.isLowMemory(MemoryUtil.getMemoryInfo())) {
                SdkLog.info("textone-app", "App.onTrimMemory, current is low memory, release cache for device sdk 14,15");
                releaseCaches();
            } else {
                SdkLog.info("textone-app", "App.onTrimMemory, current is not low memory, trim to half YYImageCache for device sdk 14,15");
                trimHalfCaches();
            }
        } else if (level == ComponentCallbacks2.TRIM_MEMORY_RUNNING_MODERATE) {
            SdkLog.info("textone-app", "App.onTrimMemory, memory running moderate");
            trimHalfCaches();

        } else if (level == ComponentCallbacks2.TRIM_MEMORY_RUNNING_LOW) {
            SdkLog.info("textone-app", "App.onTrimMemory, memory running low");
            releaseCaches();
        } else if (level == TRIM_MEMORY_RUNNING_CRITICAL) {
            SdkLog.info("textone-app", "App.onTrimMemory, memory running critical");
        }

    }

    private void releaseCaches() {
        evictAllCaches();
        // Requests a collection after the cache references are dropped; the VM may ignore the
        // request.
        System.gc();
    }

    private void finishCachedActivity() {
        Activity topActivity = topActivityRef.get();
        if (topActivity != null) {
            SdkLog.info("textone-app", "App.onTrimMemory, evicting cached activity:" + topActivity);
            // Clearing the reference after finish stops a second trim from finishing the same
            // activity again.
            topActivity.finish();
            topActivityRef.clear();
            System.gc();
        }
    }

    private void evictAllCaches() {
        // Each cache is checked separately, so a missing GIF cache does not stop the avatar cache
        // from being released.
        if (ImageCacheManager.getInstance().getGifCache() != null) {
            ImageCacheManager.getInstance().getGifCache().releaseAll();
        }
        if (ImageCacheManager.getInstance().getAvatarCache() != null) {
            ImageCacheManager.getInstance().getAvatarCache().releaseAll();
        }
    }

    /**
     * Calls trimCache on whichever caches exist; this is the milder step used for middle trim
     * levels.
     */
    private void trimHalfCaches() {
        if (ImageCacheManager.getInstance().getGifCache() != null) {
            ImageCacheManager.getInstance().getGifCache().trimCache();
        }
        if (ImageCacheManager.getInstance().getAvatarCache() != null) {
            ImageCacheManager.getInstance().getAvatarCache().trimCache();
        }
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        SdkLog.info("textone-app", "App.onTrimMemory, level=" + level + ", isUI:" + isUiProcess);
        // Throwable is caught so that a failure while logging or trimming is logged instead of
        // crashing the process from a system callback.
        try {
            logMemoryState();
            handleTrimMemory(level);
        } catch (Throwable e) {
            SdkLog.error("textone-app", "App.onTrimMemory, " + e);
        }
    }

    private void initCommonLib() {
        try {
            // A failure in common library setup is printed and does not stop startup.
            CommonLibWrapper clw = new CommonLibWrapper();
            clw.init();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initCloudConfig(Context context, boolean isUiProcess, boolean isBackgroundProcess, String channel) {
        // Runs in a fixed order: SDK init and configure, deep config init with exceptions ignored,
        // app info provider, a background-only refresh, deep config load, SDK start, then
        // background-only receiver registration and initialize.
        com.ijinshan.cloudconfig.core.CloudConfigSdk.init(context);
        com.ijinshan.cloudconfig.core.CloudConfigSdk.configure(channel, "textone", true, true);
        try {
            com.ijinshan.cloudconfig.deepcloudconfig.DeepCloudConfigManager.getInstance().init(isUiProcess, isBackgroundProcess);
        } catch (Exception e) {
        }
        com.ijinshan.cloudconfig.env.CloudConfigEnv.setAppInfoProvider(new AppInfoProvider());

        if (isBackgroundProcess) {
            CloudConfig.refreshConfig();
        }
        com.ijinshan.cloudconfig.deepcloudconfig.DeepCloudConfig.getInstance().load();
        com.ijinshan.cloudconfig.core.CloudConfigSdk.start();
        if (isBackgroundProcess) {
            CloudConfig.registerReceiver2();
            CloudConfig.initialize();
        }
    }

    public static void startSysReceiver() {
        // Created once per process; later calls find the manager set and return without
        // registering again.
        if (sysReceiverManager == null) {
            sysReceiverManager = new SysReceiverManager(true, new ISysEventCallBack() {
                @Override
                public void setHandler(Handler handler) {

                }

                @Override
                public void onAirplaneModeOn() {

                }

                @Override
                public void onAirplaneModeOff() {

                }

                @Override
                public void onHomeKey(Intent intent) {

                }

                @Override
                public void onScreenOn() {
                    // Each screen-on event asks the deep cloud config to check for an update.
                    com.ijinshan.cloudconfig.deepcloudconfig.DeepCloudConfigManager.getInstance().checkUpdate();
                }

                @Override
                public void onUserPresent() {
                    // The call bubble gets true on screen off and false only when the user
                    // unlocks, not when the screen turns on.
                    CallBubbleManager.getInstance().updateScreenStatus(false);
                }

                @Override
                public void onScreenOff() {
                    CallBubbleManager.getInstance().updateScreenStatus(true);
                }

                @Override
                public void onPowerConnect() {

                }

                @Override
                public void onPowerDisconnect() {

                }

                @Override
                public void onBatteryLow() {

                }

                @Override
                public void onWifiStateChange() {

                }

                @Override
                public void onConnectivity() {
                    NetworkUtil.isWiFiActive(appContext);
                    // InfocReporter uploads on each connectivity change that leaves a network
                    // available.
                    if (NetworkUtil.isNetworkAvailable(appContext)) {
                        InfocReporter.getInstance().upload();
                    }
                }
            }, ":SysEventReceiver");
            sysReceiverManager.regEvent();
        }


    }
}
