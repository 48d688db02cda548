package com.yy.sdk.client;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteCallbackList;
import android.os.RemoteException;

import com.cmcm.client.ClientService;
import com.cmcm.client.ICMClient;
import com.cmcm.invite2.InviteFriend;
import com.cmcm.invite2.InviteFriendService;
import com.cmcm.request.RequestResultListener;
import com.cmcm.request.RequestSender;
import com.cmcm.request.response.AccountLoginResult;
import com.cmcm.request.response.AccountTokenResult;
import com.cmcm.request.response.PasswordLoginResult;
import com.cmcm.request.response.PhoneLoginResult;
import com.yy.sdk.account.AccountServiceImpl;
import com.yy.sdk.account.LbsService;
import com.yy.sdk.alarm.KeepAliveScheduler;
import com.yy.sdk.alarm.ReconnectScheduler;
import com.yy.sdk.cmcm.callback.ResponseCallback;
import com.yy.sdk.cmcm.user.api.ApiUrls;
import com.yy.sdk.config.AppConfig;
import com.yy.sdk.config.IYYConfig;
import com.yy.sdk.config.SDKUserData;
import com.yy.sdk.config.YYConfig;
import com.yy.sdk.dialback.DialbackCallManager;
import com.yy.sdk.dialback.DialbackInfoListenerAdapter;
import com.yy.sdk.dialback.IDialbackCallManager;
import com.yy.sdk.linkd.ILinkd;
import com.yy.sdk.linkd.LinkdWrapper;
import com.yy.sdk.module.advert.AdvertManager;
import com.yy.sdk.module.advert.ContactModule;
import com.yy.sdk.module.appuser.AppUserManager;
import com.yy.sdk.module.appuser.IAppUserManager;
import com.yy.sdk.module.appuser.UserInfoCallback;
import com.yy.sdk.protocol.userinfo.AppUserInfoMap;
import com.yy.sdk.service.NotificationHelper;
import com.yy.sdk.module.buddy.AppUserQuerier;
import com.yy.sdk.module.buddy.BuddyManager;
import com.yy.sdk.module.buddy.LoginModule;
import com.yy.sdk.module.buddy.PushModule;
import com.yy.sdk.module.msg.IMsgManager;
import com.yy.sdk.module.msg.MsgManager;
import com.yy.sdk.module.msg.TransparentTransmitListener;
import com.yy.sdk.module.publicaccount.ServiceCallbackHost;
import com.yy.sdk.module.purchase.PurchaseManager;
import com.yy.sdk.module.purchase.PurchaseService;
import com.yy.sdk.module.setting.SettingManager;
import com.yy.sdk.module.smsinvite.SmsInviteManagerImpl;
import com.yy.sdk.module.sipcall.ISipCall;
import com.yy.sdk.module.sipcall.SipCallManager;
import com.yy.sdk.module.smsinvite.ISmsInviteManager;
import com.yy.sdk.module.task.TaskModule;
import com.yy.sdk.module.tutorial.CallModule;
import com.yy.sdk.module.tutorial.TutorialManager;
import com.yy.sdk.module.unread.FileModule;
import com.yy.sdk.patch.IPatchManager;
import com.yy.sdk.patch.PatchManager;
import com.yy.sdk.service.BindMailListener;
import com.yy.sdk.service.FbBindResultListener;
import com.yy.sdk.service.FbLoginResultListener;
import com.yy.sdk.service.IForgotMailListener;
import com.yy.sdk.service.ILoginResultListener;
import com.yy.sdk.service.IReloginMailListener;
import com.yy.sdk.service.IResultListener;
import com.yy.sdk.service.LinkdReporter;
import com.yy.sdk.service.SendVerifyCodeToMailListener;
import com.yy.sdk.service.SignInWithMailListener;
import com.yy.sdk.service.SignUpWithMailListener;
import com.yy.sdk.service.TouristBindResultListener;
import com.yy.sdk.service.TouristLoginResultListener;
import com.yy.sdk.service.VerifyMailListener;
import com.yy.sdk.offline.OfflineMsgDispatcher;
import com.yy.sdk.offline.OfflineMsgManager;
import com.yy.yymeet.cache.DisplayNameCache;
import com.yy.sdk.stat.ConnStatManager;
import com.yy.sdk.stat.IMStatManager;
import com.yy.sdk.stat.IStatManager;
import com.yy.sdk.stat.LinkStatsSender;
import com.yy.sdk.stat.ServiceStatManager;
import com.yy.sdk.stat.StatManager;
import com.yy.sdk.update.ChannelModule;
import com.yy.sdk.update.SdkUpdateManager;
import com.yy.sdk.util.SdkLog;
import com.yy.iheima.outlets.YYGlobals;

import org.pjsip.pjsua2.app.PjSipManager;

