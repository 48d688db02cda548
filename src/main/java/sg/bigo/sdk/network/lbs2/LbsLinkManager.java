/*
 * Keeps one link to an LBS server. connect() starts a ConnectTask that runs a timed sequence of
 * steps on the main-thread handler. Each step either looks up host names on background threads or
 * opens LbsLink attempts to resolved, stored, default, port-80 or proxied addresses. Links report
 * back through onConnected and onError, and the first one to connect becomes the active link and
 * has its data routed here. Outgoing data goes to the active link directly or through
 * EnsureSender, and incoming data is passed by uri to the registered callbacks. The active link is
 * guarded by lock, while the handler map, the port pool and the pending attempt list are each
 * guarded by their own monitor.
 */
package sg.bigo.sdk.network.lbs2;

import android.content.Context;
import android.os.Handler;
import android.os.SystemClock;
import android.util.SparseArray;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.UnknownHostException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Random;

import sg.bigo.sdk.network.proxy.ProxyInfo;
import sg.bigo.sdk.network.proxy.ProxyManager;
import sg.bigo.sdk.network.keyexchange.EnsureSender;
import sg.bigo.sdk.network.stats.NetStatsManager;
import sg.bigo.sdk.network.log.NetLog;
import sg.bigo.sdk.network.util.SequenceGenerator;
import sg.bigo.svcapi.SdkConnection;
import sg.bigo.svcapi.UserConfig;
import sg.bigo.svcapi.log.LogHelper;
import sg.bigo.svcapi.proto.ProtoCallback;
import sg.bigo.svcapi.stat.Callback;
import sg.bigo.svcapi.stat.Report;
import sg.bigo.svcapi.util.AppUtil;
import sg.bigo.svcapi.util.MainThread;

/**
 * Serves callers as an SdkConnection that sends data and registers handlers. It is also a
 * ProtoCallback, so the active LbsLink can hand received data back through onData.
 */
public class LbsLinkManager implements ProtoCallback, SdkConnection {
    private final Context context;
    /**
     * Main-thread handler fetched once. Connect steps, the cancel cleanup and address lookup
     * results all run on it.
     */
    private final Handler handler;
    /**
     * Gets onLbsLinkConnect(true) when a run succeeds. It gets false when a run gives up, is
     * cancelled while active, or finds no network.
     */
    private final LbsConnectListener listener;
    /**
     * Guards connection. send, isConnected, onConnected, onError, disconnect and toString all take
     * it.
     */
    private final Object lock = new Object();
    /**
     * Supplies the LBS store for last-success, default and cached resolved addresses, and the
     * feature flags checked by reportFailure.
     */
    private final UserConfig addressStore;
    /**
     * Built with this manager. The callback forms of send go through it, it hears each received
     * uri in onData, and disconnect(true) resets it.
     */
    private final EnsureSender sendManager;
    private final SequenceGenerator sequence;
    /**
     * One reusable task instance. Every connect() restarts the same object, so per-run values must
     * be set again in resetState.
     */
    private final ConnectTask connectTask = new ConnectTask();

    /**
     * Maps a uri to its callbacks. The map and every list in it are only read or changed while
     * synchronized on the map.
     */
    private final SparseArray<ArrayList<ProtoCallback>> uriHandlers = new SparseArray<ArrayList<ProtoCallback>>();

    /**
     * Target of failure reports. reportFailure calls it, so it must be set before a run can give
     * up while feature flags are enabled.
     */
    private Callback statusSink;
    /**
     * The active link, or null. Only onConnected sets it, for the first link to connect. onError
     * for that same link or disconnect clears it.
     */
    private LbsLink connection = null;

    /**
     * Ports not yet handed out by randomPort. Guarded by synchronizing on the list itself.
     */
    private final ArrayList<Short> freePorts = new ArrayList<Short>();
    /**
     * Used only by randomPort to choose which pooled port to remove.
     */
    private final Random random = new Random(System.currentTimeMillis());

    /**
     * Opens no links. Nothing connects until connect() is called.
     */
    public LbsLinkManager(Context context, UserConfig addressStore, LbsConnectListener listener) {
        this.handler = MainThread.getHandler();
        this.context = context;
        this.addressStore = addressStore;
        this.listener = listener;
        this.sendManager = new EnsureSender(this);
        this.sequence = new SequenceGenerator();
    }

    public void setStatusSink(Callback statusSink) {
        this.statusSink = statusSink;
    }

    @Override
    public String toString() {
        // Read under lock so the null check and the toString call see the same link.
        synchronized (lock) {
            return this.connection == null ? "null" : this.connection.toString();
        }
    }

    /**
     * Synchronized on the manager so two callers cannot both pass the checks. A call made while a
     * run is active or a link is connected only logs. start() checks isConnected again itself.
     */
    public synchronized void connect() {
        if (isConnected()) {
            NetLog.info("BaseLbsLinkManager", "BaseLbsLinkManager.doConnect LBS is already connected");
        } else if (isConnecting()) {
            NetLog.info("BaseLbsLinkManager", "BaseLbsLinkManager.doConnect LBS is already connecting");
        } else {
            this.connectTask.start();
        }

    }

    /**
     * Closes the active link with close(true), while pending attempts are closed with
     * close(false). It then cancels the task, which only posts its cleanup, so pending attempts
     * close later on the main thread. Pass true to also reset EnsureSender.
     */
    public synchronized void disconnect(boolean clearSendManager) {
        LogHelper.info("BaseLbsLinkManager", "BaseLbsLinkManager.disconnect");
        synchronized (this.lock) {
            if (this.connection != null) {
                this.connection.close(true);
            }

            this.connection = null;
        }

        // Called after lock is released, so the task monitor is not taken while this method holds
        // lock.
        this.connectTask.cancel();
        if (clearSendManager) {
            this.sendManager.reset();
        }

    }

    /**
     * Called by an LbsLink when it connects, possibly for several attempts of one run. Under lock,
     * the first link to arrive while none is active is selected. Later ones only get their stats
     * record marked not valid and a log line.
     */
    public void onConnected(LbsLink connection) {
        boolean selected = false;
        synchronized (this.lock) {
            NetStatsManager.ProxyRecord record = connection.getTransportInfo();
            if (record != null) {
                record.state = 1;
                record.level = 4;
                // Set from the same null check under the same lock as the selection below, so it
                // is true only for the link that gets selected.
                record.valid = this.connection == null;
                record.address = connection.getAddress();
            }

            if (this.connection == null) {
                selected = true;
                this.connection = connection;
                this.connection.setUriDataHandler(this);
                // Runs while lock is held. The task removes this link from its pending list before
                // its closeAll, so the selected link is not closed with the losing attempts.
                this.connectTask.onConnectionFinished(connection);
            }
        }

        NetLog.info("BaseLbsLinkManager", "BaseLbsLinkManager.onConnected " + connection + ", isSelected=" + selected);
    }

