package sg.bigo.svcapi.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Random;

/**
 * Device and network helpers for the network and call code.
 *
 * Network types ({@link #getNetworkType}): 0 none, 1 wifi, 2 2G, 3 3G, 4 4G, 5 other.
 * Net types ({@link #getNetType}): 0 none, 1 wifi, 2 mobile, 3 other (ethernet, ...).
 */
public final class AppUtil {

    public static final int NETWORK_NONE = 0;
    public static final int NETWORK_WIFI = 1;
    public static final int NETWORK_2G = 2;
    public static final int NETWORK_3G = 3;
    public static final int NETWORK_4G = 4;
    public static final int NETWORK_OTHER = 5;

    private static final Random RANDOM = new Random();

    private AppUtil() {
    }

    private static NetworkInfo activeNetwork(Context context) {
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            return cm == null ? null : cm.getActiveNetworkInfo();
        } catch (Exception e) {
            return null;
        }
    }

    public static boolean isNetworkAvailable(Context context) {
        NetworkInfo info = activeNetwork(context);
        return info != null && info.isAvailable();
    }

    public static boolean isNetAvailable(Context context) {
        return isNetworkAvailable(context);
    }

    public static boolean isNetworkConnected(Context context) {
        NetworkInfo info = activeNetwork(context);
        return info != null && info.isConnected();
    }

    /** Connected and not in the middle of a hand-over. */
    public static boolean isNetworkStable(Context context) {
        NetworkInfo info = activeNetwork(context);
        return info != null && info.getState() == NetworkInfo.State.CONNECTED
                && info.getDetailedState() == NetworkInfo.DetailedState.CONNECTED;
    }

    public static boolean isWifi(Context context) {
        NetworkInfo info = activeNetwork(context);
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    public static int getNetworkType(Context context) {
        NetworkInfo info = activeNetwork(context);
        if (info == null || !info.isConnected()) {
            return NETWORK_NONE;
        }
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return NETWORK_WIFI;
        }
        if (info.getType() != ConnectivityManager.TYPE_MOBILE) {
            return NETWORK_OTHER;
        }
        switch (info.getSubtype()) {
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_IDEN:
                return NETWORK_2G;
            case TelephonyManager.NETWORK_TYPE_LTE:
                return NETWORK_4G;
            case TelephonyManager.NETWORK_TYPE_UNKNOWN:
                return NETWORK_OTHER;
            default:
                return NETWORK_3G;
        }
    }

    /** "wifi", "2g", "3g", "4g", "other", or "" with no network. */
    public static String getNetworkTypeString(Context context) {
        switch (getNetworkType(context)) {
            case NETWORK_WIFI:
                return "wifi";
            case NETWORK_2G:
                return "2g";
            case NETWORK_3G:
                return "3g";
            case NETWORK_4G:
                return "4g";
            case NETWORK_OTHER:
                return "other";
            default:
                return "";
        }
    }

    /** The inverse of {@link #getNetworkTypeString}; unknown text gives 5 (other). */
    public static int parseNetworkType(String text) {
        if ("wifi".equals(text)) {
            return NETWORK_WIFI;
        } else if ("2g".equals(text)) {
            return NETWORK_2G;
        } else if ("3g".equals(text)) {
            return NETWORK_3G;
        } else if ("4g".equals(text)) {
            return NETWORK_4G;
        } else if (TextUtils.isEmpty(text)) {
            return NETWORK_NONE;
        }
        return NETWORK_OTHER;
    }

    public static int getNetType(Context context) {
        NetworkInfo info = activeNetwork(context);
        if (info == null || !info.isConnected()) {
            return 0;
        }
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return 1;
        }
        if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
            return 2;
        }
        return 3;
    }

    /** The SSID of the wifi in use, or "" when not on wifi or not readable. */
    public static String getSsid(Context context) {
        try {
            WifiManager wm = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            WifiInfo info = wm == null ? null : wm.getConnectionInfo();
            String ssid = info == null ? null : info.getSSID();
            return ssid == null ? "" : ssid;
        } catch (Exception e) {
            return "";
        }
    }

    /** Milliseconds between LBS connect attempts: slower networks get more time. */
    public static int getCheckInterval(int networkType) {
        switch (networkType) {
            case NETWORK_WIFI:
            case NETWORK_4G:
                return 5000;
            case NETWORK_3G:
                return 8000;
            default:
                return 10000;
        }
    }

    /** A key naming the current network, under which LBS addresses that worked are remembered. */
    public static String buildUri(Context context, int networkType, int netType) {
        StringBuilder sb = new StringBuilder();
        sb.append(netType).append('_').append(networkType);
        if (netType == 1) {
            sb.append('_').append(getSsid(context));
        } else {
            try {
                TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                if (tm != null && tm.getNetworkOperator() != null) {
                    sb.append('_').append(tm.getNetworkOperator());
                }
            } catch (Exception e) {
                // no operator: the key stays without it
            }
        }
        return sb.toString();
    }

    /** One address picked at random, or null from an empty list. */
    public static InetAddress pickRandomAddress(List<InetAddress> addresses) {
        if (addresses == null || addresses.isEmpty()) {
            return null;
        }
        return addresses.get(RANDOM.nextInt(addresses.size()));
    }

    /** At most {@code count} elements picked at random; a short list is returned whole. */
    public static <T> ArrayList<T> selectSubset(ArrayList<T> list, int count) {
        if (list == null || list.size() <= count) {
            return list;
        }
        ArrayList<T> copy = new ArrayList<T>(list);
        Collections.shuffle(copy, RANDOM);
        return new ArrayList<T>(copy.subList(0, count));
    }

    /** An IPv4 address as the int the protocol carries (first byte in the low bits). */
    public static int ipBytesToInt(byte[] ip) {
        if (ip == null || ip.length != 4) {
            return 0;
        }
        return (ip[0] & 0xFF) | ((ip[1] & 0xFF) << 8) | ((ip[2] & 0xFF) << 16) | ((ip[3] & 0xFF) << 24);
    }

    /** The dotted form of an int made by {@link #ipBytesToInt}. */
    public static String intToIp(int ip) {
        return (ip & 0xFF) + "." + ((ip >> 8) & 0xFF) + "." + ((ip >> 16) & 0xFF) + "." + ((ip >>> 24) & 0xFF);
    }

    public static String getDeviceId(Context context) {
        return DeviceInfo.getDeviceId(context);
    }

    /** Model, OS version and locale, as sent with LBS requests. */
    public static String getClientInfo(Context context) {
        return Build.MODEL + "|" + Build.VERSION.RELEASE + "|" + Locale.getDefault().toString();
    }

    /** Manufacturer, model and OS level, as sent at login. */
    public static String getDeviceInfo(Context context) {
        return Build.MANUFACTURER + "|" + Build.MODEL + "|" + Build.VERSION.SDK_INT;
    }

    public static int getVersionCode(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return info.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }

    /** Logs which method of {@code who} was called (the caller of the caller). */
    public static void logCall(String tag, Object who) {
        StackTraceElement[] trace = Thread.currentThread().getStackTrace();
        String method = trace.length > 3 ? trace[3].getMethodName() : "?";
        Log.d(tag, "call " + method + " on " + who);
    }

    /** A phone number reduced to its digits and a leading '+'; null stays null. */
    public static String formatPhone(String phone) {
        if (phone == null) {
            return null;
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < phone.length(); i++) {
            char c = phone.charAt(i);
            if (Character.isDigit(c) || (c == '+' && sb.length() == 0)) {
                sb.append(c);
            }
        }
        return sb.toString();
    }

    /**
     * Whether a VIP trial allocation result grants the trial: bits 25 and 16 set, and bit 8 or 9
     * (the same fields the call API tests).
     */
    public static boolean isVipTrialAllocated(int allocRes) {
        return (allocRes & 33554432) != 0 && (allocRes & 65536) != 0 && (allocRes & 768) != 0;
    }

    public static void writeBytes(File file, byte[] data) throws IOException {
        OutputStream out = new FileOutputStream(file);
        try {
            out.write(data);
        } finally {
            out.close();
        }
    }

    /** The whole file, or null when it does not exist. */
    public static byte[] readBytes(File file) throws IOException {
        if (!file.exists()) {
            return null;
        }
        InputStream in = new FileInputStream(file);
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int n;
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
            return out.toByteArray();
        } finally {
            in.close();
        }
    }

    public static boolean deleteFile(File file) {
        return file != null && file.exists() && file.delete();
    }
}
