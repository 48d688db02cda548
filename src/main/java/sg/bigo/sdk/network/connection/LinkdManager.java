/*
 * Manages the login connection to a linkd server. It takes connect requests and, when needed,
 * fetches addresses from LBS or logs in again with a saved password hash. It then runs a
 * LinkdConnection attempt and, once that attempt logs in, promotes it to the current connection
 * used for sending. A single AtomicInteger state (0, 1 connecting, 2 connected) changes only
 * through setConnectState, which tells every ConnStatListener. Connect callbacks gather in a set
 * and are all answered together by notifyLoginResult. Sends are posted to the main-thread Handler
 * and check the current connection again when they run, and incoming packets fan out to push
 * listeners keyed by uri.
 */
package sg.bigo.sdk.network.connection;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.SparseArray;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;

import sg.bigo.sdk.network.log.NetLog;
import sg.bigo.sdk.network.common.RetryCounter;
import sg.bigo.sdk.network.keyexchange.EnsureSender;
import sg.bigo.sdk.network.proxy.ProxyInfo;
import sg.bigo.sdk.network.proxy.ProxyManager;
import sg.bigo.sdk.network.stats.ConnStatManager;
import sg.bigo.sdk.network.stats.NetStatsManager;
import sg.bigo.sdk.network.service.proto.LoginRequest;
import sg.bigo.sdk.network.service.proto.LogoutRes;
import sg.bigo.svcapi.CancelToken;
import sg.bigo.svcapi.NetworkExtrasApi;
import sg.bigo.svcapi.ConnPolicy;
import sg.bigo.svcapi.ConnRegistry;
import sg.bigo.svcapi.NetworkStateListener;
import sg.bigo.svcapi.ReconnectCallback;
import sg.bigo.svcapi.UserConfig;
import sg.bigo.svcapi.HeartbeatManager;
import sg.bigo.svcapi.lbs.LbsClient;
import sg.bigo.svcapi.net.NetMonitor;
import sg.bigo.svcapi.net.LinkdAddress;
import sg.bigo.svcapi.connection.ConnStatListener;
import sg.bigo.sdk.network.linkd.client.LinkdClient;
import sg.bigo.svcapi.connection.ConnectionApi;
import sg.bigo.svcapi.stat.ConnStatsSender;
import sg.bigo.svcapi.stat.Callback;
import sg.bigo.svcapi.stat.Report;
import sg.bigo.svcapi.log.LogHelper;
import sg.bigo.svcapi.proto.InvalidProtocolData;
import sg.bigo.svcapi.proto.ProtoCallback;
import sg.bigo.svcapi.proto.ProtoCodec;
import sg.bigo.svcapi.util.AppUtil;
import sg.bigo.svcapi.util.MainThread;

/**
 * Serves as the ConnListener of each LinkdConnection it creates and learns of closes through
 * onClosed. Subclasses supply the policy hooks declared abstract at the end.
 */
public abstract class LinkdManager implements LinkdConnection.ConnListener, ConnPolicy, NetworkStateListener, ProtoCallback, LinkdClient {

    private static final String TAG = "LinkdManager";

