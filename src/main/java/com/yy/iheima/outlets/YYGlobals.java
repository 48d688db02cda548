/*
 * Holds the process-wide binding to YYService and hands out the service's sub-interfaces. bind
 * starts an asynchronous bindService. When the connection arrives, serviceConnection stores the
 * IYYClient, runs one-time setup in initServices, then notifies registered ConnectionListeners and
 * ConnectNotifier. Most getters first call ensureBound, which rebinds with the last context if the
 * binder is missing or dead, and then throw YYServiceUnboundException while service is still null.
 * A RemoteException from the service makes them return null instead. A disconnect clears service
 * and undoes setup, so the next connection repeats it.
 */
package com.yy.iheima.outlets;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.IBinder;
import android.os.RemoteException;

import com.cmcm.ad.ICMAdClient;
import com.cmcm.client.ICMClient;
import com.cmcm.invite2.InviteFriend;
import com.cmcm.util.config.ICMSharePreferenceClient;
import com.yy.iheima.util.LogSender;
import com.yy.sdk.account.LbsService;
import com.yy.sdk.client.IYYClient;
import com.yy.sdk.config.IYYConfig;
import com.yy.sdk.dialback.IDialbackCallManager;
import com.yy.sdk.linkd.ILinkd;
import com.yy.sdk.module.advert.ContactModule;
import com.yy.sdk.module.appuser.IAppUserManager;
import com.yy.sdk.module.buddy.LoginModule;
import com.yy.sdk.module.buddy.PushModule;
import com.yy.sdk.module.connect.ConnectNotifier;
import com.yy.sdk.module.msg.IMsgManager;
import com.yy.sdk.module.publicaccount.ServiceCallbackHost;
import com.yy.sdk.module.unread.FileModule;
import com.yy.sdk.module.unread.UnreadCallbackProxy;
import com.yy.sdk.outlet.ChatUnreadOutlet;
import com.yy.sdk.service.YYService;
import com.yy.sdk.stat.IStatManager;
import com.yy.sdk.update.ChannelModule;
import com.yy.sdk.util.SdkLog;
import sg.bigo.sdk.network.NetworkConfig;

import java.util.ArrayList;

public class YYGlobals {

    /**
     * Set by bind and reused by ensureBound for rebinding. It stays null until bind is first
     * called, and until then ensureBound does nothing.
     */
    private static Context appContext;

    /**
     * Non-null from onServiceConnected until onServiceDisconnected. A non-null value can still
     * hold a dead binder, which is why isBound also checks isBinderAlive.
     */
    private static IYYClient service;
    /**
     * Read through isReady and written only through setReady, including the call in
     * releaseServices.
     */
    private static boolean serviceReady = false;
    public static final ServiceConnection serviceConnection = new ServiceConnection() {

        public void onServiceConnected(ComponentName className, IBinder binder) {
            SdkLog.debug("YYGlobals", "YYGlobals.onServiceConnected");
            // service is assigned before initServices and the listeners run, so getters called
            // from them see a bound service instead of throwing.
            service = IYYClient.Stub.asInterface(binder);
            initServices();
            notifyListeners(true);
            ConnectNotifier.getInstance().onServiceConnected();
        }

        public void onServiceDisconnected(ComponentName className) {
            SdkLog.debug("YYGlobals", "YYGlobals.onServiceDisconnected");
            // Clearing service makes the throwing getters raise YYServiceUnboundException until a
            // new connection arrives. ConnectionListeners are not called on this path.
            service = null;
            releaseServices();
        }
    };

    /**
     * In this class, onConnectionChanged is only invoked with true, from onServiceConnected.
     */
    public static interface ConnectionListener {
        void onConnectionChanged(boolean isBound);
    }

    /**
     * Guards initServices so that a second connection without a disconnect in between does not
     * register appHelper or start startupHelper twice; releaseServices clears it.
     */
    private static boolean initialized = false;
    /**
     * Kept free of duplicates by addListener, in registration order; notifyListeners walks a copy
     * of it.
     */
    private static ArrayList<ConnectionListener> listeners = new ArrayList<ConnectionListener>();

    private static LinkdClient appHelper = new LinkdClient();
    private static StartupHelper startupHelper = new StartupHelper();

    public static final UnreadCallbackProxy unreadCallback = new UnreadCallbackProxy();