import sg.bigo.sdk.alert.AlertManager;
import sg.bigo.sdk.call.CallServiceImpl;
import sg.bigo.sdk.call.ip.CallManager;
import sg.bigo.svcapi.callback.Callback;
import sg.bigo.sdk.network.extra.NetworkExtrasManager;
import sg.bigo.sdk.network.extra.NetworkReceiver;
import sg.bigo.sdk.network.lbs.ServiceHost;
import sg.bigo.sdk.network.NetworkConfig;
import sg.bigo.sdk.network.lbs2.LbsLinkManager;
import sg.bigo.svcapi.ConnRegistry;
import sg.bigo.svcapi.NetworkStateListener;
import sg.bigo.svcapi.ReconnectCallback;
import sg.bigo.svcapi.connection.ConnStatListener;
import sg.bigo.svcapi.connection.ConnectionApi;
import sg.bigo.svcapi.link.LinkClient;
import sg.bigo.svcapi.stat.StatReporter;

/**
 * The SDK inside YYService: the account configuration, the link to the servers (LBS and linkd)
 * and the modules the service hosts on it, and the process-wide login facts (the uid of the
 * signed-in user, the flag left when the server kicked the account off, whether a call is going
 * on). The modules are built with the client and handed to the app through this binder.
 */
public class YYClient extends IYYClient.Stub {

    private static final String TAG = "YYClient";
    private static final String KICK_PREFS = "yyclient_kick";
    private static final String KEY_KICK_FLAG = "kick_flag";

    /** The uid of the signed-in user in this process; 0 while nobody is signed in. */
    public static volatile int loginUid;

    private static volatile YYClient instance;

    private final Context context;
    private final AppConfig config;
    private volatile SipCallManager sipCall;
    private volatile boolean clientBound;
    private volatile boolean uiAttached;
    private final YYConfig configBinder;
    private PatchManager patchManager;
    private InviteFriendService inviteFriend;
    private ClientService pushChannel;
    private NetworkExtrasManager extraService;
    /** The LBS client and the linkd connection the modules send on. */
    private final ServiceHost lbs;
    private final ServiceLinkd linkd;
    private final StatReporter statReporter;
    private final LinkStatsSender statsSender;
    private final AppUserManager appUserManager;
    private final MsgManager msgManager;
    private final TutorialManager tutorialManager;
    private final OfflineMsgManager offlineMsgManager;
    private final BuddyManager buddyManager;
    private final AppUserQuerier appUserQuerier;
    private final DialbackCallManager dialbackManager;
    private final PurchaseManager purchaseManager;
    private final StatManager statManager;
    private final SdkUpdateManager updateManager;
    private final SmsInviteManagerImpl smsInviteManager;
    private final AdvertManager advertManager;
    private final AccountServiceImpl accountService;
    private final LinkdWrapper linkdWrapper;
    private final CallServiceImpl callService;
    private final LinkdReporter linkdReporter;
    private final ServiceStatManager serviceStats;
    private volatile boolean enabled = true;
    private volatile boolean online;
    private volatile boolean paused;
    private volatile RequestResultListener requestResultListener;
    private final RemoteCallbackList<TransparentTransmitListener> transmitListeners = new RemoteCallbackList<>();

