/*
 * Keeps a process-wide choice of proxy endpoint and three flags that gate its use.
 * selectFastestProxy starts a ProxyResolver thread that gathers candidate addresses from DNS plus
 * preset literals. testConnectSpeed then opens a TCP connection to port 80 on each candidate in
 * its own thread, and the first success, under this object's monitor, stores the address and port
 * and sets proxyValid. All getters and setters synchronize on the same monitor. isProxyEnabled and
 * isProxyUsing also require proxyValid, so enableProxy and setProxyUsing show no effect until a
 * probe has succeeded.
 */
package sg.bigo.sdk.network.proxy;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Arrays;

import sg.bigo.sdk.network.NetworkConfig;
import sg.bigo.sdk.network.log.NetLog;
import sg.bigo.svcapi.NetConfig;
import sg.bigo.svcapi.log.LogHelper;
import sg.bigo.svcapi.util.AppUtil;

public class ProxyManager {
    private static final String TAG = "ProxyManager";

    /**
     * Created eagerly when the class loads; every caller shares this one instance.
     */
    private static ProxyManager sInstance = new ProxyManager();

    public static ProxyManager getInstance() {
        return sInstance;
    }

    /**
     * Written only by the resolver's success callback while it holds this instance's monitor, and
     * read by the synchronized methods.
     */
    int proxyIp = 0;
    short proxyPort = 0;
    boolean proxyValid = false;

    private boolean proxyEnabled = false;
    private boolean proxyUsing = false;

    public synchronized void reset() {
        LogHelper.debug(TAG, "ProxyManager.reset");
        // proxyIp and proxyPort keep their values; since proxyValid is now false, the next
        // successful probe overwrites them.
        proxyValid = false;
        proxyEnabled = false;
        proxyUsing = false;
    }

    public synchronized void selectFastestProxy() {
        NetLog.info(TAG, "ProxyManager.selectFastedProxy");
        if (NetworkConfig.getInstance().proxyEnabled) {
            // Each call starts a new thread. If an earlier probe is still running, both check
            // proxyValid under the same monitor, so only the first connection to succeed is kept.
            new ProxyResolver().start();
        } else {
            LogHelper.warning(TAG, "proxy is not enabled, ignore selectFastedProxy.");
        }
    }

    public synchronized boolean isProxyValid() {
        LogHelper.info(TAG, "ProxyManager.isProxyValid: " + proxyValid);
        return proxyValid;
    }

    public synchronized boolean isProxyEnabled() {
        boolean ret = proxyValid && proxyEnabled;
        LogHelper.info(TAG, "ProxyManager.isProxyEnabled: " + ret);
        return ret;
    }

    public synchronized boolean isProxyUsing() {
        boolean ret = proxyValid && proxyEnabled && proxyUsing;
        NetLog.debug(TAG, "ProxyManager.isProxyUsing: " + ret);
        return ret;
    }

    public synchronized void enableProxy() {
        NetLog.debug(TAG, "ProxyManager.enableProxy");
        proxyEnabled = true;
    }

    public synchronized void setProxyUsing(boolean using) {
        NetLog.debug(TAG, "ProxyManager.markUsing");
        proxyUsing = using;
    }

    public synchronized void disableProxy() {
        NetLog.info(TAG, "ProxyManager.disableProxy");
        proxyEnabled = false;
    }

    public synchronized ProxyInfo getProxyInfo() {
        // A new ProxyInfo is built on each call from whatever ip and port are stored; before any
        // probe has succeeded, both are still 0.
        ProxyInfo proxyInfo = new ProxyInfo(proxyIp, proxyPort, makeUserName(0, 0), makePassword(98, 34));
        LogHelper.info(TAG, "ProxyManager.getProxyInfo: " + proxyInfo);
        return proxyInfo;
    }

    /**
     * Appends the two numbers with no separator after "user_", so (0, 0) gives "user_00".
     */
    private String makeUserName(int num1, int num2) {
        String userName = "user";
        userName += "_";
        userName += num1;
        userName += num2;
        return userName;
    }

    /**
     * Likewise places the two numbers side by side, so (98, 34) gives "9834" between a fixed
     * prefix and suffix.
     */
    private String makePassword(int num1, int num2) {
        String password = "PROXY";
        password += "_PASSWORD_";
        password += num1;
        password += num2;
        password += "_PLACEHOLDER";
        return password;
    }

    private interface SpeedCallback {
        void onSuccess(InetAddress inetAddress);
        void onFailure();
    }

    /**
     * Starts one thread per address and returns at once. Callbacks arrive later, on those threads,
     * in any order, and onSuccess can fire more than once, so the callback must keep only the
     * result it wants. An empty list starts no thread and produces no callback at all.
     */
    void testConnectSpeed(ArrayList<InetAddress> addrList, SpeedCallback callback) {
        // simply choose the first connected address
        for (final InetAddress addr : addrList) {
            new Thread() {
                @Override
                public void run() {
                    try {
                        Socket socket = new Socket();
                        socket.setSoTimeout(NetConfig.connectTimeout);
                        // Each attempt ends within NetConfig.connectTimeout. Nothing is sent on
                        // the socket, so success means only that the TCP connection opened.
                        socket.connect(new InetSocketAddress(addr, 80), NetConfig.connectTimeout);
                        socket.close();
                        callback.onSuccess(addr);
                    } catch (Exception e) {
                        LogHelper.warning(TAG, "compare speed failed", e);
                        callback.onFailure();
                    }
                }
            }.start();
        }
    }

    private class ProxyResolver extends Thread {
        @Override
        public void run() {
            ArrayList<InetAddress> addrList = new ArrayList<>();
            try {
                InetAddress[] addrs = InetAddress.getAllByName("socks5proxy.example");
                // A lookup failure leaves the list empty, and the preset step below then fills it.
                if (addrs != null) {
                    addrList.addAll(Arrays.asList(addrs));
                }
            } catch (Exception e) {
                LogHelper.warning(TAG, "resolve proxy url failed", e);
            }

            // when fewer than two addresses were resolved, add preset proxy ips
            if (addrList.size() <= 1) {
                try {
                    // These are numeric literals, so no DNS query is made. If the first one
                    // throws, the second is skipped. With zero or one resolved address, the list
                    // ends with two or three entries.
                    addrList.add(InetAddress.getByName("203.0.113.1"));
                    addrList.add(InetAddress.getByName("203.0.113.2"));
                } catch (Exception e) {
                    LogHelper.warning(TAG, "resolve proxy ip failed", e);
                }
            }

            if (LogHelper.loggable) {
                StringBuilder stringBuilder = new StringBuilder();
                for (InetAddress addr : addrList) {
                    String address = addr.getHostAddress();
                    stringBuilder.append(address);
                    stringBuilder.append(' ');
                }
                NetLog.debug(TAG, "get proxy ip: " + stringBuilder.toString());
            }

            addrList = AppUtil.selectSubset(addrList, 3);
            testConnectSpeed(addrList, new SpeedCallback() {
                @Override
                public void onSuccess(InetAddress inetAddress) {
                    synchronized (ProxyManager.this) {
                        // The first thread to get here wins, and port 80 matches the port that was
                        // probed. Later successes return early without logging, so the stored
                        // address is kept until reset clears proxyValid.
                        if (!proxyValid) {
                            proxyValid = true;
                            proxyIp = AppUtil.ipBytesToInt(inetAddress.getAddress());
                            proxyPort = 80;
                        } else {
                            return;
                        }
                    }
                    NetLog.debug(TAG, "select ip: " + inetAddress.getHostAddress());
                }

                @Override
                public void onFailure() {
                }
            });
        }
    }
}
