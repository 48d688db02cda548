/*
 * SMS-page placement, taking its posid, flag and show fraction from FullAdConfig.
 */
package com.cmcm.biz.ad.fullad

internal object SmsPageAd : BaseFullAd(FullAdConfig.getSmsPagePosid()) {

    override fun isEnabled() = FullAdConfig.isSmsPageEnabled()

    override fun getShowPercent() = FullAdConfig.getSmsPagePercent()
}
