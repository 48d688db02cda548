/*
 * Pager adapter for native ads held in Pegasi cache entries. loadAd binds the native ad: it
 * requests the cover image, chooses the report page from the ad's type name, fills in the title
 * and call-to-action, and registers the poster with the native ad. Once the image shows, the icons
 * are revealed and the platform's onCacheRemoved is called with the entry. A click passes the
 * entry to onCacheAdded, reports the click with its wait time and schedules dismissal.
 */
package com.cmcm.biz.ad.ui.adpager;

import com.yy.iheima.R;
import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.cmcm.ad2.NativeAd2;
import com.cmcm.biz.ad.bean.AdCacheData;
import com.cmcm.biz.ad.bean.AdMeta;
import com.cmcm.biz.ad.bean.PegasiCacheData;
import com.cmcm.biz.ad.manager.AdManager;
import com.cmcm.biz.ad.platform.pegasi.PegasiNativeHelper;
import com.cmcm.biz.ad.platform.pegasi.PegasiPlatform;
import com.cmcm.biz.ad.ui.addialog.AdDialogListener;
import com.cmcm.infoc.report.InfocCmFreecallsAd;
import com.cmcm.infoc.report.InfocCmFreecallsShowAds;

import java.util.List;

import galrerio.util.NetworkUtil2;

public class PegasiPagerAdapter extends AdPagerAdapter implements PegasiNativeHelper.ClickListener {

    private NativeAd2 nativeAd;

    public PegasiPagerAdapter(Activity activity, long startTime, List<AdCacheData> cacheList, AdMeta adMeta, AdDialogListener dialogListener) {
        super(activity, startTime, cacheList, adMeta, dialogListener);
        // Display type 1 gives the plain confirm button once the image loads.
        this.displayType = 1;
    }

    @Override
    protected void onAdClicked() {
    }

    @Override
    protected void loadAd() {
        bindNativeAd();
    }

    /**
     * Public and empty; the base image callback calls its own private refreshButton, not this one.
     */
    public void refreshButton() {
    }

    @Override
    protected void onRewardEligible() {
        // Passes the source name pegasi when the ad becomes eligible for a reward.
        trackSource("pegasi");
    }

    @Override
    protected void onAdShown() {
        // Runs after each successful image load; platformAd must be a PegasiPlatform or the cast
        // below throws.
        iconView.setVisibility(View.VISIBLE);
        ((PegasiPlatform) platformAd).onCacheRemoved(cacheData);
        adChoiceIcon.setVisibility(View.VISIBLE);
    }

    private void bindNativeAd() {
        PegasiCacheData pegasiCacheData = (PegasiCacheData) (this.cacheData);
        nativeAd = pegasiCacheData.getINativeAd();
        // A missing native ad closes the dialog and skips all further binding.
        if (nativeAd == null) {
            Toast.makeText(activity, activity.getResources().getString(R.string.ad_load_failed), Toast.LENGTH_SHORT).show();
            dismissDialog();
            return;
        }

        // 加载预览图
        if (!TextUtils.isEmpty(nativeAd.getAdCoverImageUrl())) {
            loadImage(nativeAd.getAdCoverImageUrl());
        }

        // An ad whose type name matches none of the three branches sends no default report and
        // leaves pageView unchanged.
        if ("fb".equals(nativeAd.getAdTypeName())) {
            // Ads of type fb are split by placement id into three report pages, and the third
            // catches any other id.
            if (pegasiCacheData.getPlacementId().equals("YOUR_FB_PLACEMENT_ID_1")) {
                pageView = InfocCmFreecallsAd.PageView.LieFB;
            } else if (pegasiCacheData.getPlacementId().equals("YOUR_FB_PLACEMENT_ID_2")) {
                pageView = InfocCmFreecallsAd.PageView.LieHighCPMFB;
            } else {
                pageView = InfocCmFreecallsAd.PageView.LieHighFillFB;
            }
            InfocCmFreecallsAd.GuideType guideType = adMeta.getCanReward() ? InfocCmFreecallsAd.GuideType.GetCredit : InfocCmFreecallsAd.GuideType.SupportUs;
            InfocCmFreecallsAd.reportFull(AdManager.getInstance().getSource(), InfocCmFreecallsAd.Action.Default, pageView, guideType, AdManager.getInstance().getShowStatus());
        } else if ("cm".equals(nativeAd.getAdTypeName())) {
            pageView = InfocCmFreecallsAd.PageView.LiehuCM;
            InfocCmFreecallsAd.GuideType guideType = adMeta.getCanReward() ? InfocCmFreecallsAd.GuideType.GetCredit : InfocCmFreecallsAd.GuideType.SupportUs;
            InfocCmFreecallsAd.reportFull(AdManager.getInstance().getSource(), InfocCmFreecallsAd.Action.Default, InfocCmFreecallsAd.PageView.LiehuCM, guideType, AdManager.getInstance().getShowStatus());
        } else if ("mp".equals(nativeAd.getAdTypeName())) {
            pageView = InfocCmFreecallsAd.PageView.Mobpub;
            InfocCmFreecallsAd.GuideType guideType = adMeta.getCanReward() ? InfocCmFreecallsAd.GuideType.GetCredit : InfocCmFreecallsAd.GuideType.SupportUs;
            InfocCmFreecallsAd.reportFull(AdManager.getInstance().getSource(), InfocCmFreecallsAd.Action.Default, InfocCmFreecallsAd.PageView.Mobpub, guideType, AdManager.getInstance().getShowStatus());
        }

        if (nativeAd != null) {
            // Clears any earlier view registration before the poster is registered again below.
            nativeAd.unregisterView();
        }

        //标题
        if (!TextUtils.isEmpty(nativeAd.getAdTitle())) {
            // The title is shown, with its layout adjusted for short screens, only when the ad has
            // one.
            titleView.setVisibility(View.VISIBLE);
            titleView.setText(nativeAd.getAdTitle());
            adjustTitleLayout();
        }
        // action button
        if (!TextUtils.isEmpty(nativeAd.getAdCallToAction())) {
            // This text lasts only until the image loads, when the base callback rewrites the
            // button through updateButton.
            actionButton.setText(nativeAd.getAdCallToAction());
        }

        InfocCmFreecallsShowAds.report("100004", InfocCmFreecallsShowAds.ShowAd.ShowAd, "");

        // 注册点击事件
        nativeAd.registerViewForInteraction(mainImage);

        // Clicks on the registered image come back through onClick2.
        PegasiNativeHelper.getInstance().addClickListener(this);
    }

    @Override
    public void onClick2() {
        // Without a network there is only a toast: no cache change, report or dismissal.
        boolean isConnected = NetworkUtil2.isNetworkAvailable(activity);
        if (!isConnected) {
            Toast.makeText(activity, activity.getString(R.string.no_network), Toast.LENGTH_LONG).show();
            return;
        }

        ((PegasiPlatform) platformAd).onCacheAdded(cacheData);
        // Reports the click with the time elapsed since startTime, then closes the dialog 200 ms
        // later.
        reportAction(InfocCmFreecallsAd.Action.ClickAd, System.currentTimeMillis());
        scheduleDismiss();
    }
}