    public YYClient(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        configureNetwork(this.context);
        this.config = new AppConfig(this.context);
        this.configBinder = new YYConfig(this.config);
        instance = this;

        // The link: LBS hands out the linkd addresses, linkd carries the modules' packets.
        final NetworkReceiver network = NetworkReceiver.getInstance();
        NetworkExtrasManager extras = getExtraService();
        lbs = new ServiceHost(this.context, config, network);
        lbs.setLink(new LbsLinkManager(this.context, config, lbs));
        linkd = new ServiceLinkd(this.context, config, lbs, new ReconnectScheduler(this.context), new ConnRegistry() {
            @Override
            public void register(ConnectionApi connection) {
                if (connection instanceof NetworkStateListener) {
                    network.addListener((NetworkStateListener) connection);
                }
            }
        }, extras, new KeepAliveScheduler(this.context), this);
        statReporter = (StatReporter) AlertManager.create(this.context, config, linkd, config.clientVersion(), config.getAppId());
        linkd.setStatReporter(statReporter);
        lbs.setConnection(statReporter);
        statsSender = new LinkStatsSender(linkd);
        linkd.addConnStatListener(statsSender);
        linkd.initChannel(statsSender);
        extras.setListener(linkd);
        extras.startSleepDetector();
        // The server closed the login (18) or unbound the phone (30): the app hears KICKOFF.
        linkd.setDisconnectListener(new ConnectionApi.DisconnectListener() {
            @Override
            public void onDisconnect(int error) {
                SdkLog.warn(TAG, "kicked off, reason=" + error);
                loginUid = 0;
                writeKickFlag(YYClient.this.context, error);
                YYClient.this.context.sendBroadcast(new Intent("net.call2me.action.KICKOFF")
                        .putExtra("EXTRA_KICKOFF_ERROR_CODE", error));
            }
        });

        // The modules on the link.
        OfflineMsgDispatcher offlineDispatcher = new OfflineMsgDispatcher();
        appUserManager = new AppUserManager(this.context, config, config, linkd, statReporter);
        DisplayNameCache.getInstance().initialize(this.context, appUserManager, config);
        msgManager = new MsgManager(this.context, linkd, offlineDispatcher, config, appUserManager, statReporter, new SettingManager(this.context));
        // Offline messages of type 1 are routed by their own uri, type 2 carry official accounts' texts.
        offlineMsgManager = new OfflineMsgManager(linkd, config, this.context, null);
        offlineMsgManager.registerHandler(1, offlineDispatcher);
        offlineMsgManager.registerHandler(2, msgManager.getOfflineDataListener());
        tutorialManager = new TutorialManager(this.context, config, linkd, msgManager);
        buddyManager = new BuddyManager(this.context, config, linkd, appUserManager, statReporter);
        appUserQuerier = new AppUserQuerier(linkd, config, statReporter);
        dialbackManager = new DialbackCallManager(this.context, linkd, config, offlineDispatcher, statReporter, config);
        purchaseManager = new PurchaseManager(this.context, linkd, config);
        statManager = new StatManager(this.context, config, statsSender);
        msgManager.attachStat(new IMStatManager(this.context, statManager, config, linkd));
        new ConnStatManager(this.context, statManager, config);
        updateManager = new SdkUpdateManager(this.context, linkd);
        smsInviteManager = new SmsInviteManagerImpl(config, linkd, this.context);
        advertManager = new AdvertManager(config, linkd);
        accountService = new AccountServiceImpl(lbs, this.context, config);
        linkdWrapper = new LinkdWrapper(linkd);
        callService = new CallServiceImpl(this.context, config, linkd, statsSender);
        CallerLookup callerLookup = new CallerLookup();
        callService.setIpListener(callerLookup);
        callService.setSvcListener(callerLookup);

        // The reports of the service's life and of the link's.
        linkdReporter = new LinkdReporter(linkd, this);
        serviceStats = new ServiceStatManager(this.context, config, statManager);
        serviceStats.onServiceCreate();
        linkd.addConnStatListener(new ConnStatListener() {
            private int lastState;

            @Override
            public void onConnStatChanged(int state) {
                linkdReporter.onLinkdConnStat(state);
                if (state == 2 && lastState != 2) {
                    serviceStats.onLinkdConnected();
                    // Signed in on the link: messages may go out, and those kept while offline come in.
                    msgManager.onStateChanged((byte) 1);
                    offlineMsgManager.requestOfflineMsgs();
                } else if (state == 0 && lastState == 2) {
                    serviceStats.onLinkdDisconnected();
                }
                lastState = state;
            }

            @Override
            public void onCookieChanged(int type, byte[] data) {
                linkdReporter.onLinkdData(type, data);
            }
        });
    }

    /**
     * What the call service asks of the app: the phone number of a caller, looked up by uid with
     * the user manager (null when it is not found).
     */
    private final class CallerLookup implements CallManager.Listener, Callback {
        @Override
        public void onFetchUserInfo(final int uid, final CallManager.UserInfoCallback callback) {
            appUserManager.fetchUserInfos(new int[]{uid}, new String[]{"telphone"}, new UserInfoCallback.Stub() {
                @Override
                public void onUserInfoFetched(int[] uids, AppUserInfoMap[] infos) {
                    String phone = null;
                    for (int i = 0; uids != null && infos != null && i < uids.length && i < infos.length; i++) {
                        if (uids[i] == uid && infos[i] != null) {
                            phone = infos[i].infos.get("telphone");
                        }
                    }
                    callback.onResult(uid, phone);
                }

                @Override
                public void onFetchFailed(int code) {
                    callback.onResult(uid, null);
                }
            });
        }
    }

    // ---- the network setting ----

    /** The LBS hosts, addresses and ports the code names. */
    private static final String[] LBS_HOSTS = {"lbs.example", "203.0.113.10", "203.0.113.11"};
    private static final String[] LBS_IPS = {"203.0.113.12", "203.0.113.10", "203.0.113.13"};
    private static final Short[] LBS_PORTS = {14001, 15001, 16001, 120};

    /**
     * Configures the network layer at the service's start from the setting YYGlobals.setTestEnv
     * keeps under TestEnvSetting: while it is on, LBS is its host and port, and the account server
     * (ApiUrls) is that host's HTTP port (NetworkConfig.testHttpBaseUrl); else the LBS hosts above.
     */
    public static void configureNetwork(Context context) {
        SharedPreferences setting = context.getSharedPreferences("TestEnvSetting", Context.MODE_PRIVATE);
        String host = setting.getString("host", null);
        int port = setting.getInt("port", 0);
        boolean useTestEnv = setting.getBoolean("use_test_env", false) && host != null && port > 0;
        YYGlobals.setTestEnv(context, useTestEnv, host, port);
        if (useTestEnv) {
            String[] hosts = {host, host, host};
            sg.bigo.sdk.network.lbs2.NetworkConfig.init(2, hosts, null, hosts, new Short[]{(short) port});
            ApiUrls.setBaseUrl(NetworkConfig.testHttpBaseUrl());
        } else {
            sg.bigo.sdk.network.lbs2.NetworkConfig.init(2, LBS_HOSTS, null, LBS_IPS, LBS_PORTS);
        }
    }

