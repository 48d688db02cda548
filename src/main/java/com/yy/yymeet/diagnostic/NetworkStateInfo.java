package com.yy.yymeet.diagnostic;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

class NetworkStateInfo {

    /**
     * The active network as the system describes it (type, subtype, state, extra info), or
     * "no active network". Never throws.
     */
    public static String getNetworkInfo(Context context) {
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = cm != null ? cm.getActiveNetworkInfo() : null;
            if (info == null) {
                return "no active network\n";
            }
            return "type:" + info.getTypeName() + ", subtype:" + info.getSubtypeName()
                    + ", state:" + info.getState() + ", roaming:" + info.isRoaming()
                    + ", extra:" + info.getExtraInfo() + "\n";
        } catch (Throwable e) {
            return "error: " + e + "\n";
        }
    }
}
