/*
 * Hosts the app's three-tab home screen: a pager with the call log at index 0, messages at 1 and
 * credits at 2, plus a floating menu button, a top bar and a side drawer. onCreate builds the
 * views, registers listeners, reads the launch intent and selects the requested tab;
 * initAfterServiceBound runs the work that needs the bound service, including building the side
 * menu; onResume refreshes badges, credits and the offer dialog. unreadSmsCount and
 * unreadCallCount feed the tab badges, and pendingDialTask and pendingShareTask are filled from
 * intent extras and later posted by runPendingTasks. The static openTab helpers build the intents
 * that onCreate and onNewIntent route back to a tab.
 */
package com.yy.iheima.mainpage;

import android.app.Activity;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;
import android.support.v4.app.Fragment;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.permission.EasyPermissions;
import com.android.permission.PermissionGroups;
import com.android.permission.bridge.PermissionBridge;
import com.cmcm.ResideMenu.ResideMenu;
import com.cmcm.ResideMenu.ResideMenuController;
import com.cmcm.biz.ad.manager.AdManager;
import com.cmcm.biz.ad.nativead.MessageListAdManager;
import com.cmcm.biz.ad.nativead.base.AdConfig;
import com.cmcm.biz.ad.platform.reward.AdmobRewardHelper;
import com.cmcm.biz.ad.reward.CreditsManager;
import com.cmcm.biz.ad.signin.CheckInActivity;
import com.cmcm.biz.adgrouptest.AdGroupTestConfig;
import com.cmcm.biz.newad.core.RewardDialogManager;
import com.cmcm.v.netconfig.NetworkConfigManager;
import com.cmcm.infoc.report.CallLogTabReport;
import com.cmcm.infoc.report.ChestReport;
import com.cmcm.infoc.report.ImReport;
import com.cmcm.infoc.report.InfocCmFreecallsAd;
import com.cmcm.infoc.report.LiteTabShiftReport;
import com.cmcm.infoc.report.MainPageLaunchReport;
import com.cmcm.infoc.report.MessageReport;
import com.cmcm.infoc.report.NotifyReport;
import com.cmcm.infoc.report.ReportDispatcher;
import com.cmcm.infoc.report.ReportScheduler;
import com.cmcm.infoc.report.ResidentNotificationReport;
import com.cmcm.infoc.report.SidebarShowReport;
import com.cmcm.infoc.report.TabMessageReport;
import com.cmcm.infoc.report.TextOneActiveReport;
import com.cmcm.infoc.report.TextoneGoAdReport;
import com.cmcm.infoc.util.DeviceInfoUtil;
import com.cmcm.infoc.util.InfocInitUtil;
import com.cmcm.ipc.AdClient;
import com.cmcm.push.PushWebViewActivity;
import com.cmcm.push.api.PushApiClient;
import com.cmcm.push.sdk.storage.PushPreferences;
import com.cmcm.remote.SessionIdLoader;
import com.cmcm.request.CMResultListener;
import com.cmcm.service.JobSchedulerService;
import com.cmcm.ui.CreditsFragment;
import com.cmcm.update.UpdateConfig;
import com.cmcm.upgrade.UpgradeDialog;
import com.cmcm.util.AppLinkUtils;
import com.cmcm.util.AppVersionUtil;
import com.cmcm.util.PackageUtil;
import com.cmcm.util.cloudconfig.CloudConfigRefresher;
import com.cmcm.xiaohao.been.NumberInfo;
import com.cmcm.xiaohao.manager.NumberManager;
import com.cmcm.xiaohao.manager.NumberRedirectManager;
import com.yy.iheima.BaseActivity;
import com.yy.iheima.MyApplication;
import com.yy.iheima.advert.AdvertManager;
import com.yy.iheima.call.NumberRuleFetcher;
import com.yy.iheima.calllog.CallLogHook;
import com.yy.iheima.calllog.CallLogLoader;
import com.yy.iheima.chat.ChatFragment;
import com.yy.iheima.chat.ChatHistoryLoader;
import com.yy.iheima.chat.TimelineActivity;
import com.yy.iheima.chat.call.P2pCallManager;
import com.yy.iheima.contact.CallOutKeyboardActivity;
import com.yy.iheima.contact.adapter.AccountStateManager;
import com.yy.iheima.contacts.phonebook.ContactPool;
import com.yy.iheima.contacts.phonebook.ContactSplitter;
import com.yy.iheima.content.CallRecordUtils;
import com.yy.iheima.content.MessageUtils;
import com.yy.iheima.datatypes.TextOneFreeSMSMessage;
import com.yy.iheima.datatypes.YYMessage;
import com.yy.iheima.fee.DailyFeeUi;
import com.yy.iheima.fgservice.FgWorkService;
import com.yy.iheima.ipcoutlets.RemoteCalls;
import com.yy.iheima.login.BurnerModeChooseActivity;
import com.yy.iheima.mainpage.helper.MainPageHelper;
import com.yy.iheima.mainpage.indicator.MainPageIndicator;
import com.yy.iheima.message.ChatMessageCache;
import com.yy.iheima.outlets.AccountOutlets;
import com.yy.iheima.outlets.LinkdStatus;
import com.yy.iheima.outlets.YYGlobals;
import com.yy.iheima.outlets.YYServiceUnboundException;
import com.yy.iheima.prefs.AppPrefs;
import com.yy.iheima.prefs.AppSettings;
import com.yy.iheima.search.overall.BriefSearchActivity;
import com.yy.iheima.settings.WebPageActivity;
import com.yy.iheima.settings.offerwall.InviteReferrerHelper;
import com.yy.iheima.settings.pattern.LockStrategyManager;
import com.yy.iheima.startup.AccountHelper;
import com.yy.iheima.startup.LoginStatus;
import com.yy.iheima.startup.LoginUtils;
import com.yy.iheima.util.AddFriendOneKeyChecker;
import com.yy.iheima.util.CallFeeChecker;
import com.yy.iheima.util.ConnectionWatcher;
import com.yy.iheima.util.PhoneNumUtil;
import com.yy.iheima.util.ProfileInitializer;
import com.yy.iheima.util.ToneFileManager;
import com.yy.iheima.widget.IndicatorLineView;
import com.yy.iheima.widget.dialog.LockSetupDialog;
import com.yy.iheima.widget.topbar.CustomTopBar;
import com.yy.sdk.cmcm.callback.ResponseCallback;
import com.yy.sdk.outlet.ChatUnreadOutlet;
import com.yy.sdk.service.ILoginResultListener;
import com.yy.sdk.service.NotificationHelper;
import com.yy.sdk.synconfig.SyncSettings;
import com.yy.sdk.util.SdkLog;
import com.yy.sdk.util.TelephonyInfo;
import com.yy.sdk.util.ThreadHandlers;
import com.yy.sdk.util.TimingLog;
import com.yy.yymeet.R;
import com.yy.yymeet.content.CallLogProvider;
import com.yy.yymeet.util.ActivityUtils;

import galrerio.util.NetworkUtil2;
import sg.bigo.svcapi.linkd.LinkdConnStatListener;

import java.util.Calendar;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Serves as the loader callback for the unread-call cursor, the page listener of its own pager,
 * and the click listener of the menu button. It also receives number status changes, contact pool
 * changes, scroll and list-top state from the tab fragments, and linkd connection status changes.
 */
public class MainPage extends BaseActivity implements LoaderManager.LoaderCallbacks<Cursor>, ViewPager.OnPageChangeListener, View.OnClickListener, NumberManager.StatusObserver, ContactPool.ContactPoolListener, OnPageStateListener, LinkdConnStatListener {
    /**
     * Sent by onNewIntent when the user is logged in, the privacy lock is switched on and the
     * activity is not running.
     */
    public static final String ACTION_EXE_STRATEGY_WITH_DIALOG = "action_exe_strategy_with_dialog";
    /**
     * Received by actionReceiver, which finishes this activity.
     */
    public static final String ACTION_FINISH_MAIN_PAGE = "action_finish_main_page";
    /**
     * Delay in milliseconds before the menu button is shown again on pre-Lollipop devices after
     * TimelineActivity returns.
     */
    private static final int MENU_ANIM_DELAY = 500;
    /**
     * Request codes: 102 marks the call-out keypad, 101 the new-chat timeline. When request 1001
     * returns RESULT_OK, a reward ad is shown.
     */
    private static final int REQUEST_CODE_COMPANY_REG = 102;
    private static final int REQUEST_CODE_CONTACT = 101;
    private static final int REQUEST_CODE_TRANSLATION_REWARD = 1001;
    private static final String TAG = "MainPage";
    /**
     * Tag values matched against the "tab" and EXTRA_TARGET_TAB extras. "keypad" is also the
     * fragment tag looked up in onItemSelectedTab.
     */
    private static final String TAG_CALLOUT = "keypad";
    private static final String TAG_CALL_LOG = "call";
    private static final String TAG_SMS = "sms";
    private static final String TAG_USER_INFO = "credits";

    /**
     * Filled from the "from_splash" extra in handleIntentExtras. initAfterServiceBound runs
     * ActivityUtils.preloadData only while this is false.
     */
    private boolean fromSplash = false;
    private boolean needDeltaUpdate = false;
    /**
     * Filled from "extra_come_from_regist" and passed on to FgWorkService.startWork.
     */
    private boolean comeFromRegist = false;
    /**
     * Set to false in onCreate for the first-enter and login launch actions. onStart then skips
     * the lock strategy once and sets the flag back to true.
     */
    private boolean firstEnter = true;
    /**
     * Set by onResume when the service is bound, so that initAfterServiceBound does not repeat the
     * pending tasks, fee checker start and offer post.
     */
    private boolean resumed2 = false;
    /**
     * Set when the burner-mode chooser is shown so a later call does not show it again. It is
     * cleared once a mode has been chosen.
     */
    private AtomicBoolean startupHandled = new AtomicBoolean(false);
    /**
     * Makes FgWorkService.startWork run at most once per activity instance, whichever of
     * initAfterServiceBound or onLinkdConnStat reaches it first.
     */
    public boolean fgServiceStarted = false;

