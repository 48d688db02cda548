/*
 * Singleton manager for the message-list placement, whose id comes from cloud config. Every getAd
 * call takes whatever ad is ready (possibly null) and immediately starts a preload so a later
 * request may find one cached. It also remembers whether any ad was ever handed out. Its listener
 * and impression hook send each lifecycle event to NativeAdReporter tagged MESSAGE_LIST.
 */
package com.cmcm.biz.ad.nativead;

import com.cmcm.ad2.NativeAd2;
import com.cmcm.biz.ad.nativead.base.AdConfig;
import com.cmcm.biz.ad.nativead.base.BaseAdManager;
import com.cmcm.biz.ad.nativead.base.NativeAdManagerWrapper;

public class MessageListAdManager extends BaseAdManager {

    private static MessageListAdManager instance = null;

    /**
     * Becomes true the first time getAd yields an ad; nothing in this class sets it back to false.
     */
    private boolean adReturned;

    private MessageListAdManager() {
        // The placement id is read once here, so later cloud config changes do not reach this
        // instance.
        super(AdConfig.getMessageListPosId(), new MessageListAdListener());
        adReturned = false;
        // Icons are prefetched on load success, covers are not.
        wrapper.setLoadCover(false);
        wrapper.setLoadIcon(true);
    }

    public static synchronized MessageListAdManager getInstance() {
        if (instance == null) {
            instance = new MessageListAdManager();
        }
        return instance;
    }

    @Override
    public NativeAd2 getAd() {
        NativeAd2 ad = super.getAd();
        if (ad != null) {
            adReturned = true;
        }
        // Runs after super.getAd, which clears a cached ad when it returns it, so the wrapper's
        // hasValidAd check no longer blocks this preload.
        preloadAd();
        return ad;
    }

    public static class MessageListAdListener implements NativeAdManagerWrapper.AdListener2 {
        @Override
        public void onLoadStart() {
            NativeAdReporter.reportEvent(
                    NativeAdReporter.LOAD_AD, NativeAdReporter.MESSAGE_LIST, "");
        }

        @Override
        public void onPreloadStart() {
            NativeAdReporter.reportEvent(
                    NativeAdReporter.LOAD_AD, NativeAdReporter.MESSAGE_LIST, "");
        }

        @Override
        public void adLoaded() {
            NativeAdReporter.reportEvent(
                    NativeAdReporter.LOAD_OK, NativeAdReporter.MESSAGE_LIST, "");
        }

        @Override
        public void adFailedToLoad(int i) {
            // Only failures carry a real code; every other event goes through the overload that
            // sends code 0.
            NativeAdReporter.reportEvent(
                    NativeAdReporter.LOAD_FAILED, NativeAdReporter.MESSAGE_LIST,
                    "", i);
        }

        @Override
        public void adClicked(NativeAd2 ad) {
            NativeAdReporter.reportEvent(
                    NativeAdReporter.CLICKED, NativeAdReporter.MESSAGE_LIST,
                    ad == null ? "" : ad.getAdTypeName());
        }
    }

    @Override
    public void reportImpression(String adType) {
        NativeAdReporter.reportEvent(
                NativeAdReporter.IMPRESSION, NativeAdReporter.MESSAGE_LIST, adType);
    }

    /**
     * Lets callers tell whether this placement has ever produced an ad during the process.
     */
    public boolean isAdReturned() {
        return adReturned;
    }
}