    private ConnectionApi.DisconnectListener disconnectListener;
    /**
     * The attempt in progress. doConnect creates it, and it is cleared once its result arrives or
     * on disconnect; it is distinct from currentConn, which holds the logged-in connection.
     */
    private LinkdConnection connection;
    protected LinkdConnection currentConn;
    /**
     * Holds 0, 1 or 2. isConnecting tests for 1 and isConnected tests for 2, so any other value
     * reads as not connected.
     */
    private AtomicInteger connectState = new AtomicInteger(0);
    protected final Context context;
    protected final LbsClient lbsClient;
    /**
     * Callbacks from connect2 waiting for a result. Because this is a set, adding the same
     * callback twice keeps one entry, and notifyLoginResult empties it before answering.
     */
    private final HashSet<ReconnectCallback> loginCallbacks = new HashSet<>();
    protected final NetworkExtrasApi clientInfo;
    protected final NetMonitor statHelper;
    /**
     * The callback of the latest login call, answered either by the logout reply handler or by the
     * timeout task.
     */
    private ReconnectCallback loginCallback;
    /**
     * The token of the heartbeat in flight; it is cancelled and dropped when the connection
     * closes.
     */
    private CancelToken pendingCallback = null;
    protected Handler mainHandler = MainThread.getHandler();
    private String ssid = null;
    protected final UserConfig appConfig;
    /**
     * Holds whether the last network check found wifi, for comparison at the next check.
     */
    private boolean wasNetworkAvailable;
    private boolean reconnectEnabled = false;
    /**
     * The uptime of the last LBS address request, or 0 when none is outstanding; doRequestLinkdIp
     * uses it as a throttle.
     */
    private AtomicLong lastLbsRequestTime = new AtomicLong(0);
    private final HashSet<ConnStatListener> connStatListeners = new HashSet<>();
    /**
     * Push handlers per uri. A list is created on the first add and stays in the map even after it
     * is emptied.
     */
    private SparseArray<ArrayList<ProtoCallback>> pushListeners = new SparseArray<>();
    /**
     * Handles the reply that login registers for: it stops the timeout, disconnects with a retry
     * reset and answers loginCallback.
     */
    private ProtoCallback logoutResponseHandler = new ProtoCallback() {
        @Override
        public void onPacket(int uri, ByteBuffer data, boolean enc) {
            LogoutRes response = new LogoutRes();
            // Encrypted packets carry a header that must be skipped before the body can be
            // unmarshalled.
            if (enc) {
                ProtoCodec.skipHeader(data);
            }
            try {
                response.unmarshall(data);
            } catch (InvalidProtocolData e) {
                LogHelper.warning(TAG, "unmarshal PCS_LogoutRes failed", e);
            }
            // Removing the pending timeout keeps ConnectTimeoutTask from logging out and answering
            // loginCallback a second time.
            mainHandler.removeCallbacks(timeoutTask);
            logout();
            Bundle resultBundle = new Bundle();
            // Maps the server's code to a callback code: a resultCode of 1 gives 0, and any other
            // value, such as 0 or 5, gives 1.
            resultBundle.putInt("result_code", response.resultCode == 1 ? 0 : 1);
            loginCallback.onResult(resultBundle);
        }
    };
    private RetryCounter retryCounter;
    private EnsureSender reconnectScheduler;
    private ConnStatManager channel;
    private Callback statReporter;
    private HeartbeatManager heartbeatManager;
    private int lastNetType;

    /**
     * Records wifi state, net type and SSID as the baseline for checkNetworkChange, then registers
     * this manager with connRegistry.
     */
    public LinkdManager(Context appContext, UserConfig appConfig, LbsClient lbsClient,
                        HeartbeatManager heartbeatManager, ConnRegistry connRegistry,
                        NetworkExtrasApi clientInfo, NetMonitor statHelper) {
        this.context = appContext;
        this.appConfig = appConfig;
        this.lbsClient = lbsClient;
        this.clientInfo = clientInfo;
        this.statHelper = statHelper;
        retryCounter = new RetryCounter();
        reconnectScheduler = new EnsureSender(this);
        this.heartbeatManager = heartbeatManager;

        wasNetworkAvailable = AppUtil.isWifi(this.context);
        lastNetType = AppUtil.getNetType(this.context);
        ssid = AppUtil.getSsid(appContext);

        connRegistry.register(this);
    }

    @Override
    public int getRetryCount() {
        return retryCounter.get();
    }

    @Override
    public void initChannel(ConnStatsSender connStatsSender) {
        // This must run before the first connect: doConnect hands channel to every new
        // LinkdConnection, and the field stays null until this point. The same manager also
        // becomes the reconnect scheduler's listener.
        channel = new ConnStatManager(context, connStatsSender, appConfig, this);
        reconnectScheduler.setListener(channel);
    }

    @Override
    public void setStatReporter(Callback statReporter) {
        this.statReporter = statReporter;
    }

    public UserConfig getAppConfig() {
        return appConfig;
    }

    /** The uid the connection is logged in with: the account's, 0 before a sign-in. */
    @Override
    public int getUid() {
        return appConfig.getUid();
    }


