/*
 * Runs a splash ad over the window's content view. init() reads the server settings and, when ads
 * are enabled, starts loading an ad and builds the timeout handler. show() then displays a ready
 * ad at once or polls the loader until the load wait runs out. Once shown, the ad ends on the show
 * timeout, on a skip, or on a resume after a pause. Each ending goes through notifyEnd(), which
 * calls the listener and resets the flags for the next show().
 */
package com.cmcm.biz.kaiping;

import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;

import com.cmcm.biz.ad.nativead.base.NativeAdManagerWrapper;
import com.cmcm.biz.ad.nativead.FixedPosAdManager;
import com.cmcm.infoc.report.KaipingAdReport;
import com.cmcm.util.cloudconfig.CloudConfigManager;
import com.cmcm.ad2.NativeAd2;
import com.yy.sdk.util.LogUtil;

public class KaiPingAdHelper implements KaiPingAdView.OnSkipListener {

    /**
     * Message code for the show timeout; posted in showAd and removed on skip or pause.
     */
    private static final int MESSAGE_SHOW_TIMEOUT = 2;

    OnEndListener endListener;

    ViewGroup rootView;

    NativeAdManagerWrapper adLoader;

    CountDownTimer waitTimer;

    Handler timeoutHandler;

    boolean splashEnabled;

    /**
     * Set from showAd until notifyEnd; skip, pause and resume act only while it is true.
     */
    boolean isAdShown;

    /**
     * Guards show() against repeated calls until notifyEnd clears it.
     */
    boolean isShowing;

    // whether allow user skip 开屏
    boolean skippable = true;

    // server config
    int loadWaitSeconds; //s
    int showTimeSeconds; //s

    KaipingAdReport reporter;

    public interface OnEndListener {
        void onEnd();
    }

    public KaiPingAdHelper(View rootView) {
        // The content frame of the window, so the ad view is laid over the whole activity content.
        this.rootView = (ViewGroup) rootView.getRootView().findViewById(android.R.id.content);
        reporter = new KaipingAdReport();
    }

    @Override
    public void onSkip() {
        LogUtil.debug("KaiPingAdHelper", "onSkip");

        // Skips before the ad appears, or after onPause cleared skippable, are ignored. Removing
        // the pending timeout stops it from calling notifyEnd a second time.
        if (skippable && isAdShown) {
            timeoutHandler.removeMessages(MESSAGE_SHOW_TIMEOUT);
            notifyEnd();
        }
    }

    /**
     * Must run before show() when ads are enabled, because show() uses adLoader and timeoutHandler
     * created here. Loading early gives the ad time to arrive before show().
     */
    public void init() {
        LogUtil.debug("KaiPingAdHelper", "KaiPingAdHelper init");

        loadSettings();

        if (splashEnabled) {
            adLoader = FixedPosAdManager.getInstance().getWrapper();
            adLoader.loadAd();

            // new Handler() binds to the calling thread's Looper, so init() needs a thread that
            // has one, such as the main thread.
            timeoutHandler = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    if (msg.what == MESSAGE_SHOW_TIMEOUT) {
                        LogUtil.debug("KaiPingAdHelper", "MESSAGE_SHOW_TIMEOUT");
                        notifyEnd();
                        reporter.reportKaipingAd((byte)5);
                    }
                }
            };
        }
    }

    private void loadSettings() {
        CloudConfigManager configManager = CloudConfigManager.getInstance();

        // Read with fallbacks of false, 4 s and 5 s.
        splashEnabled = configManager.getBoolean("splash_ads_setting", "open", false);

        loadWaitSeconds = configManager.getInt("splash_ads_setting", "wait_for_loading_time", 4);
        showTimeSeconds = configManager.getInt("splash_ads_setting", "wait_for_show_time", 5);
    }

    public synchronized void show(OnEndListener listener) {
        if (isShowing) {
            return;
        }

        endListener = listener;
        isShowing = true;

        LogUtil.debug("KaiPingAdHelper", "showKaiPingAd");

        reporter.reportKaipingAd((byte)1);

        // With ads off the listener is told at once, so the caller still gets onEnd.
        if (!splashEnabled) {
            notifyEnd();
            return;
        }

        NativeAd2 nativeAd2 = adLoader.getAd();

        if (nativeAd2 != null) {
            showAd(nativeAd2);
            return;
        }

        // For example, loadWaitSeconds 4 gives a 4000 ms timer that re-checks the loader about
        // every 500 ms.
        startWaitTimer(loadWaitSeconds * 1000);
    }

    private void startWaitTimer(long totalWaitTime) {
        waitTimer = new CountDownTimer(totalWaitTime, 500) {
            @Override
            public void onTick(long millisUntilFinished) {
                LogUtil.debug("KaiPingAdHelper", "Is AD Ready?");
                NativeAd2 nativeAd2 = adLoader.getAd();

                if (nativeAd2 != null) {
                    LogUtil.debug("KaiPingAdHelper", "YES!");
                    showAd(nativeAd2);
                    // Cancelling stops further ticks and onFinish, so the ad is not shown twice.
                    waitTimer.cancel();
                } else {
                    LogUtil.debug("KaiPingAdHelper", "NO!");
                }
            }

            @Override
            public void onFinish() {
                // Last check when the wait runs out; without an ad the splash simply ends.
                NativeAd2 nativeAd2 = adLoader.getAd();
                LogUtil.debug("KaiPingAdHelper", "WaitLoadAdTimer onFinish");

                if (nativeAd2 != null) {
                    showAd(nativeAd2);
                } else {
                    notifyEnd();
                }
            }
        }.start();
    }

    public void onPause() {
        LogUtil.debug("KaiPingAdHelper", "onPause");
        if (isAdShown) {
            LogUtil.debug("KaiPingAdHelper", "onPause removeMessages MESSAGE_SHOW_TIMEOUT");
            // While paused, the timeout is dropped and skipping is blocked. Neither the timeout
            // nor the end of the skip countdown closes the ad in the background; onResume ends it
            // instead.
            timeoutHandler.removeMessages(MESSAGE_SHOW_TIMEOUT);
            skippable = false;
        }
    }

    public void onResume() {
        LogUtil.debug("KaiPingAdHelper", "onResume");
        if (isAdShown) {
            LogUtil.debug("KaiPingAdHelper", "onResume notifyEnd");
            notifyEnd();
        }
    }

    private void showAd(NativeAd2 nativeAd2) {
        LogUtil.debug("KaiPingAdHelper", "doShow");
        KaiPingAdView adView = new KaiPingAdView(rootView.getContext());
        adView.setAd(nativeAd2);
        // The skip countdown and the timeout message both last showTimeSeconds * 1000 ms, e.g.
        // 5000 ms for the default of 5.
        adView.startSkipCountdown(this, showTimeSeconds * 1000);
        rootView.addView(adView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        timeoutHandler.sendEmptyMessageDelayed(MESSAGE_SHOW_TIMEOUT, showTimeSeconds * 1000);
        isAdShown = true;

        reporter.reportKaipingAd((byte)2);
    }

    private void notifyEnd() {
        LogUtil.debug("KaiPingAdHelper", "notifyEnd");

        if (endListener != null) {
            endListener.onEnd();
        }

        // Clearing the flags lets a later show() start from scratch and makes skipping possible
        // again.
        isShowing = false;
        isAdShown = false;
        skippable = true;
    }
}
