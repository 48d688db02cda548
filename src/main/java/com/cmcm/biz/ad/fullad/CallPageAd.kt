/*
 * Call-page placement, taking its posid, flag and show fraction from FullAdConfig.
 */
package com.cmcm.biz.ad.fullad

internal object CallPageAd : BaseFullAd(FullAdConfig.getCallPagePosid()) {

    override fun isEnabled() = FullAdConfig.isCallPageEnabled()

    override fun getShowPercent() = FullAdConfig.getCallPagePercent()
}