    /**
     * Promotes a logged-in attempt to currentConn; a null argument changes nothing. Any older
     * current connection is reset first, so two never stay open together. The UDP link started
     * depends on isEnabled: L2 when it returns true, L1 otherwise.
     */
    protected synchronized void onLoginSuccess(LinkdConnection c) {
        if (c != null) {
            NetLog.info(TAG, "## linkd onLoginSuccess:" + c + " state=" + connectState);
            if (currentConn != null) {
                currentConn.reset();
            }
            currentConn = c;
            setConnectState(2);
            heartbeatManager.reset();
            if (isEnabled()) {
                c.startUdpL2Connect();
            } else {
                c.startUdpL1Connect();
            }
        }
    }

    /**
     * Acts only when conn is the current connection or no connection is current, so a close from a
     * replaced connection is ignored. When it acts, it drops the state to 0, cancels any heartbeat
     * token and marks the proxy unused.
     */
    @Override
    public synchronized void onClosed(LinkdConnection conn, int error) {
        NetLog.verbose(TAG, "## linkd onDisconnected, conn=" + conn + ", reason=" + error);
        if (currentConn == null || conn == currentConn) {
            currentConn = null;
            setConnectState(0);
            clearHeartbeatCallback();
            ProxyManager.getInstance().setProxyUsing(false);
            // Error 10 schedules no heartbeat retry; every other error does.
            if (error != 10) {
                heartbeatManager.scheduleRetry();
            }
            // Error 29 drops the cookie. With both a saved name and a saved password hash it logs
            // in again through LBS and returns; otherwise it carries on as error 28.
            if (error == 29) {
                appConfig.setCookie((byte[]) null);
                String userName = appConfig.name();
                String userPasswordMd5 = appConfig.getPasswordMd5();
                if (TextUtils.isEmpty(userName) || TextUtils.isEmpty(userPasswordMd5)) {
                    error = 28;
                } else {
                    connectWithPassword2(userName, userPasswordMd5);
                    NetLog.info(TAG, "relogin lbs with saved passwordMd5");
                    return;
                }
            }
            // Only errors 18 and 30 reach the disconnect listener, so a 29 turned into 28 is not
            // forwarded.
            if ((error == 18 || error == 30)
                    && disconnectListener != null) {
                disconnectListener.onDisconnect(error);
            }
        }
    }

    @Override
    public void onClosedWithData(LinkdConnection conn, int type, byte[] data) {
        NetLog.verbose(TAG, "## linkd onCookieChanged, conn=" + conn + ", type=" + type);
        ArrayList<ConnStatListener> listeners = new ArrayList<>();
        synchronized (connStatListeners) {
            listeners.addAll(connStatListeners);
        }
        for (ConnStatListener listener : listeners) {
            if (listener != null) {
                listener.onCookieChanged(type, data);
            }
        }
    }