    // ---- kick flag: why the server signed the account out ----

    private static SharedPreferences kickPrefs(Context context) {
        return context.getSharedPreferences(KICK_PREFS, Context.MODE_PRIVATE);
    }

    public static void writeKickFlag(Context context, int reason) {
        kickPrefs(context).edit().putInt(KEY_KICK_FLAG, reason).commit();
    }

    /** The reason of the last kick-off, 0 when there was none. */
    public static int readKickFlag(Context context) {
        return kickPrefs(context).getInt(KEY_KICK_FLAG, 0);
    }

    public static boolean hasKickFlag(Context context) {
        return readKickFlag(context) != 0;
    }

    public static void clearKickFlag(Context context) {
        kickPrefs(context).edit().remove(KEY_KICK_FLAG).commit();
    }

    /** True while a SIP call is going on in this process. */
    public static boolean isCallActive() {
        YYClient client = instance;
        return client != null && client.sipCall != null && PjSipManager.getInstance().isCalling();
    }

    // ---- the service side ----

    public Context getContext() {
        return context;
    }

    public AppConfig getSdkConfig() {
        return config;
    }

    public AppConfig getConfig2() {
        return config;
    }

    /** Loads the stored account; the uid becomes loginUid. */
    public void init() {
        loginUid = config.getUid();
        SdkLog.debug(TAG, "init, uid=" + (loginUid & 0xFFFFFFFFL));
    }

    public void release() {
        serviceStats.onServiceDestroy();
        config.save();
        if (instance == this) {
            instance = null;
        }
    }

    /** The SIP stack, null until createSipClient. */
    public PjSipManager getSipClient() {
        return sipCall != null ? PjSipManager.getInstance() : null;
    }

    /** Starts the SIP stack (loads the library and the endpoint) once, with the app's ISipCall on it. */
    public synchronized void createSipClient() {
        if (sipCall == null) {
            sipCall = new SipCallManager(context);
        }
    }

    public void setClientBound(boolean bound) {
        this.clientBound = bound;
    }

    public boolean isClientBound() {
        return clientBound;
    }

    public void setUiAttached(boolean attached) {
        if (attached != uiAttached) {
            serviceStats.onUIForegroundChange(attached);
        }
        this.uiAttached = attached;
    }

    public boolean isUiAttached() {
        return uiAttached;
    }

    boolean isEnabled() {
        return enabled;
    }

    boolean isPaused() {
        return paused;
    }

    // ---- the modules the service hosts ----

    /** The linkd connection as the service drives it. */
    public LinkClient getLinkClient() {
        return linkd;
    }

    /** The linkd connection the modules send on. */
    public ServiceLinkd getLinkd() {
        return linkd;
    }

    /** The account configuration as a Binder, as the outlets read it. */
    public IYYConfig getUserConfig() {
        return configBinder;
    }

    /** The service-side dialback manager. */
    public DialbackCallManager getDialbackManager() {
        return dialbackManager;
    }

    /** The network extras (keep-alive alarms and the like) of the link. */
    public synchronized NetworkExtrasManager getExtraService() {
        if (extraService == null) {
            extraService = new NetworkExtrasManager(context);
        }
        return extraService;
    }

    /** The ad client of the push channel. */
    public com.cmcm.ad.ICMAdClient getAdService() throws RemoteException {
        return getPushChannel().getAdService();
    }

    @Override
    public IYYConfig getConfig() {
        return configBinder;
    }

    @Override
    public LbsService getNotifier() {
        return accountService;
    }

    @Override
    public ILinkd getStorage() {
        return linkdWrapper;
    }

    @Override
    public synchronized ICMClient getPushChannel() {
        if (pushChannel == null) {
            pushChannel = new ClientService(context, config, this);
        }
        return pushChannel;
    }

    @Override
    public IDialbackCallManager getDialbackService() {
        return getDialbackManager();
    }

    // ---- login: the account server hands out the tokens, the link signs in with them ----

    /**
     * Signs in to the link with the token the account server gave: LBS trades it for the uid,
     * cookie, name and linkd address (kept in the config), then linkd logs in. The listener hears
     * the result; reportFailure also writes a failure to the log.
     */
    public void loginWithCmAuthToken(final ILoginResultListener listener, long uid, String cmUid, String authToken, final boolean reportFailure) {
        SdkLog.debug(TAG, "loginWithCmAuthToken uid=" + uid + ", cmUid=" + cmUid);
        lbs.loginWithToken(cmUid, authToken, new ReconnectCallback() {
            @Override
            public void onResult(Bundle data) {
                int code = data.getInt("result_code", 12);
                if (code != 0) {
                    onLinkLoginFailure(listener, code, data.getString("result_data"), reportFailure);
                    return;
                }
                config.setServerTs(config.getSdkUserData().loginTS);
                linkd.connect2(new ReconnectCallback() {
                    @Override
                    public void onResult(Bundle data) {
                        int code = data.getInt("result_code", 12);
                        if (code != 0) {
                            onLinkLoginFailure(listener, code, data.getString("result_data"), reportFailure);
                            return;
                        }
                        loginUid = config.getUid();
                        config.save();
                        notifyLoginSuccess(listener);
                    }
                });
            }
        });
    }

