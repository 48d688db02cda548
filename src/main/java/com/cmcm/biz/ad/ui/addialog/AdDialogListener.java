/*
 * Callbacks for an ad dialog being shown and becoming ready.
 */
package com.cmcm.biz.ad.ui.addialog;

public interface AdDialogListener {
    void onAdShown();

    void onAdReady();
}
