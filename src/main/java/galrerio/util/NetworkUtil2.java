/*
 * Static connectivity checks on ConnectivityManager. getNetworkType folds them into one code: 1
 * for connected Wi-Fi, else 2 for an active mobile network with a 3G subtype, else 3 when any
 * network is connected or connecting, else 0. A NullPointerException from a lookup is caught, and
 * that source then counts as absent.
 */
package galrerio.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;
import android.util.Log;

public class NetworkUtil2 {
    /**
     * A null Context or a missing service gives false. Only state CONNECTED counts, so a Wi-Fi
     * link that is still connecting gives false here, while isNetworkAvailable accepts it.
     */
    public static boolean isWifiConnected(Context con) {
        boolean result = false;
        ConnectivityManager connMgr = null;
        if (con != null) {
            connMgr = (ConnectivityManager) con.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo networkInfo = null;
            if (connMgr != null) {
                try {
                    networkInfo = connMgr.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
                } catch (NullPointerException e) {
                    e.printStackTrace();
                }
                if (networkInfo != null && networkInfo.getState() == NetworkInfo.State.CONNECTED) {
                    result = true;
                } else {
                    result = false;
                }
            }
        }
        return result;
    }

    /**
     * Context must be non-null. Mobile, then Wi-Fi, then the active network are tried, and the
     * first one that is connected or connecting returns true.
     */
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null)
            return false;
        NetworkInfo netInfo = null;
        try {
            netInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
        if (netInfo != null && (netInfo.isConnectedOrConnecting()))
            return true;
        try {
            netInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
        if (netInfo != null && (netInfo.isConnectedOrConnecting()))
            return true;
        try {
            netInfo = cm.getActiveNetworkInfo();
        } catch (NullPointerException e) {
            Log.i("janedoe", "Exception thrown when getActiveNetworkInfo. " + e.getMessage());
            netInfo = null;
        }
        if (netInfo != null && (netInfo.isConnectedOrConnecting()))
            return true;
        return false;
    }


    public static boolean is2GNetwork(Context context) {
        int type = getNetworkSubtype(context);
        // The -1 that getNetworkSubtype returns when there is no active mobile network matches
        // none of these constants.
        if (type == TelephonyManager.NETWORK_TYPE_EDGE || type == TelephonyManager.NETWORK_TYPE_GPRS || type == TelephonyManager.NETWORK_TYPE_CDMA) {
            return true;
        }

        return false;
    }

    public static boolean is3GNetwork(Context context) {
        int type = getNetworkSubtype(context);
        if (type == TelephonyManager.NETWORK_TYPE_UMTS ||
                type == TelephonyManager.NETWORK_TYPE_HSDPA ||
                type == TelephonyManager.NETWORK_TYPE_EVDO_0 ||
                type == TelephonyManager.NETWORK_TYPE_EVDO_A ||
                type == TelephonyManager.NETWORK_TYPE_EVDO_B) {
            return true;
        }

        return false;
    }

    /**
     * Gives the active network's subtype only when its type is mobile. A missing service, no
     * active network, or an active Wi-Fi or other type gives -1.
     */
    public static int getNetworkSubtype(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

        if (cm == null)
            return -1;
        NetworkInfo netInfo = null;
        try {
            netInfo = cm.getActiveNetworkInfo();
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
        if (netInfo != null && netInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
            return netInfo.getSubtype();
        }

        return -1;
    }

    /**
     * 网络类型
     */
    public static int getNetworkType(Context context) {
        // Example: Wi-Fi up with mobile also up gives 1, and HSDPA mobile alone gives 2. EDGE
        // mobile alone fails the 3G test but passes isNetworkAvailable, giving 3.
        int netType = 0;
        if (isWifiConnected(context)) {
            netType = 1;
        } else if (is3GNetwork(context)) {
            netType = 2;
        } else if (isNetworkAvailable(context)) {
            netType = 3;
        }
        return netType;
    }
}