    /**
     * Starts one linkd login attempt. In state 2 it answers waiting callbacks with success at
     * once. In state 1 it drops the request, leaving its callbacks for the attempt already
     * running. A missing cookie is answered with 22 and a missing address with 20, both before the
     * state moves to 1.
     */
    private synchronized void doConnect(long requestLoginTime, boolean isFreshAddr) {
        if (connectState.get() == 2) {
            LogHelper.info2(TAG, "already connected.");
            heartbeatManager.reset();
            notifyLoginResult(0, (String) null);
            return;
        } else if (connectState.get() == 1) {
            NetLog.verbose(TAG, "duplicated linkd connect request while connecting/connected: " + connectState.get());
            return;
        }

        byte[] cookie = appConfig.getCookie();
        if (cookie == null || cookie.length <= 0) {
            NetLog.verbose(TAG, "cannot connect without cookie!");
            notifyLoginResult(22, (String) null);
            return;
        }
        final LinkdAddress address = appConfig.getAddressBook().getLinkdAddress();
        if (address == null) {
            NetLog.verbose(TAG, "start connecting linkd but no addr!!");
            notifyLoginResult(20, (String) null);
            return;
        }
        setConnectState(1);
        LogHelper.info2(TAG, "## linkd start connecting, state=" + connectState);

        // An attempt left over from earlier is reset before the field is replaced.
        if (connection != null) {
            connection.reset();
        }
        // A proxy is used only for a known address and only when the proxy manager is enabled. A
        // freshly fetched address always connects directly, and hasProxyReady records which path
        // was taken.
        final ProxyInfo proxyInfo = isFreshAddr || !ProxyManager.getInstance().isProxyEnabled() ? null : ProxyManager.getInstance().getProxyInfo();
        final boolean hasProxyReady = proxyInfo != null;

        connection = new LinkdConnection(context, this, clientInfo, channel, statReporter);
        connection.setLoginTiming(requestLoginTime, isFreshAddr);
        connection.connect(address, proxyInfo, new ReconnectCallback() {
            @Override
            public void onResult(Bundle data) {
                // A bundle without result_code counts as error 12.
                int error = data.getInt("result_code", 12);
                if (error == 0) {
                    NetStatsManager.getInstance().stop();
                    // onLoginSuccess receives the attempt before the field is cleared, so the
                    // attempt becomes currentConn.
                    onLoginSuccess(connection);
                    connection = null;
                    if (hasProxyReady) {
                        // A success through the proxy keeps it in use, while a direct success
                        // disables the proxy.
                        ProxyManager.getInstance().setProxyUsing(true);
                    } else {
                        ProxyManager.getInstance().disableProxy();
                    }
                    notifyLoginResult(0, (String) null);
                } else {
                    // These values are read before onClosed runs and the field is cleared, because
                    // the failure report below needs them.
                    int pendingUri = connection == null ? -1 : connection.getPendingUri();
                    long tcpConnTime = connection == null ? 0L : connection.getTcpConnectTime();
                    // With no current connection this drops the state to 0, which lets the delayed
                    // retry below get past doConnect's state guard.
                    onClosed(connection, error);
                    connection = null;
                    // The proxy stays enabled only for error 10 on a direct connection. For
                    // example, error 10 through a proxy disables it, and so does error 13 by
                    // either path.
                    if (error != 10 || hasProxyReady) {
                        ProxyManager.getInstance().disableProxy();
                    }
                    // For error 10 with stored addresses left and the network up, the attempt is
                    // retried after 300 ms with the stored address, and the callbacks keep
                    // waiting. Otherwise the failure is reported.
                    if (error == 10) {
                        if (!appConfig.getAddressBook().isLinkdAddressEmpty()) {
                            if (!AppUtil.isNetAvailable(context)) {
                                NetLog.info(TAG, "doconnect fail with connect_fail can try next but network is unavailable");
                            } else {
                                NetLog.info(TAG, "doconnect fail with connect_fail and try again");
                                mainHandler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        doConnect(requestLoginTime, false);
                                    }
                                }, 300);
                                return;
                            }
                        } else {
                            NetLog.info(TAG, "doconnect fail with connect_fail can try next but no tcpAddrs.");
                        }
                    }
                    NetStatsManager.getInstance().stop();
                    notifyLoginResult(error, (String) null);
                    if ((error == 13 || error == 10) && isLoginEnabled()) {
                        Report report = new Report();
                        report.type = 7;
                        report.subType = 4;
                        report.prevStat = pendingUri;
                        report.resultCode = error;
                        report.setAddress(address.toString());
                        // The time since the TCP connect began, or 0 if it never started. For
                        // example, a tcpConnTime of 5000 at an elapsed time of 5800 gives 800 ms.
                        long duration = tcpConnTime > 0 ? SystemClock.elapsedRealtime() - tcpConnTime : 0;
                        report.setDuration(duration);
                        statReporter.report(report);
                    }
                }
            }
        });
        NetLog.info(TAG, "linkd start connecting, conn=" + connection);
    }

    /**
     * Answers every waiting connect callback with error and errmsg. Errors 22 and 29 first drop
     * the cookie. With saved credentials they then log in again through LBS and return, leaving
     * the callbacks queued for that login's result. Without saved credentials the result becomes
     * 28, the state drops to 0 and the heartbeat is reset. Any other non-zero error schedules a
     * heartbeat retry.
     */
    private void notifyLoginResult(int error, String errmsg) {
        if (error == 22 || error == 29) {
            appConfig.setCookie((byte[]) null);
            String userName = appConfig.name();
            String userPasswordMd5 = appConfig.getPasswordMd5();
            if (TextUtils.isEmpty(userName) || TextUtils.isEmpty(userPasswordMd5)) {
                error = 28;
                setConnectState(0);
                heartbeatManager.reset();
            } else {
                connectWithPassword2(userName, userPasswordMd5);
                NetLog.info(TAG, "relogin lbs with saved passwordMd5");
                return;
            }
        } else if (error != 0) {
            heartbeatManager.scheduleRetry();
        }

        LinkedList<ReconnectCallback> allCallbacks = new LinkedList<>();
        // The set is copied and cleared under its lock and answered outside it. A callback that
        // calls connect2 again therefore joins the next round, not this one.
        synchronized (loginCallbacks) {
            allCallbacks.addAll(loginCallbacks);
            loginCallbacks.clear();
        }
        for (ReconnectCallback cb : allCallbacks) {
            try {
                Bundle data = new Bundle();
                data.putInt("result_code", error);
                data.putString("result_data", errmsg);
                cb.onResult(data);
            } catch (Exception e) {
                LogHelper.warning(TAG, "login result callback throws exception", e);
            }
        }
    }

    /**
     * Queues l and starts a connect without blocking. With no cookie it answers 22 at once, which
     * may start a password login. Otherwise it checks for network changes first, since they can
     * clear stored addresses. The main thread then asks LBS for addresses when none remain, or
     * connects directly.
     */
    @Override
    public void connect2(final ReconnectCallback l) {
        NetLog.info(TAG, "linkdMgr->connect(),l=" + l);
        synchronized (loginCallbacks) {
            loginCallbacks.add(l);
        }
        byte[] cookie = appConfig.getCookie();
        if (cookie == null || cookie.length <= 0) {
            NetLog.verbose(TAG, "error: cannot connect without cookie!");
            notifyLoginResult(22, (String) null);
        } else {
            checkNetworkChange();
            if (appConfig.getAddressBook().isLinkdAddressEmpty()) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        doRequestLinkdIp();
                    }
                });
            } else {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        doConnect(SystemClock.elapsedRealtime(), false);
                    }
                });
            }
        }
    }

    @Override
    public boolean requestHeartbeat(CancelToken callback) {
        // Needs both state 2 and a current connection. The token is kept so that a later close can
        // cancel it, and a new request replaces the stored token.
        if (isConnected() && currentConn != null) {
            pendingCallback = callback;
            currentConn.startPushPing();
            return true;
        } else {
            pendingCallback = null;
            return false;
        }

    }

    protected void clearHeartbeatCallback() {
        if (pendingCallback != null) {
            pendingCallback.cancel();
            pendingCallback = null;
        }
    }

    /**
     * Allows at most one LBS address request per 30 s of uptime; for example, a request at 100000
     * ms blocks further calls until 130000 ms. Any result resets the stamp to 0, so the next call
     * goes out at once. On success it connects with isFreshAddr true, so no proxy is tried; on
     * failure it answers the callbacks and sets state 0.
     */
    private void doRequestLinkdIp() {
        long now = SystemClock.uptimeMillis();
        if (now - lastLbsRequestTime.get() >= 30 * 1000L) {
            NetLog.info(TAG, "linkdMgr->doRequestLinkdIp() request linkd addr from lbs!!!");
            lastLbsRequestTime.set(now);
            final long requestLoginTime = SystemClock.elapsedRealtime();
            if (lbsClient.requestLinkdAddr(new ReconnectCallback() {
                @Override
                public void onResult(Bundle data) {
                    int error = data.getInt("result_code", 12);
                    if (error == 0) {
                        lastLbsRequestTime.set(0);
                        NetLog.info(TAG, "requestLinkdIp.onOpSuccess");
                        doConnect(requestLoginTime, true);
                    } else {
                        String errmsg = data.getString("result_data");
                        lastLbsRequestTime.set(0);
                        NetLog.warning(TAG, "requestLinkdIp.onOpFailed:" + error);
                        notifyLoginResult(error, errmsg);
                        setConnectState(0);
                    }
                }
            })) {
                // Listeners are told only when the request was accepted, and the state itself does
                // not change here.
                notifyConnStatChanged();
            }
        } else {
            NetLog.warning(TAG, "linkdMgr->doRequestLinkdIp: already requesting link ip, ignore. " + lastLbsRequestTime.get() + ",now:" + now);
        }
    }

    /**
     * Logs in again with a stored password hash. It clears stored addresses and resets the LBS
     * throttle so that fresh addresses come from this login. On success it saves the hash and
     * connects to the new address; on failure it answers the callbacks and sets state 0.
     */
    private void connectWithPassword2(String userName, final String userPasswordMd5) {
        NetLog.info(TAG, "linkdMgr->connectWithPassword(),userName=" + userName);
        appConfig.getAddressBook().clearLinkdAddresses();
        lastLbsRequestTime.set(0);
        checkNetworkChange();

        final long requestStartTime = SystemClock.elapsedRealtime();
        if (lbsClient.loginWithPassword(userName, userPasswordMd5, new ReconnectCallback() {
            @Override
            public void onResult(Bundle data) {
                final int error = data.getInt("result_code");
                if (error == 0) {
                    NetLog.debug(TAG, "loginWithPassword lbs.onOpSuccess");
                    appConfig.setPasswordMd5(userPasswordMd5);
                    doConnect(requestStartTime, true);
                } else {
                    NetLog.debug(TAG, "loginWithPassword lbs.onOpFailed:" + error);
                    // Error 23 forgets the saved hash, so a later 22 or 29 cannot log in again
                    // with it and ends as 28.
                    if (error == 23) {
                        appConfig.setPasswordMd5(null);
                    }
                    String errmsg = data.getString("result_data");
                    notifyLoginResult(error, errmsg);
                    setConnectState(0);
                }
            }
        })) {
            notifyConnStatChanged();
        }
    }

    @Override
    public void addConnStatListener(ConnStatListener l) {
        LogHelper.debug(TAG, "linkdMgr->addConnStatListener:" + l);
        synchronized (connStatListeners) {
            connStatListeners.add(l);
        }
    }

    @Override
    public int getConnectState() {
        return connectState.get();
    }

    @Override
    public boolean isConnected() {
        // State 2 alone is not enough: currentConn must also be set.
        return connectState.get() == 2 && currentConn != null;
    }

    @Override
    public boolean isConnecting() {
        return connectState.get() == 1;
    }

    /**
     * Every state change passes through here, so listeners hear of each one.
     */
    private synchronized void setConnectState(int state) {
        NetLog.verbose(TAG, "updateConnectStat:" + state);
        connectState.set(state);
        notifyConnStatChanged();
    }

    private void notifyConnStatChanged() {
        ArrayList<ConnStatListener> listeners = new ArrayList<>();
        synchronized (connStatListeners) {
            listeners.addAll(connStatListeners);
        }
        for (ConnStatListener listener : listeners) {
            // The state is read again for each listener rather than passed in, so a concurrent
            // change can show up partway through the loop.
            listener.onConnStatChanged(connectState.get());
        }
    }

    @Override
    public void setDisconnectListener(ConnectionApi.DisconnectListener disconnectListener) {
        this.disconnectListener = disconnectListener;
    }

    @Override
    public synchronized void disconnect(boolean resetRetry) {
        if (isConnecting()) {
            notifyLoginResult(19, (String) null);
        }
        setConnectState(0);

        NetLog.info(TAG, "## linkd disconnecting. tcp-conn=" + currentConn+",isLogout:"+resetRetry);

        if (connection != null) {
            connection.reset();
            connection = null;
        }
        if (currentConn != null) {
            currentConn.reset();
            currentConn = null;
        }

        if (resetRetry) {
            reconnectScheduler.reset();
        }
        LogHelper.debug(TAG, "reset mReconnectScheduler");
        heartbeatManager.reset();
        if (!resetRetry) {
            heartbeatManager.scheduleRetry();
        }
    }

    @Override
    public boolean sendBuffer(final ByteBuffer data) {
        if (currentConn != null) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (currentConn != null) {
                        currentConn.sendTcp(data);
                    }
                }
            });
            return true;
        }
        return false;
    }

    @Override
    public void sendPacket(ByteBuffer data, int timeout) {
        final ByteBuffer data2 = data;
        final int timeout2 = timeout;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                reconnectScheduler.send(data2, timeout2, 0);
            }
        });
    }

    @Override
    public boolean dispatchSend(ByteBuffer data, int netstate) {
        final ByteBuffer finalData = data;
        if (currentConn != null && data != null) {
            boolean sendTcp = false;
            boolean sendUdpL1 = false;
            boolean sendUdpL2 = false;
            boolean udpL1 = currentConn.isUdpL1Available();
            boolean udpL2 = currentConn.isUdpL2Available();
            // pick the TCP and UDP channels to use for the requested net state
            if (netstate == 0) {
                sendTcp = true;
            } else if (netstate == 1) {
                if (!udpL1) {
                    sendTcp = true;
                }
                if (!udpL2) {
                    currentConn.startUdpL2Connect();
                }
                sendUdpL1 = udpL1;
            } else if (netstate == 2) {
                if (!udpL2) {
                    sendTcp = true;
                    currentConn.startUdpL2Connect();
                }
                sendUdpL2 = udpL2;
            } else if (netstate == 3) {
                sendTcp = true;
                sendUdpL1 = udpL1;
            } else if (netstate == 4) {
                sendTcp = true;
                sendUdpL2 = udpL2;
            } else if (netstate == 5) {
                if (!udpL1) {
                    sendTcp = true;
                }
                sendUdpL1 = udpL1;
            }
            if (sendTcp) {
                // Each send is posted separately and checks currentConn again when it runs.
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (currentConn != null) {
                            currentConn.sendTcp(finalData);
                        }
                    }
                });
            }
            if (sendUdpL1) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (currentConn != null) {
                            currentConn.sendUdpL1(finalData);
                        }
                    }
                });
            }
            if (sendUdpL2) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (currentConn != null) {
                            currentConn.sendUdpL2(finalData);
                        }
                    }
                });
            }
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void sendPacketEx(ByteBuffer data, int timeout, int priority) {
        final ByteBuffer data2 = data;
        final int timeout2 = timeout;
        final int priority2 = priority;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                reconnectScheduler.send(data2, timeout2, priority2);
            }
        });
    }

    @Override
    public void onPacket(int uri, ByteBuffer data, boolean fromTcp) {
        // The scheduler sees every incoming uri, including ones with no push listener.
        reconnectScheduler.onResponseUri(uri);
        ArrayList<ProtoCallback> listeners = this.pushListeners.get(uri);
        if (listeners != null) {
            // Dispatch works on a copy so that a handler may add or remove listeners. The contains
            // check skips any listener removed during this dispatch.
            ArrayList<ProtoCallback> listeners2 = new ArrayList<>();
            listeners2.addAll(listeners);
            int pos = data.position();
            for (ProtoCallback listener : listeners2) {
                if (listeners.contains(listener)) {
                    // Each listener starts reading at the same position, whatever the previous
                    // listener consumed.
                    data.position(pos);
                    listener.onData(uri, data, fromTcp);
                }
            }
        }
    }

    @Override
    public void addPushListener(int uri, ProtoCallback handler) {
        // A list is created on first use, and a handler already present for the uri is not added
        // again.
        ArrayList<ProtoCallback> handlers = this.pushListeners.get(uri);
        if (handlers == null) {
            handlers = new ArrayList<>();
            this.pushListeners.put(uri, handlers);
        }
        if (!handlers.contains(handler)) {
            handlers.add(handler);
        }
    }

    @Override
    public void removePushListener(int uri, ProtoCallback handler) {
        ArrayList<ProtoCallback> handlers = this.pushListeners.get(uri);
        if (handlers != null && handlers.contains(handler)) {
            handlers.remove(handler);
        }
    }

    @Override
    public void login(ReconnectCallback callback) {
        this.loginCallback = callback;
        addPushListener(5143, logoutResponseHandler);
        LoginRequest loginRequest = new LoginRequest();
        loginRequest.cookie = this.appConfig.getUid();
        if (isConnected()) {
            ByteBuffer data = ProtoCodec.encode(4887, loginRequest);
            currentConn.sendTcp(data);
            mainHandler.postDelayed(timeoutTask, 10000);
        } else {
            mainHandler.post(timeoutTask);
        }
    }

    /**
     * Disconnects with resetRetry true, which resets the reconnect scheduler and schedules no
     * heartbeat retry.
     */
    public void logout() {
        disconnect(true);
    }

    /**
     * When no reply came in time, it logs out and answers the login callback with 13. The reply
     * handler removes this task before it can run.
     */
    class ConnectTimeoutTask implements Runnable {
        @Override
        public void run() {
            logout();
            Bundle resultBundle = new Bundle();
            resultBundle.putInt("result_code", 13);
            loginCallback.onResult(resultBundle);
        }
    }

    ConnectTimeoutTask timeoutTask = new ConnectTimeoutTask();

    /**
     * Compares the network with the last check. A changed net type, or a changed SSID while on net
     * type 1, clears stored linkd addresses so the next connect asks LBS again. When
     * reconnectEnabled is set and the device is on wifi after a check without wifi or after a type
     * change, a disconnect is posted; the flag is read again when that runs. The SSID baseline
     * moves only while the net type is 1.
     */
    private synchronized void checkNetworkChange() {
        boolean isWifi = AppUtil.isWifi(context);
        int netType = AppUtil.getNetType(context);
        String currentSSid = AppUtil.getSsid(context);

        if (lastNetType != netType) {
            NetLog.info(TAG, "clear cur linkd addrs due to net type change:" + lastNetType + " -> " + netType);
            appConfig.getAddressBook().clearLinkdAddresses();
        } else if (lastNetType == 1 && !TextUtils.equals(ssid, currentSSid)) {
            NetLog.info(TAG, "clear cur linkd addrs due to wifi SSID change:" + ssid + " -> " + currentSSid);
            appConfig.getAddressBook().clearLinkdAddresses();
        }

        if (isWifi && (!wasNetworkAvailable || lastNetType != netType) && reconnectEnabled) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    disconnect(!reconnectEnabled);
                }
            });
        }

        wasNetworkAvailable = isWifi;
        lastNetType = netType;
        if (netType == 1) {
            ssid = currentSSid;
        }
    }


    @Override
    public void onNetworkStateChanged(boolean wifiON) {
        LogHelper.info2(TAG, "LinkdManager.onNetworkStateChanged available:" + wifiON);
        checkNetworkChange();
    }

    @Override
    public int getConnectionId() {
        // Reports the current connection's ping RTT, or -1 when there is none.
        return currentConn != null ? currentConn.getPingRtt() : -1;
    }

    @Override
    public LinkdAddress getCurrentAddress() {
        return currentConn != null ? currentConn.getAddress() : null;
    }

    /**
     * Decides which UDP link onLoginSuccess starts: L2 when this returns true, L1 when it returns
     * false.
     */
    @Override
    public abstract boolean isEnabled();

    /**
     * Gates the failure report that doConnect sends for errors 10 and 13.
     */
    public abstract boolean isLoginEnabled();

    public abstract boolean shouldAutoReconnect();

    public abstract void closeConnection();

    public abstract void onSessionReset();

    public abstract void onStateChanged();

    /** Whether the device counts as asleep (screen off long enough); then only push pings run. */
    public abstract boolean isInSleepMode();

    /** Whether the app is in the foreground. */
    public abstract boolean isForeground();

    /**
     * Read from clientInfo on each call rather than tracked here.
     */
    public boolean isScreenOn() {
        return clientInfo.isScreenOn();
    }

    /** Starts watching for the answer to a push ping. */
    public abstract void startPushPingWatch();

    /** Starts watching pings after the screen came on. */
    public abstract void startScreenPingWatch();

    /** Stops the ping watch while the network is paused. */
    public abstract void pausePingWatch();

}
