/*
 * Forwards SDK interstitial events to the current listener. Load results are ignored, so a failed
 * load just leaves the ad not ready until the next preload.
 */
package com.cmcm.biz.ad.fullad

import com.cmcm.adsdk.interstitial.InterstitialAdCallBack

internal class InterstitialCallbackAdapter : InterstitialAdCallBack {

    private var listener: FullAdListener? = null

    fun setListener(listener: FullAdListener?) {
        this.listener = listener
    }

    override fun onAdLoaded() {}

    override fun onAdLoadFailed(errorCode: Int) {}

    override fun onAdDisplayed() {
        listener?.onShown()
    }

    override fun onAdDismissed() {
        listener?.onDismissed()
        // Cleared after dismissal so a later show starts without the previous caller's listener.
        listener = null
    }

    override fun onAdClicked() {}
}
