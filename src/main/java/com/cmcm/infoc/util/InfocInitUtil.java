/*
 * Initializes the report manager and enqueues a public table describing the app and device. init
 * stores the context that reportInitData later reads, so it must run first; reportInitData can
 * then be called again to send the table again. The channel field comes from a stored or packaged
 * channel number. When that yields nothing positive, it falls back to invite sources.
 */
package com.cmcm.infoc.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.cmcm.v.netutil.NetworkUtils;
import com.cmcm.kinfoc2.ReportManager;
import com.cmcm.kinfoc2.TableData;
import com.cmcm.util.IoUtils;
import com.yy.iheima.MyApplication;
import com.yy.iheima.prefs.AppPrefs;
import com.yy.sdk.config.SDKUserData;
import com.yy.sdk.util.AppUtil;

import java.io.FileNotFoundException;
import java.io.InputStream;

import cz.msebera.android.httpclient.util.EncodingUtils;

public class InfocInitUtil {

    private static Context appContext = null;

    /**
     * Catches Error, not Exception, so an exception thrown by ReportManager.init still propagates
     * to the caller. reportInitData catches its own exceptions.
     */
    public static final void init(Context context) {
        try {
            appContext = context;
            ReportManager.init(appContext, MyApplication.isBackgroundProcess, false);
            reportInitData();
        } catch (Error e) {
        }
    }

    public static final void reportInitData() {
        try {
            // Every field is read again on each call, using the application context of the stored
            // context.
            ReportManager.getReporter().enqueue(buildPublicTable(appContext.getApplicationContext()));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static TableData buildPublicTable(Context context) {
        TableData td = new TableData("textup_public", 16);
        td.put("ver", DeviceInfoUtil.getVersionCode(context));
        td.put("mcc", DeviceInfoUtil.getMcc(context));
        td.put("mnc", DeviceInfoUtil.getMnc(context));
        td.put("nmcc", DeviceInfoUtil.getNetworkMcc(context));
        td.put("nmnc", DeviceInfoUtil.getNetworkMnc(context));
        td.put("lang", DeviceInfoUtil.getLocale(context));
        td.put("cn", getChannel(context));
        td.put("osver", Build.VERSION.RELEASE);
        td.put("osname", "");
        td.put("xaid", DeviceInfoUtil.getAndroidId(context));
        td.put("net", NetworkUtils.getNetworkClass(context));
        SDKUserData userData = new SDKUserData(context);
        // A uid of 0 is sent as the text "Not_logged_in" and any other uid as the number, so this
        // column carries either type.
        if (userData.uid == 0) {
            td.put("uname", "Not_logged_in");
        } else {
            td.put("uname", userData.uid);
        }
        td.put("brand", Build.BRAND);
        td.put("model", Build.MODEL);
        td.put("dpi", DeviceInfoUtil.getDensityDpi(context));
        td.put("is_tablet", DeviceInfoUtil.isTablet(context) ? 1 : 0);
        td.put("prodid", 1025);
        Log.i("KInfocInitUtil", td.toString());
        return td;
    }

    private static int getInviteSource(Context context) {
        SharedPreferences sp = context.getSharedPreferences("service_invite_show_header", Context.MODE_PRIVATE);
        // Falls back to 1001 when the key has never been written.
        return sp.getInt("service_invite_utc_source", 1001);
    }


    /**
     * Example: a stored channel of 0 and a missing "cn" asset make readChannel return 0. The value
     * then comes from the invite preferences when AppUtil reports an invite install, and from
     * AppPrefs.getInviteUtcSource otherwise.
     */
    public static int getChannel(Context context) {
        int cpbiChannel = readChannel(context);
        Log.d("KInfocInitUtil", "cpbiChannel = " + cpbiChannel);
        if (cpbiChannel <= 0) {

            if (AppUtil.isFromInvite(context)) {
                cpbiChannel = InfocInitUtil.getInviteSource(context);
            } else {
                cpbiChannel = AppPrefs.getInviteUtcSource(context);
            }
        }
        return cpbiChannel;

    }


    /**
     * Looks in preferences first and in the "cn" asset second. Only a positive number survives;
     * everything else becomes 0.
     */
    private static int readChannel(Context context) {
        int cpbiIntChannel = AppPrefs.getCpbiMainChannel(context);
        // A stored -1, such as one saved after a missing asset, maps straight to 0 without reading
        // the asset again. Comparing the text form is the same as testing the int for -1.
        if (String.valueOf(cpbiIntChannel).equals("-1")) {
            cpbiIntChannel = 0;
        } else if (cpbiIntChannel <= 0) {
            // Examples: an asset "1234\n" is stripped to "1234", parsed and saved. "abc" stays at
            // the 0 set just below. A missing asset comes back as "-1", which parses and is saved,
            // and the check after the try then forces it to 0.
            String cpbiChannel = readAsset(context, "cn");

            if (!TextUtils.isEmpty(cpbiChannel)) {
                cpbiIntChannel = 0;
                try {
                    cpbiChannel = cpbiChannel.replaceAll("\r|\n|\t", "").trim();
                    cpbiIntChannel = Integer.parseInt(cpbiChannel);
                    AppPrefs.setCpbiMainChannel(context, cpbiIntChannel);
                } catch (NumberFormatException e) {
                } catch (Throwable e) {
                }
                if (cpbiChannel.equals("-1")) {
                    cpbiIntChannel = 0;
                }
            } else {
                cpbiIntChannel = 0;
            }
        }
        return cpbiIntChannel;
    }

    /**
     * Reads the whole asset in one read sized by available() and decodes it as UTF-8. A missing
     * file returns "-1", and any other failure returns empty text; readChannel turns both into 0.
     * The stream is passed to IoUtils.closeStream on every path.
     */
    private static String readAsset(Context context, String fname) {
        InputStream is = null;
        String res = "";
        try {
            is = context.getResources().getAssets().open(fname);
            int size = is.available();
            byte[] buffer = new byte[size];
            is.read(buffer);
            res = EncodingUtils.getString(buffer, "utf-8");
            Log.d("KInfocInitUtil", "assert channel result = " + res);
            return res;
        } catch (FileNotFoundException e) {
            Log.e("KInfocInitUtil", "assert channel not found: " + e);
            res = "-1";
        } catch (Throwable e) {
            e.printStackTrace();
        } finally {
            IoUtils.closeStream(is);
        }
        return res;
    }
}
