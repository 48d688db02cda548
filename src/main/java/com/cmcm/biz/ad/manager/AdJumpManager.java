/*
 * Opens an ad's link, either in the Play Store or a browser, or inside WebViewActivity. When the
 * ad's package is not installed on the device, it may record the ad through AdClient and then
 * shows a delayed reward toast. EncourageToast appears after 500 ms and GpGuideToast after 2000
 * ms, both posted through a Handler on the calling thread. Every public entry point launches the
 * activity first and only then checks the install state. The record and report calls through
 * AdClient log and swallow YYServiceUnboundException rather than failing the jump.
 */
package com.cmcm.biz.ad.manager;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.cmcm.biz.ad.ui.EncourageToast;
import com.cmcm.biz.ad.ui.GpGuideToast;
import com.cmcm.biz.ad.ui.addialog.CmAdDialog;
import com.cmcm.biz.ad.webview.WebViewActivity;
import com.cmcm.biz.newad.encourage.EncourageRewardUtil;
import com.cmcm.v.netutil.IntentUtils;
import com.cmcm.infoc.report.InfocCmFreecallsShowAds;
import com.cmcm.ipc.AdClient;
import com.cmcm.util.config.ServiceSpManager;
import com.yy.iheima.outlets.YYServiceUnboundException;
import com.yy.iheima.settings.RatingGuideToast;
import com.yy.iheima.util.CreditFormatter;
import com.yy.sdk.util.SdkLog;

/**
 * 跳转控制
 * 根据不同配置跳转
 */

public class AdJumpManager {

    /**
     * The EncourageToast most recently built by showAdDialog. Each call overwrites it, and it is
     * static so other code can reach the dialog now on screen.
     */
    public static EncourageToast currentDialog;

    /**
     * 跳转到应用市场或浏览器，未安装时展示谷歌跳转指引窗
     *
     * @param context 上下文
     * @param url 广告链接
     * @param canReward 能否获得奖励
     * @param isEncourageAd 是否为激励广告
     * @param installFee 安装奖励
     */
    public static void openAdUrlWithFee(final Context context, String url, boolean canReward,
            final boolean isEncourageAd, final int installFee) {
        openPlayStoreOrBrowser(context,url);
        //获取广告Id packageName
        final String adKey = getAdIdFromUri(Uri.parse(url));
        String packageName = adKey;
        //上报展示WebView
        if (AdManager.getInstance().getCurrentAdMeta()!= null) {
            // The show-WebView event is reported only when AdManager holds a current AdMeta. The
            // empty-string prefix turns the platform id into the String the report expects.
            InfocCmFreecallsShowAds.report("" + AdManager.getInstance().getCurrentAdMeta().getCurrentAdPlatformId(),
                    InfocCmFreecallsShowAds.ShowAd.ShowWebView, adKey);
        }

        //未安装，展示静态窗口
        if (isAppNotInstalled(context, packageName)) {
            final boolean can = canReward;
            showWebAdDialog(context, installFee, can, adKey, isEncourageAd);
        }
    }

