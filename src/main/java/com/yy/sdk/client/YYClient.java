package com.yy.sdk.client;

import android.content.Context;
import android.content.SharedPreferences;

import com.yy.sdk.config.AppConfig;
import com.yy.sdk.util.SdkLog;

import org.pjsip.pjsua2.app.PjSipManager;

/**
 * The SDK inside YYService: the account configuration and the modules the service hosts, and the
 * process-wide login facts (the uid of the signed-in user, the flag left when the server kicked
 * the account off, whether a call is going on).
 */
public class YYClient {

    private static final String TAG = "YYClient";
    private static final String KICK_PREFS = "yyclient_kick";
    private static final String KEY_KICK_FLAG = "kick_flag";

    /** The uid of the signed-in user in this process; 0 while nobody is signed in. */
    public static volatile int loginUid;

    private static volatile YYClient instance;

    private final Context context;
    private final AppConfig config;
    private volatile boolean sipClientCreated;
    private volatile boolean clientBound;
    private volatile boolean uiAttached;

    public YYClient(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.config = new AppConfig(this.context);
        instance = this;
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
        return client != null && client.sipClientCreated && PjSipManager.getInstance().isCalling();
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
        config.save();
        if (instance == this) {
            instance = null;
        }
    }

    /** The SIP stack, null until createSipClient. */
    public PjSipManager getSipClient() {
        return sipClientCreated ? PjSipManager.getInstance() : null;
    }

    /** Starts the SIP stack (loads the library and the endpoint) once. */
    public synchronized void createSipClient() {
        if (!sipClientCreated) {
            PjSipManager.getInstance();
            sipClientCreated = true;
        }
    }

    public void setClientBound(boolean bound) {
        this.clientBound = bound;
    }

    public boolean isClientBound() {
        return clientBound;
    }

    public void setUiAttached(boolean attached) {
        this.uiAttached = attached;
    }

    public boolean isUiAttached() {
        return uiAttached;
    }
}
