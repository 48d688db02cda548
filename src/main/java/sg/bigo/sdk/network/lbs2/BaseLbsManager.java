/*
 * Runs a lazily used LBS connection. Tasks held in pendingRequests wait for the link; when the
 * link reports success through onLbsLinkConnect, each one is posted to the main-thread handler,
 * and on failure each gets its onTimer call. The link is an LbsLinkManager supplied through
 * setLink, and the connection methods forward to it, so setLink must run before them. An idle
 * countdown of 40 seconds, restarted by finish and by network changes, drops the link when it
 * expires. Network changes are compared against a snapshot to decide whether to reset the link and
 * reconnect for waiting tasks.
 */
package sg.bigo.sdk.network.lbs2;

import android.content.Context;
import android.os.Handler;
import android.os.SystemClock;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import sg.bigo.sdk.network.log.NetLog;
import sg.bigo.sdk.network.proxy.ProxyManager;
import sg.bigo.svcapi.NetworkRegistry;
import sg.bigo.svcapi.NetworkStateListener;
import sg.bigo.svcapi.ReconnectCallback;
import sg.bigo.svcapi.UserConfig;
import sg.bigo.svcapi.stat.Callback;
import sg.bigo.svcapi.connection.ConnectionApi;
import sg.bigo.svcapi.log.LogHelper;
import sg.bigo.svcapi.proto.ProtoCallback;
import sg.bigo.svcapi.util.AppUtil;
import sg.bigo.svcapi.util.MainThread;

public class BaseLbsManager implements LbsConnectListener, NetworkStateListener, ConnectionApi {
    /**
     * Main-thread handler: the idle countdown, the posted tasks and the network check all run on
     * it, so after construction the network snapshot fields are touched only from that thread.
     */
    protected final Handler handler = MainThread.getHandler();

    protected final Context context;
    protected LbsLinkManager link;
    protected Callback connection;
    protected final UserConfig svcConfig;
    /**
     * Tasks waiting for the link, guarded by their own monitor; onLbsLinkConnect empties the list
     * all at once, and while it is non-empty checkNetworkChange starts a connect.
     */
    protected final List<LbsTask> pendingRequests = new ArrayList<>();

    /**
     * Elapsed-realtime stamp of the last recorded connect; it is 0 until then, so
     * getConnectedDuration before any connect returns the time since boot.
     */
    private long connectedAt;
    private String currentUrl;
    private boolean networkAvailable;
    private int networkType;

    public BaseLbsManager(Context context, UserConfig cfg, NetworkRegistry registry) {
        this.context = context;
        this.svcConfig = cfg;
        // Baseline for the first checkNetworkChange, so a network that was already up at startup
        // does not count as newly connected.
        networkAvailable = AppUtil.isNetworkAvailable(this.context);
        networkType = AppUtil.getNetworkType(this.context);
        registry.register(this);
    }

    @Override
    public void setConnection(Callback conn) {
        this.connection = conn;
        if (link != null) {
            link.setStatusSink(conn);
        }
    }

    public void setLink(LbsLinkManager link) {
        this.link = link;
        if (connection != null) {
            this.link.setStatusSink(connection);
        }
    }

    public short getDefaultLbsVersion2() {
        return svcConfig.getLbsConfig().getDefaultLbsVersion();
    }

    public void saveDefaultLbsAddress(short lbsversion, LinkedHashMap<Integer, Short> addrs) {
        svcConfig.getLbsConfig().saveDefaultLbsAddress(lbsversion, addrs);
    }

    public String getCurrentUrl() {
        return currentUrl;
    }

    public long getConnectedDuration() {
        return SystemClock.elapsedRealtime() - connectedAt;
    }

    // disabled
    @Override
    public boolean sendRequest(long seq, int uri, ReconnectCallback conn) {
        throw new UnsupportedOperationException();
    }

    // disabled
    @Override
    public boolean sendRequestNoResponse(long seq, int uri, ReconnectCallback conn) {
        throw new UnsupportedOperationException();
    }

    // disabled
    @Override
    public boolean sendRequestToService(int serviceId, int uri, String service, ReconnectCallback conn) {
        throw new UnsupportedOperationException();
    }