    /**
     * Opens the link in WebViewActivity without recording it. When the package from the link's id
     * pair is not installed, it shows the EncourageToast using the fee from getInstallFee.
     */
    public static void openAdUrl(final Context context, String url, boolean can_reward,
            final boolean isEncourageAd) {

        //创建Intent 创建Bundle 并将config写入
        Intent intent = new Intent(context, WebViewActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("url_bundle_key", url);
        final boolean canReward = can_reward;
        bundle.putBoolean("can_reward", can_reward);
        bundle.putBoolean("is_encourage_ad", isEncourageAd);
        intent.putExtras(bundle);
        // start WebViewActivity
        IntentUtils.startActivitySafely(context, intent);

        String title = getAdIdFromUri(Uri.parse(url));
        String packageName = title;

        if (isAppNotInstalled(context, packageName)) {
            showAdDialog(context, getInstallFee(), canReward, isEncourageAd);
        }
    }

    /**
     * 跳转到WebViewActivity，未安装时记录广告信息并展示静态弹窗
     *
     * @param context 上下文
     * @param url 广告链接
     */
    public static void openWebAdAndRecord(final Context context, String url,
            boolean canReward, final boolean isEncourageAd, final int fee, final String packageName,
            final String ad_id, final String extra){

        //创建Intent 创建Bundle 并将config写入
        Intent intent = new Intent(context, WebViewActivity.class);
        // The Bundle keys are the names WebViewActivity reads the link, the reward flags and the
        // install fee back by.
        Bundle bundle = new Bundle();
        bundle.putString("url_bundle_key", url);
        final boolean can_reward = canReward;
        bundle.putBoolean("can_reward", can_reward);
        bundle.putBoolean("is_encourage_ad", isEncourageAd);
        bundle.putInt("install_fee", fee);
        intent.putExtras(bundle);
        // 以新任务启动
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // 启动Activity
        IntentUtils.startActivitySafely(context, intent);

        // The record is saved with ad type 0 before the toast is scheduled, so it exists by the
        // time the toast appears 500 ms later.
        if(isAppNotInstalled(context, packageName)) {
            saveAdRecord(fee, packageName, ad_id, extra, 0);
            showAdDialog(context, fee, can_reward, isEncourageAd);
        }
    }

    /**
     * AdJumpManager统一处理跳转
     *
     * @param context 上下文
     * @param url 广告链接
     * @param packageName 广告应用包名
     * @param canReward 能否获得奖励
     * @param isEncourageAd 是否为激励广告
     */
    public static void openAdAndRecord(Context context, String url, boolean canReward,
            boolean isEncourageAd, int fee, String packageName, String ad_id, String extra){
        // Same flow as openAdAndRecordWithType, but it always records ad type 0 and relies on the
        // caller's packageName instead of parsing the link.
        openPlayStoreOrBrowser(context,url);

        if(isAppNotInstalled(context, packageName)) {
            saveAdRecord(fee, packageName, ad_id, extra, 0);
            showWebAdDialog(context, fee, canReward, packageName, isEncourageAd);
        }
    }

    public static void openAdAndRecordWithType(Context context, String url, boolean canReward,
            boolean isEncourageAd, int fee, String packageName, String ad_id, String extra, int adType){
        openPlayStoreOrBrowser(context,url);

        if(isAppNotInstalled(context, packageName)) {
            saveAdRecord(fee, packageName, ad_id, extra, adType);
            showWebAdDialog(context, fee, canReward, packageName, isEncourageAd);
        }
    }

    /**
     * First marks ad slot 3 in AdClient and stores the jump time, then launches the link. Failing
     * to set the slot is only logged and does not stop the launch.
     */
    private static void openPlayStoreOrBrowser(Context context, String url) {
        try {
            AdClient.setAdSlot(3);
        } catch (YYServiceUnboundException e) {
            e.printStackTrace();
        }
        ServiceSpManager.getInstance().setLastJumpGpTime(System.currentTimeMillis());
        // When the market app is installed, the intent is pinned to its main activity. Otherwise
        // ACTION_VIEW lets the system pick any handler, usually a browser.
        if (RatingGuideToast.isMarketInstalled(context)){
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            intent.addFlags( Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setClassName("com.android.vending", "com.google.android.finsky.activities.MainActivity");
            IntentUtils.startActivitySafely(context, intent);
        } else{
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            intent.addFlags( Intent.FLAG_ACTIVITY_NEW_TASK);
            IntentUtils.startActivitySafely(context, intent);
        }
    }

    /**
     * 展示能量说客静态弹窗
     *
     * @param context 上下文
     * @param credit 奖励数
     * @param canReward 能否获得奖励
     * @param isEncourageAd 是否为激励广告
     */
    private static void showAdDialog(final Context context, final int credit,
            final boolean canReward, final boolean isEncourageAd){
        // new Handler() binds to the calling thread's Looper, so this must be called from a thread
        // that has one, normally the main thread. The 500 ms delay lets the started activity come
        // up before the toast.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                currentDialog = new EncourageToast (context, canReward, isEncourageAd);
                currentDialog.setRewardName(CreditFormatter.format(credit));
                currentDialog.show();
            }
        }, 500);
    }

    /**
     * 展示谷歌跳转指引动画窗
     *
     * @param context 上下文
     * @param credit 奖励数
     * @param canReward 能否获得奖励
     * @param adKey 广告应用包名
     * @param isAdEncourageAd 是否为激励广告
     */
    private static void showWebAdDialog(final Context context, final int credit,
            final boolean canReward, final String adKey, final boolean isAdEncourageAd) {
        // Waits 2000 ms, longer than showAdDialog, before the guide toast appears over the opened
        // store or browser. The dialog is not kept in currentDialog.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                GpGuideToast dialog  = new GpGuideToast (context, canReward, adKey, isAdEncourageAd);
                dialog.setRewardName(CreditFormatter.format(credit));
                dialog.show();
            }
        }, 2000);
    }

    /**
     * 记录跳转的广告应用信息
     *
     * @param fee 安装奖励
     * @param packageName 广告应用包名
     * @param ad_id 广告id
     * @param extra 附加类型
     */
    private static void saveAdRecord(final int fee, final String packageName, final String ad_id,
            final String extra, int adType) {
        // Reward is allowed only when a current AdMeta exists and rewards are not disabled, while
        // "inner_push" forces it on. The install-check start duration is 0 except for
        // "inner_push", where it is 12 × 60 × 60 = 43200 seconds.
        boolean can_reward = false;
        int Dstart = 0;
        if (AdManager.getInstance().getCurrentAdMeta() != null) {
            can_reward = !EncourageRewardUtil.isRewardDisabled();
        }

        if (TextUtils.equals(extra, "inner_push")) {
            can_reward = true;
            // Push安装检测起始时间设置为12小时
            Dstart = 12 * 60 * 60;
        }
        final int duration = Dstart;
        final boolean canReward = can_reward;
        // A null or empty extra is sent as "", so the "ins" comparison below and the report never
        // see null.
        final String typeExtra = (TextUtils.isEmpty(extra)) ? "" : extra;
        // Nothing is recorded for a null or empty package name, because the install check is keyed
        // on it.
        if (!TextUtils.isEmpty(packageName)) {
            try {
                final boolean flag;
                // The CmAdDialog.showReward flag is passed on only for the "ins" extra; every
                // other extra sends false.
                if (TextUtils.equals(typeExtra,"ins")){
                    flag= CmAdDialog.showReward;
                }else {
                    flag = false;
                }
                SdkLog.debug("PackageReceiver", "save pkg name is " + packageName);
                AdClient.reportAdEvent(packageName, ad_id, fee,
                        System.currentTimeMillis(), duration,
                        AdManager.getInstance().getSource().value, typeExtra, canReward, flag, adType);
            } catch (YYServiceUnboundException e) {
                e.printStackTrace();
            }
        }
    }

    @Nullable
    private static String getAdIdFromUri(Uri uri) {
        // Returns the text after the first pair starting with "id=". A link with no query, or with
        // no such pair, yields null.
        if (uri == null || uri.getQuery() == null) return null;
        String queries[] = uri.getQuery().split("&");
        if (queries.length == 0) return null;
        for (String q : queries) {
            if (q.startsWith("id=")) {
                return q.substring("id=".length());
            }
        }
        return null;
    }

    /**
     * The fee is whatever AdClient.getAdTimeout() returns, or 0 when the service is unbound.
     */
    private static int getInstallFee() {
        int feeNum = 0;
        try {
            feeNum = AdClient.getAdTimeout();
        } catch (YYServiceUnboundException e) {
            e.printStackTrace();
        }
        return feeNum;
    }

    private static boolean isAppInstalled(Context context, String packageName) {
        // A null context or an empty package name returns false, which callers read as not
        // installed.
        if (context == null || TextUtils.isEmpty(packageName)) {
            return false;
        }
        boolean flag = false;
        try {
            // getPackageInfo throws for a package that is not present. The catch turns that into
            // false after logging.
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(packageName, 0);
            if (packageInfo != null) {
                SdkLog.debug("AdJumpManager", packageName + " has installed");
                flag = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return flag;
    }


    private static boolean isAppNotInstalled(Context context, String packageName) {
        return !isAppInstalled(context, packageName);
    }
}
