/*
 * Reports the device's current network state from ConnectivityManager's active network info. Every
 * query goes through getActiveNetworkInfo2, which turns lookup failures into null.
 * classifyNetworkInfo and classifySubtype then map that info to the codes declared below, where 0
 * means unavailable or unclassified. isHostReachable works separately, testing reachability with a
 * real TCP connection attempt.
 */
package com.cmcm.v.netutil;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;

public class NetworkUtils {
    /**
     * Negative codes come only from getNetworkType: NET_NULL for a null context and NET_DISABLE
     * when there is no active network.
     */
    public static final int NET_NULL = -3;
    public static final int NET_DISABLE = -2;
    public static final int NET_WIFI = 1;
    public static final int NET_2G = 2;
    public static final int NET_3G = 3;
    public static final int NET_4G = 4;

    /**
     * Unlike getNetworkClass, this tells apart no context (-3), no active network (-2) and an
     * unavailable network (0) before classifying; for example, an available LTE connection gives
     * 4.
     */
    public static int getNetworkType(Context ctx) {
        if (ctx == null) {
            return NET_NULL;
        }
        NetworkInfo activeNetworkInfo = getActiveNetworkInfo2(ctx);
        if (activeNetworkInfo == null) {
            return NET_DISABLE;
        }
        boolean available = activeNetworkInfo.isAvailable();
        if (!available) {
            return 0;
        }
        return classifyNetworkInfo(activeNetworkInfo);
    }

    /**
     * False both when there is no active network and when one exists but is unavailable.
     */
    public static boolean isNetworkAvailable(Context context) {
        boolean a = false;
        NetworkInfo activeNetworkInfo = getActiveNetworkInfo2(context);
        if (activeNetworkInfo == null) {
            return a;
        }
        return activeNetworkInfo.isAvailable();
    }

    /**
     * Skips the availability checks of getNetworkType, so a missing network gives 0, not -2; a
     * null context also gives 0 because getActiveNetworkInfo2 catches the failure.
     */
    public static int getNetworkClass(Context context) {
        return classifyNetworkInfo(getActiveNetworkInfo2(context));
    }

    /**
     * Returns an empty string, not null, when there is no active network.
     */
    public static String getNetworkTypeName(Context context) {
        NetworkInfo activeNetworkInfo = getActiveNetworkInfo2(context);
        if (activeNetworkInfo == null) {
            return "";
        }
        return activeNetworkInfo.getTypeName();
    }

    private static int classifyNetworkInfo(NetworkInfo networkInfo) {
        int result = 0;
        if (networkInfo == null) {
            return result;
        }
        // Other types, such as ethernet, give 0.
        switch (networkInfo.getType()) {
            case ConnectivityManager.TYPE_WIFI :
                result = NET_WIFI;
                break;
            case ConnectivityManager.TYPE_MOBILE :
                // Mobile networks are graded by radio subtype; for example, HSPA gives NET_3G.
                result = classifySubtype(networkInfo.getSubtype());
                break;
        }
        return result;
    }

    private static int classifySubtype(int subtype) {
        int result = 0;
        // Unlisted subtypes, including NETWORK_TYPE_UNKNOWN, give 0.
        switch (subtype) {
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_IDEN:
                result = NET_2G;
                break;
            case TelephonyManager.NETWORK_TYPE_UMTS:
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
            case TelephonyManager.NETWORK_TYPE_EVDO_A:
            case TelephonyManager.NETWORK_TYPE_HSDPA:
            case TelephonyManager.NETWORK_TYPE_HSUPA:
            case TelephonyManager.NETWORK_TYPE_HSPA:
            case TelephonyManager.NETWORK_TYPE_EVDO_B:
            case TelephonyManager.NETWORK_TYPE_EHRPD:
            case TelephonyManager.NETWORK_TYPE_HSPAP:
                result = NET_3G;
                break;
            case TelephonyManager.NETWORK_TYPE_LTE:
                result = NET_4G;
                break;
        }
        return result;
    }

    /**
     * Connected requires the info to exist, be available and report isConnected, so an available
     * network that is still connecting gives false.
     */
    public static boolean isNetworkConnected(Context context) {
        return isInfoConnected(getActiveNetworkInfo2(context));
    }

    private static boolean isInfoConnected(NetworkInfo info) {
        return (info == null || !info.isAvailable()) ? false : info.isConnected();
    }

    /**
     * Returns the active network info, or null if it cannot be obtained.
     * A NoSuchMethodError is swallowed as well.
     *
     * @param context Any context
     */
    private static NetworkInfo getActiveNetworkInfo2(Context context) {
        NetworkInfo activeNetworkInfo = null;
        ConnectivityManager connectivityManager = null;
        try {
            // A null context or a null service makes this throw; the catch below turns that into a
            // null result.
            connectivityManager = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE));
            activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        } catch (Exception e) {
            activeNetworkInfo = null;
            e.printStackTrace();
        } catch (NoSuchMethodError e) {
            activeNetworkInfo = null;
        }
        return activeNetworkInfo;
    }
    
    /**
     * Connects with a timeout in milliseconds (0 waits indefinitely, per Socket.connect); any
     * IOException, including a timeout or an unresolvable host, gives false.
     */
    public static boolean isHostReachable(String host, int port, int timeout) {
        Socket sock = null;
        boolean connected = false;
        try {
            sock = new Socket();
            sock.connect(new InetSocketAddress(host, port), timeout);
            if (sock.isConnected()) {
                connected = true;                                
            }
        } catch (IOException e) {
                e.printStackTrace();
        } finally {
            // The socket is closed whether or not it connected; a failed close is only logged and
            // does not change the result.
            if (sock != null) {
                try {
                    sock.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }                       
        }
        return connected;
    }
    
}
