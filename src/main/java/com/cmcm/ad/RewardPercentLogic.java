/*
 * Sorts the user into one of four reward tiers, checked in a fixed order: over the daily limit,
 * new user, low balance, and otherwise normal. Each tier helper returns -1 when it does not apply.
 * getRewardMode and getRewardPercent walk the same order, so the mode and the percent they report
 * belong to the same tier. getNoMotivateFee maps the mode onto a per-tier config key. Config and
 * counters are reread on every call; the client is used only to read the balance.
 */
package com.cmcm.ad;

import com.cmcm.util.config.CloudConfigManager;
import com.cmcm.util.config.ServiceSpManager;
import com.yy.sdk.client.YYClient;
import com.yy.sdk.util.SdkLog;

public class RewardPercentLogic {
    private YYClient client = null;

    public RewardPercentLogic(YYClient client) {
        this.client = client;
    }

    /**
     * Order decides overlaps. A new user who has already reached today's limit gets 4, not 1.
     */
    public int getRewardMode() {
        int mode = 2;   // 通常

        if (getLimitPercent() != -1) {
            SdkLog.debug(Tag, "mode: limit");
            mode = 4;   // 超限
        } else if (getNewUserPercent() != -1) {
            SdkLog.debug(Tag, "mode: new user");
            mode = 1;   // 新手
        } else if (getLowFeePercent() != -1) {
            SdkLog.debug(Tag, "mode: low fee");
            mode = 3;   // 低余额
        } else {
            SdkLog.debug(Tag, "mode: normal");
            mode = 2;   // 通常
        }

        return mode;
    }

    /**
     * Mode 4 uses the d key, 1 the a key, 3 the c key, and any other mode the b key. A missing or
     * non-numeric value gives 100.
     */
    public int getNoMotivateFee() {
        int mode = getRewardMode();
        String type = "ad_type_b_each_fee_no_motivate";
        if (mode == 4) {
            type = "ad_type_d_each_fee_no_motivate";
        } else if (mode == 1) {
            type = "ad_type_a_each_fee_no_motivate";
        } else if (mode == 3) {
            type = "ad_type_c_each_fee_no_motivate";
        }

        String fee = CloudConfigManager.getInstance().getConfigString(type);
        int nFee;
        try {
            nFee = Integer.parseInt(fee);
        } catch (NumberFormatException e) {
            nFee = 100;
            e.printStackTrace();
        }

        return nFee;
    }

    /**
     * For the limit tier the percent is 0, not a configured value. For example, today's total of
     * 2500 against the default maximum of 2000 yields 0.
     */
    public int getRewardPercent () {
        int percent = getLimitPercent();
        if (percent != -1) {
            SdkLog.debug(Tag, "percent(limit): " + percent);
        } else {
            SdkLog.debug(Tag, "no fit limit");
            percent = getNewUserPercent();
            if (percent != -1) {
                SdkLog.debug(Tag, "percent(new user): " + percent);
            } else {
                SdkLog.debug(Tag, "no fit new user");
                percent = getLowFeePercent();
                if (percent != -1) {
                    SdkLog.debug(Tag, "percent(low fee): " + percent);
                } else {
                    SdkLog.debug(Tag, "no fit low fee");
                    percent = getTypeBPercent();
                    SdkLog.debug(Tag, "percent(normal): " + percent);
                }
            }
        }
        return percent;
    }

    /** 是新人（广告历史总收益低于配置则为新人）？*/
    private int getNewUserPercent() {
        // The user counts as new while the ad history gain is below ad_type_a_fee, which defaults
        // to 1000. A gain of 999 returns the percent; a gain of 1000 returns -1.
        String feeStr = CloudConfigManager.getInstance().getConfigString("ad_type_a_fee");
        String percentStr = CloudConfigManager.getInstance().getConfigString("ad_type_a_percent");
        int fee, percent;
        try {
            fee = Integer.parseInt(feeStr);
        } catch (NumberFormatException e) {
            fee = 1000;
            e.printStackTrace();
        }
        try {
            percent = Integer.parseInt(percentStr);
        } catch (NumberFormatException e) {
            percent = 100;
            e.printStackTrace();
        }

        // 广告历史总收益
        int total = ServiceSpManager.getInstance().getAdHistoryGain();
        if (total >= fee) {
            return -1;
        }

        return percent;
    }

    private int getTypeBPercent () {
        String percentStr = CloudConfigManager.getInstance().getConfigString("ad_type_b_percent");
        int percent;
        try {
            percent = Integer.parseInt(percentStr);
        } catch (NumberFormatException e) {
            percent = 100;
            e.printStackTrace();
        }

        return percent;
    }

    /** 是“低余额”用户吗？配置的余额不小于用户的余额则为真 */
    private int getLowFeePercent() {
        String feeStr = CloudConfigManager.getInstance().getConfigString("ad_type_c_fee");
        String percentStr = CloudConfigManager.getInstance().getConfigString("ad_type_c_percent");
        int fee, percent;
        try {
            fee = Integer.parseInt(feeStr);
        } catch (NumberFormatException e) {
            fee = 500;
            e.printStackTrace();
        }
        try {
            percent = Integer.parseInt(percentStr);
        } catch (NumberFormatException e) {
            percent = 100;
            e.printStackTrace();
        }

        // A null client never counts as low balance. A balance equal to the threshold does: with
        // the default of 500, a balance of 500 returns the percent and 501 returns -1.
        if (client == null) {
            return -1;
        } else {
            int leftCent = AdConfig.getLeftCent(client);
            SdkLog.debug(Tag, "current left cent: " + leftCent);
            if (leftCent > fee) {
                return -1;
            }
        }
        return percent;
    }

    /** 是“超限”用户吗？今天的广告获取金额 >= 配置值 */
    private int getLimitPercent() {
        String feeStr = CloudConfigManager.getInstance().getConfigString("ad_fee_max");
        int fee;
        try {
            fee = Integer.parseInt(feeStr);
        } catch (NumberFormatException e) {
            fee = 2000;
            e.printStackTrace();
        }

        // 今天的广告获取金额
        int totalGain = ServiceSpManager.getInstance().getAdTodayFeeTotal();
        // Reaching the maximum exactly also counts as over the limit.
        if (totalGain >= fee) {
            return 0;
        }

        return -1;
    }


    /**
     * Log tag for the SdkLog.debug calls above.
     */
    private static final String Tag = "com.cmcm.ad.RewardPercentLogic";
}
