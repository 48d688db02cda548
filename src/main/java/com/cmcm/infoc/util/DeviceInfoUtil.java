/*
 * Reads device and SIM details for report fields. Each getter falls back to 0 or empty text when a
 * platform call throws or a value cannot be parsed. The MCC and MNC getters split the operator
 * code from TelephonyManager, using getSimOperator for the SIM and getNetworkOperator for the
 * network.
 */
package com.cmcm.infoc.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.res.Configuration;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

import java.util.Locale;

public class DeviceInfoUtil {
    private static int cachedVersionCode;

    /**
     * Only a positive version code is cached. A failed lookup leaves 0, so the next call asks the
     * package manager again.
     */
    public static int getVersionCode(Context c) {
        if (cachedVersionCode > 0) {
            return cachedVersionCode;
        }
        try {
            PackageInfo pi = c.getPackageManager().getPackageInfo(c.getPackageName(), 0);
            cachedVersionCode = pi.versionCode;
        } catch (Exception e) {
        }
        return cachedVersionCode;
    }

    private static String getSimOperator2(Context context) {
        String simOperator = "";
        try {
            simOperator = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE))
                            .getSimOperator();
            return simOperator;
        } catch (Exception e) {
            return simOperator;
        }
    }

    /**
     * Requires at least four characters but parses only the first three. For example, "310260"
     * gives 310 while a bare "310" gives 0. A non-numeric prefix also leaves 0.
     */
    public static short getMcc(Context context) {
        short mcc = 0;
        if (context != null) {
            String simOperator = getSimOperator2(context);
            if (simOperator != null && simOperator.length() >= 4) {
                try {
                    mcc = Short.parseShort(simOperator.substring(0, 3));
                } catch (Exception e) {
                }
            }
        }
        return mcc;
    }

    /**
     * Needs at least five characters and parses only the two after the MCC: "26201" gives 1 and
     * "310260" gives 26. Non-digits leave 0.
     */
    public static byte getMnc(Context context) {
        byte mnc = 0;
        if (context != null) {
            String simOperator = getSimOperator2(context);
            if (simOperator != null && simOperator.length() >= 5) {
                try {
                    mnc = Byte.parseByte(simOperator.substring(3, 5));
                } catch (Exception e) {
                }
            }
        }
        return mnc;
    }

    private static String getNetworkOperator2(Context context) {
        String networkOperator = "";
        try {
            networkOperator = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE))
                            .getNetworkOperator();
            return networkOperator;
        } catch (Exception e) {
            return networkOperator;
        }
    }

    /**
     * Same length rule and parsing as getMcc, applied to the network operator code.
     */
    public static short getNetworkMcc(Context context) {
        short mcc = 0;
        if (context != null) {
            String networkOperator = getNetworkOperator2(context);
            if (networkOperator != null && networkOperator.length() >= 4) {
                try {
                    mcc = Short.parseShort(networkOperator.substring(0, 3));
                } catch (Exception e) {
                }
            }
        }
        return mcc;
    }

    /**
     * Same two-character rule as getMnc, applied to the network operator code.
     */
    public static byte getNetworkMnc(Context context) {
        byte mnc = 0;
        if (context != null) {
            String networkOperator = getNetworkOperator2(context);
            if (networkOperator != null && networkOperator.length() >= 5) {
                try {
                    mnc = Byte.parseByte(networkOperator.substring(3, 5));
                } catch (Exception e) {
                }
            }
        }
        return mnc;
    }

    /**
     * An exception, including one from a null context, yields empty text.
     */
    public static String getAndroidId(Context context) {
        String aid = "";
        try {
            aid = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            return aid;
        } catch (Exception e) {
            return aid;
        }
    }

    /**
     * Puts the country before the language, joined by an underscore. English in the United States
     * gives "US_en", and a locale with no country gives "_en".
     */
    public static String getLocale(Context context) {
        try {
            Locale locale = context.getResources().getConfiguration().locale;
            if (locale != null) {
                return locale.getCountry() + "_" + locale.getLanguage();
            }
            return "";
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * True for the large and xlarge size buckets, since those compare at or above
     * SCREENLAYOUT_SIZE_LARGE after masking.
     */
    public static boolean isTablet(Context ctx) {
        Configuration config = ctx.getResources().getConfiguration();
        return (config.screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    public static int getDensityDpi(Context ctx) {
        DisplayMetrics dm = ctx.getResources().getDisplayMetrics();
        return dm.densityDpi;
    }

}