    private SectionsPagerAdapter pagerAdapter;
    private ViewPager viewPager;
    private MainPageIndicator tabIndicator;
    private IndicatorLineView indicatorLine;
    private RelativeLayout contentLayout;
    private CustomTopBar topBar;
    /**
     * Index of the last selected page. onPageSelected reads it before overwriting it, to tell when
     * the user leaves the call log tab.
     */
    private int currentTab;
    private DrawerLayout drawerLayout;
    private ImageView menuButton;

    private ResideMenu resideMenu;
    private DrawerLayout sideDrawer;
    private ResideMenuController menuHelper;
    /**
     * Background resource last applied to the menu button. 0 means the button is hidden, and
     * setMenuButtonBg ignores a value equal to this one.
     */
    private int bgResId;

    private IntentFilter intentFilter;
    private BroadcastReceiver actionReceiver;
    /**
     * Filled by handleIntentExtras from a launch intent and consumed once by runPendingTasks.
     */
    private Runnable pendingDialTask;
    private Runnable pendingShareTask;
    private CallFeeChecker callFeeChecker;
    private ConnectionWatcher connectionWatcher;
    private AddFriendOneKeyChecker contactHelper;
    private AdvertRefresher advertTimer = new AdvertRefresher();
    private OfferDialogTask offerTask = null;

    private ProfileInitializer profileInitializer = new ProfileInitializer(this);
    /**
     * Kept so that onUnreadCallLoaded can tell its own loader apart by identity.
     */
    protected CursorLoader unreadCallLoader;
    /**
     * A negative value means the count is unknown, and refreshSmsBadge then queries the full
     * unread count.
     */
    protected int unreadSmsCount;
    protected int unreadCallCount;
    protected TextView tipView;
    private boolean showSignIn;
    private boolean showAd;

    private MainPageHelper pageManager;
    private LockStrategyManager privacyHelper;
    private LiteTabShiftReport reporter;

    private Animation showButtonAnim;
    private Animation hideButtonAnim;

    /**
     * Throttles advert fetches to at most one scheduled fetch per hour for this activity instance.
     */
    private class AdvertRefresher {
        private long lastAdvertTime;
        private AdvertManager advertHelper;

        private AdvertRefresher() {
            this.lastAdvertTime = 0L;
            this.advertHelper = null;
        }

