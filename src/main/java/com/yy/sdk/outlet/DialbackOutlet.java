package com.yy.sdk.outlet;

import android.os.RemoteException;

import com.yy.iheima.outlets.YYGlobals;
import com.yy.iheima.outlets.YYServiceUnboundException;
import com.yy.sdk.dialback.DialbackInfoListenerAdapter;
import com.yy.sdk.dialback.DialbackResultForwarder;
import com.yy.sdk.dialback.HostRsp;
import com.yy.sdk.dialback.HostRspAdapter;
import com.yy.sdk.dialback.ICallbackCreditListener;
import com.yy.sdk.dialback.ICallbackPullResListener;
import com.yy.sdk.dialback.IDialbackCallManager;
import com.yy.sdk.dialback.QueryTelRateResListener;
import com.yy.sdk.dialback.QueryTelRateResListenerAdapter;
import com.yy.sdk.util.SdkLog;

/**
 * UI-side access to the dialback module of YYService: the credit figures it caches, and the
 * requests whose answers come back on the main thread through the given listeners. Every call throws
 * YYServiceUnboundException while the service is not bound; a failed remote read gives 0 / null.
 */
public class DialbackOutlet {

    private static final String TAG = "DialbackOutlet";

    /** The rate-info key of the current session, set by the screens that show call rates. */
    public static String sessionToken;

    private static IDialbackCallManager manager() throws YYServiceUnboundException {
        IDialbackCallManager mgr = YYGlobals.getDialbackCallManager();
        if (mgr == null) {
            throw new YYServiceUnboundException("dialbackcallmanager YYService is not bound!");
        }
        return mgr;
    }

    /** Credits left on the account. */
    public static int getDialbackCount() throws YYServiceUnboundException {
        try {
            return (int) manager().getLongValue();
        } catch (RemoteException e) {
            SdkLog.error(TAG, "" + e);
            return 0;
        }
    }

    /** The divisor of the credit count for the purchased fee plan; 1 when there is none. */
    public static int resetDialback() throws YYServiceUnboundException {
        try {
            return manager().getTimeout();
        } catch (RemoteException e) {
            SdkLog.error(TAG, "" + e);
            return 1;
        }
    }

    /** The purchased fee plan, or null when the account has none. */
    public static String fetchDialbackToken() throws YYServiceUnboundException {
        try {
            return manager().getCallerId();
        } catch (RemoteException e) {
            SdkLog.error(TAG, "" + e);
            return null;
        }
    }

    /** The reward granted for verifying the account, in seconds of calls. */
    public static int getDialbackStatus() throws YYServiceUnboundException {
        try {
            return manager().getDialbackStatus();
        } catch (RemoteException e) {
            SdkLog.error(TAG, "" + e);
            return 0;
        }
    }

    /** Credits of this month in total. */
    public static double getCreditTotal() throws YYServiceUnboundException {
        try {
            return manager().getStatus();
        } catch (RemoteException e) {
            SdkLog.error(TAG, "" + e);
            return 0;
        }
    }

    /** Credits of this month used so far. */
    public static double getCreditUsed() throws YYServiceUnboundException {
        try {
            return manager().getMode();
        } catch (RemoteException e) {
            SdkLog.error(TAG, "" + e);
            return 0;
        }
    }

    /** Registers the listener of credit changes; null removes it. */
    public static void setDialbackCallback(ICallbackCreditListener listener) throws YYServiceUnboundException {
        try {
            manager().registerMonitor2(new DialbackResultForwarder(listener));
        } catch (RemoteException e) {
            SdkLog.error(TAG, "" + e);
        }
    }

    /** Asks for the credits now; the answer comes to the listener as a credit change. */
    public static void queryCallbackCredit(ICallbackCreditListener listener) throws YYServiceUnboundException {
        setDialbackCallback(listener);
    }

    /** Registers the listener of pulled account details; null removes it. */
    public static void setDialbackListener(ICallbackPullResListener listener) throws YYServiceUnboundException {
        try {
            manager().registerMonitor(new DialbackInfoListenerAdapter(listener));
        } catch (RemoteException e) {
            SdkLog.error(TAG, "" + e);
        }
    }

    /** Queries the call rates of the numbers (in 00-prefixed form); the answer comes on the main thread. */
    public static void requestDialbackBatch(String[] phones, QueryTelRateResListener listener)
            throws YYServiceUnboundException {
        try {
            manager().reportResults(phones, new QueryTelRateResListenerAdapter(listener));
        } catch (RemoteException e) {
            SdkLog.error(TAG, "" + e);
        }
    }

    /** Asks the servers for the hosts serving the url's domain. */
    public static void sendDialbackRequest(String url, HostRsp listener) throws YYServiceUnboundException {
        try {
            manager().requestDial(url, new HostRspAdapter(listener));
        } catch (RemoteException e) {
            SdkLog.error(TAG, "" + e);
        }
    }
}
