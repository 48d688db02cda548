/*
 * Wraps one interstitial SDK manager per placement. Subclasses supply the enable flag and the show
 * fraction; this base loads on demand, shows only a loaded ad, and passes SDK display events to a
 * per-show listener.
 */
package com.cmcm.biz.ad.fullad

import com.cmcm.adsdk.interstitial.InterstitialAdManager
import com.cmcm.base.storage.context.AppContextHolder

internal abstract class BaseFullAd(posId: String) {

    /**
     * Built when the instance is constructed, which for the object subclasses is first access, so
     * the posid read at that moment stays for the life of the process.
     */
    private val adManager = InterstitialAdManager(AppContextHolder.getContext(), posId)
    private val callback = InterstitialCallbackAdapter()

    /**
     * The adapter is registered before any load or show, so every later SDK event for this manager
     * reaches it.
     */
    init {
        adManager.setInterstitialCallBack(callback)
        adManager.setInterstialOverClickEnable(true)
    }

    abstract fun isEnabled(): Boolean
    abstract fun getShowPercent(): Double

    fun isReady(): Boolean = adManager.isReady

    fun loadIfNotReady() {
        if (!isReady()) {
            adManager.loadAd()
        }
    }

    fun show(listener: FullAdListener) {
        if (isReady()) {
            // The listener is set before showAd so that the display callback already finds it.
            callback.setListener(listener)
            adManager.showAd()
        } else {
            // Nothing is loaded, so the listener is told at once and the caller's follow-up still
            // runs.
            listener.onSkipped()
        }
    }
}