        /**
         * The helper and the last fetch time are read lazily on the first call. Later calls
         * compare against the in-memory timestamp only.
         */
        private void scheduleAdvertRefresh(int delayMillis) {
            if (advertHelper == null) {
                advertHelper = AdvertManager.getInstance(getApplication());
                // The stored last update is in seconds and is multiplied by 1000 to compare
                // against System.currentTimeMillis.
                lastAdvertTime = advertHelper.getLastUpdate() * 1000L;
            }

            long now = System.currentTimeMillis();
            // 60 * 60 * 1000 = 3,600,000 ms. With a last fetch at 10:00:00, a call at 10:59
            // schedules nothing and a call at 11:01 schedules a fetch.
            if (now - lastAdvertTime > 60 * 60 * 1000) {
                SdkLog.info("mark", "main ui resume## update advert infos");
                ThreadHandlers.getWorkHandler().postDelayed(new Runnable() {
                    public void run() {
                        // The fetch runs up to delayMillis later on the work thread, so it first
                        // checks that the activity has not finished in the meantime.
                        if (!MainPage.this.isFinishingOrDestroyed()) {
                            try {
                                if (advertHelper != null) {
                                    advertHelper.fetchAdverts();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }, delayMillis);
                // The timestamp moves forward when the fetch is scheduled, not when it completes.
                // Of the onResume (200 ms) and initAfterServiceBound (5000 ms) calls, only the
                // first within the hour posts a fetch.
                lastAdvertTime = now;
            }
        }
    }

    /**
     * Posted on the main handler by postOfferTask. It reads the pending offer from AdClient, opens
     * a dialog activity when the offered app is installed, and then flushes the ads. Any exception
     * ends the task without further action.
     */
    private class OfferDialogTask implements Runnable {
        @Override
        public void run() {
            try {
                String pkgName = AdClient.getOfferPackage();
                String offerId = AdClient.getOfferId();
                // With no package name the offer is left untouched. Only a named offer reaches
                // flushAds below.
                if (TextUtils.isEmpty(pkgName)) {
                    return;
                }
                // only an installed offer app gets the dialog
                if (PackageUtil.isAppInstalled(MyApplication.getAppContext(), pkgName)) {
                    //启动弹窗
                    int money = AdClient.getOfferMoney();
                    String offerName = AdClient.getOfferPlatform();
                    long installedTime = AdClient.getOfferInstallTime();
                    // The dialog activity is resolved by action string. FLAG_ACTIVITY_NEW_TASK is
                    // set, and the extras carry the offer id, amount, platform and install time.
                    Intent in = new Intent("DialogStyleActivity.action");
                    in.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    in.putExtra("source_from_key", (byte) 100);
                    in.putExtra("key_pagename", pkgName);
                    in.putExtra("key_offerid", offerId);
                    in.putExtra("source_money", money);
                    in.putExtra("source_platform", offerName);
                    in.putExtra("source_install_time", installedTime);
                    startActivity(in);
                }
                // Runs whenever the package name is non-empty, whether or not the app is installed
                // and the dialog was started.
                AdClient.flushAds();
            } catch (Exception e) {
            }
        }
    }

    /**
     * Opens the call-out keypad with a number that a system contact passed in the launch intent.
     */
    private class DialContactTask implements Runnable {
        private String phoneNumber;

        DialContactTask(String phoneNumber) {
            this.phoneNumber = phoneNumber;
        }

        public void run() {
            SdkLog.verbose("textone-dail", "dail from contacts: " + phoneNumber);
            CallOutKeyboardActivity.launch(MainPage.this, phoneNumber);
        }
    }

    /**
     * Holds the share title, content and image from the launch intent. Its run method only logs
     * them.
     */
    private class ShareToSmsTask implements Runnable {
        private Uri image;
        private String title;
        private String content;

        ShareToSmsTask(String title, String content, Uri image) {
            this.title = title;
            this.content = content;
            this.image = image;
        }

        public void run() {
            SdkLog.verbose("textone-chat", "share to sms, title: " + title + " content: " + content + " image: " + image);
        }
    }

    /**
     * Shows a toast with the remaining minutes each time CallFeeChecker reports them.
     */
    private CallFeeChecker.Callback minuteChargeDialog = new CallFeeChecker.Callback() {
        public void onMinutesLeft(int minutes) {
            DailyFeeUi.showGainFeeToast(MainPage.this, minutes, getString(R.string.feetips_dialog_content));
        }
    };

    /**
     * A refresh re-reads the notified unread count from ChatHistoryLoader and falls back to the
     * full unread query when the loader reports a negative value. Otherwise the count passed in is
     * used directly. Both paths redraw the badge.
     */
    private ConnectionWatcher.Callback callBack = new ConnectionWatcher.Callback() {
        public void onStatusChanged(boolean changed) {
        }

        public void onStatusChanged(boolean isRefresh, int newCount) {
            if (isRefresh) {
                // For example, -1 here means ChatHistoryLoader has no count yet, so
                // ChatUnreadOutlet is queried on the next line.
                unreadSmsCount = ChatHistoryLoader.getInstance().getNotifiedUnreadCount();
                if (unreadSmsCount < 0) {
                    unreadSmsCount = ChatUnreadOutlet.getChatAllUnread(MainPage.this);
                }
                refreshSmsBadge();

            } else {
                unreadSmsCount = newCount;
                refreshSmsBadge();

            }
        }
    };

    /** The extras, when given, are added to the intent after the target tab and action. */
    public static void openSmsTab(Activity ctx, Bundle extras) {
        // "sms" selects tab 1, with an empty action.
        openTab(ctx, "sms", "", extras);
    }

    /**
     * Uses an empty action and no extras.
     */
    public static void openTab(Activity ctx, String targetTab) {
        openTab(ctx, targetTab, "");
    }

    /**
     * Adds no extras.
     */
    public static void openTab(Activity ctx, String targetTab, String action) {
        openTab(ctx, targetTab, action, null);
    }

    /**
     * The transition is applied on the calling activity before it starts this page. The target tab
     * and action are read back in onCreate or onNewIntent; other extras only in onCreate.
     */
    public static void openTab(Activity ctx, String targetTab, String action, Bundle extras) {
        // In onNewIntent, only this action reaches switchToTargetTab. onCreate calls
        // switchToTargetTab whatever the action.
        Intent intent = new Intent(ctx, MainPage.class);
        intent.setAction("action_go_to_target_tab");
        intent.putExtra("EXTRA_TARGET_TAB", targetTab);
        intent.putExtra("EXTRA_ACTION", action);
        if (extras != null) {
            // Added after the target and action, so an extras key named EXTRA_TARGET_TAB or
            // EXTRA_ACTION replaces the value set above.
            intent.putExtras(extras);
        }
        ctx.overridePendingTransition(R.anim.fade_in, R.anim.keep_state);
        ctx.startActivity(intent);
    }

    /** Starts the activity of the given class name with a plain intent. */
    private static void start(Context context, String className) {
        // No extras or flags are set; only the class name picks the target.
        Intent intent = new Intent();
        intent.setClassName(context, className);
        context.startActivity(intent);
    }

    /**
     * Same as the three-argument openTab.
     */
    public static void openTabWithAction(Activity ctx, String targetTab, String action) {
        openTab(ctx, targetTab, action);
    }

    /**
     * Registers a receiver for locale change, finish requests and free-SMS results. It is
     * registered with the activity context and unregistered in releaseResources from onDestroy.
     */
    private void registerActionReceiver() {
        intentFilter = new IntentFilter();
        intentFilter.addAction("android.intent.action.LOCALE_CHANGED");
        intentFilter.addAction("action_finish_main_page");
        intentFilter.addAction("NotImMsgReceiveHelper.freesms_result_action");
        actionReceiver = new BroadcastReceiver() {
            public void onReceive(Context context, Intent intent) {
                if (intent != null) {
                    String action = intent.getAction();
                    if (action != null) {
                        // Dispatches on the action string; any other action is ignored.
                        switch (action) {
                        case ACTION_FINISH_MAIN_PAGE:
                            finish();
                            break;
                        case "android.intent.action.LOCALE_CHANGED":
                            onLocaleChanged();
                            break;
                        case "NotImMsgReceiveHelper.freesms_result_action":
                            handleFreeSmsResult(intent);
                            break;
                        default:
                            break;
                        }
                    }
                }
            }
        };
        registerReceiver(actionReceiver, intentFilter);
    }

    /**
     * Only id 17653, the id initData passes, creates a loader; any other id returns null. The
     * loader watches CallLogProvider.unreadCallCountUri so that changes to that content trigger
     * onLoadFinished.
     */
    public android.support.v4.content.Loader<Cursor> onCreateLoader(int id, Bundle args) {
        CursorLoader cursorLoader = null;
        SdkLog.verbose("textone-lifecycle", "FragmentTabs#onCreateLoader id=" + id);
        if (id == 17653) {
            this.unreadCallLoader = new CursorLoader(this, CallLogProvider.unreadCallCountUri, null, null, null, null);
            cursorLoader = this.unreadCallLoader;
        }
        return cursorLoader;
    }

    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        // All loader results go through onUnreadCallLoaded.
        onUnreadCallLoaded(loader, data);
    }

    public void onLoaderReset(Loader<Cursor> loader) {
    }

    /**
     * The cursor's rows are not read. A non-null cursor only triggers a fresh count from
     * CallRecordUtils, which is also copied into the current intent as "show_call_count".
     */
    public void onUnreadCallLoaded(Loader<Cursor> loader, Cursor data) {
        SdkLog.verbose("textone-lifecycle", "FragmentTabs#onLoadFinished");
        if (loader == this.unreadCallLoader) {
            SdkLog.info(TAG, "onLoadFinished mUnreadCallLoader");
            if (data != null) {
                this.unreadCallCount = CallRecordUtils.getUnreadMissCallCount(this);
                getIntent().putExtra("show_call_count", this.unreadCallCount);
            }
            // When the cursor is null, the previous count is shown again. Nothing is drawn once
            // the activity is finishing or destroyed.
            if (!isFinishingOrDestroyed()) {
                tabIndicator.setTabBadge(0, this.unreadCallCount);
            }
        }
    }

    /**
     * The order matters. privacyHelper must exist before initCoreListeners starts it listening,
     * and initCoreListeners creates contactHelper, which handleIntentExtras uses. The pager must
     * exist before switchToTargetTab and initData touch its fragments.
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fragment_tabs);

        reporter = new LiteTabShiftReport();
        initViews();

        privacyHelper = new LockStrategyManager(this);

        String action = getIntent().getStringExtra("EXTRA_ACTION");
        // For example, EXTRA_ACTION "ACT_FROM_LOGIN" gives false, and a null or other action gives
        // true.
        firstEnter = !"ACT_FROM_FIRST_ENTER".equals(action) && !"ACT_FROM_LOGIN".equals(action);
        pageManager = new MainPageHelper();
        pageManager.runStartupTask();
        pageManager.applyPatternLock(privacyHelper, firstEnter);

        initCoreListeners();
        // savedInstanceState is passed on so that a recreated activity restores only the "tab"
        // value and does not replay one-shot intent actions.
        handleIntentExtras(getIntent(), savedInstanceState);
        // Runs after handleIntentExtras so that an EXTRA_TARGET_TAB selection is applied last.
        switchToTargetTab(getIntent());
        // Starts the unread-call loader and wires the tab fragments, which needs the adapter
        // created in initViews.
        initData();

        AdManager.getInstance().initAndShowPlatforms(this);
        preloadMessageListAd();
        initJobScheduler();
        handleStartupFlags();
        NumberRedirectManager.getInstance().requestNumberRedirectInfo(null);
        SessionIdLoader.ensureSessionId();
        AppPrefs.setNumberGuideShown(this, false);

        // Sent on every creation of this activity.
        sendBroadcast(new Intent("action_login_success"));
    }

    /**
     * Wires the top bar, the three-page pager, the tab indicator and the indicator line, and
     * starts on tab 1 with the blue menu button.
     */
    private void initViews() {
        menuButton = (ImageView) findViewById(R.id.imgClickHere);
        menuButton.setScaleType(ImageView.ScaleType.CENTER);
        menuButton.setOnClickListener(this);

        contentLayout = (RelativeLayout) findViewById(R.id.contentLayout);
        topBar = (CustomTopBar) findViewById(R.id.top_bar);
        topBar.setTopBarClickListener(new CustomTopBar.TopBarClickListener() {
            public void onLeftClick() {
                // drawerLayout is assigned only in initSideMenu, so the left click does nothing
                // until the service has bound.
                if (drawerLayout != null) {
                    drawerLayout.openDrawer(Gravity.START);
                }
            }

            public void onRightClick() {
                Intent intent = new Intent(getApplicationContext(), BriefSearchActivity.class);
                startActivity(intent);
                overridePendingTransition(R.anim.push_right_in, 0);
                // The search report differs by tab, and nothing is reported from tab 2.
                if (isTabSelected(1)) {
                    TabMessageReport.report((byte) 3, (byte) 0);
                } else if (isTabSelected(0)) {
                    CallLogTabReport.reportTabAction((byte) 3);
                }
            }

        });
        pagerAdapter = new SectionsPagerAdapter(getSupportFragmentManager());
        viewPager = (ViewPager) findViewById(R.id.pager);
        viewPager.setAdapter(pagerAdapter);
        // With 3 pages and a limit of 2, every page stays within range of the current one, so all
        // three fragments stay alive while switching.
        viewPager.setOffscreenPageLimit(2);
        viewPager.addOnPageChangeListener(this);

        tabIndicator = (MainPageIndicator) findViewById(R.id.tabs);
        // The indicator starts on index 1, matching currentTab and the blue background set just
        // below.
        tabIndicator.bindViewPager(viewPager,1);

        currentTab = 1;
        setMenuButtonBg(R.drawable.blue_button_selector);

        //使用tab点击事件的listener，主要统计tab的用户行为
        tabIndicator.setOnTabClickListener(new MainPageIndicator.OnTabClickListener() {
            @Override
            public void onTabClick(int tabIndex) {
                // Tab clicks set the reporter's mode before onPageSelected calls reportByMode for
                // the same change.
                if (reporter != null) {
                    reporter.setMode((byte) 2);
                    reporter.reportIfPending(tabIndex);
                }
            }
        });

        indicatorLine = (IndicatorLineView) findViewById(R.id.tab_indicator_line);
        indicatorLine.setViewPager(viewPager);
    }

    /**
     * Does nothing when the resource is unchanged. 0 hides the button, and any other value shows
     * it with that background.
     */
    void setMenuButtonBg(int checkId) {
        if (bgResId != checkId) {
            bgResId = checkId;
            if (bgResId == 0) {
                menuButton.setVisibility(View.GONE);
            } else {
                menuButton.setVisibility(View.VISIBLE);
                menuButton.setBackgroundResource(bgResId);
            }
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // the menu button shrinks and grows again while swiping between the tabs
        switch (position) {
        case 0:
            if (menuButton.getVisibility() != View.VISIBLE) {
                menuButton.setVisibility(View.VISIBLE);
            }
            // Offset 0.25 gives scale 0.5 with the green call-log background. At 0.5 the scale
            // reaches 0.
            if (positionOffset <= 0.5f) {
                setMenuButtonBg(R.drawable.green_button_selector);
                float value = (1f - positionOffset * 2.0f);
                menuButton.setScaleX(value);
                menuButton.setScaleY(value);
            }
            else if (0.5f < positionOffset && positionOffset <= 1f) {
                setMenuButtonBg(R.drawable.blue_button_selector);
                // Offset 0.75 gives scale 0.5 with the blue messages background, and offset 1
                // gives full size.
                float value = (positionOffset - 0.5f) * 2.0f;
                menuButton.setScaleX(value);
                menuButton.setScaleY(value);
            }
            break;

        case 1:
            // Swiping from messages toward credits: offset 0.25 gives scale 0.5, and past 0.5 the
            // button is hidden because tab 2 has no menu button.
            if (positionOffset <= 0.5f) {
                if (menuButton.getVisibility() != View.VISIBLE) {
                    menuButton.setVisibility(View.VISIBLE);
                }
                setMenuButtonBg(R.drawable.blue_button_selector);
                float value = (1f - positionOffset * 2.0f);
                menuButton.setScaleX(value);
                menuButton.setScaleY(value);
            } else if (menuButton.getVisibility() != View.GONE) {
                menuButton.setVisibility(View.GONE);
            }
            break;
        case 2:
            if (menuButton.getVisibility() != View.GONE) {
                menuButton.setVisibility(View.GONE);
            }
            break;
        }
    }

    /**
     * Prepares the new fragment, updates the title, hides the search icon on tab 2, reports the
     * change and picks the menu button background for the tab.
     */
    public void onPageSelected(int position) {
        pagerAdapter.getFragment(position).onPrepareUi();
        topBar.setTitle(pagerAdapter.getPageTitle(position));
        topBar.setRightIconVisibility(position == 2 ? View.GONE : View.VISIBLE);
        if (reporter != null) {
            reporter.reportByMode(position);
        }
        switch (position) {
        case 0:
            setMenuButtonBg(R.drawable.green_button_selector);
            break;
        case 1:
            setMenuButtonBg(R.drawable.blue_button_selector);
            break;
        case 2:
            setMenuButtonBg(0);
            break;
        default:
            break;
        }
        // mark read when swith from call fragment
        if (currentTab == 0 && position != 0) {
            NotificationHelper.cancelNotification(MyApplication.getAppContext(), 1002);
            try {
                CallRecordUtils.markAllRead(MyApplication.getAppContext());
            } catch (Exception e) {
            }
        }
        currentTab = position;
    }

    public void onPageScrollStateChanged(int state) {
    }

    /**
     * Called only from initAfterServiceBound. drawerLayout and sideDrawer point to the same view,
     * and opening the drawer refreshes the reside menu and reports by tab.
     */
    private void initSideMenu() {
        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        resideMenu = (ResideMenu) findViewById(R.id.resideMenu);
        sideDrawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        sideDrawer.addDrawerListener(new DrawerLayout.DrawerListener() {

            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {
                SdkLog.verbose("MainPage", "onDrawerSlide");
            }

            @Override
            public void onDrawerOpened(View drawerView) {
                SdkLog.verbose("MainPage", "onDrawerOpened");
                resideMenu.updateMenuState();

                if (isTabSelected(1)) {
                    TabMessageReport.report((byte) 4, (byte) 0);
                } else if (isTabSelected(0)) {
                    CallLogTabReport.reportTabAction((byte) 4);
                }

                SidebarShowReport.reportShow((byte) 1);
            }

            @Override
            public void onDrawerClosed(View drawerView) {
                SdkLog.verbose("MainPage", "onDrawerClosed");
            }

            @Override
            public void onDrawerStateChanged(int newState) {
                SdkLog.verbose("MainPage", "onDrawerStateChanged: " + newState);
            }
        });
        menuHelper = new ResideMenuController();
        resideMenu.setActivity(this);
        resideMenu.updateMenuState();
        menuHelper.init(this, resideMenu);
        menuHelper.addMenuItems();

    }

    /**
     * Back closes an open drawer and consumes the key. Otherwise the task is moved to the
     * background and recorded as the top activity, and the event is still passed to the
     * superclass.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // if drawer open, close it
            if (sideDrawer != null && sideDrawer.isDrawerOpen(Gravity.START)) {
                sideDrawer.closeDrawer(Gravity.START);
                return true;
            }
            moveTaskToBack(true);
            MyApplication.setTopActivity(this);
        }
        result = super.onKeyDown(keyCode, event);
        return result;
    }

    /**
     * The menu button acts by tab: on tab 0 it opens the keypad once call permissions are granted,
     * and on tab 1 it opens the new-chat timeline. Tab 2 hides the button.
     */
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.imgClickHere:
        	if (isTabSelected(0)) {
                CallLogTabReport.reportTabAction((byte)5);
                if (EasyPermissions.z(this, PermissionGroups.CALL_PERMISSIONS)) {
                    openCallOut();
                } else {
                    requestCallOutPermission();
                }
            }
        	if (isTabSelected(1)) {
                openTimeline();
                TabMessageReport.report((byte) 5, (byte) 0);
            }
            break;
        }
    }

    /**
     * Without permissions a prompt with request id 9 is shown, and the callback starts the chat
     * whether or not the permissions were granted. Nothing is shown if the activity is finishing.
     */
    private void openTimeline() {
        if (EasyPermissions.z(MyApplication.getAppContext(), PermissionGroups.CALL_PERMISSIONS)) {
            startNewChat();
        } else {
            if (!isFinishingOrDestroyed()) {
                new PermissionBridge().request(true, 9, PermissionGroups.CALL_PERMISSIONS,
                		getResources().getString(R.string.burner_mode_choose_error),
                		getResources().getString(R.string.str_ok),
                		new PermissionBridge.Callback() {
							@Override
							public void onResult(boolean isAllGranted) {
								MainPage.this.startNewChat();
							}
						});
            }
        }
    }

    /**
     * Started for result with request 101, so onActivityResult can restore the button once the
     * timeline closes.
     */
    private void startNewChat() {
        startMenuAnimation();
        Intent intent = new Intent(this, TimelineActivity.class);
        intent.putExtra("extra_from_add_chat", true);
        intent.putExtra("extra_source", (byte)1);
        startActivityForResult(intent, REQUEST_CODE_CONTACT);
        overridePendingTransition(R.anim.push_right_in, 0);
        ImReport.reportImAction((byte) 13);
        MessageReport.reportMessage((byte) 1, (byte) 1, 0, (byte) 0, "0");
    }

    /**
     * Started for result with request 102, whose result replays the scale-out animation on the
     * button.
     */
    private void openCallOut() {
        startMenuAnimation();
        startActivityForResult(new Intent(this, CallOutKeyboardActivity.class), REQUEST_CODE_COMPANY_REG);
        overridePendingTransition(R.anim.push_right_in, 0);
    }

    /**
     * Uses request id 8 and the same message and button text as openTimeline.
     */
    private void requestCallOutPermission() {
        if (!isFinishingOrDestroyed()) {
            new PermissionBridge().request(true, 8, PermissionGroups.CALL_PERMISSIONS,
            		getResources().getString(R.string.burner_mode_choose_error),
            		getResources().getString(R.string.str_ok),
            		new PermissionBridge.Callback() {
						@Override
						public void onResult(boolean isAllGranted) {
							// The call-out keypad is opened after the prompt either way.
							// ActivityUtils.preloadData runs only when every permission was granted.
							if (isAllGranted) {
								ActivityUtils.preloadData();
							}
							openCallOut();
						}
					});
        }
    }

    /**
     * The scale-in animation is loaded once and reused. Its end listener hides the button, which
     * stays hidden until onActivityResult brings it back.
     */
    private void startMenuAnimation() {
        menuButton.clearAnimation();
        if (showButtonAnim == null) {
            showButtonAnim = AnimationUtils.loadAnimation(MyApplication.getAppContext(), R.anim.joystick_pic_scale_in);
            showButtonAnim.setAnimationListener(new Animation.AnimationListener() {
                public void onAnimationStart(Animation animation) {
                    menuButton.setVisibility(View.VISIBLE);
                }

                public void onAnimationEnd(Animation animation) {
                    //button消失的
                    menuButton.setVisibility(View.GONE);
                }

                public void onAnimationRepeat(Animation animation) {
                }
            });
        }
        menuButton.startAnimation(showButtonAnim);
    }

    /**
     * Shows the button before playing the scale-out animation. Its listener does nothing, so the
     * button stays visible afterwards.
     */
    private void startHideAnimation() {
        menuButton.clearAnimation();
        menuButton.setVisibility(View.VISIBLE);
        if (hideButtonAnim == null) {
            hideButtonAnim = AnimationUtils.loadAnimation(MyApplication.getAppContext(), R.anim.joystick_pic_scale_out);
            hideButtonAnim.setAnimationListener(new Animation.AnimationListener() {
                public void onAnimationStart(Animation animation) {

                }

                public void onAnimationEnd(Animation animation) {
                }

                public void onAnimationRepeat(Animation animation) {
                }
            });
        }
        menuButton.startAnimation(hideButtonAnim);
    }

    /**
     * The chooser is shown once while a mode is needed. Once a mode has been chosen the guard is
     * cleared.
     */
    private void handleStartupFlags() {
        if (LoginStatus.hasChosenBurnerMode(this)) {
            startupHandled.set(false);
        } else if (LoginStatus.needChooseBurnerMode(this) && startupHandled.get() == false) {
            startupHandled.set(true);
            LoginUtils.showBurnerModeChooser(this);
        }
    }

    /**
     * Schedules job id 0 for JobSchedulerService every 1,200,000 ms (20 minutes), only while
     * charging, and kept across reboots. Scheduling the same id again replaces the earlier job, so
     * each onCreate does not add another one. Any failure is logged.
     */
    private void initJobScheduler() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            try {
                JobScheduler jobScheduler = (JobScheduler) getSystemService(Context.JOB_SCHEDULER_SERVICE);
                JobInfo.Builder builder = new JobInfo.Builder(0, new ComponentName(getPackageName(), JobSchedulerService.class.getName()));
                builder.setPeriodic(1200000);
                builder.setRequiredNetworkType(JobInfo.NETWORK_TYPE_NONE);
                builder.setRequiresCharging(true);
                builder.setPersisted(true);
                builder.setRequiresDeviceIdle(false);
                jobScheduler.schedule(builder.build());
            } catch (Exception e) {
                SdkLog.error(TAG, "initJobScheduler fail: " + e);
            }
        }
    }