    private static void onLinkLoginFailure(ILoginResultListener listener, int code, String message, boolean reportFailure) {
        if (reportFailure) {
            SdkLog.error(TAG, "link login failed: " + code + " " + message);
        }
        notifyLoginFailure(listener, code, message);
    }

    private static void notifyLoginSuccess(ILoginResultListener listener) {
        if (listener == null) {
            return;
        }
        try {
            listener.onLoginSuccess();
        } catch (RemoteException e) {
            SdkLog.error(TAG, "" + e);
        }
    }

    private static void notifyLoginFailure(ILoginResultListener listener, int code, String message) {
        if (listener == null) {
            return;
        }
        try {
            listener.onLoginFailure(code, message);
        } catch (RemoteException e) {
            SdkLog.error(TAG, "" + e);
        }
    }

    @Override
    public void loginWithTokenAndExtras(long uid, byte[] token, boolean flag, ILoginResultListener listener, String[] extraKeys, String[] extraValues, String extra) {
        loginWithToken(uid, token, flag, listener);
    }

    @Override
    public void loginWithAccountInfo(String first, String second, String third, String fourth, ILoginResultListener listener, ILoginResultListener secondListener) {
        CmcmUidLogin login = new CmcmUidLogin(context, config, this);
        login.uid = first;
        login.password = second;
        login.countryCode = third;
        login.phoneNumber = fourth;
        login.serviceCallback = listener;
        login.uiCallback = secondListener;
        login.login();
    }

    @Override
    public void loginWithToken(long uid, byte[] token, boolean flag, ILoginResultListener listener) {
        loginWithCmAuthToken(listener, uid, config.getCmUid(), token != null ? new String(token) : null, flag);
    }

    @Override
    public void loginWithPassword(String account, String password, ILoginResultListener listener) {
        new CmcmPhoneLogin(context, listener, config, this, account, password, config.getCountryCode()).login();
    }

    @Override
    public void loginWithTokenAndString(long uid, byte[] token, String extra, ILoginResultListener listener) {
        loginWithToken(uid, token, false, listener);
    }

    @Override
    public void loginWithTokenDefault(long uid, byte[] token, ILoginResultListener listener) {
        loginWithToken(uid, token, false, listener);
    }

    /** Asks the account server for a tourist's phone, password and code (its burner proposal). */
    @Override
    public void touristLogin(final TouristLoginResultListener listener) throws RemoteException {
        new RequestSender(context).requestDefault(new ResponseCallback() {
            @Override
            public void onServerResponse(int resCode, Object response) {
                if (listener == null) {
                    return;
                }
                try {
                    if (resCode == 0 && response instanceof PasswordLoginResult) {
                        PasswordLoginResult result = (PasswordLoginResult) response;
                        listener.onTouristLoginResult(0, result.phone, result.pwd, result.code);
                    } else {
                        listener.onTouristLoginResult(resCode, null, null, null);
                    }
                } catch (RemoteException e) {
                    SdkLog.error(TAG, "" + e);
                }
            }
        });
    }

    @Override
    public void touristBind(String first, String second, String third, String fourth, String fifth, TouristBindResultListener listener) {
        SdkLog.warn(TAG, "touristBind: no link");
    }

    /**
     * A Facebook/Google sign-in answer: fbListener hears the code, the step state (0 for an
     * account made by this sign-in, 1 for one that was there) and the account's phone; on success
     * the account is kept as the mail sign-in keeps it and signs in on the link.
     */
    private void onOAuthAnswer(int resCode, String init, String phone, String cmuid, String token,
                               String accessToken, String authToken, FbLoginResultListener fbListener,
                               ILoginResultListener listener) {
        try {
            if (fbListener != null) {
                fbListener.onLoginResult(resCode, "1".equals(init) ? 0 : 1, 0, phone);
            }
        } catch (RemoteException e) {
            SdkLog.error(TAG, "" + e);
        }
        if (resCode == 0) {
            SDKUserData sdkUser = config.getSdkUserData();
            sdkUser.cmUid = cmuid;
            sdkUser.cmToken = token;
            sdkUser.cmAccessToken = accessToken;
            sdkUser.save();
            loginWithCmAuthToken(listener, config.getUid(), cmuid, authToken, true);
        }
    }