    private static void initServices() {
        if (!initialized) {
            initialized = true;

            appHelper.register(appContext);
            startupHelper.start();

            ChatUnreadOutlet.addUnreadListener(unreadCallback);
            unreadCallback.release();

            // The user is always set on LogSender, but only a logged-in account with a non-null
            // pin code starts it. If AccountOutlets throws, the error is logged and setup still
            // counts as done, because initialized was set to true before this block.
            try {
                LogSender.setUser(AccountOutlets.getUid(), AccountOutlets.getName());
                byte[] pincode = AccountOutlets.getPinCode();
                if (AccountOutlets.isLoggedIn() && pincode != null) {
                    LogSender.setPinCode(pincode);
                    LogSender.start();
                }
            } catch (YYServiceUnboundException e) {
                SdkLog.error("YYGlobals", "" + e);
            }
        }
    }

    /**
     * Unregisters appHelper and resets initialized, so the next onServiceConnected runs
     * initServices again.
     */
    private static void releaseServices() {
        appHelper.unregister();

        setReady(true);
        initialized = false;
    }

    /**
     * Uses contains, so adding an equal listener twice still gives one notification per
     * connection.
     */
    public static void addListener(ConnectionListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public static void removeListener(ConnectionListener listener) {
        listeners.remove(listener);
    }

    private static void notifyListeners(boolean isBound) {
        // Iterates over a copy so a listener may add or remove listeners during its callback
        // without a ConcurrentModificationException. The contains check skips any listener removed
        // earlier in the same pass.
        ArrayList<ConnectionListener> l = new ArrayList<ConnectionListener>();
        l.addAll(listeners);
        for (ConnectionListener listener : l) {
            if (listeners.contains(listener)) {
                listener.onConnectionChanged(isBound);
            }
        }
    }

    /**
     * Needs both a stored proxy and a live remote binder. If the service process dies, service
     * stays non-null but isBinderAlive returns false, so this returns false.
     */
    public static boolean isBound() {
        return service != null && service.asBinder().isBinderAlive();
    }

    public static boolean isReady() {
        return serviceReady;
    }

    public static void setReady(boolean ready) {
        serviceReady = ready;
    }

    /**
     * Does nothing before the first bind, since appContext is still null. Otherwise it may start a
     * new asynchronous bind, and service is not yet set when this method returns.
     */
    private static void ensureBound() {
        if (!isBound() && appContext != null) {
            bind(appContext);
        }
    }

    /**
     * Synchronized on the class so two threads cannot both pass the isBound check at once. isBound
     * only turns true after onServiceConnected, though, so two binds issued before the connection
     * arrives both go ahead.
     */
    public static synchronized void bind(Context context) {
        if (isBound()) {
            // If we are already bound, we shouldn't rebind
            SdkLog.warn("textone-biz", "YYGlobals.bound but already bound");
            return;
        }

        SdkLog.info("YYGlobals", "YYGlobals.bind YYService...");
        // Stores the context for later rebinds; the Intent and bindService both use this stored
        // context.
        appContext = context;
        Intent service = new Intent(appContext, YYService.class);
        int flags;
        // From API 14 on, BIND_IMPORTANT is added. The flags are separate bits, so + gives the
        // same value as |.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH)
            flags = Context.BIND_AUTO_CREATE + Context.BIND_IMPORTANT;
        else
            flags = Context.BIND_AUTO_CREATE;

        // res is always overwritten, either by bindService or by the catch block. A false result
        // is only logged and not retried.
        boolean res = true;
        try {
            res = appContext.bindService(service, serviceConnection, flags);
        } catch (SecurityException se) {
            SdkLog.warn("YYGlobals", "YYGlobals.bind YYService caught SecurityException", se);
            res = false;
        }
        if (!res) {
            SdkLog.error("YYGlobals", "YYGlobals.bind YYService return false!");
        }
    }

    public static synchronized void unbindAndStop(Context context) {
        SdkLog.error("YYGlobals", "YYGlobals.unbindAndStop YYService...");
        // Unbinds first and then stops the service. This method does not itself clear service or
        // initialized.
        context.unbindService(serviceConnection);
        context.stopService(new Intent(context, YYService.class));
    }

    /**
     * Unlike the other getters, this returns null instead of throwing when no connection exists
     * yet.
     */
    public static IYYClient getService() {
        ensureBound();
        return service;
    }

    /**
     * Same pattern as the getters below: a missing connection throws, while a RemoteException is
     * logged and yields null, so callers must handle both outcomes.
     */
    public static IYYConfig getConfigManager() throws YYServiceUnboundException {
        IYYConfig configManager = null;
        ensureBound();
        if (service == null) {
            throw new YYServiceUnboundException("config YYService is not bound yet");
        } else {
            try {
                configManager = service.getConfig();
            } catch (RemoteException e) {
                SdkLog.error("YYGlobals", "" + e);
            }
        }
        return configManager;
    }

    public static ICMClient getCmcmManager() throws YYServiceUnboundException {
        ICMClient manager = null;
        ensureBound();
        if (service == null) {
            throw new YYServiceUnboundException("config YYService is not bound yet");
        } else {
            try {
                manager = service.getPushChannel();
            } catch (RemoteException e) {
                SdkLog.error("YYGlobals", "" + e);
            }
        }
        return manager;
    }

    /**
     * Catches every Exception, so if getPushChannel returns null, the NullPointerException from
     * the chained call is also logged and null is returned.
     */
    public static ICMAdClient getAdManager() throws YYServiceUnboundException {
        ICMAdClient manager = null;
        ensureBound();
        if (service == null) {
            throw new YYServiceUnboundException("config YYService is not bound yet");
        } else {
            try {
                manager = service.getPushChannel().getAdService();
            } catch (Exception e) {
                SdkLog.error("YYGlobals", "" + e);
            }
        }
        return manager;
    }

    /**
     * A RemoteException here is neither logged nor rethrown; the method just returns null.
     */
    public static InviteFriend getInviteFriendManager() throws YYServiceUnboundException {
        ensureBound();
        if (service == null) {
            throw new YYServiceUnboundException("IInviteFriend YYService is not bound yet");
        }

        InviteFriend inviteFriend = null;
        try {
            inviteFriend = service.getSessionInfo();
        } catch (RemoteException e) {
            // ignored, null is returned
        }
        return inviteFriend;
    }

    /**
     * Catches only RemoteException, so if getPushChannel returns null, the NullPointerException
     * from getUtilService reaches the caller.
     */
    public static ICMSharePreferenceClient getCmcmUtil() throws YYServiceUnboundException {
        ICMSharePreferenceClient manager = null;
        ensureBound();
        if (service == null) {
            throw new YYServiceUnboundException("config YYService is not bound yet");
        } else {
            try {
                manager = service.getPushChannel().getUtilService();
            } catch (RemoteException e) {
                SdkLog.error("YYGlobals", "" + e);
            }
        }
        return manager;
    }

    public static ILinkd getLinkd() throws YYServiceUnboundException {
        ILinkd linkd = null;
        ensureBound();
        if (service == null) {
            throw new YYServiceUnboundException("linkd YYService is not bound yet");
        } else {
            try {
                linkd = service.getStorage();
            } catch (RemoteException e) {
                SdkLog.error("YYGlobals", "" + e);
            }
        }
        return linkd;
    }

    /**
     * Returns the helper created at class load, with no binding check and no exception.
     */
    public static LinkdClient getAppHelper() {
        return appHelper;
    }

    public static LbsService getLbs() throws YYServiceUnboundException {
        LbsService lbs = null;
        ensureBound();
        if (service == null) {
            throw new YYServiceUnboundException("lbs YYService is not bound yet");
        } else {
            try {
                lbs = service.getNotifier();
            } catch (RemoteException e) {
                SdkLog.error("YYGlobals", "" + e);
            }
        }
        return lbs;
    }

    public static IMsgManager getMsgManager() throws YYServiceUnboundException {
        IMsgManager msgManager = null;
        ensureBound();
        if (service == null) {
            throw new YYServiceUnboundException("msgManager YYService is not bound yet");
        } else {
            try {
                msgManager = service.getMsgModule();
            } catch (RemoteException e) {
                SdkLog.error("YYGlobals", "" + e);
            }
        }
        return msgManager;
    }

    public static IDialbackCallManager getDialbackCallManager() throws YYServiceUnboundException {
        IDialbackCallManager manager = null;
        ensureBound();
        if (service == null) {
            throw new YYServiceUnboundException("dialbackcallmanager YYService is not bound!");
        } else {
            try {
                manager = service.getDialbackService();
            } catch (RemoteException e) {
                SdkLog.error("YYGlobals", "" + e);
            }
        }
        return manager;
    }

    public static IAppUserManager getAppUserManager() throws YYServiceUnboundException {
        IAppUserManager manager = null;
        ensureBound();
        if (service == null) {
            throw new YYServiceUnboundException("appUserManager YYService is not bound!");
        } else {
            try {
                manager = service.getNetworkModule();
            } catch (RemoteException e) {
                SdkLog.error("YYGlobals", "" + e);
            }
        }
        return manager;
    }

    public static LoginModule getAppBuddyManager() throws YYServiceUnboundException {
        LoginModule manager = null;
        ensureBound();
        if (service == null) {
            throw new YYServiceUnboundException("appBuddyManager YYService is not bound!");
        } else {
            try {
                manager = service.getLoginModule();
            } catch (RemoteException e) {
                SdkLog.error("YYGlobals", "" + e);
            }
        }
        return manager;
    }

    public static PushModule getAppUserQuerier() throws YYServiceUnboundException {
        PushModule manager = null;
        ensureBound();
        if (service == null) {
            throw new YYServiceUnboundException("appUserQuerier YYService is not bound!");
        } else {
            try {
                manager = service.getPushModule();
            } catch (RemoteException e) {
                SdkLog.error("YYGlobals", "" + e);
            }
        }
        return manager;
    }

    public static ContactModule getAdvertManager() throws YYServiceUnboundException {
        ContactModule manager = null;
        ensureBound();
        if (service == null) {
            throw new YYServiceUnboundException("advertManager YYService is not bound!");
        } else {
            try {
                manager = service.getContactModule();
            } catch (RemoteException e) {
                SdkLog.error("YYGlobals", "" + e);
            }
        }
        return manager;
    }

    public static ChannelModule getUpdateManager() throws YYServiceUnboundException {
        ChannelModule manager = null;
        ensureBound();
        if (service == null) {
            throw new YYServiceUnboundException("updateManager YYService is not bound!");
        } else {
            try {
                manager = service.getChannelModule();
            } catch (RemoteException e) {
                SdkLog.error("YYGlobals", "" + e);
            }
        }
        return manager;
    }

    /**
     * Does not call ensureBound, so it never starts a rebind and throws straight away when no
     * connection exists.
     */
    public static FileModule getUnreadManager() throws YYServiceUnboundException {
        FileModule unreadManager = null;
        if (service == null) {
            throw new YYServiceUnboundException("unreadManager YYService is not bound!");
        } else {
            try {
                unreadManager = service.getFileModule();
            } catch (RemoteException e) {
                SdkLog.error("YYGlobals", "" + e);
            }
        }
        return unreadManager;
    }

    public static ServiceCallbackHost getPublicAccountActiveManager()
            throws YYServiceUnboundException {
        ServiceCallbackHost manager = null;
        ensureBound();
        if (service == null) {
            throw new YYServiceUnboundException(
                    "publicAccountActiveManager YYService is not bound!");
        } else {
            try {
                manager = service.getVideoModule();
            } catch (RemoteException e) {
                SdkLog.error("YYGlobals", "" + e);
            }
        }
        return manager;
    }

    public static IStatManager getSnsManager() throws YYServiceUnboundException {
        IStatManager manager = null;
        ensureBound();
        if (service == null) {
            throw new YYServiceUnboundException("snsManager YYService is not bound yet");
        } else {
            try {
                manager = service.getStatManager();
            } catch (RemoteException e) {
                SdkLog.error("YYGlobals", "" + e);
            }
        }
        return manager;
    }

    public static void setTestEnv(Context ctx, boolean useTestEnv, String ip, int port) {
        // Stores useTestEnv, host and port in the TestEnvSetting preferences with a synchronous
        // commit, then passes the same three values to NetworkConfig.configure along with fixed
        // arguments.
        SharedPreferences sharedPref = ctx
                .getSharedPreferences("TestEnvSetting", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putBoolean("use_test_env", useTestEnv);
        editor.putString("host", ip);
        editor.putInt("port", port);
        editor.commit();
        NetworkConfig.configure(
                "YOUR_APP_ID",
                "YOUR_APP_SECRET",
                51,
                13,
                (short) 4631,
                null,
                useTestEnv,
                ip,
                port,
                true,
                false);
        SdkLog.debug("YYGlobals", "YYGlobals.setTestEnv ip(" + ip + ") port(" + port + ")");
    }
}
