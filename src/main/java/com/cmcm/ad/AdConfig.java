/*
 * Static accessors for ad settings, read from two sources. Cloud config strings are parsed to int,
 * and each accessor has its own fixed fallback when parsing fails. Local counters and flags come
 * from ServiceSpManager. Reward mode, reward percent and the no-motivate fee each build a fresh
 * RewardPercentLogic per call, so they reflect current config and counters and cache nothing. The
 * class itself holds no state: every call rereads its source.
 */
package com.cmcm.ad;

import android.text.TextUtils;

import com.cmcm.util.config.CloudConfigManager;
import com.cmcm.util.config.ServiceSpManager;
import com.cmcm.util.config.cloud.CloudConfigReader;
import com.yy.iheima.util.CreditFormatter;
import com.yy.sdk.client.YYClient;

// 管理access cm/ad config setting

/**
 * 记录获取奖励的配置信息
 */
public class AdConfig {
    /**
     * TextUtils.equals is case-sensitive, so "True" or "1" also hide the ad. Only the exact string
     * "true" shows it.
     */
    public static boolean isAdHidden() {
        String cloudIsShow = CloudConfigManager.getInstance().getConfigString("ad_is_show");
        return !TextUtils.equals(cloudIsShow, "true"); // 假如没有，应该隐藏
    }

    public static int getCurrentFee() {
        return ServiceSpManager.getInstance().getAdTodayFeeTotal();
    }

    public static int getCurrentCount() {
        return ServiceSpManager.getInstance().getAdDailyTotalGainCourage();
    }

    /**
     * Counter that isEncourageAdFeeReached compares against getEncourageAdFeeMax.
     */
    public static int getSpentFee() {
        return ServiceSpManager.getInstance().getAdDisplayDailyTotal();
    }

    public static int getAdCount() {
        return ServiceSpManager.getInstance().getAdHistoryGain();
    }

    /**
     * Integer.parseInt throws NumberFormatException for null as well as bad text, so a missing key
     * also falls back. For example, "250" gives 250, while "" or null gives 100.
     */
    public static int getInstallFee() {
        String ad_install_fee_string = CloudConfigManager.getInstance().getConfigString("ad_install_fee");
        int fee;
        try {
            fee = Integer.parseInt(ad_install_fee_string);
        } catch (NumberFormatException e) {
            fee = 100;
            e.printStackTrace();
        }

        return fee;
    }

    /**
     * A new logic object per call means the tiers are re-evaluated each time against current
     * config and counters.
     */
    public static int getRewardPercent(YYClient client) {
        return new RewardPercentLogic(client).getRewardPercent();
    }

    /**
     * Returns 4, 1, 3 or 2, from the same tier order that getRewardPercent uses.
     */
    public static int getRewardMode(YYClient client) {
        return new RewardPercentLogic(client).getRewardMode();
    }

    //展示开金币大礼包广告的次数
    public static int getAdShowCount() {
        // Reads the same stored value that setAdCount writes.
        return ServiceSpManager.getInstance().getAdGiftDialogFeeType();
    }

    //展示开金币大礼包广告的次数
    public static void setAdCount(int count) {
        ServiceSpManager.getInstance().setAdGiftDialogFeeType(count);
    }

    // 用户剩余的金额（分）
    public static int getLeftCent(YYClient client) {
        // A null client or dialback manager yields 0. RewardPercentLogic checks only for a null
        // client, so a client without a dialback manager gets 0 here and counts as low balance
        // there.
        if(client == null || client.getDialbackManager() == null) {
            return 0;
        } else {
            // The conversion takes both the manager's long value and its caller id; the result is
            // whatever CreditFormatter.toCent returns.
            int cent = CreditFormatter.toCent(client.getDialbackManager().getLongValue(), client.getDialbackManager().getCallerId());
            return cent;
        }
    }

    /**
     * The config key used depends on the current reward mode; see
     * RewardPercentLogic.getNoMotivateFee.
     */
    public static int getNoMotivateFee(YYClient client) {
        int fee = new RewardPercentLogic(client).getNoMotivateFee();
        return fee;
    }

    /**
     * Falls back to 100 when the key is missing or not an integer.
     */
    public static int getEachFee() {
        String fee_string = CloudConfigManager.getInstance().getConfigString("ad_each_fee");
        int nFee;
        try {
            nFee = Integer.parseInt(fee_string);
        } catch (NumberFormatException e) {
            e.printStackTrace();
            nFee = 100;
        }

        return nFee;
    }

