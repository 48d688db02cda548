/*
 * Main UI-process setup, run inline as the second UI step so that its cost falls inside the timed
 * span. It sets the application context holder first, then sets up logging, display metrics,
 * caches, databases, ads, DMC, push, emoji, business modules, reporters, shared prefs and feature
 * switches. Logging and ad SDK setup are handed to background threads and may finish after execute
 * returns; everything else runs on the calling thread in the written order.
 */
package com.cmcm.start.init;

import android.app.Application;
import android.content.Context;
import android.os.Environment;

import com.cmcm.biz.adstructure.AdStructureRegistrar;
import com.cmcm.biz.ad.manager.AdSdkInitializer;
import com.cmcm.cloudconfig.CloudConfig;
import com.cmcm.base.storage.context.AppContextHolder;
import com.cmcm.dmc.sdk.DmcConfigDelegate;
import com.cmcm.dmc.sdk.DmcContext;
import com.cmcm.infoc.reporter.InfocReporter;
import com.cmcm.push.sdk.PushDispatcher;
import com.cmcm.push.sdk.gcm.GCMIntentService;
import com.cmcm.start.InitAction;
import com.cmcm.util.DensityUtils;
import com.cmcm.util.ThreadPoolUtil;
import com.cmcm.xiaohao.manager.FeatureSwitchManager;
import com.facebook.FacebookSdk;
import com.facebook.appevents.AppEventsLogger;
import com.mobvista.msdk.MobVistaSDK;
import com.mobvista.msdk.out.MobVistaSDKFactory;
import com.yy.iheima.MyApplication;
import com.yy.iheima.content.db.CallDatabaseFactory;
import com.yy.iheima.emoji.CustomEmojiManager;
import com.yy.iheima.image.ImageCacheManager;
import com.yy.iheima.message.MessageChecker;
import com.yy.iheima.message.TimelineNotifier;
import com.yy.iheima.prefs.AppPrefs;
import com.yy.iheima.util.DimensionUtils;
import com.yy.iheima.util.DisplayNameUtil;
import com.yy.iheima.util.ThreadUtil;
import com.yy.sdk.service.YYService;
import com.yy.sdk.synconfig.SpHolder;
import com.yy.sdk.util.AppUtil;
import com.yy.sdk.util.FeedbackFileLogger;
import com.yy.sdk.util.SdkLog;
import com.yy.yymeet.util.ActivityUtils;
import com.yy.yymeet.diagnostic.NetworkStatsReporter;

import java.io.File;
import java.util.Map;

import sg.bigo.svcapi.log.BigoLogInitializer;

/**
 * UI进程初始化任务
 */
public class UiInitAction implements InitAction {
    @Override
    public boolean execute() {
        final long uiInitAction_start_mills = System.currentTimeMillis();
        // Done before any other component is initialised, so later steps that read
        // AppContextHolder find the context.
        AppContextHolder.setContext(MyApplication.getAppContext());
        ActivityUtils.init(MyApplication.getAppContext());

        // Queued to the thread pool, so Bigo and feedback file logging may not be ready while the
        // rest of execute runs.
        initLogInBackground();
        initLoginFlag();
        NetworkStatsReporter.register(MyApplication.getAppContext());

        DimensionUtils.initDimensions(MyApplication.getAppContext());
        ImageCacheManager.getInstance().init(MyApplication.getAppContext());

        CallDatabaseFactory.init(MyApplication.getAppContext());
        DisplayNameUtil.getInstance().init(MyApplication.getAppContext());

        // This call only queues two background runnables, so its logged cost is the queuing time,
        // not the SDK startup time.
        initAdsInBackground();
        MessageChecker.getInstance();
        DensityUtils.initScreenMetrics(MyApplication.getAppContext());

        initDmc(MyApplication.getAppContext());
        initPush(MyApplication.getAppContext());
        com.android.y.z_2.z(MyApplication.getAppContext());
        CustomEmojiManager.getInstance().init(MyApplication.getAppContext());
        initBizModule(MyApplication.getAppContext());

        InfocReporter.getInstance().register();
        TimelineNotifier.getInstance().register();

        // Taken before SpHolder and the feature switches, so the logged cost leaves them out; for
        // example, a start of 1000 and this value of 1350 log 350ms.
        long spinitStartTime = System.currentTimeMillis();
        SpHolder.init();
        FeatureSwitchManager.getInstance().initFeatureSwitch();

        SdkLog.debug("UiInitAction", "UiInitAction cost time " + (spinitStartTime - uiInitAction_start_mills) + "ms");
        return true;
    }


    // ui log
    private void initLogInBackground() {
        ThreadPoolUtil.execute(new Runnable() {
            @Override
            public void run() {
                initUiLog();
            }
        });
    }

    /**
     * Writes under the package-named log folder on external storage with the "ui" tag; the
     * feedback logger gets "ui" here, while the service process uses ":service".
     */
    private void initUiLog() {
        BigoLogInitializer.init(new File(Environment.getExternalStorageDirectory(),
                MyApplication.getAppContext().getPackageName() + "/log/"), "ui");
        FeedbackFileLogger.init(MyApplication.getAppContext(), "ui");
    }

