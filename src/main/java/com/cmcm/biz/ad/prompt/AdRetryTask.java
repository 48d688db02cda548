/*
 * Polls on the main looper, once a second, for an ad to become available, and shows it as soon as
 * one is. After five checks with no ad it gives up. start posts the first check at once, and each
 * run then either shows the ad and stops or reschedules itself; all runs happen on the main
 * thread.
 */
package com.cmcm.biz.ad.prompt;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.cmcm.base.storage.context.AppContextHolder;
import com.cmcm.biz.ad.manager.AdManager;
import com.cmcm.infoc.report.GetCreditReport;
import com.cmcm.util.ToastUtil;

public class AdRetryTask implements Runnable{
    private Handler handler = new Handler(Looper.getMainLooper());
    private Activity activity;

    private int retryCount;
    private final int maxRetries = 5;//重试5次
    private boolean cancelled = false;

    public AdRetryTask(Activity activity) {
        this.activity = activity;
    }


    public void start(){
        handler.post(this);
    }

    @Override
    public void run() {
        if (!cancelled) {
            retryCount++;
            if (AdManager.getInstance().hasTypeOneAd(1)) {
                handler.removeCallbacks(this);
                AdManager.getInstance().dismissLoadingDialog();
                AdManager.getInstance().showEncourageAd(activity);
                retryCount = 0;
                cancelled=false;
            } else {
                // The first check runs immediately as count 1, so the fifth and final check comes
                // about four seconds after start.
                if (retryCount<maxRetries) {
                    handler.postDelayed(this, 1000);
                }else {
                    AdManager.getInstance().dismissLoadingDialog();
                    GetCreditReport.reportPageShowClick((byte) 4, (byte) 7);
                    ToastUtil.showShort(AppContextHolder.getContext(), 2131231896);
                    retryCount = 0;
                    cancelled=false;
                }
            }
        }
    }

    /**
     * Only sets a flag, so a pending check still fires but exits; the flag is never cleared
     * afterwards, so this instance stays inert.
     */
    public void cancel(){
        cancelled=true;
    }
}
