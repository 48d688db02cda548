/*
 * Times an ad and reacts to its events. Every onReward call starts the timer, and three specific
 * event codes are also reported as shown. onClosed reads the elapsed count, stops the timer and
 * opens the lucky-wheel dialog with that duration.
 */
package com.cmcm.admobservice;

import android.app.Activity;

import com.cmcm.biz.newad.core.AdConfig;
import com.cmcm.timer.TimerCounter;
import com.cmcm.ui.luckywheel.LuckyWheelView;
import com.yy.sdk.util.SdkLog;
import galrerio.adobject.AdObject.AdCallback;

public class WheelAdCallback implements AdCallback {

    int showDuration = 0;
    TimerCounter timer = new TimerCounter(1, 0);

    private Activity activity;
    private LuckyWheelView wheelView;

    public WheelAdCallback (Activity activity, LuckyWheelView wheelView){
        this.activity = activity;
        this.wheelView = wheelView;
    }

    @Override
    public void onReward(int event) {
        // Started for every event, including codes that fall to the default branch.
        timer.start();
        // Each listed code is passed unchanged to reportAdShown; any other code is not reported.
        switch (event) {
            case 2097153:
                AdConfig.reportAdShown(2097153);
                break;

            case 2097154:
                AdConfig.reportAdShown(2097154);
                break;

            case 2097155:
                AdConfig.reportAdShown(2097155);
                break;

            default:
                break;
        }
    }

    @Override
    public void onClosed() {
        // Read before stopping, so the dialog receives the count since the last onReward.
        showDuration = timer.getCount();
        timer.stop();
        SdkLog.debug("jdoe", "old show ad duration = " + showDuration);
        wheelView.showWheelDialog(activity, showDuration);
    }
}
