/*
 * Measures how long an ad stays up. onSuccess starts a timer. onFail reads the elapsed count,
 * stops the timer, reports the stay time and opens the lucky-wheel dialog with that duration.
 * onClose only resets the stored duration.
 */
package com.cmcm.admobservice;

import android.app.Activity;

import com.cmcm.biz.ad.listener.AdStateListener;
import com.cmcm.infoc.report.AdStayTimeReport;
import com.cmcm.timer.TimerCounter;
import com.cmcm.ui.luckywheel.LuckyWheelView;
import com.yy.sdk.util.SdkLog;

public class AdShowCallback implements AdStateListener {

    /**
     * Last measured duration. onFail sets it, and onClose resets it to 0 without stopping the
     * timer.
     */
    int showDuration = 0;
    TimerCounter timer = new TimerCounter(1, 0);

    private Activity activity;
    private LuckyWheelView wheelView;

    public AdShowCallback(Activity activity, LuckyWheelView view){
        this.activity = activity;
        wheelView = view;
    }
    @Override
    public void onSuccess() {
        timer.start();
    }

    @Override
    public void onFail() {
        // The count is read before the timer is stopped, and that value is what the wheel dialog
        // receives.
        showDuration = timer.getCount();
        timer.stop();
        SdkLog.debug("jdoe", "old show ad duration = " + showDuration);
        AdStayTimeReport.getInstance().reportStayTime();
        wheelView.showWheelDialog(activity, showDuration);
    }

    @Override
    public void onClose() {
        showDuration = 0;
    }
}
