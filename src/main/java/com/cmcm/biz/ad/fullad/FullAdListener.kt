/*
 * Per-show events from BaseFullAd: displayed, dismissed, or skipped because no ad was loaded.
 */
package com.cmcm.biz.ad.fullad

internal interface FullAdListener {

    fun onShown()

    fun onDismissed()

    fun onSkipped()
}