    /**
     * If the failing link is the active one, connection is cleared. isConnected then turns false
     * and send fails until connect() is called again, and no reconnect starts here. Any other link
     * is just closed with close(false).
     */
    public void onError(LbsLink connection, int errCode) {
        synchronized (this.lock) {
            if (this.connection == connection) {
                this.connection = null;
                connection.close(true);
            } else {
                connection.close(false);
            }
        }

        // Removes the failed link from the pending list so a later closeAll does not close it a
        // second time.
        this.connectTask.removeConnection(connection);
        NetLog.info("BaseLbsLinkManager", "BaseLbsLinkManager.onError " + connection);
    }

    /**
     * True from start() until closeAll clears running. After disconnect it stays true until the
     * posted cancel cleanup has run on the main thread.
     */
    @Override
    public boolean isConnecting() {
        return this.connectTask.isRunning();
    }

    @Override
    public boolean isConnected() {
        synchronized (this.lock) {
            return this.connection != null;
        }
    }

    /**
     * One direct attempt on the active link with no retry. It returns false when no link is
     * active, otherwise the link's own result. isConnected takes lock again, which works because
     * Java monitors are reentrant.
     */
    @Override
    public boolean send(ByteBuffer payload) {
        synchronized (this.lock) {
            boolean connected = false;
            if (!this.isConnected()) {
                NetLog.warn("BaseLbsLinkManager", "BaseLbsLinkManager.send LBS is not connected yet");
            } else {
                connected = this.connection.send(payload);
            }

            return connected;
        }
    }

    /**
     * Hands the payload to EnsureSender with a cycle count of 0. Whether it was sent is not
     * returned here.
     */
    @Override
    public void send(ByteBuffer payload, int callback) {
        this.sendManager.send(payload, callback, 0);
    }

    /**
     * Ignores the callback id and makes a single direct attempt through send(payload).
     */
    @Override
    public boolean sendRetry(ByteBuffer payload, int callback) {
        return this.send(payload);
    }

    /**
     * Same as the two-argument form, but passes cycleTimes through to EnsureSender.
     */
    @Override
    public void send(ByteBuffer payload, int callback, int cycleTimes) {
        this.sendManager.send(payload, callback, cycleTimes);
    }

    /**
     * Creates the uri's list on first use. A handler already in the list (by equals) is not added
     * again, so it is notified once per message.
     */
    @Override
    public void registerHandler(int uri, ProtoCallback handler) {
        synchronized (this.uriHandlers) {
            ArrayList handlers = (ArrayList) this.uriHandlers.get(uri);
            if (handlers == null) {
                handlers = new ArrayList();
                this.uriHandlers.put(uri, handlers);
            }

            if (!handlers.contains(handler)) {
                handlers.add(handler);
            }

        }
    }

    /**
     * Removes the handler if present. The list stays in the map even when empty, so onData then
     * finds a list and calls nobody instead of logging the no-handler warning.
     */
    @Override
    public void unregisterHandler(int uri, ProtoCallback handler) {
        synchronized (this.uriHandlers) {
            ArrayList handlers = (ArrayList) this.uriHandlers.get(uri);
            if (handlers != null && handlers.contains(handler)) {
                handlers.remove(handler);
            }

        }
    }

    @Override
    public int nextSequence() {
        // Delegates to the SequenceGenerator made in the constructor.
        return this.sequence.next();
    }

    /**
     * Called by the active link. EnsureSender hears of the uri before any handler runs.
     */
    @Override
    public void onData(int uri, ByteBuffer payload, boolean isCompress) {
        NetLog.debug("BaseLbsLinkManager", "BaseLbsLinkManager.onData uri: " + uri + ", len:" + payload.limit());
        this.sendManager.onResponseUri(uri);
        ArrayList handlers;
        ArrayList callbacks = null;
        synchronized (this.uriHandlers) {
            // handlers keeps the live list for the membership check below. callbacks is the
            // snapshot that is iterated.
            handlers = (ArrayList) this.uriHandlers.get(uri);
            if (handlers != null) {
                callbacks = new ArrayList(handlers);
            }
        }

        if (handlers == null) {
            NetLog.warn("BaseLbsLinkManager", "BaseLbsLinkManager.onData no handler for uri: " + uri);
        } else {
            // iterate over a copy so handlers may unregister while being notified
            Iterator i = callbacks.iterator();

            while (i.hasNext()) {
                ProtoCallback callback = (ProtoCallback) i.next();
                boolean present;
                synchronized (this.uriHandlers) {
                    // Checked against the live list under the map lock, so a handler removed by an
                    // earlier callback in this loop is skipped even though it is still in the
                    // snapshot.
                    present = handlers.contains(callback);
                }
                if (present) {
                    // Each handler starts reading at position 0 even if the previous one consumed
                    // the buffer. rewind leaves the limit unchanged.
                    payload.rewind();
                    callback.onData(uri, payload, isCompress);
                }
            }

        }
    }

    /**
     * Draws without replacement. With three fallback ports, the first three calls return all three
     * in random order and the fourth refills the pool. fallbackPorts must not be empty, because
     * nextInt(0) throws IllegalArgumentException.
     */
    private short randomPort() {
        synchronized (this.freePorts) {
            // refill the pool once every port has been handed out
            if (this.freePorts.size() == 0) {
                this.freePorts.addAll(Arrays.asList(NetworkConfig.getInstance().fallbackPorts));
            }

            return this.freePorts.remove(this.random.nextInt(this.freePorts.size()));
        }
    }

    private InetSocketAddress getLastSuccessAddress(String uri) {
        // Returns the address saved under this uri key by saveSuccessAddress, or null. Every
        // caller checks for null.
        return this.addressStore.getLbsStore().getLastSuccessLbsAddress(uri);
    }

    /**
     * Called from onConnectionFinished with the task's current uri key.
     */
    private void saveSuccessAddress(String uri, InetSocketAddress address) {
        this.addressStore.getLbsStore().saveSuccessLbsAddress(uri, address);
    }

    /**
     * Returns the host part of the default address at index and drops its port. It returns null
     * for a negative index or one past the end. The default list is rebuilt on each call, which
     * draws fresh pool ports when the hardcoded list is used.
     */
    private InetAddress addressAt(int index) {
        ArrayList addrs = this.getDefaultAddresses();
        return index >= 0 && addrs.size() > index ? ((InetSocketAddress) addrs.get(index)).getAddress() : null;
    }

    /**
     * Uses the stored default list when its version is above 0 and it has entries. Otherwise it
     * builds one entry per hardcodedIps string, in source order, each with its own port from
     * randomPort.
     */
    private ArrayList<InetSocketAddress> getDefaultAddresses() {
        ArrayList addrs;
        if (this.addressStore.getLbsStore().getDefaultLbsVersion() > 0) {
            addrs = this.addressStore.getLbsStore().getDefaultLbsAddresses();
            if (addrs != null && addrs.size() > 0) {
                return addrs;
            }
        }

        addrs = new ArrayList();

        try {
            String[] ips = NetworkConfig.getInstance().hardcodedIps;
            int count = ips.length;

            for (int index = 0; index < count; ++index) {
                String ip = ips[index];
                // A string that getByName cannot resolve ends the loop. The catch then returns the
                // entries added so far, not an empty list.
                addrs.add(new InetSocketAddress(InetAddress.getByName(ip), this.randomPort()));
            }

            return addrs;
        } catch (UnknownHostException e) {
            LogHelper.warning("BaseLbsLinkManager", "resolve host failed", e);
            return addrs;
        }
    }

