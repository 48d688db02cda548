/*
 * Fills a NativeAdDialog from CMCacheData. bindData takes the ad info; when there is none, it
 * shows an error toast and dismisses. Two package names get their own page view and ad report. A
 * static showReward flag decides whether getRewardAmount adds the service ad interval to the
 * install and per-use fees. A click opens the ad URL, reports the click and dismisses after a
 * delay.
 */
package com.cmcm.biz.ad.ui.addialog;

import com.yy.iheima.R;
import android.text.TextUtils;
import android.widget.Toast;

import com.cmcm.biz.ad.bean.CMCacheData;
import com.cmcm.biz.ad.manager.AdManager;
import com.cmcm.infoc.report.InfocCmFreecallsAd;
import com.cmcm.infoc.report.InfocCmFreecallsShowAds;
import com.cmcm.ipc.AdClient;
import com.yy.iheima.outlets.YYServiceUnboundException;
import com.yy.sdk.util.SdkLog;

import java.util.Random;

public class CmAdDialog extends NativeAdDialog {
    public static String TAG = CmAdDialog.class.getName();
    /**
     * Static, so the choice made by the last bound dialog is what every instance's getRewardAmount
     * reads.
     */
    public static boolean showReward = false;

    @Override
    protected void onAdClicked() {
        openAdUrl();
    }

    @Override
    protected void releaseResources() {
        //do nothing
    }

    @Override
    protected void onRewardAvailable() {

    }

    @Override
    protected void initViews() {

    }

    @Override
    protected void bindData() {
        adInfo = ((CMCacheData) adCacheData).getCMAdInfo();
        if (adInfo != null) {
            handleBundleAd();
        } else {
            Toast.makeText(activity, activity.getResources().getString(R.string.toast_for_ad_error), Toast.LENGTH_SHORT).show();
            dismiss();
        }
    }

    @Override
    protected int getRewardAmount() {
        // Example: install fee 10, each fee 5 and interval 3 give 18 with showReward and 15
        // without; if the service is unbound, the interval stays 0.
        int fusionCredit = adMeta.getInstallFee();
        int fusionRetention = adMeta.getEachFee();
        int adInterval = 0;
        try {
            adInterval = AdClient.getAdInterval();
        } catch (YYServiceUnboundException e) {
            e.printStackTrace();
        }
        if (showReward) {
            return fusionCredit + fusionRetention + adInterval;
        } else {
            return fusionCredit + fusionRetention;
        }
    }

    private void handleBundleAd() {
        // For this package showReward is a coin flip, and the URL suffix follows it: 51 is
        // appended when true, 52 when false. The suffix is added to adInfo.mUrl in place.
        if (TextUtils.equals(adInfo.mPackage, "com.ijinshan.kbackup")) {
            showReward = randomChoice();
            pageView = InfocCmFreecallsAd.PageView.CMBackup;
            InfocCmFreecallsAd.reportWithText(AdManager.getInstance().getSource(),
                    InfocCmFreecallsAd.Action.Default,
                    pageView,
                    adMeta.getCanReward() ? InfocCmFreecallsAd.GuideType.GetCredit : InfocCmFreecallsAd.GuideType.SupportUs,
                    AdManager.getInstance().getShowStatus(),
                    adInfo.mImg, (int) adCacheData.getTime());
            if (showReward) {
                adInfo.mUrl = adInfo.mUrl + "51";
            } else {
                adInfo.mUrl = adInfo.mUrl + "52";
            }
        } else if (TextUtils.equals(adInfo.mPackage, "com.cmcm.indianews")) {
            pageView = InfocCmFreecallsAd.PageView.InstaNews;
            InfocCmFreecallsAd.reportWithText(AdManager.getInstance().getSource(),
                    InfocCmFreecallsAd.Action.Default,
                    pageView,
                    adMeta.getCanReward() ? InfocCmFreecallsAd.GuideType.GetCredit : InfocCmFreecallsAd.GuideType.SupportUs,
                    AdManager.getInstance().getShowStatus(),
                    adInfo.mImg, (int) adCacheData.getTime());
            showReward = true;
        } else {
            showReward = true;
        }
        SdkLog.error(TAG, "is remain: " + showReward);
        InfocCmFreecallsShowAds.report("100002",
                InfocCmFreecallsShowAds.ShowAd.ShowAd, "");
        // adInfo is non-null here because bindData only calls this method when it is; only the
        // image URL needs checking.
        if (adInfo != null && !TextUtils.isEmpty(adInfo.mImg)) {
            loadImage(adInfo.mImg);
        }
    }

    private void openAdUrl() {
        // adName takes the URL after any suffix from handleBundleAd; with an empty URL the click
        // does nothing, with no report and no dismiss.
        adName = adInfo.mUrl;
        if (!TextUtils.isEmpty(adName)) {
            onLinkOpened("ins");
            reportAdClick();
            openAdLink(adName);
            delayedDismiss();
        }
    }


    private boolean randomChoice() {
        // nextInt(2) yields 0 or 1, so each outcome has even odds.
        Random random = new Random();
        return random.nextInt(2) == 0;
    }
}
