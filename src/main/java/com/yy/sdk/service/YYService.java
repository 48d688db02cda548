package com.yy.sdk.service;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.os.PowerManager;
import android.os.RemoteException;
import android.os.SystemClock;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;

import com.alterel.security.util.NetworkUtil;
import com.cmcm.ad.install.AdInstallManager;
import com.cmcm.monitor.MonitorManager;
import com.cmcm.push.sdk.PushDispatcher;
import com.cmcm.push.sdk.PushTokenUploader;
import com.cmcm.update.UpdateConfig;
import com.cmcm.util.ConfigHolder;
import com.cmcm.util.config.ServiceSpManager;
import com.cmcm.util.cloudconfig.CloudConfigManager;
import com.yy.iheima.HookRegistry;
import com.yy.iheima.util.TrafficLogLoader;
import com.yy.sdk.alarm.AlarmNotifier;
import com.yy.sdk.client.YYClient;
import com.yy.sdk.cm.resident.ResidentGuard;
import com.yy.sdk.module.unread.UnreadManager;
import com.yy.sdk.synconfig.SyncSettings;
import com.yy.sdk.util.AppLog;
import com.yy.sdk.util.AppUtil;
import com.yy.sdk.util.DebugHelper;
import com.yy.sdk.util.DiagnosticLog;
import com.yy.sdk.util.NetworkTimeouts;
import com.yy.sdk.util.NoCacheUrlConnection;
import com.yy.sdk.util.SdkLog;
import com.yy.sdk.util.ThreadHandlers;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONObject;
import org.pjsip.pjsua2.app.PjSipManager;

import sg.bigo.sdk.network.channel.NioRunner;
import sg.bigo.sdk.network.extra.ExtraServiceHelper;
import sg.bigo.sdk.network.extra.NetworkReceiver;
import sg.bigo.sdk.network.extra.WakeLockHolder;
import sg.bigo.svcapi.NetworkStateListener;
import sg.bigo.svcapi.ReconnectCallback;
import sg.bigo.svcapi.link.LinkClient;
import sg.bigo.svcapi.util.SvcFlags;

public class YYService extends Service implements NetworkStateListener {
    private YYClient bigoSdk;
    private PushTokenUploader pushManager;
    private MonitorManager monitor = null;

    private static YYService instance;
    private static boolean ready = false;

    public static byte wakeupSource;

    public static boolean isReady() {
        return ready;
    }

    public static PushTokenUploader getPushManager() {
        return instance != null ? instance.pushManager : null;
    }

    public static YYClient getBigoSdk() {
        return instance != null ? instance.bigoSdk : null;
    }

    private ServiceBroadcastRecivice serviceReceiver;  // 服务广播监听.

    @Override
    public void onTaskRemoved(Intent rootIntent) {
        super.onTaskRemoved(rootIntent);
        scheduleCheck(this, 5000);
        SdkLog.w("YYService", "YYService.onTaskRemoved, schedule a reconnect after 5*1000 ms, ->" + rootIntent);
    }

