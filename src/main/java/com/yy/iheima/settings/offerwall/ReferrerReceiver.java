/*
 * Handles the install-referrer broadcast. It URL-decodes the referrer extra, splits it into
 * key/value pairs in referrerParams and stores the uid value as the inviter id. It then reports
 * install statistics, starts YYService with the parsed utm_source and records the install time.
 */
package com.yy.iheima.settings.offerwall;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;

import com.cmcm.infoc.report.ActiveReport2;
import com.cmcm.infoc.report.TextOneActiveReport;
import com.cmcm.infoc.util.InfocInitUtil;
import com.yy.iheima.prefs.AppPrefs;
import com.yy.iheima.prefs.PrefNames;
import com.yy.sdk.service.YYService;
import com.yy.sdk.util.SdkLog;

import java.net.URLDecoder;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class ReferrerReceiver extends BroadcastReceiver {


    public static final String []UTM_KEYS = {
            "utm_campaign",
            "utm_source",
            "utm_medium",
            "utm_term",
            "utm_content",

    };

    /**
     * Kept on the receiver instance, so pairs from earlier calls on the same instance stay unless
     * an empty referrer clears the map.
     */
    final Map<String, String> referrerParams = new HashMap<String, String>();

    String TAG = "ReferrerReceiver";

    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            if (intent != null && intent.getAction().equals("com.android.vending.INSTALL_REFERRER")) {
                String rawReferrer = intent.getStringExtra("referrer");
                SdkLog.warn(TAG, "ReferrerReceiver rawReferrer=" + rawReferrer);
                if (rawReferrer != null) {
                    // 必须解码
                    String referrer = URLDecoder.decode(rawReferrer, "UTF-8");
                    SdkLog.warn(TAG, "ReferrerReceiver referrer=" + referrer);
                    if (rawReferrer.equals("")) {
                        referrerParams.clear();
                    }
                    // Decoding comes before this split, so encoded separators act as real ones:
                    // "utm_source%3D1002%26uid%3D42" becomes "utm_source=1002&uid=42", giving
                    // utm_source 1002 and uid 42.
                    String[] params = (referrer).split("&");
                    for (String param : params) {

                        // Items without "=" or with an empty value are skipped, and "a=b=c" keeps
                        // only "b" as the value of a.
                        String[] pair = param.split("=");
                        if (pair.length < 2) {
                            continue;
                        }
                        String key = (pair[0]);
                        String value = (pair[1]);
                        referrerParams.put(key, value);

                    }
                    // A referrer without uid stores null as the inviter id.
                    String invite_uid = referrerParams.get("uid");

                    AppPrefs.setInvideUid(context, invite_uid);
                    SdkLog.warn("invite_uid", "invite_uid："+invite_uid);

                    reportReferrer(context);
                    reportInstall();
                    startInstallReferrerService(context, getUtmSource());
                    saveInstallTime(context);

                } else {
                    Log.i(TAG, "ReferrerReceiver onReceive rawReferrer is null");
                }
            }

        } catch (Exception e) {
            // Any exception, including a null intent action, ends handling here and writes an
            // error marker to the kinfoc_referral preferences.
            context.getSharedPreferences("kinfoc_referral", Context.MODE_PRIVATE).edit().putString("error", "error").apply();
        }

    }

    /**
     * Formats in the default time zone and locale, and commit blocks until the value is written.
     */
    private void saveInstallTime(Context context) {

        SharedPreferences pref = context.getSharedPreferences(PrefNames.getUiPrefName(), Context.MODE_PRIVATE);
        Date curDate = new Date();    // 获取当前时间
        SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");    // 设置要获取到什么样的时间
        String time = sf.format(curDate);  // 获取String类型的时间
        pref.edit().putString("install_app_time", time).commit();
    }

    private void reportReferrer(Context context) {
        if (referrerParams != null) {
            try {
                AppPrefs.setInviteUtcSource(context, getUtmSource());

                InfocInitUtil.reportInitData();


            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Defaults to 1001, and "push_by_cms" maps to 5011; other values are parsed as integers. A
     * missing key or non-numeric text throws inside the try and keeps 1001, e.g. "abc" gives 1001
     * and "7" gives 7.
     */
    private int getUtmSource() {

        int utm_source = 1001;
        if (referrerParams != null) {
            try {
                String code = referrerParams.get("utm_source");
                if(code.equals("push_by_cms")){
                    utm_source = 5011;
                }else{
                    utm_source = Integer.parseInt(code);
                }

            } catch (Exception e) {

            }
        }

        return utm_source;
    }

    private void reportInstall() {
        new ActiveReport2().report();
        TextOneActiveReport.reportActive(true);
    }

    public static void startInstallReferrerService(Context context,int utm_source) {

        Intent intent = new Intent(context, YYService.class);
        intent.setAction("net.call2me.service.INSTALL_REFERRER");
        intent.putExtra("action_extra_utm_source", utm_source);
        context.startService(intent);
    }
}
