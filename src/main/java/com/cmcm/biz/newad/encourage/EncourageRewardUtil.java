/*
 * Static helpers that read encourage ad settings and compute ad rewards. String-valued settings
 * come from ChatStatusHelper and are parsed with fallback defaults: an unbound service or an
 * unparsable value leaves the default in place. Other settings come from CloudConfigManager with
 * default values. getAdReward combines a per-type percentage with a per-ad cap, and several
 * boolean helpers compare the AdClient value against the daily maximum.
 */
package com.cmcm.biz.newad.encourage;

import android.text.TextUtils;

import com.cmcm.util.cloudconfig.CloudConfigManager;
import com.yy.iheima.outlets.YYServiceUnboundException;
import com.yy.sdk.util.SdkLog;

import java.math.BigDecimal;

public class EncourageRewardUtil {

    public enum EncourageAdType {
        FYBER, SUPERSONIC
    }

    public static int getEncourageAdFeeMax() {
        int result = 5000;
        String sValue = "";

        try {
            // A null or non-numeric value makes parseInt throw NumberFormatException, which keeps
            // the default of 5000.
            sValue = com.cmcm.ipc.ChatStatusHelper.getStringValue("ad_encourage_ad_fee_max");
            result = Integer.parseInt(sValue);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        } catch (YYServiceUnboundException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 
     * <Summary>
     *     判断激励广告奖励是否已达到上限
     * <Summary>
     */
    public static boolean isEncourageAdFeeMaxReached() {
        int adType = 0;
        
        try {
            // The value from AdClient.getAdType is compared with the maximum. While the service is
            // unbound it stays 0, so the maximum counts as reached only if the configured maximum
            // is 0 or less.
            adType = com.cmcm.ipc.AdClient.getAdType();
        } catch (YYServiceUnboundException e) {
            e.printStackTrace();
        }

        return adType >= getEncourageAdFeeMax() ? true : false;
    }

    /**
     * <Summary>
     *     获取Fyber分成比例
     * <Summary>
     */
    public static int getFyberFeeRate() {
        int result = CloudConfigManager.getInstance().getInt("ad", "fyber_fee_rate", 40);
        // 如果配置非法，则按照默认值来处理
        if (result < 0 || result > 100) {
            result = 40;
        }
        return result;
    }

    /**
     * <Summary>
     *     获取Supersonic分成比例
     * <Summary>
     */
    public static int getSupersonicFeeRate() {
        int result = CloudConfigManager.getInstance().getInt("ad", "supersonic_fee_rate", 10);
        // 如果配置非法，则按照默认值来处理
        if (result < 0 || result > 100) {
            result = 10;
        }
        return result;
    }

    /**
     * <Summary>
     *     获取广告分成比例
     * <Summary>
     */
    public static int getFeeRate(EncourageAdType type) {
        // A null type gives a rate of 0, which makes getAdReward return 0.
        int result = 0;

        if (type == EncourageAdType.FYBER) {
            result = getFyberFeeRate();
        } else if (type == EncourageAdType.SUPERSONIC) {
            result = getSupersonicFeeRate();
        }

        return result;
    }

    public static String getAdmobAdId() {
        return CloudConfigManager.getInstance().getString("textone_ad_id", "ad_id_admob", "");
    }

    /**
     *    给每次广告奖励的credit设置上限
     */
    public static int getOneAdFeeMax() {
        int result = 2000;
        String sValue = "";

        try {
            sValue = com.cmcm.ipc.ChatStatusHelper.getStringValue("ad_encourage_one_ad_fee_max");
            // A null value keeps the default of 2000; unparsable text is handled by the catch
            // below.
            if (sValue != null) {
                result = Integer.parseInt(sValue);
            }
        } catch (YYServiceUnboundException e) {
            e.printStackTrace();
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }

        return result;
    }

    /**
     * 
     * <Summary>
     *     获取用户每次邀请好友奖励的credit
     * <Summary>
     */
    public static int getInviteFriendCredit() {
        return CloudConfigManager.getInstance().getInt("whatscall_lite_invite_friend_section", "invite_credit", 1000);
    }

    /**
     * 
     * <Summary>
     *     获取激励广告按钮上显示的奖励范围文案
     * <Summary>
     */
    public static String getEncourageButtonText() {
        String region = "";
        
        try {
            region = com.cmcm.ipc.ChatStatusHelper.getStringValue("ad_ecourage_btn_text");
        } catch (YYServiceUnboundException e) {
            e.printStackTrace();
            // The fallback text is used only when the service is unbound; any other returned value
            // is passed through unchanged.
            region = "+200~2,000";
        }

        return region;
    }

    /**
     * 
     * <Summary>
     *     获取全屏广告拦截back键的拦截时长
     * <Summary>
     */
    public static int getInterceptBackKeyDuration() {
        // The default is 5 * 60 = 300; it is kept on null, unbound or unparsable values.
        int result = 5 * 60;
        String sValue = "";
        
        try {
            sValue = com.cmcm.ipc.ChatStatusHelper.getStringValue("ad_full_screen_intercept_back_key");
            if (sValue != null) {
                result = Integer.parseInt(sValue);
            }
        } catch (YYServiceUnboundException e) {
            e.printStackTrace();
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }

        return result;
    }

    /**
     * 
     * <Summary>
     *     通话后打开广告的开关
     * <Summary>
     */
    public static boolean isShowAdAfterCallOpen() {
        boolean result = true;
        String sValue = "";
        
        try {
            sValue = com.cmcm.ipc.ChatStatusHelper.getStringValue("ad_show_after_call_is_open");

            // A missing or empty value means the switch is on. Otherwise only the exact,
            // case-sensitive text "true" turns it on, so "TRUE" gives false.
            if (TextUtils.isEmpty(sValue)) {
                sValue = "true";
            }
            result = TextUtils.equals(sValue, "true");
        } catch (YYServiceUnboundException e) {
            e.printStackTrace();
        } 

        return result;
    }

    /**
     * 
     * <Summary>
     *     获取点击完成广告，额外奖励credit的比率
     * <Summary>
     */
    public static double getFinishEncourageExtraRate() {
        double result = 2;
        String sValue = "";
        
        try {
            sValue = com.cmcm.ipc.ChatStatusHelper.getStringValue("ad_finish_encourag_extra_rate");
            if (sValue != null) {
                result = Double.parseDouble(sValue);
                BigDecimal b = new BigDecimal(result);
                // Rounds to two decimals, half-up. For example, a configured value of 1.236 gives
                // 1.24; the default is 2.0.
                result = b.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
            } 
        } catch (YYServiceUnboundException e) {
            e.printStackTrace();
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }

        return result;
    }

    /**
     * 
     * <Summary>
     *    credit余额低于多少时候，应该显示激励广告，默认800
     * <Summary>
     */
    public static int getLowCreditsLimit() {
        // This is the threshold that EncourageAdController compares the computed credits against.
        int result = 800;
        
        String sValue = "";
        
        try {
            sValue = com.cmcm.ipc.ChatStatusHelper.getStringValue("ad_low_credits_limit");
            if (sValue != null) {
                result = Integer.parseInt(sValue);
            } 
        } catch (YYServiceUnboundException e) {
            e.printStackTrace();
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }

        return result;
    }

    /**
     * 
     * <Summary>
     *     获取星标联系人通话时长的分段配置
     * <Summary>
     */
    public static String getStarsDuration() {

        // The default holds segments separated by "|", each written as two numbers joined by a
        // comma, with a final open-ended segment of 20.
        return CloudConfigManager.getInstance().getString("stars", "stars_duration", "0,1|1,3|3,9|9,20|20");
    }
    
    public static int getAdReward(int cost, EncourageAdType adType) {
        // The multiplication happens before the division by 100, in int. For example, cost 1234
        // with the SUPERSONIC default of 10 gives 12340 / 100 = 123.
        int result = getFeeRate(adType) * cost / 100;
        int remain = 0;

        SdkLog.debug("adreward", "adType = " + adType + ", feeRate = " + getFeeRate(adType));
        // 向下取整到10的倍数
        remain = result % 10;
        result -= remain;
        
        int adRewardMax = getOneAdFeeMax();
        // The capped result can never exceed getOneAdFeeMax. For example, cost 10000 at the FYBER
        // default of 40 gives 4000, which is capped to the default 2000.
        if (result <= adRewardMax) {
            return result;
        } else {
            return adRewardMax;
        }
    }

    /**
     * Encourage rewards are on until today's encourage ad credits reach the daily maximum.
     */
    public static boolean isRewardEnabled() {
        // This and the next two helpers query the service again on each call, so their answers can
        // change between calls.
        return !isEncourageAdFeeMaxReached();
    }

    public static boolean isRewardDisabled() {
        return isEncourageAdFeeMaxReached();
    }

    /**
     * The level-2 reward popup may show while encourage rewards are still to be had.
     */
    public static boolean canShowReward() {
        return !isEncourageAdFeeMaxReached();
    }

    /**
     * Credits gained from encourage ads today; 0 while the service is unbound.
     */
    public static int getRewardCount() {
        int count = 0;
        try {
            // Reads the same AdClient value that isEncourageAdFeeMaxReached compares against the
            // maximum.
            count = com.cmcm.ipc.AdClient.getAdType();
        } catch (YYServiceUnboundException e) {
            e.printStackTrace();
        }
        return count;
    }

    /**
     * Whether the app-install toast asks for a store rating instead of naming a reward.
     */
    public static boolean isRateUsMode() {
        return CloudConfigManager.getInstance().getBoolean("ad", "encourage_rate_us_mode", false);
    }

    /**
     * Milliseconds after which the transparent reward screen closes itself.
     */
    public static int getAutoFinishDelay() {
        int delay = CloudConfigManager.getInstance().getInt("ad", "transparent_finish_delay", 3000);
        // Only negative values fall back to 3000; 0 is passed through.
        return delay < 0 ? 3000 : delay;
    }

    /**
     * The encourage phrases, one per ad level, separated by ";".
     */
    public static String getEncourageConfig() {
        // Defaults to an empty string, so callers splitting on ";" get a single empty element.
        return CloudConfigManager.getInstance().getString("ad", "encourage_items", "");
    }
}
