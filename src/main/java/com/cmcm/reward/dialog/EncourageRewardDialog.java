package com.cmcm.reward.dialog;

import android.app.Activity;
import android.text.TextUtils;

import com.cmcm.biz.ad.manager.AdManager;
import com.cmcm.biz.newad.encourage.EncourageRewardUtil;

/**
 * A reward dialog whose button shows a label plus an encourage-ad range, and whose cancel action
 * dismisses it and shows an encourage ad from AdManager.
 */
public class EncourageRewardDialog extends BaseRewardDialog {


    public EncourageRewardDialog(Activity activity, String msg, int amount) {
        super(activity, msg, amount);
    }


    @Override
    public void handleCancel() {
        dismiss();
        AdManager.getInstance().showEncourageAd(activity);
    }


    @Override
    public void setButtonText(final String text) {
        // The text argument is ignored; the label is rebuilt from a string resource and the
        // configured range.
        String adToast = EncourageRewardUtil.getEncourageButtonText();
        if (TextUtils.isEmpty(adToast)) {
            // Fallback range used when EncourageRewardUtil gives no text.
            adToast = "+200~2,000";
        }
        // Removes every "+", so "+200~2,000" becomes "200~2,000" after the label and a space.
        adToast = adToast.replace("+", "");
        super.setButtonText(activity.getResources().getString(2131231983) + " " + adToast);

    }
}
