package com.cmcm.dmc.sdk.runtime;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;

import com.cmcm.dmc.sdk.DmcContext;
import com.cmcm.dmc.sdk.adid.AdvertisingIdManager;
import com.cmcm.dmc.sdk.adid.ReportIdentity;

import org.json.JSONObject;

/**
 * Stored counters of the data collection (such as the report sequence) and the header sent with
 * every report.
 */
public class Prefs {
    private static final String NAME = "dmc_prefs";
    private static Prefs sInstance;

    private final SharedPreferences prefs;

    private Prefs(Context context) {
        prefs = context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static synchronized Prefs getInstance() {
        if (sInstance == null) {
            sInstance = new Prefs(DmcContext.getInstance().getContext());
        }
        return sInstance;
    }

    /** 0 when the key was never stored. */
    public int getInt(String key) {
        return prefs.getInt(key, 0);
    }

    public SharedPreferences.Editor edit() {
        return prefs.edit();
    }

    /** The report header as JSON text: app, device, advertising id and report identity. */
    public static String getHeader(Context context) throws Exception {
        JSONObject header = new JSONObject();
        header.put("pkg", context.getPackageName());
        header.put("ver", context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode);
        header.put("channel", DmcContext.getInstance().getChannel());
        header.put("func", DmcContext.getInstance().getFuncType());
        header.put("brand", Build.BRAND);
        header.put("model", Build.MODEL);
        header.put("os", Build.VERSION.SDK_INT);
        String gaid = AdvertisingIdManager.getInstance().getGaId();
        header.put("gaid", gaid == null ? "" : gaid);
        header.put("identity", ReportIdentity.getInstance().describe());
        return header.toString();
    }
}