    /**
     * Turns a host name into an index into the default addresses. With connectType 1, mobHost1
     * gives 0, mobHost2 or secondaryHost 1, mobHost3 or primaryHost 2, and tertiaryHost 3.
     * Otherwise primaryHost gives 0, secondaryHost 1 and tertiaryHost 2. An unmatched host stays
     * at 0. Example: with three default entries and connectType 1, tertiaryHost gives index 3 and
     * the result is null.
     */
    protected InetAddress getLbsAddress(String host) {
        int index = 0;
        if (NetworkConfig.getInstance().connectType == 1) {
            if (NetworkConfig.getInstance().mobHost1.equals(host)) {
                index = 0;
            } else if (NetworkConfig.getInstance().mobHost2.equals(host) || NetworkConfig.getInstance().secondaryHost.equals(host)) {
                index = 1;
            } else if (NetworkConfig.getInstance().mobHost3.equals(host) || NetworkConfig.getInstance().primaryHost.equals(host)) {
                index = 2;
            } else if (NetworkConfig.getInstance().tertiaryHost.equals(host)) {
                index = 3;
            }
        } else if (NetworkConfig.getInstance().primaryHost.equals(host)) {
            index = 0;
        } else if (NetworkConfig.getInstance().secondaryHost.equals(host)) {
            index = 1;
        } else if (NetworkConfig.getInstance().tertiaryHost.equals(host)) {
            index = 2;
        }

        return this.addressAt(index);
    }

