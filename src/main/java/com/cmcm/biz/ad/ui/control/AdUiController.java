/*
 * Holds one process-wide controller that takes a native ad and its state listener, then either
 * turns the request down with a toast or opens the native ad screen, which can read both back
 * through the getters. When first built it registers itself as a click listener with the Pegasi
 * helper, so each click reported there sends a position report, resets the click-rate count and
 * reports stay time.
 */
package com.cmcm.biz.ad.ui.control;

import android.content.Context;
import android.widget.Toast;

import com.cmcm.ad2.NativeAd2;
import com.cmcm.biz.ad.listener.AdStateListener;
import com.cmcm.biz.ad.platform.pegasi.PegasiNativeHelper;
import com.cmcm.biz.ad.ui.NativeAdActivity;
import com.cmcm.infoc.report.AdClickRateReport;
import com.cmcm.infoc.report.AdPosDataReport;
import com.cmcm.infoc.report.AdStayTimeReport;

/**
 * AdUi Controller Class
 */
public class AdUiController implements PegasiNativeHelper.ClickListener {

    private AdStateListener  callback;
    private NativeAd2 platformAd;

    /**
     * Marked volatile so the double-checked locking in getInstance never hands out a partly built
     * object.
     */
    private static volatile AdUiController instance = null;


    public static AdUiController getInstance() {
        if (instance == null) {
            synchronized (AdUiController.class) {
                if (instance == null) {
                    instance = new AdUiController();
                }
            }
        }
        return instance;
    }

    private AdUiController() {
        PegasiNativeHelper.getInstance().addClickListener(this);
    }

    public AdStateListener  getCallback() {
        return callback;
    }

    public NativeAd2 getPlatformAd() {
        return platformAd;
    }

    public void loadAd(Context context, final AdStateListener  callback, NativeAd2 platformAd) {
        // The ad is stored even when context is null, but the listener is only replaced on the
        // success path, so a turned-down call leaves the earlier listener in place.
        this.platformAd = platformAd;
        if (context == null)
            return;
        if (this.platformAd == null) {
            if (callback != null) {
                callback.onClose();
            }
            Toast.makeText(context, context.getResources().getString(2131231649), Toast.LENGTH_SHORT).show();
        } else {
            this.callback = callback;
            AdPosDataReport.getInstance().setNewNativeAdUi(true);
            NativeAdActivity.start(context);
        }
    }

    @Override
    public void onClick2() {
        AdPosDataReport.getInstance().report((byte) 3);
        AdClickRateReport.resetClickCount();
        AdStayTimeReport.getInstance().reportStayTime();
    }
}