    // disabled
    @Override
    public boolean cancelRequest(long seq, ReconnectCallback conn) {
        throw new UnsupportedOperationException();
    }

    // disabled
    @Override
    public boolean removeCallback(ReconnectCallback conn) {
        throw new UnsupportedOperationException();
    }

    // disabled
    @Override
    public boolean sendData(long seq, byte[] data, boolean compress, ReconnectCallback conn) {
        throw new UnsupportedOperationException();
    }

    // disabled
    @Override
    public boolean sendDataWithTag(long seq, byte[] data, String service, ReconnectCallback conn) {
        throw new UnsupportedOperationException();
    }

    // disabled
    @Override
    public boolean resolveHost(String host, String apiHost, ReconnectCallback conn) {
        throw new UnsupportedOperationException();
    }

    // disabled
    @Override
    public boolean resolveHostWithPort(String host, String apiHost, short proxyPort, ReconnectCallback conn) {
        throw new UnsupportedOperationException();
    }

    // disabled
    @Override
    public boolean sendLogin(long seq, String version, String loginReq, boolean encrypted, String clientType, String[] apiHosts, String[] proxyHosts, String metaData, ReconnectCallback conn) {
        throw new UnsupportedOperationException();
    }

    /**
     * Removing before posting keeps a single pending disconnect and pushes its deadline back:
     * calls at 0 s and 30 s lead to one disconnect at 70 s.
     */
    protected void restartDisconnectTimeout() {
        LogHelper.verbose("BaseLbsManager", "restartDisconnectTimeout");
        handler.removeCallbacks(mDisconnectTask);
        handler.postDelayed(mDisconnectTask, 40000L);
    }

    protected void stopDisconnectTimeout() {
        LogHelper.verbose("BaseLbsManager", "stopDisconnectTimeout");
        handler.removeCallbacks(mDisconnectTask);
    }

    /**
     * Runs only when the countdown expires with no restart or stop in between.
     */
    private Runnable mDisconnectTask = new Runnable() {
        @Override
        public void run() {
            LogHelper.debug("BaseLbsManager", "mDisconnectTask run()");
            disconnect();
        }
    };

    @Override
    public void disconnect() {
        LogHelper.debug("BaseLbsManager", "disconnect");
        link.disconnect(false);
        stopDisconnectTimeout();
    }

    /**
     * This and the following link-backed methods forward straight to link, which must already be
     * set.
     */
    @Override
    public boolean isConnecting() {
        return link.isConnecting();
    }

    @Override
    public boolean isConnected() {
        return link.isConnected();
    }

    @Override
    public boolean send(ByteBuffer data) {
        return link.send(data);
    }

    @Override
    public void send(ByteBuffer data, int timeoutMin) {
        link.send(data, timeoutMin);
    }

    @Override
    public boolean sendRetry(ByteBuffer data, int timeoutMs) {
        return link.sendRetry(data, timeoutMs);
    }

    @Override
    public void send(ByteBuffer data, int timeoutMs, int retry) {
        link.send(data, timeoutMs, retry);
    }

    @Override
    public void registerHandler(int hdrCode, ProtoCallback callee) {
        link.registerHandler(hdrCode, callee);
    }

    @Override
    public void unregisterHandler(int hdrCode, ProtoCallback callee) {
        link.unregisterHandler(hdrCode, callee);
    }

    /**
     * Returns the link's connection state: 2 connected, 1 connecting, 0 neither.
     */
    @Override
    public int getState() {
        return getConnectState();
    }

    @Override
    public void onLbsLinkConnect(boolean connect) {
        NetLog.info("BaseLbsManager", "onLbsLinkConnect: " + connect);
        // The queue is copied and cleared under the lock and then handled outside it, so tasks run
        // without the lock held, and tasks added meanwhile wait for the next connect result.
        ArrayList<LbsTask> pendingRequests2 = new ArrayList<LbsTask>();
        synchronized (pendingRequests) {
            if (pendingRequests.isEmpty()) {
                // With nothing queued the method returns before recording currentUrl and
                // connectedAt, so those change only on a connect that had waiting tasks.
                return;
            }
            pendingRequests2.addAll(pendingRequests);
            pendingRequests.clear();
        }
        if (connect) {
            for (LbsTask r : pendingRequests2) {
                // Posted rather than run in place, so each task's execute happens on the main
                // thread after this method returns.
                handler.post(r);
            }
            currentUrl = link.toString();
            connectedAt = SystemClock.elapsedRealtime();
        } else {
            for (LbsTask r : pendingRequests2) {
                // On failure the tasks get onTimer directly; their onTimeout is not called from
                // here.
                r.onTimer(); // timeout
            }
        }
    }

