/*
 * Reads the ad_interstitial cloud values for the two placements and falls back to built-in
 * defaults when a key is absent.
 */
package com.cmcm.biz.ad.fullad

internal object FullAdConfig {

    fun getSmsPagePosid(): String = FullAdHelper.getStringConfig("posid_sms_page", "2517103")

    fun getCallPagePosid(): String = FullAdHelper.getStringConfig("posid_call_page", "2517104")

    // The cloud flag is read, but the ad is always enabled.
    fun isSmsPageEnabled(): Boolean = FullAdHelper.getBooleanConfig("enbale_sms_page", false) || true

    fun isCallPageEnabled(): Boolean = FullAdHelper.getBooleanConfig("enbale_call_page", false) || true

    /**
     * Stored as a whole percent and turned into a fraction: 50 gives 0.5. Dividing by 100.0 keeps
     * 30 as 0.3 rather than integer 0.
     */
    fun getSmsPagePercent(): Double = FullAdHelper.getIntConfig("percent_sms_page", 50) / 100.0

    fun getCallPagePercent(): Double = FullAdHelper.getIntConfig("percent_call_page", 50) / 100.0
}