    @Override
    public void onCreate() {
        super.onCreate();

        SdkLog.w("YYService", "[YYService]onCreate");


        if (DebugHelper.enabled) {
            TrafficLogLoader.start(this);
            AppLog.init(this);
            AppLog.info("lorlator-svc", "YYService init");
        }

        DiagnosticLog.init(this);
        // The unread counts of received messages go to the store the UI process reads.
        UnreadManager.getInstance().attach(this);

        // 启动守护
        ResidentGuard.start(getApplicationContext(), YYService.class, 2 * 1000 * 60);

        NetworkTimeouts.applyForNetwork(this);

        // The link's alarms (keep-alive, reconnect) come back to this service.
        ExtraServiceHelper.setServiceClass(YYService.class);
        bigoSdk = new YYClient(this);

        LinkClient connection = bigoSdk.getLinkClient();

        DebugHelper.showDebugNotification(this, bigoSdk.getConfig2().uid(), connection != null && connection.isConnected());
        bigoSdk.init();

        pushManager = new PushTokenUploader(this, bigoSdk.getSdkConfig());
        instance = this;

        NoCacheUrlConnection.disableUrlCache();
        ThreadHandlers.getDaemonHandler().post(new Runnable() {
            @Override
            public void run() {
                SvcFlags.init(getApplicationContext());
                ready = SvcFlags.isEnabled();
                NotificationHelper.updateBadgeNow(getApplicationContext());
            }
        });

        // 注册服务广播监听
        serviceReceiver = new ServiceBroadcastRecivice();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("android.intent.action.MY_BROADCAST");
        registerReceiver(serviceReceiver, intentFilter);

        // 运行后台监听
        startMonitor();

        ServiceSpManager.getInstance().stampAppFirstRunTime();
        scheduleAdCheck(this);
        if (ServiceSpManager.getInstance().getAdTodayFeeTotalTime() <= 0) {
            SdkLog.d("lorlator-ad", "not found getAdTodayFeeTotalTime");
            try {
                bigoSdk.getAdService().registerListener(null);
            } catch (RemoteException e) {
                SdkLog.e("YYService", ""+e);
            }
        }


        checkDeviceChanged();

        // 闹钟
        AlarmNotifier.scheduleAllAlarms(this);
        //cleanup task.
        if (HookRegistry.getInstance().getCleanupTask() != null) {
            HookRegistry.getInstance().getCleanupTask().run();
        }

        //for api < 18 to make it foreground
        startGrayGuard();

        reportProcessActive();
        ConfigHolder.getInstance().resume();

        NetworkReceiver.getInstance().addListener(this);
    }

    private void reportProcessActive() {
        if (ConfigHolder.getInstance() != null && YYService.wakeupSource != 0) {
            SdkLog.d("YYService", "reportProcessActive : source = " + wakeupSource);
            int  startTime = (int) (System.currentTimeMillis() / 1000l);
            int lastTime = ServiceSpManager.getInstance().getProcessStartLastTime();

            ConfigHolder.getInstance().notifyByteInts(wakeupSource, startTime, lastTime);

            ServiceSpManager.getInstance().setProcessStartLastTime(startTime);
            YYService.wakeupSource = 0;
        }
    }

