/*
 * Public entry points. The plain methods only preload; the Then variants show a loaded ad and run
 * the runnable either after it closes or at once.
 */
package com.cmcm.biz.ad.fullad

object FullAdController {

    fun showSmsPage() {
        FullAdHelper.preload(SmsPageAd)
    }

    fun showCallPage() {
        FullAdHelper.preload(CallPageAd)
    }

    /**
     * The empty default runnable lets showSmsPageWithoutCallback reuse this path.
     */
    fun showSmsPageThen(runnable: Runnable = Runnable {}) {
        FullAdHelper.show(SmsPageAd) {
            runnable.run()
        }
    }

    fun showCallPageThen(runnable: Runnable) {
        FullAdHelper.show(CallPageAd) {
            runnable.run()
        }
    }

    fun showSmsPageWithoutCallback() {
        showSmsPageThen()
    }
}
