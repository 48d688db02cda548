package com.cmcm.biz.ad.ui.addialog;

/**
 * An interstitial on screen, as AdShower keeps it while it is shown.
 */
public interface AdDialog {
}
