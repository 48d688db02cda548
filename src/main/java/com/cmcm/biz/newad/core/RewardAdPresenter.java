/*
 * Picks one message state for the reward dialog by trying three branches in a fixed order and
 * stopping at the first that applies. Exhausted credits come first (state 1 with its own
 * subtitle), then an enabled target (state 3), and only after that the reward result. For
 * rewardable statuses 1, 2 and 6 it also sets the show status and sends a report. If any argument
 * is null, nothing is shown.
 */
package com.cmcm.biz.newad.core;

import android.app.Activity;
import android.content.Context;

import com.cmcm.biz.ad.manager.AdManager;
import com.cmcm.biz.ad.reward.CreditsManager;
import com.cmcm.biz.newad.reward2.RewardAdDialog;
import com.cmcm.biz.newad.state.AdRewardState;
import com.cmcm.infoc.report.InfocCmFreecallsAd;

/**
 * 根据奖励广告的状态更新弹窗的提示信息并上报。
 */
public class RewardAdPresenter {


	/*
	 * 根据奖励状态设置弹窗的提示信息
	 */
	public static void show(Activity activity, AdRewardState target, RewardAdDialog dialogInContainer) {
		// Every branch below uses all three, so any null returns before the dialog is touched.
		if (target == null || activity == null || dialogInContainer == null) {
			return;
		}

		// Because of this order, exhausted credits win over an enabled target: such a target still
		// gets state 1.
		if (!tryShowNoNetwork(activity, target, dialogInContainer)) {
			if (!tryShowAlreadyRewarded(activity, target, dialogInContainer)) {
				showSafely(activity, target, dialogInContainer);
			}

		}
	}

	private static boolean tryShowNoNetwork(Context context, AdRewardState target, RewardAdDialog dialogInContainer) {
		boolean tag;

		// Returns true only when credits are exhausted, which ends the chain in show.
		if (CreditsManager.isCreditsExhausted()) {
			tag = true;
			dialogInContainer.setRewardState(1);

			String subtitle = context.getResources().getString(2131231070);

			dialogInContainer.getSubtitleText().setText(subtitle);
			dialogInContainer.getIconText().setText("");
		} else {
			tag = false;
		}

		return tag;
	}

	private static boolean tryShowAlreadyRewarded(Context context, AdRewardState target, RewardAdDialog dialogInContainer) {
		boolean tag;

		// An enabled target sets state 3 and clears the icon, and the subtitle is left as it was.
		if (target.isEnabled()) {
			tag = true;
			dialogInContainer.setRewardState(3);
			dialogInContainer.getIconText().setText("");
		} else {
			tag = false;
		}

		return  tag;
	}

	/**
	 * 显示奖励结果
	 * @param activity
	 */
	private static void showSafely(Activity activity, AdRewardState target, RewardAdDialog dialogInContainer) {
		// Any exception from showing or reporting is printed and swallowed, so the dialog can be
		// left partly updated.
		try {
			showAdOrFail(activity, target, dialogInContainer);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/*
	 * 针对奖励广告获奖情况给出不同的提示信息并上报
	 */
	private static void showAdOrFail(Activity activity, AdRewardState target, RewardAdDialog dialogInContainer){
		// A rewardable target shows its daily count and status. Statuses 1 and 2 report under the
		// AdReward page and status 6 under VIDEOADREWARD, all as GetRewardByShow; any other status
		// is shown without a report.
		if (target.isRewardable()) {
			dialogInContainer.showResult(target.getDailyCount(), target.getStatus());
			if(target.getStatus() == 2){
				AdManager.getInstance().setShowStatus(InfocCmFreecallsAd.ShowStatus.GetRewardByShow);
				InfocCmFreecallsAd.reportSimple(AdManager.getInstance().getSource(),
						InfocCmFreecallsAd.PageView.AdReward, InfocCmFreecallsAd.ShowStatus.GetRewardByShow);

			}else if(target.getStatus() == 1){
				AdManager.getInstance().setShowStatus(InfocCmFreecallsAd.ShowStatus.GetRewardByShow);
				InfocCmFreecallsAd.reportSimple(AdManager.getInstance().getSource(),
						InfocCmFreecallsAd.PageView.AdReward, InfocCmFreecallsAd.ShowStatus.GetRewardByShow);

			}else if( target.getStatus() == 6){
				AdManager.getInstance().setShowStatus(InfocCmFreecallsAd.ShowStatus.GetRewardByShow);
				InfocCmFreecallsAd.reportSimple(AdManager.getInstance().getSource(),
						InfocCmFreecallsAd.PageView.VIDEOADREWARD, InfocCmFreecallsAd.ShowStatus.GetRewardByShow);

			}
		} else {
			// A target that is not rewardable gets state 2 with its own subtitle and an empty
			// icon.
			dialogInContainer.setRewardState(2);
			dialogInContainer.getSubtitleText().setText(activity.getResources().getString(2131231633));
			dialogInContainer.getIconText().setText("");
		}
	}
}
