/*
 * A full-screen reward dialog whose layout depends on its runtime type. A RewardAdDialog gets the
 * result view with a retry button. Other subclasses get the same layout plus a timed flow only if
 * canDismissOnBack returns true; otherwise onAdUnavailable runs. In the timed flow a countdown
 * timer, set from AdClient's timeout, posts a message to the shared handler, which calls onTimeout
 * and dismisses the dialog 500 ms later. A receiver registered in onCreate refreshes the
 * pending-credit text, and dismiss stops the timers and unregisters it.
 */
package com.cmcm.biz.newad.reward;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Html;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cmcm.biz.ad.manager.AdManager;
import com.cmcm.biz.newad.core.RewardDialogManager;
import com.cmcm.biz.newad.reward2.RewardAdDialog;
import com.cmcm.biz.newad.reward.CloseIconCountdown;
import com.cmcm.infoc.report.InfocCmFreecallsAd;
import com.cmcm.ipc.AdClient;
import com.yy.iheima.mainpage.helper.StatusBarUtil;
import com.yy.iheima.outlets.YYGlobals;
import com.yy.iheima.outlets.YYServiceUnboundException;
import com.yy.iheima.util.CreditFormatter;
import com.yy.sdk.util.SdkLog;

/**
 * 奖励广告弹窗（包括广告，文案，按钮等）
 */
public class RewardDialog extends BaseRewardDialog {

	//控件
	protected LinearLayout  contentLayout;
	protected TextView headerText;
	protected TextView countdownText;
	protected TextView subtitleText;
	protected TextView iconText;
	protected TextView timeHintText;
	protected RelativeLayout adLayout;
	protected LinearLayout loadingLayout;
	protected ImageView closeIcon;
	protected LinearLayout bottomLayout;
	protected CheckBox notifyCheckBox;
	protected RelativeLayout confirmLayout;

	protected TextView statusText;
	private LinearLayout skipLayout;
	/**
	 * When false, the confirm button just closes the dialog; when true it runs the retry path.
	 */
	protected boolean canDismiss;

	//配置
	private int redirectTime = 3000; //当前广告的超时时间
	//logic
	private RedirectTimer redirectTimer;//超时计时器

	/**
	 * Static, so every instance shares one handler. stopTimers() clears it only on the dialog
	 * that created it, and a timer finishing after that sends nothing.
	 */
	private static Handler messageHandler; //超时消息处理器

	/**
	 * Lets stopTimers cancel this dialog's pending timeout even after another dialog has replaced
	 * the shared handler.
	 */
	private Handler ownHandler; //本弹窗创建的处理器

	//超时消息
	private static final int MSG_TIMEOUT = 10;

	public RewardDialog(Activity activity, int theme) {
		super(activity, theme);
	}

	/**
	 * False sends non-RewardAdDialog types to onAdUnavailable in initLayout; subclasses return
	 * true to get the layout and the timed flow.
	 */
	public boolean canDismissOnBack(){
		return false;
	}