    /**
     * Starts a new thread per call, because getAllByName blocks. Exactly one list is posted to the
     * main handler per call: the cached list when it has more than one entry, otherwise the
     * freshly built list. The port is only passed through to the callback.
     */
    private void resolveHostAsync(final String uri, final String host, final AddressCallback callback, final short port) {
        (new Thread() {
            @Override
            public void run() {
                NetLog.info("BaseLbsLinkManager", "BaseLbsLinkManager.getLbsAddresses hostname=" + host);
                ArrayList cacheAddresses = LbsLinkManager.this.addressStore.getLbsStore().getResolvedAddresses(uri, host);
                int cacheSize = cacheAddresses == null ? 0 : cacheAddresses.size();
                // a usable cache is delivered right away, fresh results are then only stored
                if (cacheSize > 1) {
                    LbsLinkManager.this.handler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onAddressesResolved(host, cacheAddresses, port);
                        }
                    });
                }

                ArrayList resultAddresses = new ArrayList();
                boolean ret;
                InetAddress[] addresses = null;
                // True when host is not only digits, dots and spaces. The detailed log and the
                // NetStatsManager result are recorded only for such hosts.
                boolean hostnameNotEmpty = !LbsLinkManager.this.isIpAddress(host);
                long startResolveTimestamp = SystemClock.elapsedRealtime();

                try {
                    // Any exception leaves addresses null and ret false, and the steps below
                    // continue with an empty result.
                    addresses = InetAddress.getAllByName(host);
                    ret = true;
                } catch (Exception e) {
                    LogHelper.warning("BaseLbsLinkManager", "resolve " + host + " failed", e);
                    ret = false;
                }

                long resolveDuring = SystemClock.elapsedRealtime() - startResolveTimestamp;
                if (hostnameNotEmpty) {
                    NetLog.info("BaseLbsLinkManager", "BaseLbsLinkManager.getLbsAddresses hostname=" + host + ", resolveOK=" + ret + ", during=" + resolveDuring + ", size=" + (addresses == null ? 0 : addresses.length));

                    List addressesList = null;
                    if (addresses != null) {
                        addressesList = Arrays.asList(addresses);
                        NetStatsManager.getInstance().setResolveResult(ret, resolveDuring, addressesList);
                    } else {
                        NetStatsManager.getInstance().setResolveResult(ret, resolveDuring, addressesList);
                    }
                }

                if (addresses != null) {
                    resultAddresses.addAll(Arrays.asList(addresses));
                }

                // A lookup with zero or one result gets the default address for this host added,
                // if getLbsAddress finds one. Example: DNS returns one address and the host maps
                // to an existing default entry, so two addresses are delivered. If DNS fails and
                // the index is out of range, an empty list is delivered.
                if (resultAddresses.size() <= 1) {
                    InetAddress address = LbsLinkManager.this.getLbsAddress(host);
                    if (address != null) {
                        resultAddresses.add(address);
                    }
                }

                // The opposite test to cacheSize > 1 above, so exactly one of the two posts
                // happens.
                if (cacheSize <= 1) {
                    LbsLinkManager.this.handler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onAddressesResolved(host, resultAddresses, port);
                        }
                    });
                }

                // The store is written only when DNS returned something, so a failed lookup does
                // not replace the cache with default addresses alone.
                if (addresses != null) {
                    LbsLinkManager.this.addressStore.getLbsStore().saveResolvedAddresses(uri, host, resultAddresses);
                }

            }
        }).start();
    }

    // true when the string consists only of digits apart from dots and spaces
    private boolean isIpAddress(String s) {
        s = s.trim().replace(".", "").replace(" ", "");
        return s.matches("[0-9]{1,}");
    }

    /**
     * Runs one connect attempt sequence at a time on the main handler. start() resets per-run
     * state and posts run(), and each run() does one step and reposts itself. A run ends through
     * onConnectionFinished, cancel, no network, or the last step. Attempts that LbsLink.connect
     * accepts are kept in connections so closeAll can close the losers, and running decides
     * whether the listener hears a result.
     */
    private class ConnectTask implements Runnable {
        /**
         * Set by start(), cleared by closeAll. Every result report is guarded by a check of this
         * flag.
         */
        private boolean running = false;
        /**
         * Next step for run(). What each value does depends on which of the two sequences run()
         * takes.
         */
        private int stepIndex = 0;
        /**
         * connectStartedAt and finishedAt use elapsedRealtime and feed elapsedTime. finishedAt
         * stays 0 until reportResult.
         */
        private long connectStartedAt = 0L;
        private long finishedAt = 0L;
        /**
         * Attempts of this run that have neither connected nor failed yet. Guarded by the list's
         * own monitor, since the address callback, the steps, onError and onConnected all change
         * it.
         */
        private final ArrayList<LbsLink> connections = new ArrayList();
        /**
         * Read from AppUtil in resetState. Together they choose the step sequence, and with
         * connectType 1 netType also picks which mob host is tried.
         */
        private int networkType;
        private int netType;
        /**
         * Delay in milliseconds between steps, from AppUtil for the current networkType.
         */
        private int checkInterval;
        /**
         * Key under which last-success and resolved addresses are stored for this network.
         */
        private String uri;
        /**
         * Wall-clock start, used by reportFailure for its duration window and as the report
         * timestamp.
         */
        private long startTime;
        /**
         * Holds the first socket address tried from a lookup result in this run. resetState clears
         * it, and it becomes the report host.
         */
        private String lastErrorInfo;
        /**
         * Latest lookup lists per host slot, filled by callback. connectType 1 can fill all four
         * slots, while other types fill only B, C and D. resetState does not clear them, so a list
         * from an earlier run stays until a new result replaces it.
         */
        private ArrayList<InetAddress> addrsA = null;
        private ArrayList<InetAddress> addrsB = null;
        private ArrayList<InetAddress> addrsC = null;
        private ArrayList<InetAddress> addrsD = null;
        /**
         * Runs on the main handler after resolveHostAsync, and drops results that arrive after the
         * run has ended. Otherwise it stores the list in its host's slot and at once tries one
         * random address from it, on the port drawn when the lookup was requested.
         */
        private AddressCallback callback = new AddressCallback() {
            @Override
            public void onAddressesResolved(String host, ArrayList<InetAddress> addresses, short port) {
                if (ConnectTask.this.isRunning()) {
                    if (NetworkConfig.getInstance().connectType == 1) {
                        if (NetworkConfig.getInstance().mobHost1.equals(host)) {
                            ConnectTask.this.addrsA = addresses;
                        } else if (NetworkConfig.getInstance().mobHost2.equals(host) || NetworkConfig.getInstance().secondaryHost.equals(host)) {
                            ConnectTask.this.addrsB = addresses;
                        } else if (NetworkConfig.getInstance().mobHost3.equals(host) || NetworkConfig.getInstance().primaryHost.equals(host)) {
                            ConnectTask.this.addrsC = addresses;
                        } else if (NetworkConfig.getInstance().tertiaryHost.equals(host)) {
                            ConnectTask.this.addrsD = addresses;
                        }
                    } else if (NetworkConfig.getInstance().primaryHost.equals(host)) {
                        ConnectTask.this.addrsC = addresses;
                        // A separate copy of the primary-host list, kept for pickOneRandomAddress.
                        ConnectTask.this.resolvedExtra = new ArrayList(addresses);
                    } else if (NetworkConfig.getInstance().secondaryHost.equals(host)) {
                        ConnectTask.this.addrsB = addresses;
                    } else if (NetworkConfig.getInstance().tertiaryHost.equals(host)) {
                        ConnectTask.this.addrsD = addresses;
                    }

                    InetAddress address = AppUtil.pickRandomAddress(addresses);
                    InetSocketAddress socketAddress = new InetSocketAddress(address, port);
                    LbsLink connection = new LbsLink(LbsLinkManager.this.context, LbsLinkManager.this);
                    // Only attempts that connect() accepts are tracked. A rejected one is not
                    // added, so closeAll does not close it.
                    boolean ok = connection.connect(socketAddress, (ProxyInfo) null);
                    if (ok) {
                        synchronized (ConnectTask.this.connections) {
                            ConnectTask.this.connections.add(connection);
                        }
                    }

                    // Only the first address of the run is kept, because later results find
                    // lastErrorInfo already set.
                    if (ConnectTask.this.lastErrorInfo == null) {
                        ConnectTask.this.lastErrorInfo = socketAddress.toString();
                    }
                }

            }
        };
        /**
         * Copy of the most recent primary-host list when connectType is not 1. Only
         * pickOneRandomAddress reads it, and resetState does not clear it.
         */
        private ArrayList<InetAddress> resolvedExtra = null;

        private ConnectTask() {
        }

        /**
         * Called from start() under the task monitor before the first step is posted, so all steps
         * of a run share the same network values, interval and uri key.
         */
        private void resetState() {
            this.stepIndex = 0;
            this.connectStartedAt = SystemClock.elapsedRealtime();
            this.finishedAt = 0L;
            this.networkType = AppUtil.getNetworkType(LbsLinkManager.this.context);
            this.netType = AppUtil.getNetType(LbsLinkManager.this.context);
            this.checkInterval = AppUtil.getCheckInterval(this.networkType);
            this.uri = AppUtil.buildUri(LbsLinkManager.this.context, this.networkType, this.netType);
            this.startTime = System.currentTimeMillis();
            this.lastErrorInfo = null;
        }

        /**
         * Does nothing while a run is active or a link is connected. Otherwise the first step is
         * posted rather than run inline, so it executes on the main thread.
         */
        public synchronized void start() {
            if (!this.running && !LbsLinkManager.this.isConnected()) {
                this.running = true;
                this.resetState();
                LbsLinkManager.this.handler.post(this);
            }

        }

        /**
         * Removes the queued next step at once and does the rest in a runnable posted to the main
         * thread. If the run is still active, the listener gets false, and then all pending
         * attempts are closed. Lookup results posted before that runnable still see running true
         * and may add attempts, and that same closeAll closes them.
         */
        public synchronized void cancel() {
            LbsLinkManager.this.handler.removeCallbacks(this);
            LbsLinkManager.this.handler.post(new Runnable() {
                @Override
                public void run() {
                    if (ConnectTask.this.isRunning()) {
                        ConnectTask.this.reportResult(false);
                        NetLog.info("BaseLbsLinkManager", "BaseLbsLinkManager.ConnectTask exit by canceled");
                    }

                    ConnectTask.this.closeAll();
                }
            });
        }

        /**
         * Called from onConnected while lock is held. A link that is not in the pending list only
         * logs a warning and changes nothing. Otherwise it leaves the list first, the queued next
         * step is removed, success is reported if the run is active, and all other attempts are
         * closed.
         */
        public synchronized void onConnectionFinished(LbsLink connection) {
            synchronized (this.connections) {
                if (!this.connections.remove(connection)) {
                    NetLog.warn("BaseLbsLinkManager", "BaseLbsLinkManager.ConnectTask status error");
                    return;
                }
            }

            // A link whose isConnected() is true makes the proxy manager enable its proxy.
            // Otherwise its address is saved as the last success for this uri, and if it used port
            // 80 the proxy is enabled and the fastest one selected when none is valid.
            if (connection.isConnected()) {
                ProxyManager.getInstance().enableProxy();
            } else {
                InetSocketAddress inetAddress = connection.getAddress();
                LbsLinkManager.this.saveSuccessAddress(this.uri, inetAddress);
                if (inetAddress.getPort() == 80) {
                    ProxyManager.getInstance().enableProxy();
                    if (!ProxyManager.getInstance().isProxyValid()) {
                        ProxyManager.getInstance().selectFastestProxy();
                    }
                }
            }

            LbsLinkManager.this.handler.removeCallbacks(this);
            if (this.isRunning()) {
                this.reportResult(true);
            }

            this.closeAll();
            NetLog.info("BaseLbsLinkManager", "BaseLbsLinkManager.ConnectTask exit by connected");
        }

        /**
         * Called from onError after the failing link was closed, so closeAll does not touch it
         * again.
         */
        public void removeConnection(LbsLink connection) {
            synchronized (this.connections) {
                this.connections.remove(connection);
            }
        }

        public synchronized boolean isRunning() {
            // Read by connect, the address callback, the cancel cleanup and the ending paths to
            // decide whether the run still counts.
            return this.running;
        }

        public long elapsedTime() {
            // Meaningful only after reportResult has set finishedAt. Before that the difference is
            // negative.
            return this.finishedAt - this.connectStartedAt;
        }

        // each step starts further connection attempts and reschedules itself until one succeeds or the steps run out
        @Override
        public void run() {
            // No network ends the run at any step. Failure is reported if the run is active, and
            // every pending attempt is closed.
            if (!AppUtil.isNetworkAvailable(LbsLinkManager.this.context)) {
                synchronized (this) {
                    if (this.isRunning()) {
                        this.reportResult(false);
                    }

                    this.closeAll();
                }

                NetLog.info("BaseLbsLinkManager", "BaseLbsLinkManager.ConnectTask exit by network unavailable");
            } else if (this.networkType != 1 && this.netType != 0) {
                if (this.stepIndex == 0) {
                    NetLog.info("BaseLbsLinkManager", "BaseLbsLinkManager.ConnectTask checkMobileStep0");
                    // Starts lookups only. Their attempts begin whenever results arrive on the
                    // handler, possibly during later steps.
                    this.connectLbsPrimary();
                    ++this.stepIndex;
                    LbsLinkManager.this.handler.postDelayed(this, (long) this.checkInterval);
                } else if (this.stepIndex == 1) {
                    NetLog.info("BaseLbsLinkManager", "BaseLbsLinkManager.ConnectTask checkMobileStep1");
                    // Retries the address that last succeeded for this uri.
                    this.connectLbsFallback();
                    ++this.stepIndex;
                    LbsLinkManager.this.handler.postDelayed(this, (long) this.checkInterval);
                } else if (this.stepIndex == 2) {
                    NetLog.info("BaseLbsLinkManager", "BaseLbsLinkManager.ConnectTask checkMobileStep2");
                    // Uses lists from step 0 that have arrived, and default addresses for slots
                    // still empty.
                    this.connectLbsByIp();
                    ++this.stepIndex;
                    LbsLinkManager.this.handler.postDelayed(this, (long) this.checkInterval);
                } else if (this.stepIndex == 3) {
                    NetLog.info("BaseLbsLinkManager", "BaseLbsLinkManager.ConnectTask checkMobileStep3");
                    // Same hosts on port 80. With connectType 1 it also starts a tertiaryHost
                    // lookup.
                    this.connectPort80();
                    ++this.stepIndex;
                    LbsLinkManager.this.handler.postDelayed(this, (long) this.checkInterval);
                } else if (this.stepIndex == 4) {
                    NetLog.info("BaseLbsLinkManager", "BaseLbsLinkManager.ConnectTask checkMobileStep4");
                    // Acts only when connectType is 1.
                    this.connectLbsSecondary();
                    ++this.stepIndex;
                    LbsLinkManager.this.handler.postDelayed(this, (long) this.checkInterval);
                } else if (this.stepIndex == 5) {
                    NetLog.info("BaseLbsLinkManager", "BaseLbsLinkManager.ConnectTask checkMobileStep5");
                    // Tries the default addresses, then selects a proxy if none is valid, so step
                    // 6 can use one.
                    this.connectDefaultAddresses();
                    ++this.stepIndex;
                    LbsLinkManager.this.handler.postDelayed(this, (long) this.checkInterval);
                } else if (this.stepIndex == 6) {
                    NetLog.info("BaseLbsLinkManager", "BaseLbsLinkManager.ConnectTask checkMobileStep6");
                    // Acts only with a valid proxy. The give-up step follows four intervals later.
                    this.connectProxyAddresses();
                    ++this.stepIndex;
                    LbsLinkManager.this.handler.postDelayed(this, (long) (this.checkInterval * 4));
                } else {
                    NetLog.info("BaseLbsLinkManager", "BaseLbsLinkManager.ConnectTask checkMobileStep7");
                    // The listener and the failure report are only told if the run is still
                    // active. closeAll then ends it either way.
                    synchronized (this) {
                        if (this.isRunning()) {
                            this.reportResult(false);
                            this.reportFailure();
                        }

                        this.closeAll();
                    }
                }
            } else if (this.stepIndex == 0) {
                NetLog.info("BaseLbsLinkManager", "BaseLbsLinkManager.ConnectTask checkWifiStep0");
                // Starts lookups for all three hosts. Attempts follow in callback as results
                // arrive.
                this.connectWifiPrimary();
                ++this.stepIndex;
                LbsLinkManager.this.handler.postDelayed(this, (long) this.checkInterval);
            } else if (this.stepIndex == 1) {
                NetLog.info("BaseLbsLinkManager", "BaseLbsLinkManager.ConnectTask checkWifiStep1");
                // Tries lists resolved so far plus the last success address.
                this.connectWifiResolved();
                ++this.stepIndex;
                LbsLinkManager.this.handler.postDelayed(this, (long) this.checkInterval);
            } else if (this.stepIndex == 2) {
                NetLog.info("BaseLbsLinkManager", "BaseLbsLinkManager.ConnectTask checkWifiStep2");
                // Port 80 on resolved lists only. Slots still null are skipped.
                this.connectWifiByIp();
                ++this.stepIndex;
                LbsLinkManager.this.handler.postDelayed(this, (long) this.checkInterval);
            } else if (this.stepIndex == 3) {
                NetLog.info("BaseLbsLinkManager", "BaseLbsLinkManager.ConnectTask checkWifiStep3");
                // Default addresses, then a proxy is selected if none is valid for step 4.
                this.connectWifiDefaults();
                ++this.stepIndex;
                LbsLinkManager.this.handler.postDelayed(this, (long) this.checkInterval);
            } else if (this.stepIndex == 4) {
                NetLog.info("BaseLbsLinkManager", "BaseLbsLinkManager.ConnectTask checkWifiStep4");
                // Acts only with a valid proxy. The give-up step follows six intervals later.
                this.connectWifiProxy();
                ++this.stepIndex;
                LbsLinkManager.this.handler.postDelayed(this, (long) (this.checkInterval * 6));
            } else {
                NetLog.info("BaseLbsLinkManager", "BaseLbsLinkManager.ConnectTask checkWifiStep5");
                synchronized (this) {
                    if (this.isRunning()) {
                        this.reportResult(false);
                        this.reportFailure();
                    }

                    this.closeAll();
                }
            }

        }

        /**
         * Ends the run by clearing running, then closes each still-pending attempt with
         * close(false) and empties the list. The selected link was already removed by
         * onConnectionFinished, so it is not closed here.
         */
        private void closeAll() {
            this.running = false;
            synchronized (this.connections) {
                Iterator it = this.connections.iterator();

                while (it.hasNext()) {
                    LbsLink connection = (LbsLink) it.next();
                    if (connection != null) {
                        connection.close(false);
                    }
                }

                this.connections.clear();
            }
        }

        /**
         * Stamps finishedAt before telling the listener, so the logged useTime is this run's
         * duration. Every caller checks isRunning first, and each ending path then calls closeAll,
         * which clears running.
         */
        private void reportResult(boolean result) {
            this.finishedAt = SystemClock.elapsedRealtime();
            LbsLinkManager.this.listener.onLbsLinkConnect(result);
            NetLog.info("BaseLbsLinkManager", "BaseLbsLinkManager.ConnectTask result: " + result + " useTime: " + this.elapsedTime());
        }

        /**
         * Sent only when feature flags are enabled and the wall-clock time since start is from 0
         * to 60000 ms inclusive. A clock set back gives a negative span and no report. Example:
         * with checkInterval 3000 ms, either sequence gives up about 30000 ms after start, inside
         * the window.
         */
        private void reportFailure() {
            if (LbsLinkManager.this.addressStore.getFeatureFlags().isEnabled()) {
                long timeDuring = System.currentTimeMillis() - this.startTime;
                if (timeDuring >= 0L && timeDuring <= 60000L) {
                    Report report = new Report();
                    // Type and codes are fixed. Only host and timestamp vary per run.
                    report.type = 7;
                    report.subType = 3;
                    report.resultCode = 0;
                    report.reasonCode = 0;
                    report.setHost(this.lastErrorInfo);
                    report.setTimestamp(this.startTime);
                    LbsLinkManager.this.statusSink.report(report);
                }
            }

        }

        // picks a primary-host address that differs from the single secondary and tertiary addresses
        private InetAddress pickOneRandomAddress() {
            InetAddress inetAddress = null;
            // Needs addrsC, resolvedExtra, addrsB and addrsD all set, with exactly one address
            // each in addrsB and addrsD, or the result is null. Example: addrsC [x, y], addrsB [x]
            // and addrsD [z] leave [y], so y is returned.
            if (this.addrsC != null && this.resolvedExtra != null && this.addrsB != null && this.addrsB.size() == 1 && this.addrsD != null && this.addrsD.size() == 1) {
                inetAddress = null;
                InetAddress countryUnicomAddress = this.addrsB.get(0);
                InetAddress hongkongUnicomAddress = this.addrsD.get(0);
                ArrayList list = new ArrayList();
                Iterator it = this.addrsC.iterator();

                while (it.hasNext()) {
                    InetAddress address = (InetAddress) it.next();
                    if (!address.equals(countryUnicomAddress) && !address.equals(hongkongUnicomAddress)) {
                        list.add(address);
                    }
                }

                // If addrsC holds only those two addresses, resolvedExtra is filtered the same
                // way.
                if (list.size() == 0) {
                    it = this.resolvedExtra.iterator();

                    while (it.hasNext()) {
                        InetAddress address = (InetAddress) it.next();
                        if (!address.equals(countryUnicomAddress) && !address.equals(hongkongUnicomAddress)) {
                            list.add(address);
                        }
                    }
                }

                if (list.size() > 0) {
                    inetAddress = AppUtil.pickRandomAddress(list);
                }
            }

            if (inetAddress != null) {
                LogHelper.info("BaseLbsLinkManager", "getOneRandomAddress4CTRemoveCuAndHk result=" + inetAddress.getHostAddress());
            }

            return inetAddress;
        }

        /**
         * Starts lookups only, and attempts begin in callback. With connectType 1 only the mob
         * host matching netType 1, 2 or 3 is looked up, and any other netType starts nothing. Each
         * lookup draws its own pool port.
         */
        private void connectLbsPrimary() {
            if (NetworkConfig.getInstance().connectType == 1) {
                if (this.netType == 1) {
                    LbsLinkManager.this.resolveHostAsync(this.uri, NetworkConfig.getInstance().mobHost1, this.callback, LbsLinkManager.this.randomPort());
                } else if (this.netType == 2) {
                    LbsLinkManager.this.resolveHostAsync(this.uri, NetworkConfig.getInstance().mobHost2, this.callback, LbsLinkManager.this.randomPort());
                } else if (this.netType == 3) {
                    LbsLinkManager.this.resolveHostAsync(this.uri, NetworkConfig.getInstance().mobHost3, this.callback, LbsLinkManager.this.randomPort());
                }
            } else {
                LbsLinkManager.this.resolveHostAsync(this.uri, NetworkConfig.getInstance().primaryHost, this.callback, LbsLinkManager.this.randomPort());
                LbsLinkManager.this.resolveHostAsync(this.uri, NetworkConfig.getInstance().secondaryHost, this.callback, LbsLinkManager.this.randomPort());
                LbsLinkManager.this.resolveHostAsync(this.uri, NetworkConfig.getInstance().tertiaryHost, this.callback, LbsLinkManager.this.randomPort());
            }

        }

        /**
         * A single direct attempt to the address stored for this uri. Nothing happens when none is
         * stored.
         */
        private void connectLbsFallback() {
            InetSocketAddress lastSuccessAddress = LbsLinkManager.this.getLastSuccessAddress(this.uri);
            if (lastSuccessAddress != null) {
                LbsLink connection = new LbsLink(LbsLinkManager.this.context, LbsLinkManager.this);
                boolean ok = connection.connect(lastSuccessAddress, (ProxyInfo) null);
                if (ok) {
                    synchronized (this.connections) {
                        this.connections.add(connection);
                    }
                }

            }
        }

        /**
         * Builds one socket address per host slot, each on a fresh pool port. It uses a random
         * resolved address when the slot is filled and the host's default address otherwise, then
         * starts an attempt for each. With connectType 1 only the slot for the current netType is
         * used.
         */
        private void connectLbsByIp() {
            ArrayList addresses = new ArrayList();
            if (NetworkConfig.getInstance().connectType == 1) {
                if (this.netType == 1) {
                    if (this.addrsA != null) {
                        addresses.add(new InetSocketAddress(AppUtil.pickRandomAddress(this.addrsA), LbsLinkManager.this.randomPort()));
                    } else {
                        addresses.add(new InetSocketAddress(LbsLinkManager.this.getLbsAddress(NetworkConfig.getInstance().mobHost1), LbsLinkManager.this.randomPort()));
                    }
                } else if (this.netType == 2) {
                    if (this.addrsB != null) {
                        addresses.add(new InetSocketAddress(AppUtil.pickRandomAddress(this.addrsB), LbsLinkManager.this.randomPort()));
                    } else {
                        addresses.add(new InetSocketAddress(LbsLinkManager.this.getLbsAddress(NetworkConfig.getInstance().mobHost2), LbsLinkManager.this.randomPort()));
                    }
                } else if (this.netType == 3) {
                    if (this.addrsC != null) {
                        addresses.add(new InetSocketAddress(AppUtil.pickRandomAddress(this.addrsC), LbsLinkManager.this.randomPort()));
                    } else {
                        addresses.add(new InetSocketAddress(LbsLinkManager.this.getLbsAddress(NetworkConfig.getInstance().mobHost3), LbsLinkManager.this.randomPort()));
                    }
                }
            } else {
                if (this.addrsC != null) {
                    addresses.add(new InetSocketAddress(AppUtil.pickRandomAddress(this.addrsC), LbsLinkManager.this.randomPort()));
                } else {
                    addresses.add(new InetSocketAddress(LbsLinkManager.this.getLbsAddress(NetworkConfig.getInstance().primaryHost), LbsLinkManager.this.randomPort()));
                }

                if (this.addrsB != null) {
                    addresses.add(new InetSocketAddress(AppUtil.pickRandomAddress(this.addrsB), LbsLinkManager.this.randomPort()));
                } else {
                    addresses.add(new InetSocketAddress(LbsLinkManager.this.getLbsAddress(NetworkConfig.getInstance().secondaryHost), LbsLinkManager.this.randomPort()));
                }

                if (this.addrsD != null) {
                    addresses.add(new InetSocketAddress(AppUtil.pickRandomAddress(this.addrsD), LbsLinkManager.this.randomPort()));
                } else {
                    addresses.add(new InetSocketAddress(LbsLinkManager.this.getLbsAddress(NetworkConfig.getInstance().tertiaryHost), LbsLinkManager.this.randomPort()));
                }
            }

            Iterator it = addresses.iterator();

            while (it.hasNext()) {
                InetSocketAddress address = (InetSocketAddress) it.next();
                LbsLink connection = new LbsLink(LbsLinkManager.this.context, LbsLinkManager.this);
                boolean ok = connection.connect(address, (ProxyInfo) null);
                if (ok) {
                    synchronized (this.connections) {
                        this.connections.add(connection);
                    }
                }
            }

        }

        /**
         * Same shape as connectLbsByIp, but every address uses port 80 and the primary slot
         * prefers pickOneRandomAddress. With connectType 1 it also starts a tertiaryHost lookup,
         * whose result connects on a pool port, not 80.
         */
        private void connectPort80() {
            if (NetworkConfig.getInstance().connectType == 1) {
                LbsLinkManager.this.resolveHostAsync(this.uri, NetworkConfig.getInstance().tertiaryHost, this.callback, LbsLinkManager.this.randomPort());
            }

            ArrayList addresses = new ArrayList();
            if (NetworkConfig.getInstance().connectType == 1) {
                if (this.netType == 1) {
                    if (this.addrsA != null) {
                        addresses.add(new InetSocketAddress(AppUtil.pickRandomAddress(this.addrsA), 80));
                    } else {
                        addresses.add(new InetSocketAddress(LbsLinkManager.this.getLbsAddress(NetworkConfig.getInstance().mobHost1), 80));
                    }
                } else if (this.netType == 2) {
                    if (this.addrsB != null) {
                        addresses.add(new InetSocketAddress(AppUtil.pickRandomAddress(this.addrsB), 80));
                    } else {
                        addresses.add(new InetSocketAddress(LbsLinkManager.this.getLbsAddress(NetworkConfig.getInstance().mobHost2), 80));
                    }
                } else if (this.netType == 3) {
                    if (this.addrsC != null) {
                        addresses.add(new InetSocketAddress(AppUtil.pickRandomAddress(this.addrsC), 80));
                    } else {
                        addresses.add(new InetSocketAddress(LbsLinkManager.this.getLbsAddress(NetworkConfig.getInstance().mobHost3), 80));
                    }
                }
            } else {
                if (this.addrsC != null) {
                    InetAddress someAddress = this.pickOneRandomAddress();
                    if (someAddress != null) {
                        addresses.add(new InetSocketAddress(someAddress, 80));
                    } else {
                        addresses.add(new InetSocketAddress(AppUtil.pickRandomAddress(this.addrsC), 80));
                    }
                } else {
                    addresses.add(new InetSocketAddress(LbsLinkManager.this.getLbsAddress(NetworkConfig.getInstance().primaryHost), 80));
                }

                if (this.addrsB != null) {
                    addresses.add(new InetSocketAddress(AppUtil.pickRandomAddress(this.addrsB), 80));
                } else {
                    addresses.add(new InetSocketAddress(LbsLinkManager.this.getLbsAddress(NetworkConfig.getInstance().secondaryHost), 80));
                }

                if (this.addrsD != null) {
                    addresses.add(new InetSocketAddress(AppUtil.pickRandomAddress(this.addrsD), 80));
                } else {
                    addresses.add(new InetSocketAddress(LbsLinkManager.this.getLbsAddress(NetworkConfig.getInstance().tertiaryHost), 80));
                }
            }

            Iterator it = addresses.iterator();

            while (it.hasNext()) {
                InetSocketAddress address = (InetSocketAddress) it.next();
                LbsLink connection = new LbsLink(LbsLinkManager.this.context, LbsLinkManager.this);
                boolean ok = connection.connect(address, (ProxyInfo) null);
                if (ok) {
                    synchronized (this.connections) {
                        this.connections.add(connection);
                    }
                }
            }

        }

        /**
         * Acts only when connectType is 1. It looks up the two mob hosts that netType did not
         * pick, and connects to the tertiary host on port 80 using addrsD or its default address.
         */
        private void connectLbsSecondary() {
            if (NetworkConfig.getInstance().connectType == 1) {
                if (this.netType == 1) {
                    LbsLinkManager.this.resolveHostAsync(this.uri, NetworkConfig.getInstance().mobHost2, this.callback, LbsLinkManager.this.randomPort());
                    LbsLinkManager.this.resolveHostAsync(this.uri, NetworkConfig.getInstance().mobHost3, this.callback, LbsLinkManager.this.randomPort());
                } else if (this.netType == 2) {
                    LbsLinkManager.this.resolveHostAsync(this.uri, NetworkConfig.getInstance().mobHost1, this.callback, LbsLinkManager.this.randomPort());
                    LbsLinkManager.this.resolveHostAsync(this.uri, NetworkConfig.getInstance().mobHost3, this.callback, LbsLinkManager.this.randomPort());
                } else if (this.netType == 3) {
                    LbsLinkManager.this.resolveHostAsync(this.uri, NetworkConfig.getInstance().mobHost1, this.callback, LbsLinkManager.this.randomPort());
                    LbsLinkManager.this.resolveHostAsync(this.uri, NetworkConfig.getInstance().mobHost2, this.callback, LbsLinkManager.this.randomPort());
                }

                InetSocketAddress address = null;
                if (this.addrsD != null) {
                    address = new InetSocketAddress(AppUtil.pickRandomAddress(this.addrsD), 80);
                } else {
                    address = new InetSocketAddress(LbsLinkManager.this.getLbsAddress(NetworkConfig.getInstance().tertiaryHost), 80);
                }

                LbsLink connection = new LbsLink(LbsLinkManager.this.context, LbsLinkManager.this);
                boolean ok = connection.connect(address, (ProxyInfo) null);
                if (ok) {
                    synchronized (this.connections) {
                        this.connections.add(connection);
                    }
                }
            }

        }

        /**
         * One attempt per default address, then a proxy is selected if none is valid, so
         * connectProxyAddresses in the next step can use one.
         */
        private void connectDefaultAddresses() {
            Iterator it = LbsLinkManager.this.getDefaultAddresses().iterator();

            while (it.hasNext()) {
                InetSocketAddress address = (InetSocketAddress) it.next();
                LbsLink connection = new LbsLink(LbsLinkManager.this.context, LbsLinkManager.this);
                boolean ok = connection.connect(address, (ProxyInfo) null);
                if (ok) {
                    synchronized (this.connections) {
                        this.connections.add(connection);
                    }
                }
            }

            if (!ProxyManager.getInstance().isProxyValid()) {
                ProxyManager.getInstance().selectFastestProxy();
            }

        }

        /**
         * Does nothing without a valid proxy. Otherwise it tries one random address from each
         * filled slot among addrsA, addrsB and addrsC through the current proxy, on pool ports,
         * and skips null slots.
         */
        private void connectProxyAddresses() {
            if (ProxyManager.getInstance().isProxyValid()) {
                ArrayList addresses = new ArrayList();
                if (this.addrsA != null) {
                    addresses.add(new InetSocketAddress(AppUtil.pickRandomAddress(this.addrsA), LbsLinkManager.this.randomPort()));
                }

                if (this.addrsB != null) {
                    addresses.add(new InetSocketAddress(AppUtil.pickRandomAddress(this.addrsB), LbsLinkManager.this.randomPort()));
                }

                if (this.addrsC != null) {
                    addresses.add(new InetSocketAddress(AppUtil.pickRandomAddress(this.addrsC), LbsLinkManager.this.randomPort()));
                }

                ProxyInfo proxyInfo = ProxyManager.getInstance().getProxyInfo();
                Iterator it = addresses.iterator();

                while (it.hasNext()) {
                    InetSocketAddress address = (InetSocketAddress) it.next();
                    LbsLink connection = new LbsLink(LbsLinkManager.this.context, LbsLinkManager.this);
                    boolean ok = connection.connect(address, proxyInfo);
                    if (ok) {
                        synchronized (this.connections) {
                            this.connections.add(connection);
                        }
                    }
                }

            }
        }

        /**
         * All three hosts are looked up, whatever connectType is.
         */
        private void connectWifiPrimary() {
            LbsLinkManager.this.resolveHostAsync(this.uri, NetworkConfig.getInstance().primaryHost, this.callback, LbsLinkManager.this.randomPort());
            LbsLinkManager.this.resolveHostAsync(this.uri, NetworkConfig.getInstance().secondaryHost, this.callback, LbsLinkManager.this.randomPort());
            LbsLinkManager.this.resolveHostAsync(this.uri, NetworkConfig.getInstance().tertiaryHost, this.callback, LbsLinkManager.this.randomPort());
        }

        /**
         * Direct attempts on pool ports to one random address from each filled slot, plus the last
         * success address with its stored port.
         */
        private void connectWifiResolved() {
            ArrayList addresses = new ArrayList();
            if (this.addrsC != null) {
                addresses.add(new InetSocketAddress(AppUtil.pickRandomAddress(this.addrsC), LbsLinkManager.this.randomPort()));
            }

            if (this.addrsB != null) {
                addresses.add(new InetSocketAddress(AppUtil.pickRandomAddress(this.addrsB), LbsLinkManager.this.randomPort()));
            }

            if (this.addrsD != null) {
                addresses.add(new InetSocketAddress(AppUtil.pickRandomAddress(this.addrsD), LbsLinkManager.this.randomPort()));
            }

            InetSocketAddress lastSuccessAddress = LbsLinkManager.this.getLastSuccessAddress(this.uri);
            if (lastSuccessAddress != null) {
                addresses.add(lastSuccessAddress);
            }

            Iterator it = addresses.iterator();

            while (it.hasNext()) {
                InetSocketAddress address = (InetSocketAddress) it.next();
                LbsLink connection = new LbsLink(LbsLinkManager.this.context, LbsLinkManager.this);
                boolean ok = connection.connect(address, (ProxyInfo) null);
                if (ok) {
                    synchronized (this.connections) {
                        this.connections.add(connection);
                    }
                }
            }

        }

        /**
         * Port 80 attempts to filled slots only. No default address fills an empty slot, so with
         * no lookup results yet nothing is tried.
         */
        private void connectWifiByIp() {
            ArrayList addresses = new ArrayList();
            if (this.addrsC != null) {
                InetAddress someAddress = this.pickOneRandomAddress();
                if (someAddress != null) {
                    addresses.add(new InetSocketAddress(someAddress, 80));
                } else {
                    addresses.add(new InetSocketAddress(AppUtil.pickRandomAddress(this.addrsC), 80));
                }
            }

            if (this.addrsB != null) {
                addresses.add(new InetSocketAddress(AppUtil.pickRandomAddress(this.addrsB), 80));
            }

            if (this.addrsD != null) {
                addresses.add(new InetSocketAddress(AppUtil.pickRandomAddress(this.addrsD), 80));
            }

            Iterator it = addresses.iterator();

            while (it.hasNext()) {
                InetSocketAddress address = (InetSocketAddress) it.next();
                LbsLink connection = new LbsLink(LbsLinkManager.this.context, LbsLinkManager.this);
                boolean ok = connection.connect(address, (ProxyInfo) null);
                if (ok) {
                    synchronized (this.connections) {
                        this.connections.add(connection);
                    }
                }
            }

        }

        /**
         * Same as connectDefaultAddresses, used by the other sequence.
         */
        private void connectWifiDefaults() {
            Iterator it = LbsLinkManager.this.getDefaultAddresses().iterator();

            while (it.hasNext()) {
                InetSocketAddress address = (InetSocketAddress) it.next();
                LbsLink connection = new LbsLink(LbsLinkManager.this.context, LbsLinkManager.this);
                boolean ok = connection.connect(address, (ProxyInfo) null);
                if (ok) {
                    synchronized (this.connections) {
                        this.connections.add(connection);
                    }
                }
            }

            if (!ProxyManager.getInstance().isProxyValid()) {
                ProxyManager.getInstance().selectFastestProxy();
            }

        }

        /**
         * Like connectProxyAddresses, but over slots addrsC, addrsB and addrsD.
         */
        private void connectWifiProxy() {
            if (ProxyManager.getInstance().isProxyValid()) {
                ArrayList addresses = new ArrayList();
                if (this.addrsC != null) {
                    addresses.add(new InetSocketAddress(AppUtil.pickRandomAddress(this.addrsC), LbsLinkManager.this.randomPort()));
                }

                if (this.addrsB != null) {
                    addresses.add(new InetSocketAddress(AppUtil.pickRandomAddress(this.addrsB), LbsLinkManager.this.randomPort()));
                }

                if (this.addrsD != null) {
                    addresses.add(new InetSocketAddress(AppUtil.pickRandomAddress(this.addrsD), LbsLinkManager.this.randomPort()));
                }

                ProxyInfo proxyInfo = ProxyManager.getInstance().getProxyInfo();
                Iterator it = addresses.iterator();

                while (it.hasNext()) {
                    InetSocketAddress address = (InetSocketAddress) it.next();
                    LbsLink connection = new LbsLink(LbsLinkManager.this.context, LbsLinkManager.this);
                    boolean ok = connection.connect(address, proxyInfo);
                    if (ok) {
                        synchronized (this.connections) {
                            this.connections.add(connection);
                        }
                    }
                }

            }
        }
    }

    /**
     * Receives resolveHostAsync results on the main handler thread, along with the port chosen
     * when the lookup was requested.
     */
    private interface AddressCallback {
        void onAddressesResolved(String host, ArrayList<InetAddress> addresses, short port);
    }
}
