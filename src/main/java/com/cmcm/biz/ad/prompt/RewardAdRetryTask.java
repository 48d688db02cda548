/*
 * Polls on the main looper, once a second, for a video ad and shows it as a reward ad as soon as
 * one is ready. After five checks with no ad it gives up. start posts the first check at once, and
 * each run then either shows the ad and stops or reschedules itself; cancel stops later runs.
 */
package com.cmcm.biz.ad.prompt;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.cmcm.base.storage.context.AppContextHolder;
import com.cmcm.biz.ad.manager.AdManager;
import com.cmcm.infoc.report.GetCreditReport;
import com.cmcm.infoc.report.VideoAdReport;
import com.cmcm.util.ToastUtil;

public class RewardAdRetryTask implements Runnable{
    private Handler handler = new Handler(Looper.getMainLooper());
    private Activity activity;

    private int retryCount;
    private final int maxRetries = 5;//重试5次
    private boolean cancelled = false;

    public RewardAdRetryTask(Activity activity) {
        this.activity = activity;
    }


    public void start(){
        handler.post(this);
    }

    @Override
    public void run() {
        if (!cancelled) {
            retryCount++;
            if (AdManager.getInstance().hasVideoAd()) {
                handler.removeCallbacks(this);
                AdManager.getInstance().dismissLoadingDialog();
                AdManager.getInstance().showRewardAd(activity,true);
                retryCount = 0;
                cancelled=false;
            } else {
                // The first check runs immediately as count 1, so the fifth and last check lands
                // about four seconds after start.
                if (retryCount<maxRetries) {
                    handler.postDelayed(this, 1000);
                }else {
                    AdManager.getInstance().dismissLoadingDialog();
                    GetCreditReport.reportPageShowClick((byte) 5, (byte) 2);
                    ToastUtil.showShort(AppContextHolder.getContext(), 2131231896);
                    VideoAdReport.getInstance().report((byte)4);
                    retryCount = 0;
                    cancelled=false;
                }
            }
        }
    }

    /**
     * Only sets a flag: a pending check still fires but exits, and nothing clears the flag
     * afterwards.
     */
    public void cancel(){
        cancelled=true;
    }
}
