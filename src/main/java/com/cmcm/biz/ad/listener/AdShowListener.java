/*
 * Callback with no arguments, fired when an ad is shown.
 */
package com.cmcm.biz.ad.listener;

public interface AdShowListener {
    void onShow();
}