    /**
     * Preloads the message-list ad only when the banner is enabled for that list.
     */
    private void preloadMessageListAd() {
        if (AdConfig.isBannerEnabledForMessageList()) {
            MessageListAdManager.getInstance().preloadAd();
        }
    }

    /**
     * Registers the contact pool listener, the broadcast receiver, the connection watcher and
     * privacy listening; onDestroy undoes them. contactHelper is created here because
     * handleIntentExtras and onPoolChanged depend on it.
     */
    private void initCoreListeners() {
        ContactPool.getInstance().addListener(this);
        registerActionReceiver();
        connectionWatcher = new ConnectionWatcher(this, callBack);
        connectionWatcher.register();
        contactHelper = new AddFriendOneKeyChecker(this, new AddFriendOneKeyChecker.StateListener() {
        });
        callFeeChecker = new CallFeeChecker(minuteChargeDialog, this);
        privacyHelper.startListening();
    }

    private void initData() {
        // Id 17653 is the only id onCreateLoader answers.
        getSupportLoaderManager().initLoader(17653, null, this);
        new NumberRuleFetcher().fetch();

        // A launch from a notification is handled here. Later notification intents reach
        // handlePushClick through onNewIntent.
        if ("action_from_notification".equals(getIntent().getAction())) {
            handlePushClick(getIntent());
        }
        showRetentionDialog();
        registerCallListener();
        // The fragments receive this activity as their callback only when they have the expected
        // types.
        if (getFragmentAt(0) != null && getFragmentAt(0) instanceof CallLogFragment) {
            ((CallLogFragment) getFragmentAt(0)).setListener(this);
        }
        if (getFragmentAt(1) != null && getFragmentAt(1) instanceof  ChatFragment) {
            ((ChatFragment) getFragmentAt(1)).setMainPageCallback(this);
        }
    }

