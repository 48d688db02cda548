/*
 * Runs the app's launch screen and decides which screen follows it. onCreate parses the launch
 * intent, sends reports, may send a repeat launch from "cms" straight to the main page, then
 * either hands idle users to login or sign-up or starts watchdog timers, background copies and a
 * call-log listener. Service binding, loaded call logs, the call-log timeout and a successful
 * number-status update all funnel into tryToSwitchOther. That method may show a KaiPing ad first,
 * then replays a pending transition intent or posts doShowNextPage once mMinShowMs has passed
 * since startTime. doShowNextPage routes to login, a token request, an SMS invite, the
 * cloud-configured image ad with its countdown, or the main page, while number-status checks can
 * divert to the number list.
 */
package com.yy.iheima.startup;

import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.permission.EasyPermissions;
import com.android.permission.PermissionConstants;
import com.alterel.security.util.MD5Util;
import com.cmcm.biz.kaiping.KaiPingAdHelper;
import com.cmcm.infoc.report.KickOffReport;
import com.cmcm.infoc.report.NewSignupReport;
import com.cmcm.infoc.report.ReportDispatcher;
import com.cmcm.infoc.report.ReportScheduler;
import com.cmcm.infoc.report.SplashAdReport;
import com.cmcm.infoc.report.TextOneActiveReport;
import com.cmcm.push.PushWebViewActivity;
import com.cmcm.ui.CreditsFragment;
import com.cmcm.util.IoUtils;
import com.cmcm.util.ProcessUtil;
import com.cmcm.util.RootUtil;
import com.cmcm.util.ThreadPoolUtil;
import com.cmcm.util.cloudconfig.CloudConfigManager;
import com.cmcm.widget.SafeImageView;
import com.cmcm.xiaohao.been.NumberInfo;
import com.cmcm.xiaohao.manager.NumberManager;
import com.cmcm.xiaohao.ui.NumberListActivity;
import com.yy.iheima.BaseActivity;
import com.yy.iheima.calllog.CallLogItem;
import com.yy.iheima.calllog.CallLogLoader;
import com.yy.iheima.login.BurnerModeChooseActivity;
import com.yy.iheima.login.MailGoogleFbLoginLauncher;
import com.yy.iheima.login.SignUpChecker;
import com.yy.iheima.mainpage.MainPage;
import com.yy.iheima.outlets.AccountOutlets;
import com.yy.iheima.outlets.YYGlobals;
import com.yy.iheima.outlets.YYServiceUnboundException;
import com.yy.iheima.startup.ui.DotColorView;
import com.yy.iheima.util.AppLinkUtil;
import com.yy.iheima.util.ToneFileManager;
import com.yy.iheima.widget.AnimColorView;
import com.yy.iheima.prefs.AppPrefs;
import com.yy.iheima.prefs2.GlobalPrefs;
import com.yy.iheima.invite.InviteShareHelper;
import com.yy.sdk.client.YYClient;
import com.yy.sdk.util.SdkLog;
import com.yy.sdk.util.TimingLog;
import com.yy.yymeet.external.RequestTokenManager;
import com.yy.yymeet.util.ActivityUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONException;
import org.json.JSONObject;
import com.yy.iheima.R;

