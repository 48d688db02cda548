/*
 * Reads video ad reward settings from the "video_setting" cloud config as a semicolon-separated
 * list of type:level:credit:open entries. It parses them into RewardInfoBean objects and looks
 * them up by ad type. loadRewards runs at the start of every lookup and reparses only when the
 * config string changes, keeping the last string and list in static fields. The rest tracks daily
 * limits in AppPrefs: a show count with the time it was reset, and the time the daily maximum was
 * reached. Together these decide shouldShowAd.
 */
package com.cmcm.biz.ad.reward2;

import android.text.TextUtils;

import com.cmcm.base.storage.context.AppContextHolder;
import com.cmcm.biz.ad.bean.RewardInfoBean;
import com.cmcm.biz.newad.core.AdConfig;
import com.cmcm.util.cloudconfig.CloudConfigManager;
import com.yy.iheima.prefs.AppPrefs;
import com.yy.iheima.util.CreditFormatter;
import com.yy.iheima.util.TimeFormatUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import galrerio.util.NetworkUtil2;

/**
 * 获取广告奖励积分配置
 */
public class RewardConfig {

    //默认配置 type:level:credit:open
    private static final String DEFAULT_CONFIG = "lite_admob_vdo:4:50:true;unity:3:30:true;applovin:2:20:true;tapjoy_vdo:1:10:false";

    /**
     * Parsed entries sorted by natural order; replaced by a new list whenever the config string
     * changes.
     */
    private static List<RewardInfoBean> rewards;
    /**
     * Last non-empty config string seen, used to skip reparsing while the cloud value is
     * unchanged.
     */
    private static String cachedConfig;

    public static boolean isRewardEnabled() {
        // Needs both video ads switched on and a Wi-Fi connection.
        return  AdConfig.isVideoAdEnabled() && NetworkUtil2.isWifiConnected(AppContextHolder.getContext());
    }