    /**
     * The method lock only covers posting; the check itself runs later on the main thread.
     */
    protected synchronized void checkNetworkChange() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                boolean available = AppUtil.isNetworkAvailable(context);
                int type = AppUtil.getNetworkType(context);

                // net become connected or net type changed
                if (available && (!networkAvailable || networkType != type)) {
                    // A type change while the network stays available resets the link, while a
                    // loss of network does not.
                    link.disconnect(true);
                }

                // if has request
                synchronized (pendingRequests) {
                    if (!pendingRequests.isEmpty()) {
                        // Starts a connect only when tasks are waiting; otherwise no connect is
                        // started here.
                        link.connect();
                    }
                }


                // Stored after the comparison, so the next change is judged against this one.
                networkAvailable = available;
                networkType = type;
            }
        });
    }

    @Override
    public void onNetworkStateChanged(boolean connected) {
        NetLog.info("BaseLbsManager", "LbsManager.onNetworkStateChanged available:" + connected);
        ProxyManager.getInstance().reset();
        restartDisconnectTimeout();
        checkNetworkChange();
    }

    // ------------------------------------------------------------ what the LBS tasks use

    private final int sessionId = new java.util.Random().nextInt() & 0x7FFFFFFF;
    private byte[] loginData;
    private String loginExtra;
    private int configVersion;
    private byte[] configData;

    /**
     * addHandler and register are the same call, as are removeHandler and unregister; each reaches
     * the link through registerHandler or unregisterHandler.
     */
    public void addHandler(int uri, ProtoCallback handler) {
        registerHandler(uri, handler);
    }

    public void removeHandler(int uri, ProtoCallback handler) {
        unregisterHandler(uri, handler);
    }

    public void register(int uri, ProtoCallback handler) {
        registerHandler(uri, handler);
    }

    public void unregister(int uri, ProtoCallback handler) {
        unregisterHandler(uri, handler);
    }

    /** A task is done: the link is dropped after the idle countdown unless another task comes. */
    public void finish() {
        restartDisconnectTimeout();
    }

    /**
     * Sequence numbers come from the link, so setLink must have run, and the numbering is whatever
     * the link keeps.
     */
    public int getSeqId() {
        return link.nextSequence();
    }

    /**
     * A random value drawn once per manager, with the mask clearing the sign bit so it is never
     * negative, and reused for every call.
     */
    public int getSessionId() {
        return sessionId;
    }

    public int getClientId() {
        return svcConfig.getAppId();
    }

    public String getServerAddress() {
        return getCurrentUrl();
    }

    /**
     * The result is the network type string, an @, then the current URL, which reads "null" before
     * any connect has been recorded.
     */
    public String getConnectInfo() {
        return AppUtil.getNetworkTypeString(context) + "@" + getCurrentUrl();
    }

    public String getSessionInfo() {
        return "session=" + sessionId + ", connected " + getConnectedDuration() + " ms";
    }

    public String getDeviceInfo() {
        return AppUtil.getDeviceInfo(context);
    }

    /**
     * Stores the given array reference as is; getLoginInfo returns that same reference under the
     * same lock.
     */
    public synchronized void saveLoginInfo(byte[] loginData, String loginExtra) {
        this.loginData = loginData;
        this.loginExtra = loginExtra;
    }

    public synchronized byte[] getLoginInfo() {
        return loginData;
    }

    /** Keeps the client config LBS sends with a login when it is newer than the one held. */
    public synchronized void updateConfig(int version, byte[] data) {
        // Only a strictly newer version is kept: with 3 held, another 3 is ignored and a 4
        // replaces it. Since configVersion starts at 0, a version of 0 or below is never kept.
        if (version > configVersion) {
            configVersion = version;
            configData = data;
        }
    }
}