    private void registerCallListener() {
        // onDestroy clears this hook with setHook(null).
        CallLogLoader.getInstance().setHook(new CallLogHook() {
        });
    }

    @Override
    public void onPoolChanged() {
        // The contact count is logged only with debug logging on; the check runs on every change.
        if (SdkLog.debugEnabled) {
            SdkLog.verbose(TAG, "onFriendLoaded size:" + ContactPool.getInstance().getAllContacts().size());
        }
        contactHelper.checkContacts();
    }

    /**
     * Undoes what onCreate, onStart and initAfterServiceBound registered: the listeners, the
     * connection watcher, the receiver, the view bindings and the side menu.
     */
    protected void onDestroy() {
        super.onDestroy();
        Log.d("mark","FragmentTabs#onDestroy(),taskId:" + getTaskId()+",instance:" + this);
        ContactPool.getInstance().removeListener(this);
        LinkdStatus.removeConnListener(this);
        connectionWatcher.unregister();

        releaseResources();

        if (viewPager != null) {
            viewPager.removeOnPageChangeListener(this);
        }
        if (tabIndicator != null) {
            tabIndicator.unbindViewPager();
        }
        if (indicatorLine != null) {
            indicatorLine.unbind();
        }
        if (menuHelper != null) {
            menuHelper.release();
        }
        if (pageManager != null) {
            // pageManager is nulled right after this call, so later callbacks that use it would
            // find it null.
            pageManager.hookInputMethod(this);
            pageManager = null;
        }
        MyApplication.setTopActivity(null);
        NumberManager.getInstance().removeStatusObserver(this);
        CallLogLoader.getInstance().setHook(null);
    }

    @Override
    protected void onKickOff() {
        // Acts only while the activity is running. It ends the active call, clears login and game
        // state, logs out, resets synced settings, opens the burner-mode chooser and finishes.
        if (running) {
            stopActiveCall();
            LoginStatus.clearLoginState(this);
            initFingerGuessingConfig();
            AccountHelper.logoutWithSync();
            SyncSettings.reset();
            BurnerModeChooseActivity.launchFromContext(this);
            finish();
        }
    }

