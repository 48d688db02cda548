/*
 * Shows the ad held in AdManager's current AdMeta by switching on its platform id to the matching
 * dialog or SDK helper. It records the shown placement in an AdStatusHolder keyed by the report
 * source. For ids that AdErrorCodes.isIgnorableErrorCode accepts, it sends the show, frequency,
 * stay-time and click-rate reports. Finally it clears the current AdMeta, so a meta reaches this
 * path at most once. The native dialog set through setAdDialog is dismissed at the start of the
 * next showAd.
 */
package com.cmcm.biz.ad.manager;

import android.app.Activity;
import android.widget.Toast;

import com.cmcm.ad.AdErrorCodes;
import com.cmcm.biz.ad.bean.AdCacheData;
import com.cmcm.biz.ad.bean.AdMeta;
import com.cmcm.biz.ad.bean.AdmobCacheData;
import com.cmcm.biz.ad.bean.AdmobVideoCacheData;
import com.cmcm.biz.ad.bean.PegasiCacheData;
import com.cmcm.biz.ad.bean.PegasiDialogCacheData;
import com.cmcm.biz.ad.listener.AdStateListener;
import com.cmcm.biz.ad.ui.addialog.AdDialog;
import com.cmcm.biz.ad.ui.addialog.AdDialogLauncher;
import com.cmcm.biz.ad.ui.addialog.AdmobInterstitialHelper;
import com.cmcm.biz.ad.ui.addialog.ApplovinAdHelper;
import com.cmcm.biz.ad.ui.addialog.EncourageAdDialog;
import com.cmcm.biz.ad.ui.addialog.InnerPushAdDialog;
import com.cmcm.biz.ad.ui.addialog.NativeAdDialog;
import com.cmcm.biz.ad.ui.addialog.UnityVideoAdHelper;
import com.cmcm.biz.ad.ui.control.AdUiController;
import com.cmcm.infoc.report.AdClickRateReport;
import com.cmcm.infoc.report.AdFrequencyReport;
import com.cmcm.infoc.report.AdPosDataReport;
import com.cmcm.infoc.report.AdStayTimeReport;
import com.cmcm.infoc.report.AdmobSrReport;
import com.cmcm.infoc.report.TextoneGoAdReport;
import com.yy.iheima.settings.debug.DebugSettings;
import com.yy.sdk.util.SdkLog;

/**
 * 根据当前缓存的广告平台展示广告并上报
 */

public class AdShower {
    /**
     * Set from outside through setAdDialog and dismissed at the start of each showAd, so two
     * native ad dialogs do not stay open together.
     */
    private NativeAdDialog adDialog;
    private AdDialog interstitialCallback;

    /**
     * Created on the first showAd that has an AdMeta, using the application context so it does not
     * hold the activity.
     */
    private AdStatusHolder placementReporter;
    private AdShower() {

    }

    public static AdShower getInstance(){
        return InstanceHolder.instance;
    }