    /** Signs in with a Facebook access token (/textone/facebook/oauth). */
    @Override
    public void fbLogin(String token, final FbLoginResultListener fbListener, final ILoginResultListener listener) {
        new RequestSender(context).requestFacebookOAuth(token, new ResponseCallback() {
            @Override
            public void onServerResponse(int resCode, Object response) {
                AccountLoginResult r = response instanceof AccountLoginResult ? (AccountLoginResult) response : null;
                if (r == null) {
                    onOAuthAnswer(resCode, null, null, null, null, null, null, fbListener, listener);
                } else {
                    onOAuthAnswer(resCode, r.init, r.phone, r.cmuid, r.token, r.accessToken, r.authToken, fbListener, listener);
                }
            }
        });
    }

    /** Signs in with a Google id token and server auth code (/textone/google/oauth). */
    @Override
    public void fbLoginWithExtra(String token, String extra, final FbLoginResultListener fbListener, final ILoginResultListener listener) {
        new RequestSender(context).requestGoogleOAuth(token, extra, new ResponseCallback() {
            @Override
            public void onServerResponse(int resCode, Object response) {
                AccountTokenResult r = response instanceof AccountTokenResult ? (AccountTokenResult) response : null;
                if (r == null) {
                    onOAuthAnswer(resCode, null, null, null, null, null, null, fbListener, listener);
                } else {
                    onOAuthAnswer(resCode, r.init, r.phone, r.cmuid, r.token, r.accessToken, r.authToken, fbListener, listener);
                }
            }
        });
    }

    /** The listener of a bind request hears its code. */
    private static ResponseCallback bindAnswer(final FbBindResultListener listener) {
        return new ResponseCallback() {
            @Override
            public void onServerResponse(int resCode, Object response) {
                try {
                    if (listener != null) {
                        listener.onBindResult(resCode);
                    }
                } catch (RemoteException e) {
                    SdkLog.error(TAG, "" + e);
                }
            }
        };
    }

    /** Binds a phone to the Facebook account: (phone cc, country code, phone number, access token). */
    @Override
    public void fbBind(String first, String second, String third, String fourth, String fifth, String sixth, FbBindResultListener listener) {
        new RequestSender(context).requestFacebookBind(first, third, second, fourth, bindAnswer(listener));
    }

    /** Binds a phone to the Google account: (phone cc, country code, phone number, id token). */
    @Override
    public void fbBindAlternate(String first, String second, String third, String fourth, String fifth, String sixth, FbBindResultListener listener) {
        new RequestSender(context).requestUserFields(first, third, second, fourth, bindAnswer(listener));
    }

    @Override
    public void fbBindBasic(String first, String second, String third, String fourth, FbBindResultListener listener) {
        fbBind(first, second, third, fourth, null, null, listener);
    }

    @Override
    public void fbBindBasicAlternate(String first, String second, String third, String fourth, FbBindResultListener listener) {
        fbBindAlternate(first, second, third, fourth, null, null, listener);
    }

    @Override
    public void loginWithCode(String first, String second, String third, ILoginResultListener listener) {
        new CmcmPhoneLogin(context, listener, config, this, first, second, third).login();
    }

    @Override
    public void registerWithCode(String first, String second, String third, ILoginResultListener listener) {
        CmcmUidLogin login = new CmcmUidLogin(context, config, this);
        login.uid = first;
        login.password = second;
        login.countryCode = third;
        login.serviceCallback = listener;
        login.uiCallback = listener;
        login.login();
    }

    /** Signs out: the link is closed, the account data cleared and the uid goes back to 0. */
    @Override
    public void logout() {
        linkd.logout();
        config.clearForLogout();
        config.save();
        loginUid = 0;
    }

    @Override
    public void disconnect() {
        linkd.disconnect(true);
    }

    /** Signs out on the link; the listener hears whether the server took the sign-out. */
    @Override
    public void requestResult(final IResultListener listener) throws RemoteException {
        linkd.login(new ReconnectCallback() {
            @Override
            public void onResult(Bundle data) {
                int code = data.getInt("result_code", 12);
                if (code == 0) {
                    loginUid = 0;
                }
                if (listener == null) {
                    return;
                }
                try {
                    if (code == 0) {
                        listener.onSuccess();
                    } else {
                        listener.onError(code);
                    }
                } catch (RemoteException e) {
                    SdkLog.error(TAG, "" + e);
                }
            }
        });
    }

    @Override
    public void toggle(boolean flag, final IResultListener listener) throws RemoteException {
        // The official accounts: the user manager keeps what the server answers as contacts.
        appUserManager.fetchOfficialUserList(new UserInfoCallback.Stub() {
            @Override
            public void onUserInfoFetched(int[] uids, AppUserInfoMap[] infos) throws RemoteException {
                if (listener != null) {
                    listener.onSuccess();
                }
            }

            @Override
            public void onFetchFailed(int code) throws RemoteException {
                if (listener != null) {
                    listener.onError(code);
                }
            }
        });
    }

    // ---- mail account ----

