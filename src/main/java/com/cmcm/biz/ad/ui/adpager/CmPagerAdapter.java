/*
 * Pager adapter for ads carried as CMAdInfo entries. loadAd pulls the info from the cache entry,
 * and bindAdInfo picks a report page and adjusts the click URL by package before requesting the
 * poster image. A click on the poster reports the click and schedules dismissal. The static
 * backupChosen flag set during binding also raises the fee that getFee returns.
 */
package com.cmcm.biz.ad.ui.adpager;

import com.yy.iheima.R;
import android.app.Activity;
import android.text.TextUtils;
import android.widget.Toast;

import com.cmcm.biz.ad.bean.AdCacheData;
import com.cmcm.biz.ad.bean.AdMeta;
import com.cmcm.biz.ad.bean.CMCacheData;
import com.cmcm.biz.ad.manager.AdManager;
import com.cmcm.biz.ad.ui.addialog.AdDialogListener;
import com.cmcm.infoc.report.InfocCmFreecallsAd;
import com.cmcm.infoc.report.InfocCmFreecallsShowAds;
import com.cmcm.ipc.AdClient;
import com.yy.iheima.outlets.YYServiceUnboundException;

import java.util.List;
import java.util.Random;

public class CmPagerAdapter extends AdPagerAdapter {

    /**
     * Static, so every instance shares it, and it keeps the value from the last bound ad.
     */
    public static boolean backupChosen;

    static {
        backupChosen = false;
    }

    public CmPagerAdapter(Activity activity, long startTime, List<AdCacheData> cacheList, AdMeta adMeta, AdDialogListener dialogListener) {
        super(activity, startTime, cacheList, adMeta, dialogListener);
        // Display type 0 selects the reward button in updateButton.
        this.displayType = 0;
    }

    @Override
    protected void onAdClicked() {
        refreshButton();
    }

    @Override
    protected void loadAd() {
        // Assumes every cache entry given to this adapter is a CMCacheData.
        CMCacheData cmCacheData = (CMCacheData) (cacheData);
        adInfo = cmCacheData.getCMAdInfo();
        if (adInfo != null) {
            bindAdInfo();
        } else {
            Toast.makeText(activity, activity.getResources().getString(R.string.ad_load_failed), Toast.LENGTH_SHORT).show();
            // Without ad info, the listener is asked to close the dialog right away.
            dismissDialog();
        }
    }

    @Override
    protected void onRewardEligible() {
    }

    @Override
    protected void onAdShown() {

    }

    @Override
    public int getFee() {
        int install = adMeta.getInstallFee();
        int eachFee = adMeta.getEachFee();
        int interval = 0;
        try {
            interval = AdClient.getAdInterval();
        } catch (YYServiceUnboundException e) {
            e.printStackTrace();
        }
        // Install fee 10, each fee 5 and interval 3 give 18 when backupChosen is set and 15
        // otherwise. An unbound service leaves the interval at 0.
        return (backupChosen ? interval + install + eachFee : install + eachFee);
    }


    private void bindAdInfo() {
        if (TextUtils.equals(adInfo.mPackage, "com.ijinshan.kbackup")) {
            // For this package the flag is a coin flip, and the URL gets the suffix 51 when it is
            // chosen and 52 when it is not.
            backupChosen = pickRandomBackup();
            this.pageView = InfocCmFreecallsAd.PageView.CMBackup;
            InfocCmFreecallsAd.GuideType guideType = adMeta.getCanReward() ? InfocCmFreecallsAd.GuideType.GetCredit : InfocCmFreecallsAd.GuideType.SupportUs;
            InfocCmFreecallsAd.reportFull(AdManager.getInstance().getSource(), InfocCmFreecallsAd.Action.Default, InfocCmFreecallsAd.PageView.CMBackup, guideType, AdManager.getInstance().getShowStatus());
            if (backupChosen) {
                adInfo.mUrl = adInfo.mUrl + "51";
            } else {
                adInfo.mUrl = adInfo.mUrl + "52";
            }
        } else if (TextUtils.equals(adInfo.mPackage, "com.cmcm.indianews")) {
            pageView = InfocCmFreecallsAd.PageView.InstaNews;
            InfocCmFreecallsAd.GuideType guideType = adMeta.getCanReward() ? InfocCmFreecallsAd.GuideType.GetCredit : InfocCmFreecallsAd.GuideType.SupportUs;
            InfocCmFreecallsAd.reportFull(AdManager.getInstance().getSource(), InfocCmFreecallsAd.Action.Default, InfocCmFreecallsAd.PageView.InstaNews, guideType, AdManager.getInstance().getShowStatus());
            backupChosen = true;
        } else {
            // Any other package sets backupChosen, so its fee always includes the interval.
            backupChosen = true;
        }

        InfocCmFreecallsShowAds.report("100002", InfocCmFreecallsShowAds.ShowAd.ShowAd, "");
        // The image is requested only when the info has an image URL; without one, the page stays
        // in its loading state.
        if (adInfo != null && !TextUtils.isEmpty(adInfo.mImg)) {
            loadImage(adInfo.mImg);
        }
    }


    /**
     * 处理广告点击：上报并关闭对话框
     */
    private void refreshButton() {
        // Handles a poster click; an empty URL means nothing is reported or dismissed. Because it
        // is private, it is a separate method from the base class's refreshButton, which the image
        // callback calls.
        url = adInfo.mUrl;
        if (!TextUtils.isEmpty(url)) {
            trackSource("ins");
            reportClick();
            checkUrl(url);
            scheduleDismiss();
        }
    }


    private boolean pickRandomBackup() {
        // Returns true with roughly even odds.
        return new Random().nextInt(2) == 0;
    }

}
