package com.yy.sdk.cmcm.error;

import android.app.KeyguardManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

/**
 * Facts about the device and the app sent with requests and reports: ids, SIM and network
 * country codes, versions, screen and connection state.
 */
public class DeviceInfo {

    private static String uuid;

    private static TelephonyManager telephony(Context context) {
        return (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
    }

    public static String getAndroidId(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }

    /** The id the servers know the device by: the Android id. */
    public static String getXaid(Context context) {
        return getAndroidId(context);
    }

    public static String getAid(Context context) {
        return getAndroidId(context);
    }

    public static String getDeviceId(Context context) {
        String id = com.yy.sdk.util.DeviceInfo.getDeviceId(context);
        return TextUtils.isEmpty(id) ? getAndroidId(context) : id;
    }

    public static String getMacAddress(Context context) {
        return com.yy.sdk.util.DeviceInfo.getMacAddress(context);
    }

    /** An id made once per install and kept in the app's preferences. */
    public static synchronized String getUuid(Context context) {
        if (uuid == null) {
            android.content.SharedPreferences sp = context.getSharedPreferences("device_info", Context.MODE_PRIVATE);
            uuid = sp.getString("uuid", null);
            if (uuid == null) {
                uuid = UUID.randomUUID().toString();
                sp.edit().putString("uuid", uuid).apply();
            }
        }
        return uuid;
    }

    /** The mobile country code of the SIM, else of the network, else "". */
    public static String getMcc(Context context) {
        String mcc = getSimMcc(context);
        return TextUtils.isEmpty(mcc) ? getNetworkMcc(context) : mcc;
    }

    public static String getMccCode(Context context) {
        return getMcc(context);
    }

    public static String getSimMcc(Context context) {
        return mccOf(simOperator(context));
    }

    public static String getNetworkMcc(Context context) {
        TelephonyManager tm = telephony(context);
        return tm == null ? "" : mccOf(tm.getNetworkOperator());
    }

    public static String getMnc(Context context) {
        String op = simOperator(context);
        return op != null && op.length() > 3 ? op.substring(3) : "";
    }

    private static String simOperator(Context context) {
        TelephonyManager tm = telephony(context);
        return tm == null ? null : tm.getSimOperator();
    }

    private static String mccOf(String operator) {
        return operator != null && operator.length() >= 3 ? operator.substring(0, 3) : "";
    }

    /** The SIM state (TelephonyManager.SIM_STATE_*). */
    public static int getSimType(Context context) {
        TelephonyManager tm = telephony(context);
        return tm == null ? TelephonyManager.SIM_STATE_UNKNOWN : tm.getSimState();
    }

    public static String getCountryIso(Context context) {
        return com.yy.sdk.util.DeviceInfo.getCountryIso(context);
    }

    public static float getDensity(Context context) {
        return com.yy.sdk.util.DeviceInfo.getDensity(context);
    }

    public static String getLanguage() {
        Locale locale = Locale.getDefault();
        return locale.getLanguage() + "_" + locale.getCountry();
    }

    public static String getBrand() {
        return Build.BRAND;
    }

    public static String getModel() {
        return Build.MODEL;
    }

    public static String getAppVersion(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    public static int getApkVersion(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }

    public static String getVersion(Context context) {
        return String.valueOf(getApkVersion(context));
    }

    /** Package names of the apps the user installed (not system apps). */
    public static List<String> getInstalledPackages(Context context) {
        List<String> out = new ArrayList<String>();
        for (PackageInfo info : context.getPackageManager().getInstalledPackages(0)) {
            if (info.applicationInfo != null && (info.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0) {
                out.add(info.packageName);
            }
        }
        return out;
    }

    public static boolean isConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static boolean isWifiConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    public static boolean isScreenLocked(Context context) {
        KeyguardManager km = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
        return km != null && km.inKeyguardRestrictedInputMode();
    }

    /** The device can place phone calls: it has telephony and a ready SIM. */
    public static boolean isSupported(Context context) {
        return context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_TELEPHONY)
                && getSimType(context) == TelephonyManager.SIM_STATE_READY;
    }

    /** A one-line summary for the debug screen. */
    public static String getDeviceInfo(Context context) {
        return getBrand() + " " + getModel() + " sdk=" + Build.VERSION.SDK_INT + " app=" + getAppVersion(context)
                + " mcc=" + getMcc(context) + " lang=" + getLanguage() + " xaid=" + getXaid(context);
    }
}
