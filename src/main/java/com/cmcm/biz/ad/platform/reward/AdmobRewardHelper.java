/*
 * Keeps a one-shot marker in NetworkConfigManager's video credit value, which decides whether the
 * next showVideoIfTagged call requests a rewarded video.
 */
package com.cmcm.biz.ad.platform.reward;

import android.app.Activity;

import com.cmcm.biz.ad.reward.EncourageAdHelper;
import com.cmcm.v.netconfig.NetworkConfigManager;

public class AdmobRewardHelper {


    public static void clearVideoTag() {
        NetworkConfigManager.getInstance().setVideoAddCredit("lite_admob_vdo");
    }

    public static boolean isVideoTagged() {
        return "lite_admob_vdo".equals(NetworkConfigManager.getInstance().getVideoAddCredit());
    }

    public static void showVideoIfTagged(Activity activity) {
        if (activity != null && isVideoTagged()) {
            EncourageAdHelper.getInstance().requestEncourageAd(activity,  "lite_admob_vdo");
            // Resetting the marker to "none" makes the request fire only once per marker.
            NetworkConfigManager.getInstance().setVideoAddCredit("none");
        }

    }

}
