/*
 * A reward dialog whose button always shows one fixed string resource, whatever text it is passed.
 */
package com.cmcm.reward.dialog;

import android.app.Activity;

public class RewardNoticeDialog extends BaseRewardDialog{
    public RewardNoticeDialog(Activity activity, String msg, int amount) {
        super(activity, msg, amount);
    }

    @Override
    public void setButtonText(String text) {
       super.setButtonText(activity.getResources().getString(2131231458));
    }
}
