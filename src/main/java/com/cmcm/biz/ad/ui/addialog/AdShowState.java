package com.cmcm.biz.ad.ui.addialog;

/**
 * State shared by the ad show helpers.
 */
public class AdShowState {

    // Set when a video starts playing, cleared once its completion has been handled.
    protected static boolean videoRewardPending = false;
}