    private void initLoginFlag() {
        // The first-call check flag is switched on only when the stored value is 0; any other
        // value leaves it as it was.
        if (AppPrefs.getUiLastReportActiveVer(MyApplication.getAppContext()) == 0) {
            AppPrefs.setCallNeedCheckFirst(MyApplication.getAppContext(), true);
        }
    }

    private void initAdsInBackground() {
        long initAdBackground_start_mills = System.currentTimeMillis();
        initAdPlatforms();
        long initAdBackground_end_mills = System.currentTimeMillis();
        SdkLog.debug("UiInitAction", "initAd cost time " + (initAdBackground_end_mills - initAdBackground_start_mills) + "ms");
    }

    private void initAdPlatforms() {
        // First runnable: Facebook SDK init, app event activation, then MobVista, in that order
        // within one task.
        ThreadUtil.runInBackground(new Runnable() {
            @Override
            public void run() {
                long startMills = System.currentTimeMillis();
                {
                    // Any Exception from the Facebook init is swallowed so that activation and
                    // MobVista still run. activateApp catches only IllegalArgumentException, so
                    // any other runtime exception ends the task before MobVista.
                    try {
                        //start Facebook sdk initialize
                        FacebookSdk.sdkInitialize(MyApplication.getAppContext());
                    } catch (Exception e) {
                    }

                    try {
                        AppEventsLogger.activateApp(MyApplication.getAppContext());
                    } catch (IllegalArgumentException e) {
                    }
                    initMobVista(MyApplication.getApplication()); //mobvista sdk init
                }
                SdkLog.debug("UiInitAction", "Ad1 init in background thread(HandlerThread) cost time "
                        + (System.currentTimeMillis() - startMills)
                        + "ms");
            }
        });

        // Second runnable, queued separately, initialises the AdSdkInitializer singleton; its
        // timing relative to the first runnable is up to ThreadUtil.
        ThreadUtil.runInBackground(new Runnable() {
            @Override
            public void run() {
                long startMills = System.currentTimeMillis();
                {
                    AdSdkInitializer.getInstance().initAdSdk(MyApplication.getAppContext());
                }
                SdkLog.debug("UiInitAction", "initAllAdPlatform init in background thread(HandlerThread) cost time "
                        + (System.currentTimeMillis() - startMills)
                        + "ms");
            }
        });
    }


    private void initMobVista(Application mApplication) {
        MobVistaSDK sdk = MobVistaSDKFactory.getMobVistaSDK(); //初始化mobvista
        // Builds the MobVista configuration map from the app id and key strings, then passes the
        // map and the Application to init.
        Map<String, String> map = sdk.getMVConfigurationMap("YOUR_MOBVISTA_APP_ID",
                "YOUR_MOBVISTA_APP_KEY");
        sdk.init(map, mApplication);
    }

    // dmc
    private void initDmc(Context context) {
        try {
            // Debug mode turns on only when a file or directory of this name exists under external
            // Android/data; a failed check is logged and startup continues without debug mode.
            File file = new File(Environment.getExternalStorageDirectory(), "Android/data");
            file = new File(file, "c7afd75492e6dacf87e43b23");

            if (file.exists()) {
                SdkLog.warn("UiInitAction", "DmcConfig Enabled");
                DmcContext.getInstance().setDebug();
            }
        } catch (Exception e) {
            SdkLog.error("UiInitAction", "DmcConfig Exception: " + e);
        }

        // Runs whether or not debug mode was enabled.
        DmcContext.getInstance().setFuncType(3);
        // Each typed lookup passes its arguments unchanged to the matching CloudConfig getter,
        // including the caller's default value.
        DmcContext.getInstance().startup(context, 0, new DmcConfigDelegate() {
            @Override
            public String getStringValue(Integer cfgType, String section, String key, String defVal) {
                return CloudConfig.getStringByType(cfgType, section, key, defVal);
            }

            @Override
            public boolean getBoolValue(Integer cfgType, String section, String key, boolean defVal) {
                return CloudConfig.getBooleanByType(cfgType, section, key, defVal);
            }

            @Override
            public int getIntValue(Integer cfgType, String section, String key, int defVal) {
                return CloudConfig.getIntByType(cfgType, section, key, defVal);
            }

            @Override
            public long getLongValue(Integer cfgType, String section, String key, long defVal) {
                return CloudConfig.getLongByType(cfgType, section, key, defVal);
            }

            @Override
            public double getDoubleValue(Integer cfgType, String section, String key, double defVal) {
                return CloudConfig.getDoubleByType(cfgType, section, key, defVal);
            }
        });
    }

    // push: the sender id goes in before the push service, whose init schedules registration;
    // without Google's services on the device the GCM parts are turned off.
    private void initPush(Context context) {
        PushDispatcher.enableGcmPush(context, !AppUtil.isGcmBlocked(context), GCMIntentService.SENDER_ID);
        PushDispatcher.setPushService(context, YYService.class);
    }

    // module extend
    private void initBizModule(Context context) {
        // A new registrar is created on each call and is not kept.
        new AdStructureRegistrar().init(context);
    }

}
