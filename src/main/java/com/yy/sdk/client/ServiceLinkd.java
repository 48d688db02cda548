package com.yy.sdk.client;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.yy.sdk.config.AppConfig;
import com.yy.sdk.util.SdkLog;

import sg.bigo.sdk.network.connection.LinkdConnection;
import sg.bigo.sdk.network.connection.LinkdManager;
import sg.bigo.sdk.network.extra.NetworkExtrasManager;
import sg.bigo.svcapi.CancelToken;
import sg.bigo.svcapi.ConnRegistry;
import sg.bigo.svcapi.HeartbeatManager;
import sg.bigo.svcapi.ReconnectCallback;
import sg.bigo.svcapi.ScreenStateListener;
import sg.bigo.svcapi.WakeLockController;
import sg.bigo.svcapi.connection.ConnStatListener;
import sg.bigo.svcapi.keepalive.PingScheduler;
import sg.bigo.svcapi.lbs.LbsClient;
import sg.bigo.svcapi.link.LinkClient;
import sg.bigo.svcapi.linkd.LinkdCore;
import sg.bigo.svcapi.net.LinkdAddress;

/**
 * The linkd connection of YYService: the network core's LinkdManager with the service's state
 * behind its hooks. The service drives it as a LinkClient (reconnect, keep-alive), the reports
 * read it as a linkd LinkdManager and the ILinkd binder wraps it as a LinkdCore. While the device
 * sleeps the keep-alive alarm drives its pings; otherwise the connection's own timer does. Each
 * state change is broadcast to the app as LINKD_CONN_CHANGE.
 */
public class ServiceLinkd extends LinkdManager implements LinkClient, sg.bigo.svcapi.linkd.LinkdManager,
        LinkdCore, ScreenStateListener {

    private static final String TAG = "ServiceLinkd";
    public static final String ACTION_LINKD_CONN_CHANGE = "net.call2me.action.LINKD_CONN_CHANGE";

    private final YYClient owner;
    private final NetworkExtrasManager extras;
    private final PingScheduler keepAlive;
    private volatile int errorCode;

    ServiceLinkd(Context context, AppConfig config, LbsClient lbsClient, HeartbeatManager heartbeat,
                 ConnRegistry registry, NetworkExtrasManager extras, PingScheduler keepAlive, YYClient owner) {
        super(context, config, lbsClient, heartbeat, registry, extras, null);
        this.owner = owner;
        this.extras = extras;
        this.keepAlive = keepAlive;
        addConnStatListener(new ConnStatListener() {
            @Override
            public void onConnStatChanged(int state) {
                onStateChanged();
            }

            @Override
            public void onCookieChanged(int type, byte[] data) {
                SdkLog.debug(TAG, "cookie changed, type=" + type);
            }
        });
    }

    // ---- the hooks of the connection ----

    /** UDP L2 is used after login while the service is enabled, else UDP L1. */
    @Override
    public boolean isEnabled() {
        return owner.isEnabled();
    }

    @Override
    public boolean isLoginEnabled() {
        return owner.isEnabled();
    }

    @Override
    public boolean shouldAutoReconnect() {
        return !owner.isPaused();
    }

    @Override
    public void closeConnection() {
        disconnect(false);
    }

    @Override
    public void onSessionReset() {
        appConfig.clearPending();
    }

    /** Keep-alive alarms run while connected; the app hears of every change. */
    @Override
    public void onStateChanged() {
        if (getConnectState() == 0) {
            keepAlive.stopPing();
        }
        context.sendBroadcast(new Intent(ACTION_LINKD_CONN_CHANGE).setPackage(context.getPackageName()));
    }

    @Override
    public boolean isInSleepMode() {
        return extras.getScreenMonitor().isSleepMode();
    }

    @Override
    public boolean isForeground() {
        return owner.isUiAttached();
    }

    @Override
    public void startPushPingWatch() {
        keepAlive.startPing();
    }

    @Override
    public void startScreenPingWatch() {
        keepAlive.startPing();
    }

    @Override
    public void pausePingWatch() {
        keepAlive.stopPing();
    }

    @Override
    public synchronized void onClosed(LinkdConnection conn, int error) {
        errorCode = error;
        super.onClosed(conn, error);
    }

    // ---- the screen: sleep switches the pings over ----

    @Override
    public void onScreenOn() {
        LinkdConnection conn = currentConn;
        if (conn != null) {
            conn.onNetworkChange();
        }
    }

    @Override
    public void onScreenOff() {
    }

    @Override
    public void onScreenIdle() {
        LinkdConnection conn = currentConn;
        if (conn != null) {
            conn.onNetworkChange();
        }
    }

    // ---- the service's view (LinkClient) ----

    @Override
    public void reconnect(ReconnectCallback callback) {
        connect2(recording(callback));
    }

    /** A keep-alive alarm: a ping under the wake lock, or a push ping while the device sleeps. */
    @Override
    public boolean onKeepAlive(final WakeLockController wakeLock) {
        LinkdConnection conn = currentConn;
        if (!isConnected() || conn == null) {
            return false;
        }
        if (isInSleepMode()) {
            return requestHeartbeat(new CancelToken() {
                @Override
                public void cancel() {
                    wakeLock.release();
                }
            });
        }
        conn.runPingWithWakeLock(wakeLock);
        return true;
    }

    // ---- the reports' view ----

    @Override
    public int getConnState() {
        return getConnectState();
    }

    @Override
    public sg.bigo.svcapi.network.LinkdAddress getLinkdAddress() {
        LinkdAddress address = getCurrentAddress();
        return address == null ? null
                : new sg.bigo.svcapi.network.LinkdAddress(address.tcpAddress, address.udpL1Address, address.udpL2Address);
    }

    // ---- the binder's view (LinkdCore) ----

    @Override
    public int getState() {
        return getConnectState();
    }

    @Override
    public int getErrorCode() {
        return errorCode;
    }

    @Override
    public boolean isOnline() {
        return isConnected() && appConfig.getUid() != 0;
    }

    /** Connects (or confirms the connection); the callback hears the login result. */
    @Override
    public void requestDiagnosis(ReconnectCallback callback) {
        connect2(recording(callback));
    }

    private ReconnectCallback recording(final ReconnectCallback callback) {
        return new ReconnectCallback() {
            @Override
            public void onResult(Bundle data) {
                errorCode = data.getInt("result_code", 12);
                if (callback != null) {
                    callback.onResult(data);
                }
            }
        };
    }
}
