/*
 * A lazily created singleton, bound to the application context, that decides whether a reward ad
 * may be asked for and then starts it through AdManager. showAd can dismiss a tracked dialog,
 * gates level 2 twice, sends a NeedShow report and returns true only when AdManager.showAd was
 * called.
 */
package com.cmcm.biz.newad.core;

import android.app.Activity;
import android.content.Context;

import com.cmcm.biz.ad.manager.AdManager;
import com.cmcm.biz.newad.reward2.RewardAdDialog;
import com.cmcm.biz.newad.state.AdRewardState;
import com.cmcm.biz.newad.encourage.EncourageRewardUtil;
import com.cmcm.base.storage.context.AppContextHolder;
import com.cmcm.infoc.report.InfocCmFreecallsAd;

/**
 * 对触发广告播放接口进行管理，避免同一个广告触发多次
 */
public class RewardDialogManager {

	//单例
	private static RewardDialogManager instance = null;

	private Context context = null;

	//对象
	private RewardAdDialog currentDialog = null;			// 当前正在播放的广告弹窗
	private AdRewardState currentAdData = null;

	//单例
	public static synchronized RewardDialogManager getInstance() {
		// Synchronized, so concurrent first calls still create only one instance.
		if (instance == null) {
			instance = new RewardDialogManager(AppContextHolder.getContext());
		}

		return instance;
	}

	private RewardDialogManager(Context ctx) {
		context = ctx;
	}

	/**
	 * 关闭当前窗口
	 */
	public void dismissDialog() {

		if (currentDialog != null) {
			currentDialog.dismiss();
			currentDialog = null;
		}
	}

	/**
	 * @param activity
	 * @param level 层级
	 * @param autoDismiss 是否销毁已存在的弹窗
	 * @return
	 */
	public boolean showAd(final Activity activity, int level, boolean autoDismiss) {
		boolean result = false;
		if(activity != null) {


			//关闭旧窗口
			if (currentDialog != null && autoDismiss) {
				currentDialog.dismiss();
				currentDialog = null;
			}

			// Level 2 must pass AdManager's dialog model check here and EncourageRewardUtil below;
			// if this first check fails, even the NeedShow report is skipped.
			if (level == 2  && AdManager.getInstance().handleDialogModel()==false) {
				//2级弹窗不满足条件时不处理
			} else {
				InfocCmFreecallsAd.reportFull(InfocCmFreecallsAd.Source.NeedShow, InfocCmFreecallsAd.Action.Default,
						InfocCmFreecallsAd.PageView.DefaultPage, InfocCmFreecallsAd.GuideType.Default, InfocCmFreecallsAd.ShowStatus.Default);
				if (AdManager.getInstance().hasTypeTwoAd(level)) {

					//非2级弹窗可以退出
					boolean cancelable = (level != 2);

					boolean canShow = true;
					if (level == 2) {
						canShow = EncourageRewardUtil.canShowReward();
					}

					if (canShow) {
						AdManager.getInstance().showAd(activity, level, 2, cancelable);
						result = true;
					}
				}
			}
		}

		// False tells callers that no ad was started; the dialog's retry and skip buttons then
		// dismiss or re-enable themselves.
		return result;

	}


}
