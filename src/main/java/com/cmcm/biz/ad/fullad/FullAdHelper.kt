/*
 * Holds the shared preload and show rules for both placements and the cloud reads they use.
 * Preloading is gated by the enable flag and by a random draw against the show fraction. Showing
 * either displays a loaded ad and holds the finish callback until dismissal, or calls it straight
 * away.
 */
package com.cmcm.biz.ad.fullad

import com.cmcm.infoc.report.TextoneAdPosReport
import com.cmcm.util.cloudconfig.CloudConfigManager
import java.util.Random

internal object FullAdHelper {

    fun getIntConfig(key: String, defValue: Int): Int {
        return readInterstitialInt(key, defValue)
    }

    fun getStringConfig(key: String, defValue: String): String {
        return readInterstitialString(key, defValue)
    }

    fun getBooleanConfig(key: String, defValue: Boolean): Boolean {
        return readInterstitialBoolean(key, defValue)
    }

    fun preload(ad: BaseFullAd) {
        loadWhenAllowed(ad)
    }

    fun show(ad: BaseFullAd, onFinished: () -> Unit) {
        showOrRun(ad, onFinished)
    }

    private fun loadWhenAllowed(ad: BaseFullAd) {
        if (!ad.isEnabled()) return
        // randomValue lies in [0, 1). With fraction 0.5, a draw of 0.7 skips loading and 0.3
        // loads. A fraction of 1.0 always loads, and 0.0 loads only on a draw of exactly 0.
        if (randomValue() > ad.getShowPercent()) return
        // No new load is started while an ad is already loaded.
        ad.loadIfNotReady()
    }

    private fun showOrRun(ad: BaseFullAd, onFinished: () -> Unit) {
        // If the ad is disabled or not loaded, the follow-up runs right away and no ad appears.
        if (!ad.isEnabled() || !ad.isReady()) {
            onFinished()
            return
        }

        // BaseFullAd.show checks readiness again and reports onSkipped if the ad is gone, so
        // onFinished still runs on that path.
        ad.show(object : FullAdListener {

            override fun onShown() {
                // Display only sends the per-placement report; the flow ends on dismissal.
                if (ad is SmsPageAd) {
                    TextoneAdPosReport.report(2)
                }
                if (ad is CallPageAd) {
                    TextoneAdPosReport.report(4)
                }
            }

            override fun onDismissed() {
                onFinished()
            }

            override fun onSkipped() {
                onFinished()
            }
        })
    }

    /**
     * A new Random is created per draw, giving a uniform value in [0, 1).
     */
    private fun randomValue(): Double = Random().nextDouble()

    /**
     * All three readers use the ad_interstitial section with the caller's key and default.
     */
    private fun readInterstitialString(key: String, defValue: String): String {
        return CloudConfigManager.getInstance().getString("ad_interstitial", key, defValue)
    }

    private fun readInterstitialBoolean(key: String, defValue: Boolean): Boolean {
        return CloudConfigManager.getInstance().getBoolean("ad_interstitial", key, defValue)
    }

    private fun readInterstitialInt(key: String, defValue: Int): Int {
        return CloudConfigManager.getInstance().getInt("ad_interstitial", key, defValue)
    }
}
