/*
 * Holds the per-day sign-in rewards, read once from cloud config when the lazily created singleton
 * is first used, and turns them into the seven SignInItem rows the list shows.
 */
package com.cmcm.biz.ad.signin;

import com.cmcm.util.cloudconfig.CloudConfigManager;
import com.cmcm.base.storage.context.AppContextHolder;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 *
 * 奖励配置
 **/
public class SignInConfig {

    private SignInConfig() {

        loadCredits();
    }

    private static class InstanceHolder {
        /**
         * Created when getInstance first touches this holder class, and class initialisation in
         * the JVM runs only once.
         */
        private static SignInConfig instance = new SignInConfig();
    }

    public static SignInConfig getInstance() {
        return InstanceHolder.instance;
    }

    List<String> rewardCredits = new ArrayList<>();

    /**
     * 从云端配置读取每天的奖励
     */
    public void loadCredits() {
        String strCreditSetting = CloudConfigManager.getInstance().getString("credits_setting_check_in", "each_day_setting", "50,100,150,180,200,250,800");
        // The comma list is split without trimming; createSignInItems needs at least seven
        // entries, or get(i) throws.
        rewardCredits = Arrays.asList(strCreditSetting.split(","));
    }

    public ArrayList<SignInItem> createSignInItems() {
        ArrayList<SignInItem> model = new ArrayList<>();

        for (int i = 0; i < 7; i++) {
            SignInItem item = new SignInItem();
            item.setTitle(AppContextHolder.getContext().getResources().getString(2131231227, "" + (i + 1)));
            item.setCredits(rewardCredits.get(i));
            model.add(item);
        }
        return model;
    }

    /**
     * 获取某天的奖励信息
     *
     * @param day 天
     * @return 奖励信息
     */
    public String getCreditAt(int day) {

        if (rewardCredits != null && rewardCredits.size() > day) {
            return rewardCredits.get(day);
        }
        // A day past the end of the list falls back to the first day's reward.
        return rewardCredits.get(0);
    }
}
