package com.cmcm.dmc.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.cmcm.dmc.sdk.adid.AdvertisingIdManager;
import com.cmcm.dmc.sdk.adid.RealtimeReporter;
import com.cmcm.dmc.sdk.collector.UninstAppReporter;

import java.io.File;

/**
 * Start and settings of the data collection: the app context, the config delegate, the feature
 * set (funcType) and the debug switch.
 */
public class DmcContext {
    private static final DmcContext INSTANCE = new DmcContext();

    private Context context;
    private DmcConfigDelegate delegate;
    private int funcType;
    private int channel;
    private boolean debug;

    private DmcContext() {
    }

    public static DmcContext getInstance() {
        return INSTANCE;
    }

    public void setDebug() {
        debug = true;
    }

    public boolean isDebug() {
        return debug;
    }

    public void setFuncType(int funcType) {
        this.funcType = funcType;
    }

    public int getFuncType() {
        return funcType;
    }

    public int getChannel() {
        return channel;
    }

    /**
     * Keeps the app context and delegate, starts the reporter and its collector (apps removed from
     * the device) and looks up the advertising id.
     */
    public void startup(Context context, int channel, DmcConfigDelegate delegate) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.channel = channel;
        this.delegate = delegate;
        File cacheDir = new File(this.context.getCacheDir(), "dmc");
        cacheDir.mkdirs();
        RealtimeReporter.getInstance().init(this.context, cacheDir);
        final UninstAppReporter uninstAppReporter = new UninstAppReporter();
        IntentFilter removed = new IntentFilter(Intent.ACTION_PACKAGE_FULLY_REMOVED);
        removed.addDataScheme("package");
        this.context.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (intent.getData() != null) {
                    uninstAppReporter.reportUninstall(intent.getData().getSchemeSpecificPart());
                }
            }
        }, removed);
        AdvertisingIdManager.getInstance().fetchGaId(this.context);
    }

    public Context getContext() {
        return context;
    }

    public DmcConfigDelegate getDelegate() {
        return delegate;
    }
}