public class SplashActivity extends BaseActivity implements CallLogLoader.CallLogListener {
    private final String extraKeyTo = "key_to";
    private final String extraFromApp = "from_app";
    private final String extraFromSource = "from_source";
    private final String extraPhoneNum = "extra_phonenum";
    private final String sourceCms = "cms";
    private final int gotoDefault = 0;
    private final int gotoSpecial = 2;
    /**
     * Static, so it outlives this activity; startSplashTimers sets it and nothing here clears it,
     * which lets checkCmsRedirect tell a repeat launch in the same process from the first one.
     */
    private static boolean splashShown = false;
    private boolean mSplashImageAdOpen;
    private AnimColorView animColorView;
    private DotColorView mDotColorView;
    private TextView hintText;
    private String mAdImageUrl;
    private String mPromotionLinkUrl;
    private String mPromotionStartTime;
    private String mPromotionEndTime;
    private String adPlacement;
    private KaiPingAdHelper kaipingAdController;
    private TextView countDownText;
    private View progressView;
    private View bottomView;
    private long startTime;
    private CountDownTimer countDownTimer;
    /**
     * Becomes true when showNextPageRunnable is posted, so the several callers of
     * switchOrShowNextPage post it at most once per activity.
     */
    private AtomicBoolean nextPageScheduled = new AtomicBoolean(false);
    /**
     * Shortest time the splash stays up, measured from startTime; if the service binds 300 ms
     * after startTime, the next page is posted with a 500 ms delay.
     */
    private int mMinShowMs = 800;
    /**
     * Read from the "key_to" extra of an app-open intent and kept across instance state; 2 makes
     * doShowNextPage send an SMS invite, and any other value takes the ad or main-page path.
     */
    private int gotoType = 0;
    /**
     * Cloud-configured ad length in seconds; the image ad and its countdown run only when this is
     * above 1.
     */
    private int mAdCountdownSeconds = 0;
    private int mCountDownInterval = 1000;
    /**
     * Count failed number-list requests; fetchNumberList gives up after four retries.
     */
    private int numberRetryCount = 0;
    /**
     * Counts number-info update requests from processNumberStatus, which stops retrying once five
     * have been made.
     */
    private int numberSyncRetryCount = 0;
    private String fromApp = "";
    private String fromSource = "";
    private String phoneNumber = null;
    private boolean isShareContent = false;
    private boolean isDial = false;
    private boolean mNeedTransition = false;
    private boolean mNeedShowKeypad = false;
    private boolean mAdClicked = false;
    private boolean mNextPageShown = false;
    /**
     * Finishes the splash when the token-request broadcast arrives. It is registered during
     * onCreate and unregistered in onDestroy, so both must stay paired.
     */
    private BroadcastReceiver mTokenReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null && intent.getAction() != null && intent.getAction().equals("net.call2me.ACTION_REQUEST_TOKEN")) {
                SplashActivity.this.finish();
            }
        }
    };

    @Override
    public void onCreate(Bundle icicle) {
        // finish() called from prepareLaunch does not stop onCreate, so the layout and initSplash
        // still run after a redirect. prepareLaunch must come first because it parses the intent
        // that later steps read.
        super.onCreate(icicle);
        prepareLaunch();
        setContentView(R.layout.activity_splash);
        initViews();
        initSplash();
        TimingLog.getInstance().mark("splash_create_done");
    }

    private void prepareLaunch() {
        // Logs the login status flags at start.
        SdkLog.error("SplashActivity", "start app status:" + LoginStatus.getStatusFlags(this));
        TimingLog.getInstance().mark("splash_create");
        initLaunch();
        if (checkCmsRedirect()) {
            finish();
        }
    }

    private void initViews() {
        adContainer = (RelativeLayout) findViewById(R.id.ad_container);
        adImageView = (SafeImageView) findViewById(R.id.iv_ad);
        animColorView = (AnimColorView) findViewById(R.id.fingerAnimView);
        mDotColorView = (DotColorView) findViewById(R.id.dot_colors_container);
        hintText = (TextView)findViewById(R.id.tv_hint);
        progressView = findViewById(R.id.loading_progress);
        bottomView = findViewById(R.id.ll_bottom);
        setupAdImage(adImageView);
    }

    private void initSplash() {
        // The ad helper is given the content root view, so it can draw over the whole splash.
        kaipingAdController = new KaiPingAdHelper(findViewById(android.R.id.content));
        kaipingAdController.init();
        loadAdConfig();
        startSplashTimers(); // Kick 检查，启动超时器，资源初始化
        // Timers and listeners are already started at this point, even for idle users; onDestroy
        // clears them after openLoginOrSignUp finishes the activity.
        if (!LoginStatus.isStatusIdle(this)) {
            animColorView.setVisibility(View.VISIBLE);
            hintText.setVisibility(View.VISIBLE);
        } else {
            openLoginOrSignUp();
        }
    }

    private void openLoginOrSignUp(){
        // Rooted devices, and users for whom sign-up should not be shown, get the mail, Google or
        // Facebook login; everyone else gets the burner-mode chooser. The splash finishes either
        // way.
        if (RootUtil.isRooted() || !SignUpChecker.shouldShowSignUp()) {
            MailGoogleFbLoginLauncher.launchFromContext((Context) this);
        } else {
            BurnerModeChooseActivity.launchFromActivity(this);
        }
        finish();
    }

    private void processLogin(final Context context) {
        // Number-status checks run only for logged-in users; the routing in tryToSwitchOther goes
        // on whatever they do.
        if (LoginStatus.isLoggedIn(context)) {
            SdkLog.error("SplashActivity", "processLogin: login");
            processNumberStatus();
        }
    }

    public void processNumberStatus() {
        // When isStatusUpToDate() returns false, no update is requested: a non-NORMAL status goes
        // straight to the number list and a NORMAL one leaves routing to tryToSwitchOther.
        if (!NumberManager.getInstance().isStatusUpToDate()) {
            SdkLog.error("SplashActivity", "processNumberStatus no need to sync:" + NumberManager.getInstance().getNumberStatus());
            if (NumberManager.getInstance().getNumberStatus() != NumberInfo.NumberStatus.NORMAL) {
                fetchNumberList();
            }
            return;
        }
        // Counted before the request, so the first call makes this 1 and a failure with the count
        // at 5 stops the retries.
        numberSyncRetryCount++;
        NumberManager.getInstance().updateNumberInfo(new NumberManager.NumberInfoListener() {
            @Override
            public void onSuccess(NumberInfo info) {
                SdkLog.error("SplashActivity", "processNumberStatus onGetInfo:" + info.getStatus());
                // A NORMAL status resumes normal routing; any other status diverts to the number
                // list.
                if (info.getStatus() == NumberInfo.NumberStatus.NORMAL) {
                    if (!SplashActivity.this.isFinishingOrDestroyed()) {
                        SplashActivity.this.tryToSwitchOther();
                    }
                } else {
                    SplashActivity.this.fetchNumberList();
                }
            }

            @Override
            public void onFailure(int reason) {
                if (SplashActivity.this.numberSyncRetryCount < 5) {
                    // The retry is posted to mainHandler rather than run inline, so it runs on the
                    // main thread and is dropped if onDestroy clears the handler first.
                    SplashActivity.this.mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            SplashActivity.this.processNumberStatus();
                        }
                    });
                }
            }
        });
    }

    private void fetchNumberList() {
        SdkLog.debug("SplashActivity", "getNumberList ");
        // On success it opens the number list and finishes the splash, whatever the boolean
        // result. A failure retries while numberRetryCount is below 4, which makes five requests
        // in all, then falls back to doShowNextPage. Nothing happens once the activity is
        // finishing.
        NumberManager.getInstance().requestNumberList(true, null, new NumberManager.StatusCallback() {
            @Override
            public void onResult(boolean result) {
                SdkLog.debug("SplashActivity", "getNumberList NumberListActivity");
                SplashActivity.this.openNumberListPage();
                SplashActivity.this.finish();
            }

            @Override
            public void onFailure(int errCode) {
                SdkLog.error("SplashActivity", "getNumberList onFail:" + errCode);
                if (!SplashActivity.this.isFinishingOrDestroyed()) {
                    if (SplashActivity.this.numberRetryCount < 4) {
                        SplashActivity.this.fetchNumberList();
                        SplashActivity.this.numberRetryCount++;
                    } else {
                        SplashActivity.this.doShowNextPage();
                    }
                }
            }
        });
    }

    private void openNumberListPage() {
        // Maps the status to the page argument: EXPIRED gives 3, DROPPED gives 2, any other
        // non-null status gives 1. A null status opens nothing, but fetchNumberList still finishes
        // the splash.
        NumberInfo.NumberStatus status = NumberManager.getInstance().getNumberStatus();
        if (status != null) {
            if (status == NumberInfo.NumberStatus.EXPIRED) {
                NumberListActivity.start(this, (byte) 3);
            } else if (status == NumberInfo.NumberStatus.DROPPED) {
                NumberListActivity.start(this, (byte) 2);
            } else {
                NumberListActivity.start(this, (byte) 1);
            }
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Undoes what onCreate set up. The call-log listener, token receiver, every pending
        // runnable on mainHandler (watchdog, call-log timeout, next page, transition), the ad
        // countdown and the dot animation are all stopped, so no routing fires after destruction.
        CallLogLoader.getInstance().removeListener(this);
        unregisterReceiver(this.mTokenReceiver);
        this.mainHandler.removeCallbacksAndMessages(null);
        cancelCountDown();
        mDotColorView.stopAnimation();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (kaipingAdController != null) {
            kaipingAdController.onResume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (kaipingAdController != null) {
            kaipingAdController.onPause();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A reused instance only handles the app link; parseIntent is not run again, so gotoType
        // and the other launch fields keep their first values.
        AppLinkUtil.handleAppLink(intent);
    }

    private void initLaunch() {
        // Order matters: parseIntent must run before prepareLaunch calls checkCmsRedirect, which
        // reads fromApp and gotoType.
        checkDeviceStatus2();
        ReportScheduler.getInstance(true);
        SdkLog.debug("SplashActivity", "SplashActivity#onCreate(),taskId:" + getTaskId());
        registerTokenReceiver();
        parseIntent();
        AppLinkUtil.handleAppLink(getIntent());
    }

    private void startSplashTimers() {
        // Uptime baseline that switchOrShowNextPage uses to enforce mMinShowMs; uptime does not
        // jump when the wall clock changes.
        startTime = SystemClock.uptimeMillis();
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        checkDeviceStatus();
        // Watchdog: unless initAfterServiceBound removes it within 20 s, the app's processes are
        // killed. A second deadline, 8 s, forces routing even if call logs never load.
        this.mainHandler.postDelayed(this.bindTimeoutRunnable, 20000);
        this.mainHandler.postDelayed(this.callLogTimeoutRunnable, 8000);
        ThreadPoolUtil.execute(this.resourceInitRunnable);
        ThreadPoolUtil.execute(this.copyPinyinRunnable);
        // Gets onCallLogsLoaded callbacks until onDestroy removes this listener.
        CallLogLoader.getInstance().addListener(this);
        splashShown = true;
        this.mMinShowMs = 800;
    }

    private void checkDeviceStatus2() {
        // Runs on every launch, before the intent is parsed.
        ReportDispatcher.reportEnabled();
        TextOneActiveReport.reportActive(false);
        recordAppVersion();
    }

    private void setupAdImage(SafeImageView view) {
    }

    private void registerTokenReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("net.call2me.ACTION_REQUEST_TOKEN");
        registerReceiver(this.mTokenReceiver, filter);
    }

    private void checkDeviceStatus() {
        // The generic kick-off message is the default; flag 30 picks the banned message, and flag
        // 300 picks the token-refreshing message and also reports a sign-up popup.
        int msgId = R.string.yymeet_service_kick_off;
        if (YYClient.hasKickFlag(this)) {
            switch (YYClient.readKickFlag(this)) {
                case 30:
                    msgId = R.string.yymeet_service_kick_off_banned;
                    break;
                case 300:
                    msgId = R.string.yymeet_service_kick_off_token_refreshing;
                    NewSignupReport.reportSignupPopup((byte) 6);
                    break;
            }
            KickOffReport.reportKickOff((byte) 2, " " + YYClient.readKickFlag(this) + " " + msgId);
            // The toast is skipped when the intent carries come_from == 1, but the report, flag
            // clearing and kick-off still happen.
            if (getIntent() == null || getIntent().getIntExtra("come_from", 0) != 1) {
                Toast.makeText(this, msgId, Toast.LENGTH_SHORT).show();
            }
            // Clearing the flag makes hasKickFlag false on the next launch, so the kick is handled
            // and toasted only once.
            YYClient.clearKickFlag(this);
            LoginStatus.kickOff(this);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consuming Back keeps it from leaving the splash.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    Runnable resourceInitRunnable = new Runnable() {
        @Override
        public void run() {
            // Measures how long the tone check took, for the log line.
            long startTime = System.currentTimeMillis();
            // Tone checks run at background priority.
            android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_BACKGROUND);
            ToneFileManager.checkLocaleTones(SplashActivity.this.getApplicationContext());
            SdkLog.info("SplashActivity", "splash#resourceInitRunnable done:" + (System.currentTimeMillis() - startTime));
        }
    };
    Runnable copyPinyinRunnable = new Runnable() {
        @Override
        public void run() {
            // Runs on the thread pool, so the raw-resource copy stays off the main thread.
            SplashActivity.this.copyPinyinsToFilesDir();
        }
    };
    private Runnable showNextPageRunnable = new Runnable() {
        @Override
        public void run() {
            // Posted only by switchOrShowNextPage, after the minimum display time.
            SplashActivity.this.doShowNextPage();
            TimingLog.getInstance().mark("splash-next");
        }
    };
    private Runnable switchOtherRunnable = new Runnable() {
        @Override
        public void run() {
            Intent transitionIntent;
            // Rebuilds the intent that was sent through the transition action from its stored
            // action, key and value, and keeps it inside this package.
            String action = SplashActivity.this.getIntent().getStringExtra("transition_original_action");
            SdkLog.debug("calllog", "SplashActivity tryToSwitchOther  action = " + action);
            String fromTransitionValue = SplashActivity.this.getIntent().getStringExtra("transition_original_value");
            String fromTransitionKey = SplashActivity.this.getIntent().getStringExtra("transition_original_key");
            transitionIntent = new Intent(action);
            transitionIntent.setPackage(SplashActivity.this.getPackageName());
            transitionIntent.putExtra(fromTransitionKey, fromTransitionValue);
            try {
                ResolveInfo target = SplashActivity.this.getPackageManager().resolveActivity(transitionIntent, 0);
                // Only an exported activity that resolves is started; otherwise nothing is
                // launched.
                if (target != null && target.activityInfo != null && target.activityInfo.exported) {
                    SplashActivity.this.startActivity(transitionIntent);
                }
            } catch (ActivityNotFoundException e) {
                // nothing handles the original action; the splash is finished anyway
            }
            // Finishes with a fade whether or not the original action was started.
            SplashActivity.this.finish();
            SplashActivity.this.overridePendingTransition(R.anim.start_fade_in, R.anim.start_fade_in);
        }
    };
    private Runnable bindTimeoutRunnable = new Runnable() {
        @Override
        public void run() {
            // Does nothing if the splash is already going away; otherwise it dumps the timing
            // marks before killing the processes.
            if (!SplashActivity.this.isFinishingOrDestroyed()) {
                TimingLog.getInstance().dump(null);
                SdkLog.error("SplashActivity", "### [watchdog]bind YYService timeout, killing.");
                ProcessUtil.killAppProcesses(SplashActivity.this);
            }
        }
    };
    private Runnable callLogTimeoutRunnable = new Runnable() {
        @Override
        public void run() {
            SdkLog.debug("SplashActivity", "mCallLogTimeoutRunnable, begin to call tryToSwitchOther()");
            // Forces routing after 8 s, so a launch that waits on call logs for a transition
            // cannot hang.
            SplashActivity.this.tryToSwitchOther();
        }
    };

    @Override
    protected void initAfterServiceBound() {
        super.initAfterServiceBound();
        TimingLog.getInstance().mark("splash_yycreate");

        Intent intent = getIntent();
        isShareContent = intent.getBooleanExtra("ExtraShareContent", false);
        isDial = intent.getBooleanExtra("ExtraDialFlag", false);

        // Removed first, so the 20 s watchdog cannot kill the process once this method runs.
        this.mainHandler.removeCallbacks(this.bindTimeoutRunnable);
        boolean isAccountAvailable = false;
        try {
            // If the service is unbound, the exception leaves isAccountAvailable false and only
            // skips the preload.
            isAccountAvailable = AccountOutlets.isAccountReady();
        } catch (YYServiceUnboundException e) {
            e.printStackTrace();
        }
        // Data is preloaded only when the account is ready, the user is logged in and all required
        // permissions are granted.
        if (isAccountAvailable && LoginStatus.isLoggedIn(this) && EasyPermissions.hasPermissions(this, PermissionConstants.REQUIRED_PERMISSIONS)) {
            ActivityUtils.preloadData();
        }
        SdkLog.debug("SplashActivity", "onYYCreate(), begin to call tryToSwitchOther()");
        // processLogin may start async number checks that later call tryToSwitchOther again; the
        // immediate call here does not wait for them.
        processLogin(this);
        tryToSwitchOther();
        StartupTasks.preloadInBackground();
    }

    /**
     * Synchronized because it is reached from the service-bound hook, the call-log callback, the 8
     * s timeout and number-status callbacks. Once the activity is finishing, every later call does
     * nothing.
     */
    private synchronized void tryToSwitchOther() {
        SdkLog.debug("SplashActivity", " finish ? "+isFinishingOrDestroyed()+"  SplashActivity tryToSwitchOther mNeedTransition = " + this.mNeedTransition);
        if (!isFinishingOrDestroyed()) {
            // A KaiPing ad delays routing until its end listener fires.
            if (shouldShowKaiPingAd()) {
                this.kaipingAdController.show(new KaiPingAdHelper.OnEndListener() {
                    @Override
                    public void onEnd() {
                        SplashActivity.this.switchOrShowNextPage();
                    }
                });
            } else {
                switchOrShowNextPage();
            }
        }
    }

    private void switchOrShowNextPage() {
        // While a transition is pending and call logs are not loaded, the transition path below
        // runs. In every other case the next page is scheduled, but only once and only when
        // YYGlobals reports the service bound; if it is not, a later call must schedule it.
        if (!this.mNeedTransition || CallLogLoader.getInstance().isLoaded()) {
            if (!this.nextPageScheduled.get() && YYGlobals.isBound()) {
                this.nextPageScheduled.set(true);
                // Milliseconds since startTime; at 300 ms the runnable is delayed by 800 - 300 =
                // 500 ms, at 900 ms it is posted at once.
                int pass = (int) (SystemClock.uptimeMillis() - this.startTime);
                if (pass >= this.mMinShowMs) {
                    this.mainHandler.post(this.showNextPageRunnable);
                } else {
                    this.mainHandler.postDelayed(this.showNextPageRunnable, (long) (this.mMinShowMs - pass));
                }
            }
            return;
        }
        // Cleared first so the transition is posted only once, even if routing is reached again
        // before it runs.
        this.mNeedTransition = false;
        int pass2 = (int) (SystemClock.uptimeMillis() - this.startTime);
        if (pass2 >= this.mMinShowMs) {
            this.mainHandler.post(this.switchOtherRunnable);
        } else {
            this.mainHandler.postDelayed(this.switchOtherRunnable, (long) (this.mMinShowMs - pass2));
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves the launch routing fields so a recreated splash routes the same way;
        // onRestoreInstanceState reads the same keys, with matching defaults.
        if (outState != null) {
            outState.putBoolean("mIsShareContent", this.isShareContent);
            outState.putBoolean("mIsDial", this.isDial);
            outState.putInt("mGoto", this.gotoType);
            outState.putBoolean("need_show_keypad", this.mNeedShowKeypad);
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        if (savedInstanceState != null) {
            this.isShareContent = savedInstanceState.getBoolean("mIsShareContent", false);
            this.isDial = savedInstanceState.getBoolean("mIsDial", false);
            this.gotoType = savedInstanceState.getInt("mGoto", 0);
            this.mNeedShowKeypad = savedInstanceState.getBoolean("need_show_keypad", false);
        }
    }

    private boolean shouldShowKaiPingAd() {
        // The KaiPing ad and the image ad never both run: KaiPing is shown only to logged-in users
        // for whom shouldShowAd() is false.
        return LoginStatus.isLoggedIn(this) && !this.shouldShowAd();
    }

    private void doShowNextPage() {
        SdkLog.debug("SplashActivity", "SplashActivity doShowNextPage ");
        // Skipped once the activity is finishing or mNextPageShown is set.
        if (!isFinishingOrDestroyed() && !this.mNextPageShown) {
            // Any status that needs a tourist login, registration, login refresh or is idle goes
            // to login or sign-up instead.
            if (LoginStatus.needsTouristLogin(this) || LoginStatus.needsRegistration(this) || LoginStatus.needsLoginRefresh(this) || LoginStatus.isStatusIdle(this)) {
                SdkLog.debug("SplashActivity", "doShowNextPage isTouristFail ");
                openLoginOrSignUp();
                return;
            } else if (LoginStatus.isLoggedIn(this)) {
                try {
                    // The mask keeps the low 32 bits as a non-negative long; an int uid of -1
                    // would be stored as 4294967295.
                    GlobalPrefs.lastFeeTime = AccountOutlets.getUid() & 4294967295L;
                } catch (YYServiceUnboundException e) {
                    e.printStackTrace();
                }
                // A pending token request takes priority over every other destination.
                if (RequestTokenManager.getInstance().getActiveRequest() != null) {
                    RequestTokenManager.getInstance().launchRequestTokenActivity(this);
                    finish();
                    return;
                }
                boolean nextPageShown = ActivityUtils.isActive(this);
                SdkLog.debug("SplashActivity", "mIsSplashImageAdOpen = " + mSplashImageAdOpen);
                SdkLog.debug("SplashActivity", "adTimer = " + mAdCountdownSeconds);
                SdkLog.debug("SplashActivity", "url string md5 = " + MD5Util.getStringMD5(mAdImageUrl));
                SdkLog.debug("SplashActivity", "sp = " + AppPrefs.getBooleanPref(MD5Util.getStringMD5(mAdImageUrl), false));
                // Because of the short-circuit, startNextPage is tried only when isActive returns
                // true; the gotoType switch runs when either call returns false.
                if (!nextPageShown || !ActivityUtils.startNextPage(this, 2, this.adPlacement)) {
                    switch (this.gotoType) {
                        case 2:
                            InviteShareHelper.inviteViaSms((Context) this);
                            break;
                        default:
                            if (shouldShowAd()) {
                                // Returns without finishing, because the ad's skip, click and
                                // countdown handlers finish the splash later.
                                showSplashAd();
                                return;
                            } else {
                                startMainPageSafely();
                                // The main page is started first; if the number status is not
                                // NORMAL, fetchNumberList may then open the number list on top.
                                if (NumberManager.getInstance().getNumberStatus() != NumberInfo.NumberStatus.NORMAL) {
                                    fetchNumberList();
                                }
                            }
                            break;
                    }
                }
                // The splash finishes right after starting the next screen, unless the splash ad
                // is showing.
                finish();
                return;
            } else {
                // Reached when the user is neither logged in nor in a login-needed status; the
                // splash stays open.
                return;
            }
        }
    }

    private SafeImageView adImageView;
    private RelativeLayout adContainer;
    private LinearLayout skipLayout;

    private void loadAdConfig() {
        // The defaults leave the image ad off: it is disabled, the countdown is 0 (which fails the
        // above-1 check) and the strings are empty.
        mSplashImageAdOpen = CloudConfigManager.getInstance().getBoolean("splash_image_ad", "splash_image_ad_enabled", false);
        mAdCountdownSeconds = CloudConfigManager.getInstance().getInt("splash_image_ad", "splash_image_ad_counter_down_seconds", 0);
        mPromotionLinkUrl = CloudConfigManager.getInstance().getString("splash_image_ad", "splash_image_ad_promotion_link_url", "");
        mAdImageUrl = CloudConfigManager.getInstance().getString("splash_image_ad", "splash_image_ad_url", "");
        mPromotionStartTime = CloudConfigManager.getInstance().getString("splash_image_ad", "splash_image_ad_promotion_start_time", "");
        mPromotionEndTime = CloudConfigManager.getInstance().getString("splash_image_ad", "splash_image_ad_promotion_end_time", "");
    }

    private void openMainPage() {
        Intent mainPageIntent = new Intent(this, MainPage.class);
        startActivity(mainPageIntent);
    }

    private boolean shouldShowAd() {
        // All four must hold: the ad is enabled, the countdown is above 1, a stored boolean keyed
        // by the MD5 of the image URL is true, and the current time is inside the promotion
        // window.
        return mSplashImageAdOpen && mAdCountdownSeconds > 1 && AppPrefs.getBooleanPref(MD5Util.getStringMD5(mAdImageUrl), false) && isInPromotionPeriod();
    }

    private boolean isInPromotionPeriod() {
        // The timestamps are compared as strings. This format is fixed-width, zero-padded and goes
        // from largest unit to smallest, so text order matches time order as long as the config
        // uses the same format. Both ends are inclusive, and the current time uses the device's
        // default time zone.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String currentDate = sdf.format(new Date());
        boolean ge = currentDate.compareTo(mPromotionStartTime) >= 0;
        boolean lt = mPromotionEndTime.compareTo(currentDate) >= 0;
        return ge && lt;
    }

    private void showSplashAd() {
        // Checked again because the prefs flag or clock may have changed since doShowNextPage
        // checked.
        if (shouldShowAd()) {
            // Report codes used here: 1 when the ad is shown, 2 on an ad click, 3 on skip.
            SplashAdReport.report((byte) 1);
            adContainer.setVisibility(View.VISIBLE);
            countDownText = (TextView) findViewById(R.id.tv_count_down);
            skipLayout = (LinearLayout) findViewById(R.id.ll_skip);
            skipLayout.setOnClickListener(new View.OnClickListener() { //跳过广告看看
                @Override
                public void onClick(View v) {
                    SplashAdReport.report((byte) 3);
                    startMainPageSafely();
                    cancelCountDown();
                    finish();
                }
            });
            adImageView.setImageUrl(mAdImageUrl);
            adImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Cancelled first, so onFinish cannot also start the main page while the
                    // landing page opens.
                    cancelCountDown();

                    // The landing target comes from cloud config and defaults to "0": "0" opens
                    // the main page, "1" the SMS tab, "3" credits, and "4" the main page with the
                    // promotion web page on top when a link is set.
                    String link_url = CloudConfigManager.getInstance().getString("splash_image_ad", "splash_image_ad_landing_info", "0");
                    SplashAdReport.report((byte) 2);
                    switch (link_url) {
                        case "0": //转换到首页
                            mAdClicked = true;
                            Intent mainPage = new Intent(SplashActivity.this, MainPage.class);
                            startActivity(mainPage);
                            finish();
                            break;
                        case "1": //跳转到SMS页面
                            mAdClicked = true;
                            MainPage.openSmsTab(SplashActivity.this, null);
                            finish();
                            break;
                        case "3": //跳转到Credit页面
                            mAdClicked = true;
                            CreditsFragment.openCredits(SplashActivity.this, (byte) 0);
                            finish();
                            break;
                        case "4": //跳转到广告url
                            openMainPage();
                            if (!TextUtils.isEmpty(mPromotionLinkUrl)) {
                                mAdClicked = true;
                                PushWebViewActivity.startPage(SplashActivity.this, null, mPromotionLinkUrl);
                            }
                            finish();
                            break;
                    }
                }
            });
            // Reset before the countdown starts, so only a click during this ad stops onFinish
            // from opening the main page.
            mAdClicked = false;
            startCountDown();
        }
    }

    private void startCountDown() {
        if (mAdCountdownSeconds > 1) {
            // Total length is seconds × 1000 ms with one tick per interval; the label shows whole
            // seconds by integer division, so 2999 ms left shows " 2".
            countDownTimer = new CountDownTimer(mAdCountdownSeconds * 1000, mCountDownInterval) {
                @Override
                public void onTick(long millisUntilFinished) {
                    countDownText.setText(" " + millisUntilFinished / 1000);
                }

                @Override
                public void onFinish() {
                    // When the countdown ends without a click, the main page opens and the splash
                    // finishes.
                    if (!mAdClicked) {
                        startMainPageSafely();
                        finish();
                    }
                }
            };
        }
        countDownTimer.start();
    }

    private boolean tryGoMainIfNeeded() {
        // Returns true only when it has started the main page, so checkCmsRedirect finishes the
        // splash. It returns false when a token request is pending, when the next-page helper has
        // started a screen, or when gotoType is 2.
        boolean handled = false;
        SdkLog.debug("SplashActivity", "SplashActivity doShowNextPage ");
        if (LoginStatus.isLoggedIn(this)) {
            try {
                GlobalPrefs.lastFeeTime = AccountOutlets.getUid() & 4294967295L;
            } catch (YYServiceUnboundException e) {
                e.printStackTrace();
            }
            if (RequestTokenManager.getInstance().getActiveRequest() != null ||
                    (ActivityUtils.isActive(this) && ActivityUtils.startNextPage(this, 2, adPlacement))) {
                return false;
            }
            switch (this.gotoType) {
                case 2:
                    break;
                default:
                    startMainPageSafely();
                    handled = true;
                    break;
            }
        } else {
            // Users who are not logged in also go to the main page on this path.
            startMainPageSafely();
            handled = true;
        }
        return handled;
    }

    public void cancelCountDown() {
        // Guarded because onDestroy calls this when no ad countdown was ever created.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    public static boolean isSplashShown() {
        return splashShown;
    }

    private void parseIntent() {
        Intent intent = getIntent();
        if (intent != null) {
            // Only the app-open action fills gotoType, keypad, source and phone fields; the
            // transition action just marks a pending transition; MAIN reads only "phone_number";
            // other actions change nothing.
            if ("net.call2me.EXTRA_APP_OPEN".equals(intent.getAction())) {
                this.gotoType = intent.getIntExtra("key_to", 0);
                this.mNeedShowKeypad = intent.getBooleanExtra("need_show_keypad", false);
                this.fromApp = intent.getStringExtra("from_app");
                this.fromSource = intent.getStringExtra("from_source");
                this.phoneNumber = intent.getStringExtra("extra_phonenum");
            } else if ("net.call2me.activity.transition".equals(intent.getAction())) {
                this.mNeedTransition = true;
            } else if ("android.intent.action.MAIN".equals(intent.getAction())) {
                this.phoneNumber = intent.getStringExtra("phone_number");
            }
        }
    }

    @Override
    public void onCallLogsLoaded(List<CallLogItem> list) {
        // Each load triggers routing again; nextPageScheduled and the synchronized method keep
        // this from acting twice.
        SdkLog.debug("SplashActivity", "onCallLogLoaded, begin to call tryToSwitchOther()");
        tryToSwitchOther();
    }

    @Override
    public void onStatusChanged(int errCode) {
    }

    private boolean checkCmsRedirect() {
        // Redirects only a repeat launch in this process coming from "cms" with gotoType 0; a
        // first launch always goes through the normal splash.
        return SplashActivity.isSplashShown() && "cms".equals(this.fromApp) && this.gotoType == 0 ? tryGoMainIfNeeded() : false;
    }

    private void startMainPageSafely(){
        Intent intent = new Intent(this, MainPage.class);
        // Any failure to start the main page is only logged; callers still finish the splash.
        try {
            startActivity(intent);
        } catch (Exception e) {
            SdkLog.warn("SplashActivity", "start main page failed", e);
        }
    }

    private void recordAppVersion() {
        // Keeps the last seen version name in the private "LaunchConfig" prefs.
        SharedPreferences sharedPreferences = getSharedPreferences("LaunchConfig", Context.MODE_PRIVATE);
        String packageName = getApplicationInfo().packageName;
        String mNewVerson;
        try {
            mNewVerson = getPackageManager().getPackageInfo(packageName, 16384).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            // If the package cannot be found, nothing is written.
            return;
        }
        String mOldVersion = sharedPreferences.getString("AppVersionName", "ConfigFileNotExist");
        SharedPreferences.Editor localEditor;
        // The sentinel default means no version was stored yet, so the first run just stores the
        // current name.
        if (mOldVersion.equals("ConfigFileNotExist")) {
            localEditor = sharedPreferences.edit();
            localEditor.putString("AppVersionName", mNewVerson);
            localEditor.apply();
            return;
        } else if (!mNewVerson.equals(mOldVersion)) {
            JSONObject versionDatas = new JSONObject();
            try {
                versionDatas.put("OldVersionName", mOldVersion);
                versionDatas.put("NewVersionName", mNewVerson);
            } catch (JSONException e) {
                e.printStackTrace();
                return;
            }
            localEditor = sharedPreferences.edit();
            localEditor.putString("AppVersionName", mNewVerson);
            localEditor.apply();
            return;
        } else {
            return;
        }
    }

    private void copyPinyinsToFilesDir() {
        File fileDir = getFilesDir();
        File cacheDir = getCacheDir();
        // Both directories are needed, because the copy is written to the cache and then moved
        // into files.
        if (fileDir == null || cacheDir == null) {
            SdkLog.warn("SplashActivity", "copyPinyins2FilesDir but filesDir == null");
            return;
        }
        FileOutputStream output = null;
        InputStream input = null;
        try {
            File copyOfFile = new File(new StringBuilder(String.valueOf(fileDir.getAbsolutePath())).append(File.separator).append("pinyin.txt").toString());
            // Existence of the target is the only check that skips the copy, so the file must
            // appear there only once complete, which is why it is written elsewhere and renamed.
            if (!copyOfFile.exists()) {
                // copy into the cache dir first, then move into place
                File copyToFile = new File(new StringBuilder(String.valueOf(cacheDir.getAbsolutePath())).append(File.separator).append("pinyin.txt").toString());
                output = new FileOutputStream(copyToFile);
                input = getResources().openRawResource(R.raw.pinyin);

                // Copies in 10 KB chunks until read returns -1 at the end of the resource.
                byte[] buffer = new byte[10240];
                while (true) {
                    int bytesRead = input.read(buffer, 0, buffer.length);
                    if (bytesRead == -1) {
                        break;
                    }
                    output.write(buffer, 0, bytesRead);
                }
                copyToFile.renameTo(copyOfFile);
            }
        } catch (FileNotFoundException e2) {
            SdkLog.error("SplashActivity", e2.getMessage());
        } catch (IOException e3) {
            SdkLog.error("SplashActivity", e3.getMessage());
        } catch (Resources.NotFoundException e) {
            SdkLog.error("SplashActivity", e.getMessage());
        } catch (Exception e4) {
            SdkLog.error("SplashActivity", "" + e4);
        } finally {
            IoUtils.closeStream(input);
            IoUtils.closeStream(output);
        }
    }
}
