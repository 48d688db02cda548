package sg.bigo.sdk.network.lbs.util;

import sg.bigo.svcapi.log.LogHelper;

/**
 * Tracks what the LBS login is doing: the current state (e.g. 5 checking a PIN code) and the
 * events seen (e.g. 6 a login with credentials started), for diagnostics.
 */
public final class ConnectionManager {

    private static final ConnectionManager INSTANCE = new ConnectionManager();

    private int state;
    private int lastEvent;

    private ConnectionManager() {
    }

    public static ConnectionManager getInstance() {
        return INSTANCE;
    }

    public synchronized void setState(int state) {
        LogHelper.verbose("LbsConnMgr", "state " + this.state + " -> " + state);
        this.state = state;
    }

    public synchronized void onEvent(int event) {
        LogHelper.verbose("LbsConnMgr", "event " + event + " in state " + state);
        lastEvent = event;
    }

    @Override
    public synchronized String toString() {
        return "ConnectionManager{state=" + state + ", lastEvent=" + lastEvent + "}";
    }
}
