package com.cmcm.biz.ad.platform.mobvista;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.cmcm.base.storage.context.AppContextHolder;
import com.cmcm.ui.luckywheel.LuckyWheelView;
import com.cmcm.util.ToastUtil;
import com.cmcm.util.cloudconfig.CloudConfigManager;
import com.cmcm.v.netutil.IntentUtils;

/**
 * The Mobvista offer wall of the lucky wheel. The wall is a web page (its url comes from the
 * cloud config); the time the user spends on it, from launch until the wheel's screen resumes,
 * is handed to the wheel's reward dialog.
 */
public class MobvistaWall {
    private String wallUrl;
    private long launchTime;
    private boolean launched;

    /** Reads the wall's url from the config, so launchWall can open it at once. */
    public void preloadAd() {
        wallUrl = CloudConfigManager.getInstance().getString("ad", "mobvista_wall_url", "");
    }

    /** Opens the wall; without a url only an error toast shows. */
    public void launchWall(Activity activity) {
        if (activity == null) {
            return;
        }
        if (TextUtils.isEmpty(wallUrl)) {
            preloadAd();
        }
        if (TextUtils.isEmpty(wallUrl)) {
            ToastUtil.showShort(AppContextHolder.getContext(), 2131231896);
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(wallUrl));
        IntentUtils.startActivitySafely(activity, intent);
        launched = true;
        launchTime = System.currentTimeMillis();
    }

    /** The wheel's screen left the foreground (the wall may be on top now). */
    public void markPaused() {
        if (launched && launchTime == 0) {
            launchTime = System.currentTimeMillis();
        }
    }

    /**
     * Back from the wall: shows the wheel dialog with the seconds spent on it. Does nothing when
     * the wall was not launched.
     */
    public void reportShowDuration(Activity activity, LuckyWheelView wheelView) {
        if (!launched || activity == null || wheelView == null) {
            return;
        }
        int seconds = (int) ((System.currentTimeMillis() - launchTime) / 1000);
        launched = false;
        launchTime = 0;
        wheelView.showWheelDialog(activity, seconds);
    }
}