    public void showAd(Activity activity, AdStateListener listener){
        // 先关闭之前展示的广告弹窗
        if(adDialog != null){
            adDialog.dismiss();
        }
        AdMeta adMeta = AdManager.getInstance().getCurrentAdMeta();
        // With no cached ad, the listener is closed and an error toast is shown. The method
        // returns before any report or clearing.
        if (adMeta == null) {
            if (listener != null) {
                listener.onClose();
            }
            String error = activity.getResources().getString(2131231649);
            Toast.makeText(activity, error, Toast.LENGTH_SHORT).show();
            return;
        }
        if(placementReporter == null) {
            placementReporter = new AdStatusHolder(activity.getApplicationContext());
        }
        // The report source id is the key under which each case records its placement id in
        // placementReporter.
        int componentId = AdPosDataReport.getInstance().getSource();
        //show
        int platformId = adMeta.getCurrentAdPlatformId();
        // A platform id with no case here shows nothing, but it still reaches the reporting block
        // and the clearing of the meta below.
        switch (platformId) {
            case 100004:
                PegasiCacheData mPlPegasiCacheData = (PegasiCacheData) adMeta.getAdCacheData();
                // If the cache data is null, nothing is loaded and this case sends no report.
                if (mPlPegasiCacheData != null) {
                    AdUiController.getInstance().loadAd(activity, listener, mPlPegasiCacheData.getINativeAd());
                    TextoneGoAdReport.getInstance().report((byte)3, "pegasi");
                    placementReporter.setText(componentId, mPlPegasiCacheData.getPlacementId());
                }
                break;
            case 100005:
                // The interstitial is launched before the cache data is checked, so only the
                // placement record depends on the data being present.
                AdDialogLauncher.show(activity, listener);
                TextoneGoAdReport.getInstance().report((byte)3, "pegasi_interstitial");
                PegasiDialogCacheData dialogCacheData = (PegasiDialogCacheData)adMeta.getAdCacheData();
                if(dialogCacheData != null){
                    placementReporter.setText(componentId, dialogCacheData.getPlacementId());
                }
                break;
            case 100006:
                new EncourageAdDialog(activity, adMeta, listener).show();
                TextoneGoAdReport.getInstance().report((byte)3, "adxim");
                // The encourage dialog has no placement id, so any text left from an earlier ad is
                // cleared.
                placementReporter.clearText();
                break;

            case 300001:
                // The inner-push dialog sends no go-ad report and leaves the placement text
                // unchanged.
                new InnerPushAdDialog(activity, adMeta, listener).show();
                break;
            case 100007:
            case 100012:
                // Platforms 100007 and 100012 share the same interstitial helper and report; they
                // differ only in the ad type set below.
                AdmobInterstitialHelper.showAdmobInterstitial(activity, listener);
                TextoneGoAdReport.getInstance().report((byte)3, "admob");
                AdmobCacheData adxim = (AdmobCacheData)adMeta.getAdCacheData();
                if(adxim != null){
                    placementReporter.setText(componentId, adxim.getPlacementId());
                }
                break;

            case 100009:
                ApplovinAdHelper.showApplovinInterstitial(activity);
                placementReporter.setText(componentId,"applovin_video");
                break;

            case 100010:
                UnityVideoAdHelper.showUnityAd(activity);
                placementReporter.setText(componentId,"unity");
                break;

            case 100013:
                SdkLog.debug("AdmobVideo", "begin to show");
                AdmobVideoCacheData cacheData = (AdmobVideoCacheData)adMeta.getAdCacheData();
                if(cacheData != null)
                {
                    // Nothing is shown and no placement is recorded when the video cache data is
                    // null.
                    cacheData.getVideoAd().show();
                    placementReporter.setText(componentId,"admob_video");
                }
                break;
        }
        if(AdErrorCodes.isIgnorableErrorCode(adMeta.getCurrentAdPlatformId())) {
            AdPosDataReport posDataReport = AdPosDataReport.getInstance();
            AdCacheData adObject = adMeta.getAdCacheData();
            // The ad type comes from the cache data. An AdmobCacheData gives "admob_interstitial"
            // for 100007 or "adx_interstitial" for 100012. A Pegasi dialog prefers its
            // interstitial manager's cached type and falls back to getAdTypeName when that is
            // null. Null data gives "null", and any other type gives its class name.
            if(adObject instanceof AdmobCacheData){
                if(adMeta.getCurrentAdPlatformId() == 100007){
                    posDataReport.setAdType("admob_interstitial");
                } else if(adMeta.getCurrentAdPlatformId() == 100012){
                    posDataReport.setAdType("adx_interstitial");
                }
                AdmobSrReport.getInstance().markRequested();
            } else if(adObject instanceof PegasiCacheData){
                posDataReport.setAdType(((PegasiCacheData) adObject).getINativeAd().getAdTypeName());
            } else if(adObject instanceof PegasiDialogCacheData){
                String type = ((PegasiDialogCacheData) adObject).getInterstitialAdManager().getCacheAdType();
                if(type == null){
                    posDataReport.setAdType(((PegasiDialogCacheData) adObject).getAdTypeName());
                }else{
                    posDataReport.setAdType(type);
                }
            } else {
                if(adObject == null){
                    posDataReport.setAdType("null");
                } else {
                    posDataReport.setAdType(adObject.getClass().getName());
                }
            }
            // The type must be set before this report, which reads it. The stay-time timer starts
            // here, and the show count is reset before the click rate is reported.
            AdPosDataReport.getInstance().report((byte) 2);
            AdmobSrReport.getInstance().reportShow();
            AdFrequencyReport.getInstance().reportFrequency();
            AdStayTimeReport.getInstance().markStart();
            //重新开始计算点击率
            AdClickRateReport.resetShowCount();
            AdClickRateReport.getInstance().reportClickRate();
        }
        // This debug toast shows the last go-ad type, the position ad type for reported platforms
        // only, and the recorded placement text.
        if(DebugSettings.isShowLuckyWheelAdMessage()) {
            String callsAdType = TextoneGoAdReport.getInstance().getLastAdType();
            String goAdType = AdErrorCodes.isIgnorableErrorCode(adMeta.getCurrentAdPlatformId()) ?
                    AdPosDataReport.getInstance().getAdType() : "";
            Toast.makeText(activity,
                    "adType:  " + callsAdType + "\n" +
                    "adTypeName:  " + goAdType + "\n" +
                            "adPlacementId:\n" + placementReporter.getText(), Toast.LENGTH_LONG).show();
        }
        // The meta is cleared on every path that had one, including platform ids that showed
        // nothing.
        AdManager.getInstance().clearCurrentAdMeta();
    }

    /**
     * Registers the native dialog that the next showAd call will dismiss first.
     */
    public void setAdDialog(NativeAdDialog dialog){
        adDialog = dialog;
    }

    public void setInterstitialCallback(AdDialog callback){
        this.interstitialCallback = callback;
    }

    private static class InstanceHolder{
        private static AdShower instance = new AdShower();
    }
}