    /**
     * Resets the four flags stored under "finger_guessing" to their off or empty values.
     */
    private void initFingerGuessingConfig() {
        PushPreferences preApi = new PushPreferences(activityContext, "finger_guessing");
        preApi.putBoolean("is_open_game", false);
        preApi.putBoolean("is_guide_show", false);
        preApi.putString("click_lucky_num", "");
        preApi.putBoolean("is_part_rate", false);
    }

    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent comes first so that getIntent and the handlers below read the new intent.
        setIntent(intent);
        String action = getIntent().getAction();
        // An intent with no action is treated as a plain launch and goes only through
        // handleIntentExtras.
        if (TextUtils.isEmpty(action)) {
            handleIntentExtras(intent, null);
        } else {
            switch (action) {
            case "action_go_to_target_tab":
                switchToTargetTab(intent);
                break;
            case "action_from_notification":
                // The lock broadcast goes out only when the user is logged in, the lock switch is
                // on, the activity is not running and the locking dialog is enabled.
                if (LoginStatus.isLoggedIn(this) && AppSettings.isPrivacyLockSwitch()
                		&& !isActivityRunning() && AppSettings.isLockingDialog()) {
                    SdkLog.verbose("privacy_lock", "MainPage onNewIntent: ACTION_EXE_STRATEGY_WITH_DIALOG");
                    sendBroadcast(new Intent(ACTION_EXE_STRATEGY_WITH_DIALOG));
                }
                handlePushClick(getIntent());
                break;
            default:
            	if (LoginStatus.isLoggedIn(this) && AppSettings.isPrivacyLockSwitch()
                		&& !isActivityRunning() && AppSettings.isLockingDialog()) {
                    SdkLog.verbose("privacy_lock", "MainPage onNewIntent: ACTION_EXE_STRATEGY_WITH_DIALOG");
                    sendBroadcast(new Intent(ACTION_EXE_STRATEGY_WITH_DIALOG));
                }
                handleIntentExtras(intent, null);
                break;
            }
        }
    }

    /**
     * A null or unknown tag changes nothing. An open drawer is closed without animation before the
     * switch, and the action is only used for the credits tab.
     */
    private void switchToTargetTab(Intent intent) {
        String targetTab = intent.getStringExtra("EXTRA_TARGET_TAB");
        String action = intent.getStringExtra("EXTRA_ACTION");
        if (targetTab != null) {
            if (sideDrawer != null && sideDrawer.isDrawerOpen(Gravity.START)) {
                sideDrawer.closeDrawer(Gravity.START, false);
            }
            switch (targetTab) {
            case TAG_CALL_LOG:
                if (viewPager != null) {
                    viewPager.setCurrentItem(0);
                }
                break;
            case TAG_SMS:
                if (viewPager != null) {
                    viewPager.setCurrentItem(1);
                }
                break;
            case TAG_USER_INFO:
                if (viewPager != null) {
                    viewPager.setCurrentItem(2);
                }
                handleWheelAction(action);
                break;
            default:
                break;
            }
        }
    }

    private void handleWheelAction(String action) {
        // Only "ACT_WHEEL_GO" triggers the recharge click on the credits fragment at index 2.
        if (!TextUtils.isEmpty(action) && action.equals("ACT_WHEEL_GO")) {
            CreditsFragment creditsFragment = (CreditsFragment) getFragmentAt(2);
            if (creditsFragment != null) {
                creditsFragment.clickRecharge();
            }
        }
    }

    private void handlePushClick(Intent intent) {
        // Types 2, 8 and 10 all read "extra_url". Type 2 opens only http(s) links in the push web
        // view, 8 tries an app link and then falls back to the web view, and 10 hands any URL to
        // ACTION_VIEW. Other types open nothing.
        int extraType = intent.getIntExtra("click_action_type", 0);
        switch (extraType) {
        case 2:
            String url = intent.getStringExtra("extra_url");
            if (!TextUtils.isEmpty(url) && isWebUrl(url)) {
                PushWebViewActivity.startPage(this, null, url);
            }
            break;
        case 8:
            String source = intent.getStringExtra("extra_url");
            if (!TextUtils.isEmpty(source)) {
                openLinkIntent(source);
            }
            break;
        case 10:
            String linkUrl = intent.getStringExtra("extra_url");
            openUrl(linkUrl);
            break;
        default:
            break;
        }
        // The push id is reported for every click type, including ones that opened nothing.
        String pushId = intent.getStringExtra("extra_push_id");
        if (!TextUtils.isEmpty(pushId)) {
            reportPush(pushId);
            NotifyReport.reportNotifyPush(2, pushId);
        }
    }

    /**
     * An empty URL does nothing. Failures such as no matching activity are caught and printed.
     */
    private void openUrl(String url) {
        try {
            if (!TextUtils.isEmpty(url)) {
                Intent intent = new Intent();
                intent.setAction("android.intent.action.VIEW");
                Uri contentUrl = Uri.parse(url);
                intent.setData(contentUrl);
                startActivity(intent);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * An app-link intent resolved from the URL wins; otherwise only http or https URLs open in the
     * push web view.
     */
    private void openLinkIntent(String url) {
        try {
        	Intent intent = AppLinkUtils.resolveIntent(this, url);
            if (intent != null) {
                startActivity(intent);
            } else if (isWebUrl(url)) {
                PushWebViewActivity.startPage(this, null, url);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static boolean isWebUrl(String url) {
        String scheme = Uri.parse(url).getScheme();
        return "http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme);
    }

    /**
     * Reports the click only when a push token is stored under "whats_call_push". The response
     * callback posts a runnable that does nothing.
     */
    private void reportPush(String pushId) {
        try {
            PushApiClient pushApiClient = new PushApiClient(this);
            PushPreferences preapi = new PushPreferences(this, "whats_call_push");
            String token = preapi.getString("token", null);
            if (!TextUtils.isEmpty(token)) {
                pushApiClient.reportClick(pushId, token, 2, null, new ResponseCallback() {
                    @Override
                    public void onServerResponse(final int responseCode, final Object response) {
                        runOnUiThread(new Runnable() {
                            public void run() {
                            }
                        });
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void checkSimImsi() {
        // Runs only while the service is bound; an unbind during the IMSI read ends the check.
        if (YYGlobals.isBound()) {
            String loginImsi = null;
            try {
                loginImsi = AccountOutlets.getLoginImsi();
                // With no stored login IMSI, the account phone number is normalized and saved in
                // its place, and the stored value is read back.
                if (TextUtils.isEmpty(loginImsi)) {
                    loginImsi = AccountOutlets.getPhoneNumber();
                    AccountOutlets.saveLoginImsi(getApplicationContext(), PhoneNumUtil.normalizePhone(loginImsi));
                    loginImsi = AccountOutlets.getLoginImsi();
                }
            } catch (YYServiceUnboundException e) {
                return;
            }

            TelephonyInfo telephonyInfo = TelephonyInfo.getInstance(getApplicationContext());
            SdkLog.info("textone-biz", "check SIM imsi, loginIMSI:" + loginImsi +
                ",sim1:" + telephonyInfo.getSim1Imsi() + ",sim2:" + telephonyInfo.getSim2Imsi());

            if (TelephonyInfo.isImsiEmpty(telephonyInfo.getSim1Imsi()) &&
                TelephonyInfo.isImsiEmpty(telephonyInfo.getSim2Imsi())) {
                SdkLog.info("textone-biz", "check SIM imsi, no imsi ready yet!");
            } else {
                // Goes on only when the login IMSI is empty, "nil", or matches neither SIM. For
                // example, login "A" with SIMs "B" and "C" goes on, while login "A" with SIMs "B"
                // and "A" stops here.
                if (TextUtils.isEmpty(loginImsi) ||
                    loginImsi.equalsIgnoreCase("nil") ||
                    !TextUtils.equals(loginImsi, telephonyInfo.getSim1Imsi()) &&
                        !TextUtils.equals(loginImsi, telephonyInfo.getSim2Imsi())) {
                    int nSlotId;
                    try {
                        nSlotId = AccountOutlets.getSimSlot();
                    } catch (YYServiceUnboundException e) {
                        // The slot falls back to 0 when the service is unbound.
                        nSlotId = 0;
                        e.printStackTrace();
                    }

                    String imsi = null;
                    // The first SIM whose IMSI differs from the login one is chosen. For example,
                    // login "A" with only SIM 2 present and set to "C" picks "C".
                    if (!TelephonyInfo.isImsiEmpty(telephonyInfo.getSim1Imsi()) &&
                        !TelephonyInfo.isImsiEmpty(telephonyInfo.getSim2Imsi())) {
                        if (!TextUtils.equals(loginImsi, telephonyInfo.getSim1Imsi())) {
                            imsi = telephonyInfo.getSim1Imsi();
                        } else if (!TextUtils.equals(loginImsi, telephonyInfo.getSim2Imsi())) {
                            imsi = telephonyInfo.getSim2Imsi();
                        }
                    } else if (!TelephonyInfo.isImsiEmpty(telephonyInfo.getSim1Imsi())) {
                        if (!TextUtils.equals(loginImsi, telephonyInfo.getSim1Imsi())) {
                            imsi = telephonyInfo.getSim1Imsi();
                        }
                    } else if (!TelephonyInfo.isImsiEmpty(telephonyInfo.getSim2Imsi()) &&
                        !TextUtils.equals(loginImsi, telephonyInfo.getSim2Imsi())) {
                        imsi = telephonyInfo.getSim2Imsi();
                    }

                    if (!TelephonyInfo.isImsiEmpty(imsi) && isSavedPhoneNumber(nSlotId, imsi)) {
                    }
                }
            }
        }
    }

    private boolean isSavedPhoneNumber(int nSlotId, String simImsi) {
        // The key has the form slot#imsi, so slot 1 and IMSI "X" give "1#X", which is looked for
        // as a substring of the saved SIM info.
        String sharedPsrefKey = String.valueOf(nSlotId) + "#" + simImsi;
        String sharedPrefValues = AppPrefs.getSavedSimInfo(this);
        SdkLog.verbose(TAG, "sharePref values:" + (sharedPrefValues != null ? sharedPrefValues : "values is null"));
        boolean isHaveSave = (sharedPrefValues != null && sharedPrefValues.contains(sharedPsrefKey));
        SdkLog.verbose(TAG, "isHaveSave: " + isHaveSave);
        return isHaveSave;
    }

    private void fetchRequestCallback(CMResultListener callBack) {
        // The listener is registered unless the credits tab is showing. onResume passes null, and
        // an unbound service is only logged.
        if (!(getCurrentFragment() instanceof CreditsFragment)) {
            try {
                AdClient.registerListener(callBack);
            } catch (YYServiceUnboundException e) {
                e.printStackTrace();
            }
        }
    }

    protected void onRestart() {
        super.onRestart();
    }

    protected void onResume() {
        super.onResume();
        TimingLog.getInstance().mark("main_resume");
        // Runs the version check first, before the service-dependent work below.
        refreshAccount();

        if (YYGlobals.isBound()) {
            fetchRequestCallback(null);
            // A dropped linkd connection is reconnected on each resume, with no result listener.
            if (!LinkdStatus.isConnected()) {
                LinkdStatus.connect((ILoginResultListener) null);
            }
            RemoteCalls.checkContactDirty(getApplicationContext(), false);
            ContactSplitter.getInstance().checkNeedSplit();
            callFeeChecker.start();
            // Asks for a fetch after 200 ms; AdvertRefresher drops the request if a fetch was
            // scheduled within the last hour.
            advertTimer.scheduleAdvertRefresh(200);
            runPendingTasks();

            // Marks that this resume already ran the bound-service work, so initAfterServiceBound
            // skips it.
            resumed2 = true;
            postOfferTask();
        }

        refreshSmsBadge();
        // Redraws tab 0 from the last loaded count without querying again.
        tabIndicator.setTabBadge(0, unreadCallCount);
        hideTipView();
        ToneFileManager.checkLocaleTones(getApplicationContext());
        if (resideMenu != null) {
            resideMenu.updateMenuState();
        }
        TimingLog.getInstance().mark("main_resume_done");

        CreditsManager.refreshCredits();
        AdmobRewardHelper.showVideoIfTagged(this);
        if (reporter != null) {
            reporter.reportDefault(getCurrentTabIndex());
        }
        // The current fragment, or tab 1 when there is no pager, is told its data is ready on
        // every resume.
        pagerAdapter.getFragment(getCurrentTabIndex()).onDataReady();
        // The lock setup dialog appears on every resume until the guide has been shown or a
        // pattern has been set.
        if (!AppSettings.isPrivacyLockGuide() && TextUtils.isEmpty(AppSettings.getLockPattern())) {
            LockSetupDialog dialog = new LockSetupDialog(this);
            dialog.show();
        }
        if (menuHelper != null) {
            menuHelper.updateVoiceMailRedPoint();
        }
    }

    private void hideTipView() {
        if (tipView != null) {
            tipView.setVisibility(View.GONE);
        }
    }

    protected void onStart() {
        // Added on each start and removed in onDestroy.
        LinkdStatus.addConnListener(this);
        MyApplication.setTopActivity(null);

        ReportDispatcher.reportEnabled();

        TextOneActiveReport.reportActive(false);

        ReportScheduler.getInstance(true);
        super.onStart();
        // After a login or first-enter launch the first start skips the lock and re-arms it. Later
        // starts run the lock strategy when the stored unlock activity equals this class's local
        // name and the locking dialog is off.
        if (!firstEnter) {
            firstEnter = true;
        } else {
            boolean isStartsRightLockActicity = TextUtils.equals(AppSettings.getUnlockActivity(), getLocalClassName());
            if(LoginStatus.isLoggedIn(this) && AppSettings.isPrivacyLockSwitch()
            		&& !AppSettings.isLockingDialog() && isStartsRightLockActicity) {
                SdkLog.verbose("privacy_lock", "MainPage onStart: ACTION_EXE_STRATEGY_WITH_DIALOG");
                privacyHelper.executeStrategy(true);
            }
        }
    }

    protected void onStop() {
        super.onStop();
    }

    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    /**
     * Runs once the background service is bound, setting up calls, notifications, profile, side
     * menu, configs and reports. Some steps depend on what onResume has already done.
     */
    @Override
    protected void initAfterServiceBound() {
        super.initAfterServiceBound();
        SdkLog.verbose("cmcmcall-app", "FragmentTabs#onYYCreate");
        fetchRequestCallback(new CMResultListener() {
            @Override
            public void onOpSuccess(int code, String message) throws RemoteException {
            }

            @Override
            public void onResultCode(int code) throws RemoteException {
            }

            @Override
            public IBinder asBinder() {
                return null;
            }
        });
        P2pCallManager.getInstance(getApplicationContext()).initCallApi();
        pageManager.syncNotificationSettings(this);
        InfocInitUtil.reportInitData();

        // A launch that did not come through the splash screen runs ActivityUtils.preloadData here, once.
        // The flag then keeps it from running again.
        if (!fromSplash) {
            ActivityUtils.preloadData();
            fromSplash = true;
        } else {
            Log.v("mark", "FragmentTabs# init from splash.");
        }

        // Covers the case where the service bound after onResume ran, so these steps still run
        // once.
        if (!resumed2) {
            runPendingTasks();
            callFeeChecker.start();
            postOfferTask();
        }

        AccountStateManager.getInstance().refreshState();
        AccountStateManager.getInstance().loadState();

        // init sim check
        if (EasyPermissions.z(this, PermissionGroups.SIM_PERMISSIONS)) {
            checkSimImsi();
        }
        startFgService();
        profileInitializer.startInitTask();
        profileInitializer.tryInitProfile();
        // Requests a fetch after 5000 ms; if onResume already scheduled one this hour, nothing is
        // posted.
        advertTimer.scheduleAdvertRefresh(5000);
        // Same fallback as in the connection watcher callback: a negative notified count leads to
        // a full unread query.
        unreadSmsCount = ChatHistoryLoader.getInstance().getNotifiedUnreadCount();
        if (unreadSmsCount < 0) {
            unreadSmsCount = ChatUnreadOutlet.getChatAllUnread(this);
        }
        refreshSmsBadge();
        hideTipView();
        // The side menu and drawer fields exist only after this call, so the back key and drawer
        // handling skip them until then.
        initSideMenu();
        pageManager.reportEmulatorInfo(this);
        pageManager.logUserInfo();

        CloudConfigRefresher.getInstance().start();
        AdManager.getInstance().closeCurrentAd();
        postReferrerSubmit();
        AdGroupTestConfig.getInstance().loadConfig();
        NumberManager.getInstance().addStatusObserver(this);
        reportSimState();
        MainPageLaunchReport.report(this);

    }

    /**
     * Reports value 1 once per day when AdClient says the ad is ready, and 2 otherwise; an unbound
     * service counts as not ready.
     */
    private void reportSimState() {
        boolean isSimOK = false;
        try {
            isSimOK = AdClient.isAdReady();
        } catch (YYServiceUnboundException e) {
        }
        if (isSimOK) {
            ResidentNotificationReport.reportOncePerDay((byte) 1);
        } else {
            ResidentNotificationReport.reportOncePerDay((byte) 2);
        }
    }

    /**
     * Each task is posted 50 ms later on the UI handler and cleared, so it runs at most once even
     * if both onResume and initAfterServiceBound call this.
     */
    private void runPendingTasks() {
        if (pendingDialTask != null) {
            ThreadHandlers.getUiHandler().postDelayed(pendingDialTask, 50);
            pendingDialTask = null;
        }
        if (pendingShareTask != null) {
            ThreadHandlers.getUiHandler().postDelayed(pendingShareTask, 50);
            pendingShareTask = null;
        }
    }

    /**
     * When the app version has changed, a listener is unregistered; its success callback saves the
     * new version code, which ends the check for later resumes. An unbound service is logged.
     */
    private void refreshAccount() {
        if (AppVersionUtil.hasVersionChanged(this)) {
            try {
                AdClient.unregisterListener(new CMResultListener() {
                    @Override
                    public IBinder asBinder() {
                        return null;
                    }

					@Override
					public void onOpSuccess(int code, String message)
							throws RemoteException {
						AppVersionUtil.saveVersionCode(MainPage.this);
					}

					@Override
					public void onResultCode(int code) throws RemoteException {
					}
                });
            } catch (YYServiceUnboundException e) {
                SdkLog.error(TAG, "" + e);
            }
        }
    }

    /**
     * Queries the full unread count when the cached one is negative, then redraws the messages
     * badge.
     */
    protected void refreshSmsBadge() {
        if (unreadSmsCount < 0) {
            unreadSmsCount = ChatUnreadOutlet.getChatAllUnread(this);
        }
        updateBadgeCount();
    }

    /**
     * Tab 1 shows the notified unread count. When that is 0, it shows the count from notify-off
     * chats instead, and when that count is negative it is queried in full.
     */
    private void updateBadgeCount() {
        int msgCount = 0;
        if (unreadSmsCount == 0) {
            // For example, with 0 notified unread and 4 unread in notify-off chats, the badge
            // shows 4. With 3 notified unread it shows 3 whatever the silent count is.
            int silentCount = ChatHistoryLoader.getInstance().getSilentUnreadCount();
            if (silentCount < 0) {
                msgCount = ChatUnreadOutlet.getAllNotifyOffChatUnread();
            } else {
                msgCount = silentCount;
            }
        } else {
            msgCount = unreadSmsCount;
        }
        tabIndicator.setTabBadge(1, msgCount);
    }

    @Override
    public void onStatusChanged(NumberInfo.NumberStatus status, boolean isExpiredToast) {
        // An expired number shows its tips when needed. A number back to normal after an expiry
        // toast reloads the message-list ad when the banner is enabled.
        if (NumberInfo.NumberStatus.EXPIRED == status) {
            NumberManager.getInstance().showExpiredTipsIfNeeded(this);
        }
        if(isExpiredToast && status == NumberInfo.NumberStatus.NORMAL && AdConfig.isBannerEnabledForMessageList()){
            MessageListAdManager.getInstance().preloadAd();
        }
    }

    /**
     * A saved state restores only the "tab" value; everything else comes from a fresh intent.
     * showAd and showSignIn are reset on each call so an older intent does not fire them again.
     */
    @Deprecated
    private void handleIntentExtras(Intent intent, Bundle savedInstanceState) {
        showAd = false;
        showSignIn = false;
        String openTab = null;
        boolean fromLogin = false;
        boolean fromRetention = false;
        boolean blockExtra = false;
        int logClickApp_ativiated_from = 0;

        if (savedInstanceState != null) {
            openTab = savedInstanceState.getString("tab");
        } else if (intent != null) {
            openTab = intent.getStringExtra("tab");

            showAd = intent.getBooleanExtra("extra_is_show_ad", false);
            showSignIn = intent.getBooleanExtra("extra_is_show_sign_in", false);

            fromLogin = intent.getBooleanExtra("from_login", false);
            fromRetention = intent.getBooleanExtra("show_tips_after_retention", false);
            fromSplash = intent.getBooleanExtra("from_splash", false);
            needDeltaUpdate = intent.getBooleanExtra("need_triggerdeltaupdate", false);
            comeFromRegist = intent.getBooleanExtra("extra_come_from_regist", false);
            logClickApp_ativiated_from = intent.getIntExtra("extra_click_app_ativiated_from", 0);
            // Reads getIntent rather than the parameter; in both callers they are the same intent,
            // because onNewIntent calls setIntent first.
            blockExtra = getIntent().getBooleanExtra("extra_clear_log", false);
            //resident notification click report
            int n_clicked = intent.getIntExtra("extra_virtual_num_notification_click_status", 0);
            // Click status 1 reports value 4, and 2 reports value 3.
            if (n_clicked == 1) {
                ResidentNotificationReport.reportNotification((byte)4);
            } else if (n_clicked == 2) {
                ResidentNotificationReport.reportNotification((byte)3);
            }
            SdkLog.info(TAG, "open flags:" + fromSplash + "," + needDeltaUpdate + "," + comeFromRegist);
            // Login and registration launches update the one-key add-friend state if it has not
            // been shown. Splash launches do so only when another dialog suspended it last time.
            if (fromLogin || comeFromRegist) {
                if (!AppPrefs.hasShownOneKeyAddFriend(this)) {
                    contactHelper.updateState(1);
                }
            } else if (fromSplash) {
                SdkLog.verbose(TAG, "StartFromSplashAndDataLoaded");
                if (!AppPrefs.hasShownOneKeyAddFriend(this)) {
                    SdkLog.verbose(TAG, "getHasShowOneKeyAddFriends false");
                    boolean isSuspend = AppPrefs.getOneKeySuspendByReardDialog(this);
                    SdkLog.verbose(TAG, "getOneKeyWasSuspendByOtherDialog isSuspend:" + isSuspend);
                    if (isSuspend) {
                        SdkLog.verbose(TAG, "One key add friend was suspend by other dialog last time. Change state to see wethger need show add friend dialog");
                        contactHelper.updateState(1);
                    }
                }
            }
        }

        if (openTab != null) {
            // Any tab value first dismisses the action dialog of the keypad fragment, if one is
            // found.
            onItemSelectedTab();
            if (openTab.equals(TAG_CALLOUT) && intent != null && savedInstanceState == null) {
                String phoneNumber = intent.getStringExtra("from_system_contact_phone_call");
                if (!TextUtils.isEmpty(phoneNumber)) {
                    pendingDialTask = new DialContactTask(phoneNumber);
                } else {
                    SdkLog.error("textone-dail", "dail phone is empty");
                }
            }
            if (openTab.equals(TAG_SMS) && intent != null && savedInstanceState == null) {
                String title = intent.getStringExtra("extra_share_title");
                String content = intent.getStringExtra("extra_share_content");
                Uri image = intent.getParcelableExtra("extra_share_uri");
                // A share task is created when at least one of the title, content or image is
                // present.
                if (TextUtils.isEmpty(title) && TextUtils.isEmpty(content) && image == null) {
                    SdkLog.error("textone-chat", "share content is empty");
                } else {
                    pendingShareTask = new ShareToSmsTask(title, content, image);
                }
            }
            // Credits-tab launches carry several notification sources; each one below reports or
            // refreshes the credits fragment only when it is the current page.
            if (TAG_USER_INFO.equals(openTab) && intent != null) {
                if (intent.getBooleanExtra("invite_friends_source_from_notification_key", false)) {
                    NetworkConfigManager.getInstance().setInviteFriendsNotifyLastClickTime(System.currentTimeMillis());
                    Calendar cd = Calendar.getInstance();
                    cd.setTimeInMillis(System.currentTimeMillis());
                    // The click is reported with the current hour of day, 0 to 23.
                    NotifyReport.reportClickTime((byte) 8, (byte) 2, (cd.get(Calendar.HOUR_OF_DAY)));
                }
                String type = intent.getStringExtra("welfare");
                String clearCacheSource = intent.getStringExtra("extra_source_from_notify_remind");
                if ("true".equals(clearCacheSource)) {
                    Fragment fragment = getCurrentFragment();
                    if (fragment != null && fragment instanceof  CreditsFragment) {
                        AdManager.getInstance().setSource(InfocCmFreecallsAd.Source.FromNotifyStatic);
                    }
                }
                if (TextUtils.equals(type, "scollor")) {
                    Fragment fragment = getCurrentFragment();
                    if (fragment != null && fragment instanceof  CreditsFragment) {
                        ((CreditsFragment) fragment).onRefreshed();
                    }
                }

                if (intent.getBooleanExtra("extra_from_lucky_box", false)) {
                    int boxLevel = intent.getIntExtra("extra_lucky_box_alarm_level", 0);
                    if (NetworkConfigManager.getInstance().isTreasureBoxFiveStar()) {
                        ChestReport.reportChestLevel(boxLevel);
                    } else {
                        ChestReport.reportChestNotify();
                    }
                }
                //通话报告点击时跳转余额界面
                if (TextUtils.equals("true", intent.getStringExtra("extra_source_from_call_report"))) {
                    Fragment fragment = getCurrentFragment();
                    if (fragment != null && fragment instanceof  CreditsFragment) {
                        ((CreditsFragment) fragment).refreshLuckyWheel();
                        TextoneGoAdReport.getInstance().report((byte) 2);
                    }
                }
            }
        }

        if (fromLogin) {
            // Starts this activity class again with a plain intent carrying no extras.
            start(this, MainPage.class.getName());
        }
        readPushExtras(intent, savedInstanceState);
        // The ad and sign-in flags each record the click time and open their target screen.
        if (showAd) {
            NotifyReport.reportNotifyNow((byte) 3, (byte) 2);
            NetworkConfigManager.getInstance().setAdNotifyLastClickTime(System.currentTimeMillis());
            CreditsFragment.openCredits(this, (byte) 8);
        }
        if (showSignIn) {
            NetworkConfigManager.getInstance().setInviteFriendsNotifyLastClickTime(System.currentTimeMillis());
            Calendar cd = Calendar.getInstance();
            cd.setTimeInMillis(System.currentTimeMillis());
            NotifyReport.reportClickTime((byte) 5, (byte) 2, (cd.get(Calendar.HOUR_OF_DAY)));

            Intent intent2 = new Intent(this, CheckInActivity.class);
            intent2.putExtra("source_from_notify", true);
            startActivity(intent2);
        }
        // "extra_clear_log" switches to the call log tab through openTab unless it is already the
        // current fragment.
        if (blockExtra) {
            if (!(getCurrentFragment() instanceof CallLogFragment)) {
                openTab(this,TAG_CALL_LOG);
            }
        }

        if (fromRetention) {
            NotifyReport.reportNotifyNow((byte) 4, (byte) 2);
        }
        if (logClickApp_ativiated_from != 0) {
            InfocCmFreecallsAd.PageView view = InfocCmFreecallsAd.PageView.DefaultPage;
            InfocCmFreecallsAd.Action action = InfocCmFreecallsAd.Action.Default;
            // Sources 2001 and 2003 report the encourage-activated notification click, 1013 the
            // inner-push one, and other non-zero values the default page and action.
            switch(logClickApp_ativiated_from){
            case 2001:
            case 2003:
                view = InfocCmFreecallsAd.PageView.ENCOURAGEACTIVIATEDNOTIFY;
                action = InfocCmFreecallsAd.Action.ENCOURAGEACTIVIATEDNOTIFYCLICK;
                break;
            case 1013:
                view = InfocCmFreecallsAd.PageView.INNERPUSHACTIVIATEDNOTIFY;
                action = InfocCmFreecallsAd.Action.INNERPUSHACTIVIATEDNOTIFYCLICK;
                break;
            }
            InfocCmFreecallsAd.reportPageAction(view, action);
        }
    }

    private void readPushExtras(Intent intent, Bundle savedInstanceState) {
        if (savedInstanceState == null) {
            String msgExtra = intent.getStringExtra("extra_deeplink");
            if (!TextUtils.isEmpty(msgExtra)) {
                if (msgExtra.startsWith("yymeet://")) {
                    SdkLog.info("MainPage", "forwarding deeplink:" + msgExtra);
                    Uri dplink = Uri.parse(msgExtra);
                    Intent inte = new Intent();
                    inte.setAction(Intent.ACTION_VIEW);
                    inte.setData(dplink);
                    try {
                        startActivity(inte);
                    } catch (Exception e) {
                        SdkLog.warn("textone-biz", "splash open deeplink failed", e);
                    }
                } else if (isWebUrl(msgExtra)) {
                    Intent webIntent = new Intent(this, WebPageActivity.class);
                    webIntent.putExtra("tutorial_url", msgExtra);
                    webIntent.putExtra("need_top_bar", true);
                    webIntent.putExtra("extra_web_title", true);
                    webIntent.putExtra("comefrom", 2);
                    startActivity(webIntent);
                }
            }
        }
    }

    private void onItemSelectedTab() {
        // Dismisses the action dialog of the fragment tagged "keypad" when one is attached.
        CallLogFragment callOut = (CallLogFragment) getSupportFragmentManager().findFragmentByTag(TAG_CALLOUT);
        if (callOut != null) {
            callOut.dismissActionDialog();
        }
    }

    @Override
    public void onLinkdConnStat(int stat) {
        SdkLog.debug("textone-app", "FragmentTabs.onLinkdConnStat stat=" + stat);
        // Reacts only while the service is bound and the activity is visible, and only to status
        // 2, the same value startFgService requires.
        if (YYGlobals.isBound() && isActivityVisible()) {
            if (stat == 2) {
                startFgService();
                profileInitializer.tryInitProfile();
                callFeeChecker.start();
            }
        }
    }

    @Override
    public void onLinkdData(int result, byte[] payload) {
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_CODE_TRANSLATION_REWARD && resultCode == RESULT_OK) {
            RewardDialogManager.getInstance().showAd(this, 2, false);
        } else if (requestCode == REQUEST_CODE_COMPANY_REG) {
            // Request 102, the keypad, replays the button animation whatever the result code.
            startHideAnimation();
        } else if (requestCode == REQUEST_CODE_CONTACT) {
            // Before Lollipop the button is restored without animation after MENU_ANIM_DELAY ms;
            // later versions play the animation.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                mainHandler.postDelayed(new Runnable() {
                    public void run() {
                        menuButton.clearAnimation();
                        menuButton.setVisibility(View.VISIBLE);
                    }
                }, MENU_ANIM_DELAY);

            } else {
                startHideAnimation();
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * The flag is set before the call, so a second status-2 callback does not start the work
     * again.
     */
    private void startFgService() {
        if (LinkdStatus.getConnStatus() == 2 && !fgServiceStarted) {
            fgServiceStarted = true;
            FgWorkService.startWork(getApplicationContext(), comeFromRegist);
        }
    }

    private void releaseResources() {
        // The receiver is cleared after unregistering so that a second call does not unregister it
        // again.
        if (actionReceiver != null) unregisterReceiver(actionReceiver);

        actionReceiver = null;
        privacyHelper.stopListening();
    }

    private void onLocaleChanged() {
        // A locale change disconnects the call when the service is bound and reloads the country
        // used for phone numbers.
        if (YYGlobals.isBound()) {
            RemoteCalls.disconnectCall();
        }
        PhoneNumUtil.reloadCountry(getApplicationContext());
    }

    private void handleFreeSmsResult(Intent intent) {
        if (intent != null) {
            String action = intent.getAction();
            if ("NotImMsgReceiveHelper.freesms_result_action".equals(action)) {
                String smsTag = intent.getStringExtra("NotImMsgReceiveHelper.key_for_smstag");
                // The free-SMS tag is used as a message path. Only a TextOneFreeSMSMessage is
                // updated to status 3 in storage and in the chat cache, and then a local
                // "sms_result_action" broadcast carries its chat id.
                YYMessage message = MessageUtils.getMessageByPath(this, smsTag);
                if (message instanceof TextOneFreeSMSMessage) {
                    ((TextOneFreeSMSMessage) message).status = 3;
                    MessageUtils.updateMessage(this, message);
                    ChatMessageCache.getInstance().updateSendStatusByPath(((TextOneFreeSMSMessage) message).chatId, message.path, 3);
                    ThreadHandlers.getUiHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            Intent broadIntent = new Intent("sms_result_action");
                            broadIntent.putExtra("key_for_chatid", ((TextOneFreeSMSMessage) message).chatId);
                            LocalBroadcastManager.getInstance(MainPage.this).sendBroadcast(broadIntent);
                        }
                    });
                }
            }
        }
    }

    @Override
    public synchronized void onOffsetChanged(float lastPosition) {

        // Keeps scrollY between -height and 0. For example, with height 200 and scrollY -150, an
        // offset of -80 gives -230 and is clamped to -200, while an offset of +50 from -30 gives
        // 20 and is clamped to 0.
        int scrolledY = contentLayout.getScrollY();
        // A move that pushes further past an end already reached returns without scrolling.
        if ((lastPosition > 0 && scrolledY >= 0) || (lastPosition < 0 && scrolledY <= -contentLayout.getHeight())) {//滑动到尽头
            return;
        }
        float rightNow = scrolledY + lastPosition;
        if ((lastPosition > 0 && rightNow > 0)) {
            contentLayout.scrollTo(menuButton.getScrollX(), 0);
        } else if (lastPosition < 0 && rightNow < -contentLayout.getHeight()) {
            contentLayout.scrollTo(menuButton.getScrollX(), -contentLayout.getHeight());
        } else {
            contentLayout.scrollBy(0, (int) lastPosition);
        }
    }

    /**
     * A list back at the top scrolls the content fully back (scrollY 0). Otherwise it scrolls up by
     * the layout's full height, the same end stop that onOffsetChanged clamps to.
     */
    @Override
    public void onListTopState(boolean isListTop) {
        // Does nothing before the views exist.
        if (contentLayout != null && menuButton != null) {
            if (isListTop) {
                contentLayout.scrollTo(menuButton.getScrollX(), 0);
            } else {
                contentLayout.scrollTo(menuButton.getScrollX(), -contentLayout.getHeight());
            }
        }
    }

    private Fragment getFragmentAt(int index) {
        // Null before initViews has created the adapter.
        if (pagerAdapter == null) {
            return null;
        } else {
            return pagerAdapter.getFragment(index);
        }
    }

    private Fragment getCurrentFragment() {
        if (pagerAdapter == null || viewPager == null) {
            return null;
        }
        // Null when the pager or adapter is missing.
        return pagerAdapter.getFragment(viewPager.getCurrentItem());
    }

    /**
     * Defaults to 1, the tab the pager is bound to in initViews.
     */
    private int getCurrentTabIndex() {
        return viewPager != null ? viewPager.getCurrentItem() : 1;
    }

    public boolean isTabSelected(int index) {
        // False when there is no pager, so the tab-dependent reports and clicks do nothing.
        return viewPager != null && viewPager.getCurrentItem() == index;
    }

    private void postReferrerSubmit() {
        if (mainHandler != null) {
            // The pending referrer is submitted 5000 ms after the service has bound, if a submit
            // is needed.
            mainHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    InviteReferrerHelper.submitPendingReferrerIfNeeded(MyApplication.getAppContext());
                }
            }, 5000);
        }
    }

    private void postOfferTask() {
        if (mainHandler != null) {
            // A new task is created and posted for each call, so several posts can each show the
            // dialog.
            offerTask = new OfferDialogTask();
            mainHandler.post(offerTask);
        }
    }

    private void showRetentionDialog() {
        if (NetworkUtil2.isNetworkAvailable(activityContext)) {
            int updateVersionFromServer = UpdateConfig.getUpdateVersion();
            int updateVersionFromCloudConfig = NetworkConfigManager.getInstance().getUpdateVersion();
            int currentVersionCode = DeviceInfoUtil.getVersionCode(activityContext);
            // Shows the upgrade dialog only when the network is up and the server version is above
            // both the installed and the cloud-config versions. For example, installed 100, server
            // 105 and cloud 103 show it; cloud 105 does not.
            if (currentVersionCode < updateVersionFromServer && updateVersionFromCloudConfig < updateVersionFromServer) {
                new UpgradeDialog(this).show();
            }
        }
    }
}
