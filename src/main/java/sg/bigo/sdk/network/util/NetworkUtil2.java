package sg.bigo.sdk.network.util;

import android.content.Context;
import android.telephony.TelephonyManager;

import sg.bigo.svcapi.util.AppUtil;

/** What the client tells the servers about its platform and network. */
public final class NetworkUtil2 {

    /** Platform code of Android. */
    public static final int PLATFORM_ANDROID = 2;

    private NetworkUtil2() {
    }

    public static int getPlatform() {
        return PLATFORM_ANDROID;
    }

    public static int getVersionCode(Context context) {
        return AppUtil.getVersionCode(context);
    }

    /** The mobile operator as "MCCMNC|name", or "" without one. */
    public static String getCarrierInfo(Context context) {
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            if (tm == null || tm.getNetworkOperator() == null) {
                return "";
            }
            return tm.getNetworkOperator() + "|" + tm.getNetworkOperatorName();
        } catch (Exception e) {
            return "";
        }
    }

    /** The network type name and the operator, e.g. "wifi|46000|Operator". */
    public static String getNetInfo(Context context) {
        return AppUtil.getNetworkTypeString(context) + "|" + getCarrierInfo(context);
    }
}
