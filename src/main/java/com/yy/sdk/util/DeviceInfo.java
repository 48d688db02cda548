/*
 * Reads device properties from the telephony, Wi-Fi and window services and keeps them in static
 * fields for the life of the process. Telephony and network values load in two separate batches,
 * each guarded by its own volatile flag and double-checked under the class lock, so concurrent
 * first calls still read each batch once. Each public getter triggers only the batch it needs.
 * Screen density is cached separately, with a negative value marking it as not yet read.
 */
package com.yy.sdk.util;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import java.util.regex.Pattern;

/**
 * 这个类中的方法和属性都有缓存机制（只要应用程序不重启，结果是不会改变的）
 */
public class DeviceInfo {

    private static String line1Number = "";
    private static String countryIso = null;
    private static String deviceSoftwareVersion = "";
    private static int phoneType = 0;
    private static String deviceId = "";
    private static String subscriberId = "";
    private static String macAddress = "";
    private static float density = -1f;

    /**
     * Volatile, so a thread that sees true on the unlocked check also sees the fields written
     * before the flag was set inside the lock.
     */
    private static volatile boolean telephonyLoaded = false;
    private static volatile boolean networkLoaded = false;

    /**
     * 加载电话相关的设备信息，只在第一次调用时读取
     */
    private static void loadTelephony(Context context) {
        if (!telephonyLoaded) {
            synchronized (DeviceInfo.class) {
                // Checked again inside the lock because another thread may have finished loading
                // while this one waited.
                if (telephonyLoaded) {
                    return;
                }
                TelephonyManager tm = (TelephonyManager) context
                        .getSystemService(Context.TELEPHONY_SERVICE);
                line1Number = tm.getLine1Number();
                // A null number is stored as "" so the field keeps a non-null value.
                if (line1Number == null) {
                    line1Number = "";
                }

                try {
                    // A SecurityException leaves the earlier value in place; a null return is
                    // stored as is, and DeviceIdProvider then treats it as empty.
                    deviceId = tm.getDeviceId();
                } catch (SecurityException e) {
                    SdkLog.warn("textone-app", "get device id error", e);
                }
                try {
                    subscriberId = tm.getSubscriberId();
                } catch (SecurityException e) {
                    SdkLog.warn("textone-app", "get subscriber id error", e);
                }
                deviceSoftwareVersion = tm.getDeviceSoftwareVersion();
                // Set only after every read; an exception other than the two caught
                // SecurityExceptions skips this line, so the batch is read again on the next call.
                telephonyLoaded = true;
            }
        }
    }

    private static void loadNetwork(Context context) {
        if (!networkLoaded) {
            synchronized (DeviceInfo.class) {
                if (networkLoaded) {
                    return;
                }
                TelephonyManager tm = (TelephonyManager) context
                        .getSystemService(Context.TELEPHONY_SERVICE);

                String networkCountryIso = tm.getNetworkCountryIso();
                // Only a two-letter ASCII code is accepted, from the network first and the SIM
                // second, and it is upper-cased, so "us" becomes "US". When neither source
                // qualifies, countryIso stays null.
                if (!TextUtils.isEmpty(networkCountryIso)
                        && Pattern.matches("^[A-Za-z]{2}$", networkCountryIso)) {
                    countryIso = networkCountryIso.toUpperCase();
                } else {
                    String simCountryIso = tm.getSimCountryIso();
                    if (!TextUtils.isEmpty(simCountryIso)
                            && Pattern.matches("^[A-Za-z]{2}$", simCountryIso)) {
                        countryIso = simCountryIso.toUpperCase();
                    }
                }

                try {
                    phoneType = tm.getPhoneType();
                } catch (Exception e) {
                    SdkLog.warn("textone-app", "get phone type error", e);
                }

                try {
                    WifiManager wifiMan = (WifiManager) context
                            .getSystemService(Context.WIFI_SERVICE);
                    WifiInfo wifiInfo = wifiMan.getConnectionInfo();
                    if (wifiInfo != null) {
                        String mac = wifiInfo.getMacAddress();
                        if (!TextUtils.isEmpty(mac)) {
                            // Colons are stripped, so "aa:bb:cc:dd:ee:ff" becomes "aabbccddeeff";
                            // a missing address leaves the field unchanged.
                            macAddress = mac.replaceAll(":", "");
                        }
                    }
                } catch (Exception e) {
                    SdkLog.warn("textone-app", "get wifi mac error", e);
                }
                networkLoaded = true;
            }
        }
    }

    public static float getDensity(Context context) {
        // The -1 start value marks density as unread, and a real display density is positive, so
        // the metrics are read once.
        if (density < 0) {
            WindowManager wm = (WindowManager) context
                    .getSystemService(Context.WINDOW_SERVICE);
            DisplayMetrics dm = new DisplayMetrics();
            wm.getDefaultDisplay().getMetrics(dm);
            density = dm.density;
        }
        return density;
    }

    public static String getCountryIso(Context context) {
        loadNetwork(context);
        return countryIso;
    }

    public static int getPhoneType(Context context) {
        loadNetwork(context);
        return phoneType;
    }

    public static String getDeviceId(Context context) {
        loadTelephony(context);
        return deviceId;
    }

    public static String getMacAddress(Context context) {
        loadNetwork(context);
        return macAddress;
    }

}
