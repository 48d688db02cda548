/*
 * Static helpers that read ad switches and limits from cloud config or from AdClient. Each one
 * catches the failure it expects, prints the stack trace and falls back to a preset value, so
 * callers get a result even when the lookup fails.
 */
package com.cmcm.biz.newad.core;

import com.cmcm.ipc.AdClient;
import com.cmcm.util.cloudconfig.CloudConfigManager;
import com.yy.iheima.outlets.YYServiceUnboundException;

/**
 * 广告相关的参数获取接口
 */
public class AdConfig {


    //控制是否显示和播放视频广告的开关
    public static boolean isVideoAdEnabled(){
        // Stays true both when the lookup throws and as the lookup's own default.
        boolean isVideoAdEnabled = true;

        try {
            isVideoAdEnabled = CloudConfigManager.getInstance().getBoolean("ad", "videoenable", true);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return isVideoAdEnabled;
    }

    public static boolean isAdAllowed(int adID) {
        boolean isAllowed = true;

        try {
            // An ad already placed for this ID blocks another one; if the service is unbound the
            // check is skipped and the ad is allowed.
            if (AdClient.isAdPlaced(adID)) {
                isAllowed  = false;
            }
        } catch (YYServiceUnboundException e) {
            e.printStackTrace();
        }

        return isAllowed;
    }

    public static void reportAdShown(int adID) {
        try {
            // If the service is unbound the limit is not recorded, and only the stack trace shows
            // it.
            AdClient.setAdLimit(adID);
        } catch (YYServiceUnboundException e) {
            e.printStackTrace();
        }
    }

    public static long getLastAdTime(){
        long lastAdTime = 0;
        try {
            lastAdTime = AdClient.getAdDuration();
        } catch (Exception  e) {
            e.printStackTrace();
        }

        return lastAdTime;
    }


    /**
     * 分享弹窗进视频的pv阈值（云端配置）
     * @return
     */
    public static int getVideoPvLimit(){
        // The two fallbacks differ: 0 if the lookup throws, 25 as the lookup's own default.
        int videoPvLimit = 0;
        try {
            videoPvLimit = CloudConfigManager.getInstance().getInt("video_setting", "sub_key_video_pv_limit", 25);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return videoPvLimit;
    }
}