    /** The message of a failed account answer, or its token on success. */
    private static String textOf(int resCode, Object response) {
        if (resCode == 0 && response instanceof PhoneLoginResult) {
            return ((PhoneLoginResult) response).token;
        }
        return response instanceof com.yy.sdk.cmcm.user.api.ApiResponse
                ? ((com.yy.sdk.cmcm.user.api.ApiResponse) response).getMessage() : null;
    }

    /**
     * A sign-in answer of the account server: the account is kept as CmcmUidLogin keeps it, then
     * signs in on the link with the answer's token.
     */
    private void signInWithAnswer(PhoneLoginResult result, ILoginResultListener listener) {
        SDKUserData sdkUser = config.getSdkUserData();
        sdkUser.cmUid = result.cmuid;
        sdkUser.cmToken = result.token;
        sdkUser.cmAccessToken = result.accessToken;
        sdkUser.save();
        if (result.phone != null && result.phone.matches("\\d+")) {
            config.setPhoneNo(Long.parseLong(result.phone));
        }
        loginWithCmAuthToken(listener, config.getUid(), result.cmuid, result.authToken, true);
    }

    /** 0 free to sign up, 1 an account has it, else the account server's error. */
    @Override
    public void verifyMail(String email, final VerifyMailListener listener) throws RemoteException {
        new RequestSender(context).requestKeyedItem(email, new ResponseCallback() {
            @Override
            public void onServerResponse(int resCode, Object response) {
                try {
                    if (listener != null) {
                        listener.onVerifyMailResult(resCode);
                    }
                } catch (RemoteException e) {
                    SdkLog.error(TAG, "" + e);
                }
            }
        });
    }

    @Override
    public void signInWithMail(String email, String password, final SignInWithMailListener mailListener, final ILoginResultListener listener) {
        new RequestSender(context).requestKeyedPair(email, password, new ResponseCallback() {
            @Override
            public void onServerResponse(int resCode, Object response) {
                try {
                    if (mailListener != null) {
                        mailListener.onSignInResult(resCode, textOf(resCode, response));
                    }
                } catch (RemoteException e) {
                    SdkLog.error(TAG, "" + e);
                }
                if (resCode == 0 && response instanceof PhoneLoginResult) {
                    signInWithAnswer((PhoneLoginResult) response, listener);
                }
            }
        });
    }

    /** Signs up with the mail, the encrypted password, a reCAPTCHA token and the mailed code. */
    @Override
    public void signUpWithMail(String first, String second, String third, String fourth, final SignUpWithMailListener mailListener, final ILoginResultListener listener) {
        new RequestSender(context).requestSignUp(first, second, third, fourth, new ResponseCallback() {
            @Override
            public void onServerResponse(int resCode, Object response) {
                try {
                    if (mailListener != null) {
                        mailListener.onSignUpResult(resCode, textOf(resCode, response));
                    }
                } catch (RemoteException e) {
                    SdkLog.error(TAG, "" + e);
                }
                if (resCode == 0 && response instanceof PhoneLoginResult) {
                    signInWithAnswer((PhoneLoginResult) response, listener);
                }
            }
        });
    }

    /** Asks the account server to mail a code for a new password. */
    @Override
    public void forgotMail(String email, final IForgotMailListener listener) {
        new RequestSender(context).requestSoloItem(email, new ResponseCallback() {
            @Override
            public void onServerResponse(int resCode, Object response) {
                try {
                    if (listener != null) {
                        listener.onResult(resCode);
                    }
                } catch (RemoteException e) {
                    SdkLog.error(TAG, "" + e);
                }
            }
        });
    }

    /** Sets a new password with the mailed code (mail, encrypted password, code) and signs in. */
    @Override
    public void reloginWithMail(String first, String second, String third, final IReloginMailListener mailListener, final ILoginResultListener listener) {
        new RequestSender(context).requestFriendTags(first, second, third, new ResponseCallback() {
            @Override
            public void onServerResponse(int resCode, Object response) {
                try {
                    if (mailListener != null) {
                        mailListener.onMailResult(resCode, textOf(resCode, response));
                    }
                } catch (RemoteException e) {
                    SdkLog.error(TAG, "" + e);
                }
                if (resCode == 0 && response instanceof PhoneLoginResult) {
                    signInWithAnswer((PhoneLoginResult) response, listener);
                }
            }
        });
    }

    @Override
    public void sendVerifyCodeToMail(String email, final SendVerifyCodeToMailListener listener) {
        new RequestSender(context).requestInviteCode(email, new ResponseCallback() {
            @Override
            public void onServerResponse(int resCode, Object response) {
                try {
                    if (listener != null) {
                        listener.onSendVerifyCodeResult(resCode);
                    }
                } catch (RemoteException e) {
                    SdkLog.error(TAG, "" + e);
                }
            }
        });
    }

