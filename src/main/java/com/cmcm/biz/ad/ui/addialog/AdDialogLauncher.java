/*
 * Shows the current ad from AdManager as an interstitial and reports the impression. show stores
 * the listener in the static callback, reads the current AdMeta, casts its cache data to
 * PegasiDialogCacheData and hands it to AdClickTracker. It then asks the interstitial manager to
 * show the ad. With no meta, no cache data, or a show that throws, the listener's onClose runs
 * instead and nothing is reported. After a successful show, the ad type name picks a page view,
 * which AdClickTracker stores with the start time before the ad report is sent.
 */
package com.cmcm.biz.ad.ui.addialog;

import android.app.Activity;

import com.cmcm.biz.ad.bean.AdMeta;
import com.cmcm.biz.ad.bean.PegasiDialogCacheData;
import com.cmcm.biz.ad.listener.AdStateListener;
import com.cmcm.biz.ad.manager.AdClickTracker;
import com.cmcm.biz.ad.manager.AdManager;
import com.cmcm.infoc.report.InfocCmFreecallsAd;
import com.cmcm.infoc.report.InfocCmFreecallsShowAds;

public class AdDialogLauncher {
    /**
     * Static, so only the listener from the latest show call is held, shared by every caller.
     */
    public static AdStateListener callback;

    public static void show(Activity activity, AdStateListener listener) {
        callback = listener;

        AdMeta adMeta = AdManager.getInstance().getCurrentAdMeta();
        if (adMeta == null) {
            if (callback != null) {
                callback.onClose();
            }
            return;
        }

        // The cast requires the current meta to carry PegasiDialogCacheData; any other subclass
        // throws ClassCastException here.
        PegasiDialogCacheData adCacheData = (PegasiDialogCacheData) adMeta.getAdCacheData();
        if (adCacheData == null) {
            clearCallback();
            return;
        }

        // The tracker gets the cache data before showAd runs.
        AdClickTracker.getInstance().setCacheData(adCacheData);

        showInterstitial(adCacheData, adMeta);
    }

    private static void showInterstitial(PegasiDialogCacheData adCacheData, AdMeta adMeta) {
        try {
            adCacheData.getInterstitialAdManager().showAd();
        } catch (Exception e) {
            //not shown: close without reporting
            clearCallback();
            return;
        }
        // Reached only when showAd returned without throwing, so a failed show sends neither
        // report.
        InfocCmFreecallsShowAds.report("100005", InfocCmFreecallsShowAds.ShowAd.ShowAd, "");

        InfocCmFreecallsAd.PageView pageView = InfocCmFreecallsAd.PageView.DefaultPage;
        // Exact names fbi_h, fbi_b, fbi_l and applovini_h are matched first, then any name
        // containing mpi maps to LieMopubI; anything else falls back to LieHighCPMFBI, the same
        // page view as fbi_h.
        if (adCacheData.getAdTypeName().equals("fbi_h")) {
            pageView = InfocCmFreecallsAd.PageView.LieHighCPMFBI;
        } else if (adCacheData.getAdTypeName().equals("fbi_b")) {
            pageView = InfocCmFreecallsAd.PageView.LieBalanceFBI;
        } else if (adCacheData.getAdTypeName().equals("fbi_l")) {
            pageView = InfocCmFreecallsAd.PageView.LieHighFillFBI;
        } else if (adCacheData.getAdTypeName().equals("applovini_h")) {
            pageView = InfocCmFreecallsAd.PageView.LieApplovinI;
        } else if (adCacheData.getAdTypeName().contains("mpi")) {
            pageView = InfocCmFreecallsAd.PageView.LieMopubI;
        } else {
            pageView = InfocCmFreecallsAd.PageView.LieHighCPMFBI;
        }
        AdClickTracker.getInstance().setPageView(pageView);
        AdClickTracker.getInstance().setStartTime(System.currentTimeMillis());
        // The guide type is GetCredit when the meta allows a reward and SupportUs otherwise; the
        // cache time is narrowed to int.
        InfocCmFreecallsAd.reportWithText(AdManager.getInstance().getSource(),
                InfocCmFreecallsAd.Action.Default,
                pageView,
                adMeta.getCanReward() ? InfocCmFreecallsAd.GuideType.GetCredit : InfocCmFreecallsAd.GuideType.SupportUs,
                AdManager.getInstance().getShowStatus(),
                "", (int) adCacheData.getTime());
    }

    /**
     * Calls onClose at most once per stored listener, since the field is nulled right after.
     */
    private static void clearCallback() {
        if (callback != null) {
            callback.onClose();
            callback = null;
        }
    }
}