    /**
     * Scans every entry, so with duplicate types the last match wins; returns 0 for an unknown
     * type or when the scan throws.
     */
    public static int getLevel(String type) {
        loadRewards();
        int level = 0;
        if (rewards != null) {
            try {
                for (RewardInfoBean reward : rewards) {
                    if (reward != null && reward.getType().equals(type)) {
                        level = reward.getLevel();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                level = 0;
            }
        }
        return level;
    }

    /**
     * 获取ad对应的积分
     */
    public static int getCredit(String type) {
        // Works like getLevel, but an exception mid-scan keeps the credit already found instead of
        // resetting it to 0.
        int credit = 0;
        loadRewards();
        if (rewards != null) {
            try {
                for (RewardInfoBean reward : rewards) {
                    if (reward != null && reward.getType().equals(type)) {
                        credit = reward.getCreidt();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return credit;
    }

    /**
     * 积分范围文案，如 "+50~10"
     */
    public static String getCreditText() {
        // Puts the last sorted entry's credit first and the first entry's second, so 50 and 10
        // give "+50~10" after formatting. Equal values give a single "+50", and no entries give an
        // empty string.
        loadRewards();
        String text = "";
        if (rewards != null && rewards.size() != 0) {
            int highest = rewards.get(rewards.size() - 1).getCreidt();
            int lowest = rewards.get(0).getCreidt();
            // 只显示一个积分
            if (highest == lowest) {
                text = "+" + CreditFormatter.format(highest);
            } else {
                text = "+" + CreditFormatter.format(highest) + "~" + CreditFormatter.format(lowest);
            }
        }
        return text;
    }

    /**
     * 读取服务器控制配置，范围容错
     */
    private static void loadRewards() {
        boolean changed = true;
        String config = readConfigString();
        // A new non-empty string replaces the cache and forces a reparse; on the first call
        // cachedConfig is null, so any non-empty string counts as new.
        if (!TextUtils.isEmpty(config) && !config.equals(cachedConfig)) {
            cachedConfig = config;
        } else {
            if (config.equals(cachedConfig)) {
                // 两个配置相等，不需要做额外操作，读缓存
                return;
            }
            // An empty string that differs from the cache keeps the previous cache and list.
            changed = false;
        }

        // Parses when a string is cached and either nothing has been parsed yet or the string
        // changed.
        if (!TextUtils.isEmpty(cachedConfig) && (null == rewards || changed)) {
            rewards = new ArrayList<>();
            try {
                String[] split = cachedConfig.split(";");
                for (int i = 0; i < split.length; i++) {
                    String[] childSplit = split[i].split(":");
                    String type = "";
                    int level = 0;
                    int credit = 0;
                    boolean open = false;
                    // Fields are parsed in order, so a bad field leaves it and every later field
                    // at its default while the entry is still added. For example, "unity:x" yields
                    // type unity, level 0, credit 0, open false. parseBoolean gives false for
                    // anything but "true", ignoring case.
                    try {
                        type = String.valueOf(childSplit[0]);
                        level = Integer.valueOf(childSplit[1]);
                        credit = Integer.valueOf(childSplit[2]);
                        open = Boolean.parseBoolean(childSplit[3]);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    RewardInfoBean bean = new RewardInfoBean();
                    bean.setType(type);
                    bean.setLevel(level);
                    bean.setCreidt(credit);
                    bean.setOpen(open);
                    rewards.add(bean);
                }
                // getCreditText relies on this ordering for its first and last entries.
                Collections.sort(rewards);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns the open flag of the first entry matching the type, or false when none matches.
     */
    public static boolean isRewardOpen(String type) {
        loadRewards();
        boolean isOpen = false;
        if (rewards != null) {
            try {
                for (RewardInfoBean bean : rewards) {
                    if (bean != null && bean.getType().equals(type)) {
                        return bean.isOpen();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        return isOpen;
    }

    private static String readConfigString() {
        // Falls back to the built-in DEFAULT_CONFIG when the cloud has no value.
        return CloudConfigManager.getInstance().getString("video_setting",
                "video_setting", DEFAULT_CONFIG);
    }

    public static int getVideoShowSequence() {
        // Defaults to 0 when the cloud sets no value.
        return CloudConfigManager.getInstance().getInt("ad",
                "videoshowsequence", 0);
    }

    /**
     * record today's video ad show count
     */
    public static void recordDailyShow() {
        // On the first show of a new day the stored time is reset to now and the count to 1. Later
        // shows that day only increment the count, so the stored time marks the day's first show.
        long time = AppPrefs.getLastShowAdVideoTime(AppContextHolder.getContext());
        if (!TimeFormatUtil.isSameDay(time, System.currentTimeMillis())) {
            AppPrefs.setLastShowAdVideoTime(AppContextHolder.getContext(), System.currentTimeMillis());
            AppPrefs.setLastShowAdVideoCount(AppContextHolder.getContext(), 1);
        } else {
            int count = AppPrefs.getLastShowAdVideoCount(AppContextHolder.getContext()) + 1;
            AppPrefs.setLastShowAdVideoCount(AppContextHolder.getContext(), count);
        }
    }

    /**
     * update the reach-max time if it is not today yet
     */
    public static void updateLastShowTime() {
        // Writes the reach-max time at most once per day, keeping the first time it was reached.
        long last_show_time = AppPrefs.getLastReachMaxTime(AppContextHolder.getContext());
        if (!TimeFormatUtil.isSameDay(last_show_time, System.currentTimeMillis())) {
            AppPrefs.setLastReachMaxTime(AppContextHolder.getContext(), System.currentTimeMillis());
        }
    }

    /**
     * 今天是否已达到展示上限
     */
    public static boolean isShownToday() {
        // True when the reach-max time falls on today, that is, when updateLastShowTime ran today.
        long last_show_time = AppPrefs.getLastReachMaxTime(AppContextHolder.getContext());
        return TimeFormatUtil.isSameDay(last_show_time, System.currentTimeMillis());
    }


    public static boolean shouldShowAd() {
        // Allowed when no show is recorded today or today's count is below the video PV limit, and
        // the reach-max time is not today. With a limit of 5 and five shows recorded today, it
        // returns false.
        return (!TimeFormatUtil.isSameDay(AppPrefs.getLastShowAdVideoTime(AppContextHolder.getContext()), System.currentTimeMillis())
                || AppPrefs.getLastShowAdVideoCount(AppContextHolder.getContext()) < AdConfig.getVideoPvLimit()) && !RewardConfig.isShownToday();
    }
}