    /**
     * Binds a mail to the signed-in account (mail, region, encrypted password, mailed code): sent
     * with the account's phone and cmuid, then the account signs in again with the answer.
     */
    @Override
    public void bindMail(String first, String second, String third, String fourth, final BindMailListener mailListener, final ILoginResultListener listener) {
        long phone = config.getPhoneNo();
        new RequestSender(context).requestSextItem(first, phone == 0 ? "" : String.valueOf(phone), third, fourth,
                config.getCmUid(), new ResponseCallback() {
            @Override
            public void onServerResponse(int resCode, Object response) {
                try {
                    if (mailListener != null) {
                        mailListener.onMailBind(resCode, textOf(resCode, response));
                    }
                } catch (RemoteException e) {
                    SdkLog.error(TAG, "" + e);
                }
                if (resCode == 0 && response instanceof PhoneLoginResult) {
                    signInWithAnswer((PhoneLoginResult) response, listener);
                }
            }
        });
    }

    // ---- state ----

    @Override
    public void updateState(boolean flag, String reason) {
        SdkLog.debug(TAG, "updateState " + flag + ", " + reason);
        setUiAttached(flag);
    }

    @Override
    public boolean isConnected() {
        return linkd.isConnected();
    }

    @Override
    public void notifyState(int state) {
        SdkLog.debug(TAG, "notifyState " + state);
    }

    @Override
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    @Override
    public void setActive(boolean active) {
        setClientBound(active);
    }

    @Override
    public void setVisible(boolean visible) {
        setUiAttached(visible);
    }

    /** A call is going on: message rings stay quiet meanwhile. */
    @Override
    public void setOnline(boolean online) {
        this.online = online;
        NotificationHelper.mCallActive = online;
    }

    @Override
    public void setPaused(boolean paused) {
        this.paused = paused;
    }

    @Override
    public int getStatus(int type, String key, boolean flag) {
        return isConnected() ? 1 : 0;
    }

    /** Posts the missed-call notification for the chat, true when a call record has this id. */
    @Override
    public boolean hasId(long id) {
        return NotificationHelper.notifyExistingChat(context, id);
    }

    @Override
    public void setStatus(int status) {
        notifyState(status);
    }

    /** Reloads the stored account and asks the servers for its details and balance again. */
    @Override
    public void refresh() {
        init();
        dialbackManager.registerMonitor(new DialbackInfoListenerAdapter(null));
        dialbackManager.registerMonitor2(null);
    }

    @Override
    public long getTime() {
        int serverTs = config.getServerTs();
        return serverTs != 0 ? serverTs * 1000L : System.currentTimeMillis();
    }

    /** Drops the account data and the link. */
    @Override
    public void reset() {
        disconnect();
        config.clear();
        loginUid = 0;
    }

    @Override
    public void updateEntries(String[] keys, String[] values) throws RemoteException {
        if (keys == null || values == null) {
            return;
        }
        SdkLog.debug(TAG, "updateEntries " + keys.length);
    }

    @Override
    public void report(boolean flag, String message, int value) {
        SdkLog.info(TAG, "report " + flag + ", " + message + ", " + value);
    }

    @Override
    public void addTransparentTransmitListener(TransparentTransmitListener listener) {
        if (listener != null) {
            transmitListeners.register(listener);
        }
    }

    @Override
    public void removeTransparentTransmitListener(TransparentTransmitListener listener) {
        if (listener != null) {
            transmitListeners.unregister(listener);
        }
    }

    @Override
    public void setRequestResultListener(RequestResultListener listener) {
        this.requestResultListener = listener;
    }

    // ---- the modules on the server link; the service hosts no module of the empty interfaces ----

    @Override
    public IMsgManager getMsgModule() {
        return msgManager;
    }

    @Override
    public IStatManager getStatManager() {
        return statManager;
    }

    @Override
    public IAppUserManager getNetworkModule() {
        return appUserManager;
    }

    @Override
    public LoginModule getLoginModule() {
        return buddyManager;
    }

    @Override
    public PushModule getPushModule() {
        return appUserQuerier;
    }

    @Override
    public ContactModule getContactModule() {
        return advertManager;
    }

    @Override
    public FileModule getFileModule() {
        return null;
    }

    @Override
    public CallModule getCallModule() {
        return tutorialManager;
    }

    @Override
    public synchronized IPatchManager getPatchManager() {
        if (patchManager == null) {
            patchManager = new PatchManager(context);
        }
        return patchManager;
    }

    @Override
    public ChannelModule getChannelModule() {
        return updateManager;
    }

    @Override
    public TaskModule getTaskModule() {
        return null;
    }

    @Override
    public ISmsInviteManager getSmsInviteManager() {
        return smsInviteManager;
    }

    @Override
    public ServiceCallbackHost getVideoModule() {
        return null;
    }

    @Override
    public PurchaseService getPurchaseService() {
        return purchaseManager;
    }

    /** The call API of the service (CallConfig). */
    @Override
    public IBinder getExtraBinder() {
        return callService;
    }

    @Override
    public synchronized InviteFriend getSessionInfo() {
        if (inviteFriend == null) {
            inviteFriend = new InviteFriendService(context, config);
        }
        return inviteFriend;
    }

    @Override
    public ISipCall getSipCall() {
        createSipClient();
        return sipCall;
    }
}