	//广告超时回调
	public void onTimeout(){};



	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		StatusBarUtil.setStatusBarStyle(getWindow(), true);
		initLayout();
		// Registered on the host activity here and unregistered in dismiss.
		registerRefreshReceiver();
	}

	public void show(){
		super.show();
	}

	public void dismiss(){
		super.dismiss();
		// Safe to reach twice: stopTimers checks for null, and a failed unregister is caught.
		stopTimers();
		unregisterRefreshReceiver();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returning true consumes the key, so it never reaches the default back handling.
		if(keyCode== KeyEvent.KEYCODE_BACK && canDismissOnBack()){
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}


	//初始化界面
	private void initLayout() {
		if (this instanceof RewardAdDialog) {
			setContentView(2130903274);
			//初始化控件
			findViews();
			//隐藏广告
			LinearLayout adContainer = (LinearLayout) findViewById(2131690565);
			adContainer.setVisibility(View.GONE);
			confirmLayout.setVisibility(View.VISIBLE);
			skipLayout.setVisibility(View.GONE);
		} else {
			// In the else branch no content view is set and findViews never runs, so the view
			// fields stay null. The view helpers check for null before use.
			if (canDismissOnBack()) {
				setContentView(2130903274);
				//初始化控件
				findViews();
				confirmLayout.setVisibility(View.GONE);
				skipLayout.setVisibility(View.GONE);
				startRewardFlow();
			} else {
				onAdUnavailable();
			}
		}

		// Applied on every branch, so the window always fills the screen.
		getWindow().setGravity(Gravity.FILL);
		getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);


	}

	//方法 - 寻找控件
	private void findViews() {
		contentLayout = (LinearLayout) findViewById(2131690564);
		headerText = (TextView) findViewById(2131690572);
		countdownText = (TextView) findViewById(2131690576);
		subtitleText = (TextView) findViewById(2131690569);
		iconText = (TextView) findViewById(2131690570);
		timeHintText = (TextView) findViewById(2131690575);
		adLayout = (RelativeLayout) findViewById(2131690571);
		loadingLayout = (LinearLayout) findViewById(2131690568);
		closeIcon = (ImageView) findViewById(2131690819);
		bottomLayout = (LinearLayout) findViewById(2131690577);
		notifyCheckBox = (CheckBox) findViewById(2131690578);
		confirmLayout = (RelativeLayout) findViewById(2131690579);
		statusText = (TextView) findViewById(2131690580);
		confirmLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				if (!canDismiss) {
					dismiss();
					return;
				}

				// Disabled so that repeated taps cannot start several retries. For a
				// RewardAdDialog it is not re-enabled, even when the retry starts an ad.
				confirmLayout.setClickable(false);
				if (RewardDialog.this instanceof RewardAdDialog) {
					RewardAdDialog dialog = (RewardAdDialog) RewardDialog.this;
					int state = dialog.getRewardState();

					InfocCmFreecallsAd.PageView pageView = InfocCmFreecallsAd.PageView.DefaultPage;
					// Maps reward state to the report page, e.g. state 3, which RewardAdPresenter
					// sets for an enabled target, reports FrequentlyClickAd; unknown states keep
					// DefaultPage.
					switch (state) {
						case 0://可领取奖励
							pageView = InfocCmFreecallsAd.PageView.AdReward;
							break;
						case 1://达到限制，不能重新领取奖励
							pageView = InfocCmFreecallsAd.PageView.ReachedUpperLimit;
							break;
						case 2://没领到奖励
							pageView = InfocCmFreecallsAd.PageView.NotHitReward;
							break;
						case 3://频繁点击广告
							pageView = InfocCmFreecallsAd.PageView.FrequentlyClickAd;
							break;
						default: break;

					}
					//再试一次
					InfocCmFreecallsAd.reportFull(AdManager.getInstance().getSource(), InfocCmFreecallsAd.Action.TryAgain, pageView,
							notifyCheckBox.isChecked() ? InfocCmFreecallsAd.GuideType.NotifyOpen : InfocCmFreecallsAd.GuideType.NotifyClose,
							InfocCmFreecallsAd.ShowStatus.Default);

					// Retries at level 1 without dismissing the current dialog; false means
					// nothing started, so this dialog closes.
					if (!RewardDialogManager.getInstance().showAd(hostActivity, 1, false)) {
						//没有可播放的广告
						dismiss();
					}
				}else {
					confirmLayout.setClickable(true);

				}

			}
		});
		skipLayout = (LinearLayout) findViewById(2131690581);
		skipLayout.setVisibility(View.GONE);
		skipLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				skipLayout.setClickable(false);
                // Re-enabled only when no ad was started, so a successful skip stays disabled.
                if (!RewardDialogManager.getInstance().showAd(hostActivity, 1, false)) {
                    skipLayout.setClickable(true);
                }
            }
        });



		try {
			AdClient.getAdMaxCount();
		} catch (YYServiceUnboundException e) {
		}
		String statusStr = getContext().getString(2131231458);

		statusText.setText(statusStr);
	}

	/**
	 * 没广告播放，显示失败图标等
	 */
	protected void onAdUnavailable(){

	}



	/**
	 * 更新奖励及倒计时显示
	 */
	protected void updateRewardText(int perAdRewardCredit, int pendingReward) {
		//pendingReward = -1表示需要内部获取
		if (pendingReward == -1) {
			// -1 asks for the cached count; a result of 0, which also covers an unbound service,
			// falls back to the per-ad credit. E.g. perAdRewardCredit 5 with an empty cache shows
			// 5.
			pendingReward = getPendingReward();
			if (pendingReward == 0) {
				//取不到时显示单次获得的奖励
				pendingReward = perAdRewardCredit;
			}
		}

		if(timeHintText != null){
			String rewardDescription = hostActivity.getResources().getString(2131231708, CreditFormatter.format(perAdRewardCredit));
			timeHintText.setText(rewardDescription);
		}

		String count = CreditFormatter.format(pendingReward);
		// The formatted count goes into the resource string, and the result is parsed as HTML for
		// display.
		String countdownHtmlStr = String.format(hostActivity.getResources().getString(2131231057), count);

		if(countdownText != null){
			countdownText.setText(Html.fromHtml(countdownHtmlStr));
		}
	}


	private void updateCountdownText() {

		// Unlike updateRewardText there is no fallback here, so an unavailable cache shows 0.
		String count = CreditFormatter.format(getPendingReward());
		String countdownHtmlStr = String.format(hostActivity.getResources().getString(2131231057), count);

		if(countdownText != null){
			countdownText.setText(Html.fromHtml(countdownHtmlStr));
		}
	}


	/**
	 * 显示广告区域
	 */
	protected void showAdView() {
		if(adLayout != null && loadingLayout != null){
			adLayout.setVisibility(View.VISIBLE);
			loadingLayout.setVisibility(View.GONE);
		}
	}

	protected void showLoadingView(){
		if(adLayout != null && loadingLayout != null){
			adLayout.setVisibility(View.GONE);
			loadingLayout.setVisibility(View.VISIBLE);
		}
	}

	protected void setIconDrawable(int resId){
		try{
			Drawable icon = hostActivity.getResources().getDrawable(resId);
			// setCompoundDrawables draws using the drawable's bounds, so they are set to its
			// minimum size first.
			icon.setBounds(0, 0, icon.getMinimumWidth(), icon.getMinimumHeight());
			iconText.setCompoundDrawables(null, null, null, icon);
			iconText.setGravity(Gravity.CENTER_HORIZONTAL);
		} catch (OutOfMemoryError e) {
			e.printStackTrace();

		} catch (Exception e) {
			e.printStackTrace();
		}
	}



	/**
	 * 获取当前待发送的奖励数
	 */
	protected int getPendingReward() {
		int pendingReward = 0;

		try{
			// Stays 0 when the service is unbound.
			pendingReward = AdClient.getAdCacheSize();
		} catch (YYServiceUnboundException e){
			SdkLog.error("RewardDialog",""+e);
		}

		return pendingReward;

	}

	private void startRewardFlow() {
		// The timeout must be loaded first, because both the timer and the close-icon countdown
		// use it.
		loadRedirectTime();

		//开启计时器
		startTimers();
		//动画
		playScaleAnimation(contentLayout);
		//关闭按钮
		CloseIconCountdown closeIconCountdown = new CloseIconCountdown();
		closeIconCountdown.start(redirectTime, closeIcon);

	}


	//获取广告超时
	private void loadRedirectTime() {
		try{
			redirectTime = AdClient.getAdTimeoutMs();
		}catch (YYServiceUnboundException e){
			SdkLog.error("RewardDialog","exception in initAdRedirectTime(): " + e);
			redirectTime = 3000;
		}

		SdkLog.debug("RewardDialog","aAdRedirectTime = " + redirectTime);
	}


	//接收刷新通知的RECEIVER
	private BroadcastReceiver refreshReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			// The text is refreshed only while the service is bound, 10 ms later on the main
			// thread.
			if(YYGlobals.isBound()) {
				new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
					@Override
					public void run() {
						updateCountdownText();
					}
				},10);
			}
		}
	};

	//注册刷新
	private void registerRefreshReceiver() {
		IntentFilter reFilter = new IntentFilter();
		reFilter.addAction("net.call2me.action.TODAY_TOTAL_CHARGE_NEED_REFRESH");

		// Removes any earlier registration first; when nothing is registered the exception is
		// caught inside.
		unregisterRefreshReceiver();
		try{
			hostActivity.registerReceiver(refreshReceiver, reFilter);
		}catch (Exception e){
			e.printStackTrace();
		}

	}
	//取消刷新
	private void unregisterRefreshReceiver() {
		try{
			hostActivity.unregisterReceiver(refreshReceiver);
		}catch (Exception e){
			e.printStackTrace();
		}
	}

	//初始化并开启计时器
	private void startTimers() {
		// The tick interval is 1000 ms, but only onFinish acts. E.g. a 5000 ms timeout sends
		// MSG_TIMEOUT after about 5 s, and the dismiss follows at about 5.5 s.
		redirectTimer = new RedirectTimer(redirectTime, 1000);
		redirectTimer.start();

		// Handler(Callback) binds to the calling thread's looper, and this overwrites the handler
		// shared by all instances.
		messageHandler = new Handler(new Handler.Callback() {
			@Override
			public boolean handleMessage(Message msg) {
				switch (msg.what) {
					case MSG_TIMEOUT:
						onTimeout();
						//延迟关闭，先显示超时界面
						messageHandler.postDelayed(new Runnable() {
							@Override
							public void run() {
								dismiss();
							}
						}, 500);

						break;

				}
				return false;
			}
		});
		ownHandler = messageHandler;
	}

	//停止计时器
	private void stopTimers() {
		if (redirectTimer != null) {
			redirectTimer.cancel();
			redirectTimer = null;
		}
		if (ownHandler != null) {
			ownHandler.removeMessages(MSG_TIMEOUT);
			// Clears the shared field only if it is still this dialog's, so a newer dialog's
			// handler is kept.
			if (messageHandler == ownHandler) {
				messageHandler = null;
			}
			ownHandler = null;
		}
	}

	//方法 - 播放缩放动画
	protected void playScaleAnimation(final View view) {
		// transY drives scaleX and tranX drives scaleY; played together they grow the view from 0
		// to full size over 300 ms.
		ObjectAnimator transY = ObjectAnimator.ofFloat(view, "scaleX", 0f, 1f);
		ObjectAnimator tranX = ObjectAnimator.ofFloat(view, "scaleY", 0f, 1f);
		AnimatorSet animatorSet = new AnimatorSet();
		animatorSet.addListener(new AnimatorListenerAdapter() {
			@Override
			public void onAnimationEnd(Animator animation) {
				view.clearAnimation();
			}
		});
		animatorSet.playTogether(transY, tranX);
		animatorSet.setDuration(300);
		animatorSet.start();
	}


	//超时计时器，结束时发送超时消息
	class RedirectTimer extends CountDownTimer {

		public RedirectTimer(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish() {
			if (messageHandler != null) {
				Message m = new Message();
				m.what = MSG_TIMEOUT;
				messageHandler.sendMessage(m);
			}

		}

		@Override
		public void onTick(long millisUntilFinished) {

		}
	}

}