    /**
     * Falls back to 300 when the key is missing or not an integer.
     */
    public static int getRemainFee() {
        String fee_string = CloudConfigManager.getInstance().getConfigString("ad_remain_fee");
        int nFee;
        try {
            nFee = Integer.parseInt(fee_string);
        } catch (NumberFormatException e) {
            e.printStackTrace();
            nFee = 300;
        }

        return nFee;
    }

    /** 天马分发广告展示几率的配置值 */
    public static int getTianmaPercent() {
        // Falls back to 100 when the key is missing or not an integer.
        String percent_string = CloudConfigManager.getInstance().getConfigString("ad_tianma_percent");
        int percent;
        try {
            percent = Integer.parseInt(percent_string);
        } catch (NumberFormatException e) {
            percent = 100;
            e.printStackTrace();
        }

        return percent;
    }

    // AdmobInterstitialCooling 是秒为单位
    public static int getAdmobInterstitialCooling() {
        // Reads key admob_interstitial in section ad_cooling_time, with default 90.
        // AdCoolingChecker multiplies the result by 1000 to compare it with milliseconds.
        int time = CloudConfigReader.getInstance().getInt(
                "ad_cooling_time", "admob_interstitial", 90);
        return time;
    }

    public static int getAdmobNaiveCooling() {
        // Same section as the interstitial setting, key admob_naive, default 90 seconds.
        int time = CloudConfigReader.getInstance().getInt(
                "ad_cooling_time", "admob_naive", 90);
        return time;
    }

    public static int getAdxInterstitialCooling() {
        // Same section, key adx_interstitial, default 90 seconds.
        int time = CloudConfigReader.getInstance().getInt(
                "ad_cooling_time", "adx_interstitial", 90);
        return time;
    }

    public static int getSignCredit() {
        String scoreString = CloudConfigManager.getInstance().getConfigString("ad_sign_credit");
        // The initial 100 is always replaced, either by the parsed value or by the catch branch.
        int nScore = 100;

        try {
            nScore = Integer.parseInt(scoreString);
        } catch (NumberFormatException e) {
            e.printStackTrace();
            nScore = 100;
        }

        return nScore;
    }

    public static int getSignFinishCredit() {
        String scoreString = CloudConfigManager.getInstance().getConfigString("ad_sign_finish_credit");
        // The initial 100 is always replaced. When parsing fails the fallback is 1000, not this
        // initializer.
        int nScore = 100;

        try {
            nScore = Integer.parseInt(scoreString);
        } catch (NumberFormatException e) {
            e.printStackTrace();
            nScore = 1000;
        }

        return nScore;
    }

    public static int getCallMasterPercent() {
        // Falls back to 100 when the key is missing or not an integer.
        String percent_string = CloudConfigManager.getInstance().getConfigString("ad_type_call_master_percent");
        int percent;
        try {
            percent = Integer.parseInt(percent_string);
        } catch (NumberFormatException e) {
            percent = 100;
            e.printStackTrace();
        }

        return percent;
    }

    public static int getCallMasterNoMotivateFee() {
        // Falls back to 100 when the key is missing or not an integer.
        String fee_string = CloudConfigManager.getInstance().getConfigString("ad_type_call_master_each_fee_no_motivate");
        int nFee;
        try {
            nFee = Integer.parseInt(fee_string);
        } catch (NumberFormatException e) {
            nFee = 100;
            e.printStackTrace();
        }

        return nFee;

    }

    public static int getCallMasterRefreshLimit() {
        // Falls back to 60 when the key is missing or not an integer.
        String time_string = CloudConfigManager.getInstance().getConfigString("ad_type_call_master_refresh_limit_time");
        int nTime;
        try {
            nTime = Integer.parseInt(time_string);
        } catch (NumberFormatException e) {
            nTime = 60;
            e.printStackTrace();
        }

        return nTime;
    }

    public static int getEncourageAdFeeMax() {
        // Falls back to 5000 when the key is missing or not an integer.
        String limit_string = CloudConfigManager.getInstance().getConfigString("ad_encourage_ad_fee_max");
        int nLimit;
        try {
            nLimit = Integer.parseInt(limit_string);
        } catch (NumberFormatException e) {
            nLimit = 5000;
            e.printStackTrace();
        }

        return nLimit;
    }

    // 激励广告的金额是否已达到上限
    public static boolean isEncourageAdFeeReached() {
        int check = getSpentFee();
        // The limit counts as reached when the spend equals the maximum: 5000 spent with the
        // default maximum of 5000 returns true.
        return check >= getEncourageAdFeeMax();
    }
}
