/*
 * Extends the reward dialog to show either an ad reward result or one of three no-reward states,
 * and reports what was shown through InfocCmFreecallsAd. onCreate asks RewardAdPresenter to show
 * the ad state and records when the dialog appeared. setRewardState or showResult then picks the
 * view and sets rewardState. On dismissal, reportOnDismiss maps rewardState to a page view and
 * sends it with the elapsed time and the notification checkbox state.
 */
package com.cmcm.biz.newad.reward2;

import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.TextView;

import com.cmcm.biz.ad.manager.AdManager;
import com.cmcm.biz.ad.reward.CreditsManager;
import com.cmcm.biz.newad.core.RewardAdPresenter;
import com.cmcm.biz.newad.core.RewardDialogManager;
import com.cmcm.biz.newad.state.AdRewardState;
import com.cmcm.biz.newad.reward.RewardDialog;
import com.cmcm.infoc.report.InfocCmFreecallsAd;

public class RewardAdDialog extends RewardDialog {

    /**
     * 0 after showResult, or 1, 2 or 3 after the matching setRewardState call; reportOnDismiss
     * reads it.
     */
    private int rewardState;
    private int callMode;
    /**
     * Set in onCreate and used for the duration reported on dismiss.
     */
    private long showStartTime;
    private AdRewardState adState;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // With no adState, nothing is shown or timed, so showStartTime stays 0.
        if (adState != null) {
            RewardAdPresenter.show(hostActivity, adState, this);
            // The daily count goes into the subtitle only when all three conditions hold; the
            // first format argument is an empty string.
            if (!CreditsManager.isCreditsExhausted() && adState.isEnabled() && adState.getStatus() != 6) {
                subtitleText.setText(hostActivity.getResources().getString(2131231064, "", adState.getDailyCount()));
            }
            showStartTime = System.currentTimeMillis();
        }
    }

    public TextView getSubtitleText() {
        return subtitleText;
    }

    public TextView getIconText() {
        return iconText;
    }

    /**
     * Switches to the ad view, resets rewardState to 0 and fills in the credits text.
     */
    public void showResult(int credits, int callMode) {

        rewardState = 0;

        showAdView();

        updateRewardText(credits, this.callMode);

        if (callMode == 2) {
            headerText.setText(hostActivity.getResources().getString(2131231075));
        } else {
            headerText.setText(hostActivity.getResources().getString(2131231075));
        }
    }

    /**
     * Records the state and switches to the loading view. States 1, 2 and 3 each set their own
     * icon, store a matching show status in AdManager and send one report; any other value only
     * changes the state and view.
     */
    public void setRewardState(int state) {
        rewardState = state;
        showLoadingView();

        if (state == 1) {
            setIconDrawable(2130838008);
            // The show status stored in AdManager here is read back by reportOnDismiss.
            AdManager.getInstance().setShowStatus(InfocCmFreecallsAd.ShowStatus.ToLimitToday);
            InfocCmFreecallsAd.reportSimple(AdManager.getInstance().getSource(),
                    InfocCmFreecallsAd.PageView.ReachedUpperLimit, InfocCmFreecallsAd.ShowStatus.ToLimitToday);
        } else if (state == 2) {
            setIconDrawable(2130838009);
            AdManager.getInstance().setShowStatus(InfocCmFreecallsAd.ShowStatus.NotRewardByPercent);
            InfocCmFreecallsAd.reportSimple(AdManager.getInstance().getSource(),
                    InfocCmFreecallsAd.PageView.NotHitReward, InfocCmFreecallsAd.ShowStatus.NotRewardByPercent);
        } else if (state == 3) {
            setIconDrawable(2130838010);
            AdManager.getInstance().setShowStatus(InfocCmFreecallsAd.ShowStatus.RequentlyShow);
            InfocCmFreecallsAd.reportSimple(AdManager.getInstance().getSource(),
                    InfocCmFreecallsAd.PageView.FrequentlyClickAd, InfocCmFreecallsAd.ShowStatus.RequentlyShow);
        }
    }

    public int getRewardState() {
        return rewardState;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // A back press asks RewardDialogManager for an ad; the default key handling below still
        // runs.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            RewardDialogManager.getInstance().showAd(hostActivity, 1, false);
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void dismiss() {
        // Dismisses first, then reports.
        super.dismiss();
        reportOnDismiss();
    }

    protected void reportOnDismiss() {
        // Reports only while confirmLayout exists and is clickable.
        if (confirmLayout != null && confirmLayout.isClickable()) {
            // Milliseconds since onCreate, cast to int.
            int duration = (int) (System.currentTimeMillis() - showStartTime);
            // Any rewardState outside 0 to 3 reports DefaultPage.
            InfocCmFreecallsAd.PageView pageView = InfocCmFreecallsAd.PageView.DefaultPage;
            switch (getRewardState()) {
                case 0:
                    pageView = InfocCmFreecallsAd.PageView.AdReward;
                    break;
                case 1:
                    pageView = InfocCmFreecallsAd.PageView.ReachedUpperLimit;
                    break;
                case 2:
                    pageView = InfocCmFreecallsAd.PageView.NotHitReward;
                    break;
                case 3:
                    pageView = InfocCmFreecallsAd.PageView.FrequentlyClickAd;
                    break;
            }

            // The guide type reflects whether the notify checkbox is ticked at the moment of
            // dismissal.
            InfocCmFreecallsAd.reportWithNumber(AdManager.getInstance().getSource(), InfocCmFreecallsAd.Action.Default, pageView,
                    notifyCheckBox.isChecked() ? InfocCmFreecallsAd.GuideType.NotifyOpen : InfocCmFreecallsAd.GuideType.NotifyClose,
                    AdManager.getInstance().getShowStatus(), duration);
        }
    }

    protected RewardAdDialog() {
        super(null, 0);
    }
}