    private void startGrayGuard() {
        if (CloudConfigManager.getInstance().getBoolean("gray_guard", "gray_guard_switch", true)
            && (Build.VERSION.SDK_INT) < Build.VERSION_CODES.N_MR1) {
            try {
                // make it to foreground : lower then api 18
                if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.JELLY_BEAN_MR2) {
                    startForeground(-111111, new Notification());
                } else {
                    //START PROCESS AND DO SOMETHING.
                    startService(new Intent(this, DaemonInnerService.class));
                    //STOP TO FOREGROUND
                    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP_MR1) {
                        NotificationCompat.Builder builder = new NotificationCompat.Builder(this);
                        builder.setSmallIcon(NotificationHelper.getNotificationIcon());
                        startForeground(-111111, builder.build());
                    } else {
                        startForeground(-111111, new Notification());
                    }
                }
            } catch (Exception e) {
                SdkLog.e("YYService", ""+e);
            }
        }

    }

    /**
     * wrapper for connect a start service to yyservice, it's safe
     */
    public static void checkNetwork(Context context, boolean connectiviy) {
        if (!networkAvailable)
            networkAvailable = connectiviy;

        Intent service = new Intent(context, YYService.class);
        service.setAction(ACTION_CHECK);
        YYService.wakeupSource = 0x5;
        try {
            context.startService(service);
        } catch (Exception e) {
        }
    }

    /**
     * wrapper for connect a start service to yyservice, it's safe
     */
    public static void scheduleCheck(Context context, long delay) {
        Intent service = new Intent(context, YYService.class);
        service.setAction(ACTION_CHECK);
        YYService.wakeupSource = 0x1;

        PendingIntent pendingIntent = PendingIntent.getService(context, 0, service, 0);

        //这里读取云控设置，判断是否设置wake_up = true的alarm
        boolean wake_up = CloudConfigManager.getInstance().getBoolean("section_wakeup", "key_wakeup_switch", true);

        long current = SystemClock.elapsedRealtime();

        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            am.setExact(wake_up ? AlarmManager.ELAPSED_REALTIME_WAKEUP : AlarmManager.ELAPSED_REALTIME, (current + delay), pendingIntent);
        } else {
            am.set(wake_up ? AlarmManager.ELAPSED_REALTIME_WAKEUP : AlarmManager.ELAPSED_REALTIME, (current + delay), pendingIntent);
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        PowerManager pm = (PowerManager) getSystemService(Service.POWER_SERVICE);
        final String id = "[yymeet.serviceStart@" + SystemClock.elapsedRealtime() + "]";
        PowerManager.WakeLock tempwakelock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "yymeet.serviceStart");
        final WakeLockHolder wakeLock = new WakeLockHolder(tempwakelock, id);

        try {
            wakeLock.acquire();
        } catch (Exception e) {}
        wakeLock.releaseAfter(10000);

        String action = intent != null ? intent.getAction() : "";

        SdkLog.w("YYService", "[YYService]onStartCommand:" + action);

        //Schedule a protect alarm.
        if (!ACTION_WAKEUP_PROTECT_A.equals(action) && !ACTION_WAKEUP_PROTECT_B.equals(action) && bigoSdk.getSdkConfig().hasCookie() && AppUtil.isServiceEnabled(this)) {
            scheduleProtectAlarm();
        }
        NetworkTimeouts.applyForNetwork(this);

        boolean sigb = false;
        if (intent == null) {
            SdkLog.d("textone-app", "action is null");
        } else if (ACTION_KEEPALIVE.equals(action)) {
            DiagnosticLog.info("lorlator-clock", "ACTION_KEEPALIVE time=" + SystemClock.elapsedRealtime());

            LinkClient connection = bigoSdk.getLinkClient();
            if (connection != null && connection.onKeepAlive(wakeLock)) {
                // 长连接接管了 wakelock，这里不释放
                sigb = true;
            }
        }
        ExtraServiceHelper.handleIntent(bigoSdk.getExtraService(), intent);
        // PUSH
        PushDispatcher.dispatchIntent(pushManager, this, intent);
        recordPush(intent);
        if (!tryReconnect(action, wakeLock) && !sigb) {
            wakeLock.release();
        }


        AlarmNotifier.dispatchAlarm(this, action, !TextUtils.isEmpty(bigoSdk.getSdkConfig().getAccount()));
        if (ACTION_INSTALL_REFERRER.equals(action)) {
            saveInstallReferrer(this, intent != null ? intent.getIntExtra(EXTRA_UTM_SOURCE, 1001) : 1001);
        }

        if ("action_unregister_sip".equals(action)) {
            SdkLog.w("YYService", "logout sip");
            PjSipManager.getInstance().logout();
            PjSipManager.getInstance().logoutTestServer();
        }

        if (!SyncSettings.isLogout() && !TextUtils.isEmpty(SyncSettings.getSip())) {
            registerSipLongConn();
        }
        return Service.START_STICKY;
    }

    private void registerSipLongConn() {
        if (bigoSdk.getSipClient() == null) {
            bigoSdk.createSipClient();
        }
        PjSipManager pjSipManager = PjSipManager.getInstance();
        if (!TextUtils.isEmpty(SyncSettings.getSip()) && !pjSipManager.isRegistered()) {
            pjSipManager.registerSip(false);
        }
        if (!TextUtils.isEmpty(SyncSettings.getWhatscallSip()) && !pjSipManager.isTestRegistered()) {
            pjSipManager.registerSip(true);
        }
    }

    /**
     * 扫描更新
     */
    private void scheduleAdCheck(Context context) {
        // 网络检测
        if (!NetworkUtil.isNetworkAvailable(context)) {
            return;
        }
        // 11点30分到21点之间
        Calendar c_0_30 = Calendar.getInstance();
        c_0_30.setTimeInMillis(System.currentTimeMillis());
        int current_hour = c_0_30.get(Calendar.HOUR_OF_DAY);
        int current_minute = c_0_30.get(Calendar.MINUTE);

        boolean ok = current_hour >= 11; // 大于等于11点
        if (current_hour == 11) {
            ok = current_minute >= 30; // 大于等于11点30分
        }
        if (ok) { // 大于等于11点小于21点
            ok = current_hour < 21; //小于21点
        }
        if (!ok) {
            return;
        }
        int lastestVersion = UpdateConfig.getUpdateVersion();
        int appVersion = getVersionCode(context);
        if (appVersion < lastestVersion) {
            int lastShowVersion = ServiceSpManager.getInstance().getKeyUpdateVersionLastShowVersion();
            if (lastShowVersion > lastestVersion) {
                return;
            }
            if (lastestVersion == lastShowVersion) {
                long lastShowTime = ServiceSpManager.getInstance().getKeyUpdateVersionLastShowTime();
                if (lastShowTime != 0 && (lastShowTime + 3 * 24 * 60 * 60 * 1000L > System.currentTimeMillis())) {
                    // 最新version显示了，并且离上一次显示没有超过3天，3天以内不重复提示
                    return;
                }
            }
            ServiceSpManager.getInstance().setKeyUpdateVersionLastShowVersion(lastestVersion);
            ServiceSpManager.getInstance().setKeyUpdateVersionLastShowTime(System.currentTimeMillis());

            NotificationHelper.showUpdateVersionNotification(context);
        }
    }

    public int getVersionCode(Context context) {
        int versionCode = 0;
        try {
            versionCode = context.getPackageManager().getPackageInfo(
                    context.getPackageName(), 0).versionCode;
        } catch (Exception e) {

        }
        return versionCode;
    }

    private void saveInstallReferrer(Context context, int src) {
        context.getSharedPreferences("service_invite_show_header",
                                     Context.MODE_PRIVATE).edit().putInt("service_invite_utc_source", src).apply();
        if (ConfigHolder.getInstance() != null) {
            ConfigHolder.getInstance().stop();
            ConfigHolder.getInstance().notifyBoolean(false);
        }
    }


    private boolean tryReconnect(final String action, final WakeLockHolder wakeLock) {
        long ts = SystemClock.elapsedRealtime();
        long diff = ts - lastActionTime;
        if (diff >= 0 && diff < 1000) {
            SdkLog.v("lorlator-svc", "[yyservice]ignore action: " + action);
            return false;
        } else {
            lastActionTime = SystemClock.elapsedRealtime();
            // reconnnect
            LinkClient connection = bigoSdk.getLinkClient();
            if (null != connection) {
                boolean hasNet = AppUtil.isNetworkConnected(this);
                boolean isConnected = connection.isConnected();
                boolean isConnecting = connection.isConnecting();
                boolean hasCookie = bigoSdk.getSdkConfig().hasCookie();
                boolean hasAccount = !TextUtils.isEmpty(bigoSdk.getConfig2().name());

                DiagnosticLog.info("lorlator-svc","[yyservice]onStartCommand:" + action +
                        ", network=" + hasNet + ", cookie=" + hasCookie + ", isConnected=" + isConnected + ", isConnecting=" + isConnecting
                        + ", hasUserName=" + hasAccount + ", hasPassword=" + !TextUtils.isEmpty(bigoSdk.getConfig2().password()));

                if (hasNet && hasCookie && !isConnected && !isConnecting && hasAccount)
                {
                    final long startTime = SystemClock.elapsedRealtime();
                    connection.reconnect(new ReconnectCallback() {
                        @Override
                        public void onResult(Bundle resultData) {
                            int code = resultData.getInt("result_code", 12);
                            if (code == 0) {
                                SdkLog.i("lorlator-svc", "[yyservice] doReconnect success, wake up:" + (SystemClock.elapsedRealtime() - startTime));
                                wakeLock.release();
                            } else {
                                SdkLog.i("lorlator-svc", "[yyservice] doReconnect failed reason=" + code + ", wake up:" + (SystemClock.elapsedRealtime() - startTime));
                                wakeLock.release();
                            }
                        }
                    });

                    return true;
                }

            }
        }
        return false;
    }

    @Override
    public IBinder onBind(Intent intent) {
        SdkLog.w("YYService", "[YYService] onBind");
        recordPush(intent);
        bindCount.incrementAndGet();
        return bigoSdk;
    }


    private AtomicInteger bindCount = new AtomicInteger();

    @Override
    public boolean onUnbind(Intent intent) {
        SdkLog.w("YYService", "[YYService] onUnbind");
        bindCount.decrementAndGet();
        if (bindCount.get() <= 0) {
            bigoSdk.setClientBound(false);
            bigoSdk.setUiAttached(false);
        }
        return super.onUnbind(intent);
    }

    @Override
    public void onDestroy() {

        instance = null;

        bigoSdk.release();
        NioRunner.getInstance().stop();

        DebugHelper.hideDebugNotification(this);
        SdkLog.w("YYService", "[YYService] onDestroy");
        AppLog.close();
        DiagnosticLog.close();
        TrafficLogLoader.refresh(this);

        UnreadManager.getInstance().flushPending();
        checkNetwork(getApplicationContext(), false);

        // 取消后台监听
        stopMonitor();

        // 取消注册广播
        unregisterReceiver(serviceReceiver);

        NetworkReceiver.getInstance().removeListener(this);
        super.onDestroy();
    }

    /**
     * Actions
     */
    public static final String ACTION_CHECK = "net.call2me.service.CHECK";
    public static final String ACTION_KEEPALIVE = "net.call2me.network.extra.KEEPALIVE";
    public static final String ACTION_WAKEUP_PROTECT_A = "net.call2me.service.WAKEUP_PROTECT_A";
    public static final String ACTION_WAKEUP_PROTECT_B = "net.call2me.service.WAKEUP_PROTECT_B";
    public static final String ACTION_INSTALL_REFERRER = "net.call2me.service.INSTALL_REFERRER";

    public static final String EXTRA_UTM_SOURCE = "action_extra_utm_source";
    /**
     * Time of the last handled start command.
     */
    private long lastActionTime = 0;
    private static boolean networkAvailable = false;

    private void scheduleProtectAlarm() {
        //Set a wake up alarm Wakeup alram.
        long time = 0;
        Intent intent = null;
        PendingIntent pendingIntent = null;

        try {
            long alarmTime = CloudConfigManager.getInstance().getLong("section_protect_alarm_interval"
                    , "key_protect_alarm_interval", 20 * 60 * 1000);

            time = SystemClock.elapsedRealtime() + alarmTime;
            AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
            intent = new Intent(this, YYService.class);
            intent.setAction(ACTION_WAKEUP_PROTECT_A);
            wakeupSource = 0x2;
            pendingIntent = PendingIntent.getService(this, 0, intent, 0);

            try {
                alarmManager.set(AlarmManager.ELAPSED_REALTIME, time, pendingIntent);
            } catch (Exception e) {
            }


            if (CloudConfigManager.getInstance().getBoolean("section_wakeup", "key_wakeup_switch", true)) {
                intent = new Intent(this, YYService.class);
                intent.setAction(ACTION_WAKEUP_PROTECT_B);
                wakeupSource = 0x3;
                pendingIntent = PendingIntent.getService(this, 1, intent, 0);
                try {
                    alarmManager.set(AlarmManager.ELAPSED_REALTIME_WAKEUP, time,
                                     pendingIntent);
                } catch (Exception e) {
                }
            }

        } catch (SecurityException e) {
            return;
        }

    }

    private byte lastPushSource = 0x0;// 1-inapp, 2-gcm, 3-hw
    private int pushType = 0;

    private synchronized void recordPush(Intent intent) {
        String action = intent == null ? "" : intent.getAction();
        LinkClient connection = bigoSdk.getLinkClient();
        boolean isConnected = null != connection && connection.isConnected(); // 0-off,1-on
        int onoff = networkAvailable ? 0x1: 0x0;
        String time = SimpleDateFormat.getDateTimeInstance().format(
                System.currentTimeMillis());
        boolean first = 0 == lastPushSource;
        boolean isPush = false;

        lastPushSource = 0x1;
        if (!TextUtils.isEmpty(action)) {
            if ("whats.call.sdk.push.gcm.GCM_PUSH_MESSAGE".equals(action)) {
                isPush = true;
                lastPushSource = 0x2;
            } else if ("sg.bigo.sdk.push.hwpush.HWPUSH_MESSAGE".equals(action)) {
                isPush = true;
                lastPushSource = 0x3;
            } else {
                lastPushSource = 0x1;
            }
        }
        ConfigHolder.getInstance().release();
        if (first && ConfigHolder.getInstance() != null) {

            ConfigHolder.getInstance().notifyByteLongText(lastPushSource, System.currentTimeMillis(), isConnected ? (byte)0x1 : (byte)0x0, action);
        }
        if (isPush) {
            Bundle bundle = null == intent ? null : intent.getExtras();
            if (null != bundle) {
                String pushMessage = bundle.getString("msg");
                try {
                    JSONObject json = new JSONObject(pushMessage);
                    pushType = json.getInt("key_push_type");
                } catch (Exception e) {
                    pushType = 0;
                }
            }
            if (ConfigHolder.getInstance() != null) {
                ConfigHolder.getInstance().notifyLongBytesTexts(pushType, System.currentTimeMillis(), isConnected ? (byte)0x1 : (byte)0x0, (byte) onoff, action, time);
            }
        }
    }

    private void startMonitor() {
        if (monitor == null) {
            monitor = new MonitorManager(getApplicationContext(), bigoSdk);// 后台监听.
        }
        monitor.startMonitor2();
    }

    private void stopMonitor() {
        // 停止监听.
        if (monitor != null) {
            monitor.stopMonitor2();
        }
        monitor = null;
    }

    public static class DaemonInnerService extends Service {
        @Override
        public void onCreate() {
            SdkLog.i("lorlator-svc", "InnerService -> onCreate");
            super.onCreate();
        }

        @Override
        public int onStartCommand(Intent intent, int flags, int startId) {

            SdkLog.i("lorlator-svc", "InnerService -> onStartCommand");
            try {
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP_MR1) {
                    NotificationCompat.Builder builder = new NotificationCompat.Builder(this);
                    builder.setSmallIcon(NotificationHelper.getNotificationIcon());
                    startForeground(-111111, builder.build());
                } else {
                    startForeground(-111111, new Notification());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            stopSelf();
            return super.onStartCommand(intent, flags, startId);
        }

        @Override
        public IBinder onBind(Intent intent) {
            throw new UnsupportedOperationException("Not yet implemented");
        }

        @Override
        public void onDestroy() {
            SdkLog.i("lorlator-svc", "InnerService -> onDestroy");
            super.onDestroy();
        }
    }

    @Override
    public void onNetworkStateChanged(boolean connected) {
        if (connected && !SyncSettings.isLogout() && !TextUtils.isEmpty(SyncSettings.getSip())) {
            SdkLog.e("textone-sip", "onNetworkStateChanged registerSipLongConn");
            registerSipLongConn();
        }
    }

    public class ServiceBroadcastRecivice extends BroadcastReceiver {  // 服务广播监听.
        @Override
        public void onReceive(Context context, Intent intent) {
            boolean isVerify = intent.getBooleanExtra("SMSSIGN_VERIFY", false);
            setMonitorState(isVerify);
        };
    };

    public void setMonitorState(boolean state) {
        if (monitor != null) {
            if (state) {
                monitor.stopMonitor2();
            } else {
                monitor.startMonitor2();
            }
        }
    }

    // 安装
    private void installAd() {
        AdInstallManager.getInstance().refreshFees();
    }

    /**
     * 版本变化后，刷新广告费率.
     */
    private void checkDeviceChanged() {
        String lastVersionName = ServiceSpManager.getInstance().getLastPackageVersionName();
        String curVersionName = AppUtil.getVersionName(this);
        if (TextUtils.isEmpty(curVersionName)) {
            curVersionName = "error";
        }
        if (!TextUtils.equals(lastVersionName, curVersionName)) {
            installAd();
            ServiceSpManager.getInstance().setLastPackageVersionName(curVersionName);
        }
    }
}
