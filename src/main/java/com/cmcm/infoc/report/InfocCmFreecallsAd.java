/*
 * Reports ad and free-credit events to the cmfreecalls_ads table. Callers use one of the static
 * report methods, which fill a FreecallsAdParams holder, either through a constructor that swaps
 * null enum arguments for their Default constants or field by field. send passes the holder to
 * buildRecord, which creates a record, calls onFinish to write a zero or empty default under every
 * key, and then writes each key again from the holder before report runs. Enum constants travel as
 * their byte codes, and most methods also read reward figures and a status value from
 * CreditsManager or the current source from AdManager.
 */
package com.cmcm.infoc.report;

import com.cmcm.biz.ad.reward.CreditsManager;
import com.cmcm.biz.ad.manager.AdManager;
import com.cmcm.infoc.table.InfocBaseTable;
import com.cmcm.v.netconfig.NetworkConfigManager;

public class InfocCmFreecallsAd extends InfocBaseTable {

	public InfocCmFreecallsAd() {
		setName("cmfreecalls_ads");
	}

	/**
	 * Empty override with no super call, so the base uptime step is skipped for this table.
	 */
	@Override
	protected void putUptime() {
	}

	/**
	 * Runs the base finish step first, then writes a default under the same keys that buildRecord
	 * writes later, so a record always starts with each of them present. A holder built with the
	 * no-arg constructor ends up with the same zero values, apart from stars, which is read again
	 * from the network config.
	 */
	@Override
	public void onFinish() {
		super.onFinish();
		putInt("source", 0);
		putInt("action", 0);
		putInt("page_view", 0);
		putInt("time_spent", 0);
		putInt("status", 0);
		putInt("rewarded", 0);
		putInt("user_type", 0);
		putInt("ads_type", 0);
		putInt("ads_times", 0);
		putInt("credit_left", 0);
		putInt("guide_types", 0);
		putInt("total_rewarded", 0);
		putInt("show_status", 0);
		putInt("show_time", 0);
		putInt("ad_new_time", 0);
		putString("ad_url", "");
		putInt("offer_price", 0);
		putString("package_name", "");
		putInt("ad_source", 0);
		putByte("stars", (byte) 0);
		putInt("ads_time", 0);
		putInt("get_credits", 0);
		putInt("click", 0);
	}

	/**
	 * The holder is only read here, so one holder can be sent more than once; each send builds a
	 * new record.
	 */
	public static void send(FreecallsAdParams param) {
		buildRecord(param).report();
	}

	// source[byte]|能表明操作来源
	// action[byte]|操作类型
	// page_view[byte]|页面事件
	// time_spent[int]|界面停留时间（秒）
	// status[int]|免费电话是否成功（1：成功，0：失败，2：取消）
	// rewarded[int]|奖励数额
	// user_type[byte]|用户类型
	// ads_type[byte]|申请广告渠道
	// ads_times[byte]|广告加载次数
	// credit_left[int]|可用credit
	// guide_types[byte]|曝光内容类型
	// total_rewarded[int]|总奖励数额
	// show_status[byte]|广告曝光类型
	// show_time[int]|广告展示方式
	// ad_new_time[int]|广告展示时长
	// ad_url[string]|广告链接
	// get_credits[int]|金额
	// click[byte]|是否点击广告
	// ad_source[byte]|广告平台来源
	// ads_time[int]|广告请求时间
	// stars[byte]|星形评级

	public static class FreecallsAdParams {
		/**
		 * The no-arg constructor leaves every byte and int at zero. That matches the Default
		 * constant of each enum, since every Default constant has code 0.
		 */
		public byte source;
		public byte action;
		public byte pageView;
		public int timeSpent;
		public int status;
		public int rewarded;
		public byte userType;
		public byte adsType;
		public byte adsTimes;
		public int creditLeft;
		public byte guideTypes;
		public int totalRewarded;
		public byte showStatus;
		public int showTime;
		public int adNewTime;
		/**
		 * These start as empty strings, but the constructors copy their adUrl and packageName
		 * arguments as given, with no null replacement.
		 */
		public String adUrl = "";
		public String packageName = "";
		/**
		 * adsTime is set only by the first constructor or setAdsTime and is reported as ads_time.
		 * credits is set only through setCredits and is reported as get_credits.
		 */
		private int adsTime = 0;
		private int credits = 0;
		private byte click = 0;
		public int offerPrice;
		/**
		 * Held as an int while the platform codes are bytes; buildRecord narrows it back with a
		 * byte cast. reportDefault and reportCount store AdManager's current source code here.
		 */
		public int adSource;

		public FreecallsAdParams() {
		}

		/**
		 * Full form with adsTime. Each null enum argument is replaced by its Default constant
		 * before its byte code is stored, so no NullPointerException comes from those arguments.
		 * showTime, offerPrice, packageName and adSource keep their field defaults.
		 * reportWithStatus, reportWithNumber, reportSimple and reportWithCount use this form.
		 */
		public FreecallsAdParams(Source source, Action action,
		        PageView pageView, int timeSpent, int status, int rewared,
		        byte userType, byte adsType, byte adsTimes, int creditLeft,
		        GuideType guideTypes, int rewardTotal, ShowStatus showStatus,
		        int adsTime, String adUrl, int adNewTime) {
			if (source == null) {
				source = Source.DefaultSource;
			}
			if (action == null) {
				action = Action.Default;
			}
			if (pageView == null) {
				pageView = PageView.DefaultPage;
			}
			if (guideTypes == null) {
				guideTypes = GuideType.Default;
			}
			if (showStatus == null) {
				showStatus = ShowStatus.Default;
			}

			this.source = source.value;
			this.action = action.value;
			this.pageView = pageView.value;
			this.timeSpent = timeSpent;
			this.status = status;
			this.rewarded = rewared;
			this.userType = userType;
			this.adsType = adsType;
			this.adsTimes = adsTimes;
			this.creditLeft = creditLeft;
			this.guideTypes = guideTypes.value;
			this.totalRewarded = rewardTotal;
			this.showStatus = showStatus.value;
			this.adsTime = adsTime;
			this.adNewTime = adNewTime;
			this.adUrl = adUrl;
		}

		/**
		 * Same as the form above but without adsTime, which stays 0. It is used by reportWithText,
		 * and through it by reportFull.
		 */
		public FreecallsAdParams(Source source, Action action,
		        PageView pageView, int timeSpent, int status, int rewared,
		        byte userType, byte adsType, byte adsTimes, int creditLeft,
		        GuideType guideTypes, int rewardTotal, ShowStatus showStatus,
		        String adUrl, int adNewTime) {
			if (source == null) {
				source = Source.DefaultSource;
			}
			if (action == null) {
				action = Action.Default;
			}
			if (pageView == null) {
				pageView = PageView.DefaultPage;
			}
			if (guideTypes == null) {
				guideTypes = GuideType.Default;
			}
			if (showStatus == null) {
				showStatus = ShowStatus.Default;
			}

			this.source = source.value;
			this.action = action.value;
			this.pageView = pageView.value;
			this.timeSpent = timeSpent;
			this.status = status;
			this.rewarded = rewared;
			this.userType = userType;
			this.adsType = adsType;
			this.adsTimes = adsTimes;
			this.creditLeft = creditLeft;
			this.guideTypes = guideTypes.value;
			this.totalRewarded = rewardTotal;
			this.showStatus = showStatus.value;
			this.adNewTime = adNewTime;
			this.adUrl = adUrl;
		}

		/**
		 * Platform form. It also sets showTime, offerPrice and packageName, and stores the
		 * platform code, turning a null adSource into AdPlatfromSource.Default. adsTime stays 0.
		 * reportPlatform and reportPlatformWithCount use this form.
		 */
		public FreecallsAdParams(Source source, Action action,
		        PageView pageView, int timeSpent, int status, int rewared,
		        byte userType, byte adsType, byte adsTimes, int creditLeft,
		        GuideType guideTypes, int rewardTotal, ShowStatus showStatus,
		        String adUrl, int showTime, int adNewTime, int offerPrice,
		        String packageName, AdPlatfromSource adSource) {
			if (source == null) {
				source = Source.DefaultSource;
			}
			if (action == null) {
				action = Action.Default;
			}
			if (pageView == null) {
				pageView = PageView.DefaultPage;
			}
			if (guideTypes == null) {
				guideTypes = GuideType.Default;
			}
			if (showStatus == null) {
				showStatus = ShowStatus.Default;
			}
			if (adSource == null) {
				adSource = AdPlatfromSource.Default;
			}

			this.source = source.value;
			this.action = action.value;
			this.pageView = pageView.value;
			this.timeSpent = timeSpent;
			this.status = status;
			this.rewarded = rewared;
			this.userType = userType;
			this.adsType = adsType;
			this.adsTimes = adsTimes;
			this.creditLeft = creditLeft;
			this.guideTypes = guideTypes.value;
			this.totalRewarded = rewardTotal;
			this.showStatus = showStatus.value;
			this.showTime = showTime;
			this.adNewTime = adNewTime;
			this.adUrl = adUrl;
			this.offerPrice = offerPrice;
			this.packageName = packageName;
			this.adSource = adSource.value;
		}

		public void setCredits(int credits) {
			this.credits = credits;
		}

		public int getCredits() {
			return this.credits;
		}

		/**
		 * Not stored in the holder: each call reads the last star score from the
		 * NetworkConfigManager singleton, and the byte cast narrows it. buildRecord calls this
		 * once per record.
		 */
		public byte getStars() {
			return (byte)NetworkConfigManager.getInstance().getWatchAdLastScoreStar();
		}

		public void setAdsTime(int adsTime) {
			this.adsTime = adsTime;
		}

		/**
		 * Stores the constant's byte code. A null argument throws here, unlike the constructors,
		 * which substitute a default.
		 */
		public void setAction(Action action) {
			this.action = action.value;
		}

		/**
		 * Takes a raw code, so a value with no Action constant can still be reported;
		 * reportPageByte uses this overload.
		 */
		public void setAction(byte action) {
			this.action = action;
		}

		public void setPageView(PageView pageView) {
			this.pageView = pageView.value;
		}

		public void setCreditLeft(int creditLeft) {
			this.creditLeft = creditLeft;
		}
	}

	/**
	 * Each constant's value is the byte written under the source key. Null source arguments to the
	 * constructors become DefaultSource (0).
	 */
	public enum Source {
		DefaultSource(
		        (byte) 0),
		AftreCallFinish(
		        (byte) 1),
		AfterCallNotAnswer(
		        (byte) 2),
		AfterCallNotEnoutgh(
		        (byte) 3),
		AfterCallNetworkBusy((byte) 4),
		EnterRechargePage(
		        (byte) 5),
		TipEarnBtnToInmobi((byte) 6), TipEarnBtnToVungle(
		        (byte) 7),
		AfterFreeCall((byte) 8), // 任务结束后触发
		FromNotify((byte) 9), // 来源于通知栏，请去赚钱的插屏广告
		FromRechargePage((byte) 10), // 来源于余额页，充值正面回弹
		FromBanner((byte) 11), // 来源于全屏广告
		FromRegister((byte) 12), // 激励运营注册送新手首次广告触发
		FromAppUpgrate((byte) 13), // 应用升级逻辑触发
		FromInvite((byte) 14),
		FromCallFeeWall((byte) 15), // 来源于中间页
		FromSignPage((byte) 16), // 来源于签到页
		FromRechargePageEncourage((byte) 17), // 来源于激活的余额页
		FromNotifyStatic((byte) 18), // 来源于通知栏，请去赚钱的常驻通知栏
		FromAfterCallPage((byte) 19), // 来源于后通话页
		FromRechargePageVideo((byte) 20), // 来源于余额页－－视频广告计数
		FromBusinessHandleJs((byte) 21), // js 调用广告数据
		VideoNeedShow(
		        (byte) 97), // 视频广告
		EncourageNeedShow(
		        (byte) 98), // 激活
		NeedShow(
		        (byte) 99); // 需要展示

		public byte value;

		private Source(byte value) {
			this.value = value;
		}
	}

	/**
	 * value is package-private, so code in other packages passes either the enum or a raw byte
	 * through setAction.
	 */
	public enum Action {
		Default((byte) 0),
		ClickAd(
		        (byte) 1),
		ClickRateUs(
		        (byte) 2),
		ClickClose(
		        (byte) 3),
		ClickBack((byte) 4),
		TryAgain((byte) 5),
		ContinueTraAgain(
		        (byte) 6),
		Go((byte) 9),
		CheckIn((byte) 10),
		CompleteProfile(
		        (byte) 11),
		EncourageAds((byte) 12),
		InviteFriends((byte) 13),
		OfferWall((byte) 14),
		INNERPUSHENTERCLICK((byte) 15), // 推送点击进入按钮
		GUIDEOPENCLICK((byte) 16), // 开启推送引导点击
		INNERPUSHDIALOGCLICK((byte) 17),
		INNERPUSHACTIVIATEDNOTIFYCLICK((byte) 18), // 激活类型通知栏
		ENCOURAGEINSTALLGUIDENOTIFYCLICK((byte) 19),
		ENCOURAGEACTIVIATEDNOTIFYCLICK((byte) 20),
		KiipClick((byte) 21),
		TAPJOY_CLICK((byte) 22), // tapJoy点击tapjoy
		TAPJOY_CLICK_TRY_AGAIN((byte) 23), // 再次尝试tapjoy
		WATCH_VIDEO_INSTEAD_CLICK((byte) 24), // 观看视频页面点击tapjoy
		Share_Task_Click((byte) 25), // Share_Task 分享赚钱
		CROWD_SOURCING_Task_Click((byte) 26);// CROWD_SOURCING 调查赚钱

		byte value;

		private Action(byte value) {
			this.value = value;
		}
	}

	/**
	 * Declaration order does not follow code order: KiipCardShow, KiipAdShow and KiipGetReward (60
	 * to 62) come after codes 63 to 67, so ordinal() differs from value for these constants. Only
	 * value is reported.
	 */
	public enum PageView {
		DefaultPage((byte) 0),
		ViedeoPage((byte) 1),
		EnterInmobiPage(
		        (byte) 2),
		RewardPageCanContinue((byte) 3),
		RewardPageCannotContinue((byte) 4),
		LoadingToastPage((byte) 5),
		GpGuideToastPage((byte) 6),
		InstallToastPage(
		        (byte) 7),
		EnterInmobiPageWithCmAd((byte) 8),
		EnterInmobiPageWithPubNative((byte) 9),
		InstaNews((byte) 10),
		CMBackup((byte) 11),
		LiehuCM((byte) 12),
		LieFB((byte) 13),
		Credit((byte) 14),
		Mobpub((byte) 15), // Mobpub
		LieHighCPMFB((byte) 16), // 高CPMfb
		LieHighFillFB(
		        (byte) 17), // 高填充fb
		Admob(
		        (byte) 18), // admob
		FBFullScreen(
		        (byte) 19), // FB全屏
		AdmobFullScreen(
		        (byte) 20), // admob全屏
		LiehuFullScreen(
		        (byte) 21), // 猎狐全屏
		AdReward(
		        (byte) 22), // 看广告页自身奖励
		InviteReward(
		        (byte) 23), // 邀请页自身奖励
		OffWallReward(
		        (byte) 24), // 中间页自身奖励
		SignInReward(
		        (byte) 25), // 签到页自身奖励
		NotHitReward(
		        (byte) 26), // 未命中奖励
		FrequentlyClickAd((byte) 27), // 广告被拒绝页面 超过广告点击次数
		ReachedUpperLimit((byte) 28), // 广告被拒绝页面 超过广告金额上限
		EngouragePage((byte) 29),
		GuideOpenPage(
		        (byte) 30),
		InstallSuccessToast((byte) 31),
		RewardPageEncourage((byte) 32),
		AdmobHighCPM(
		        (byte) 33),
		AdmobBlanceCPM((byte) 34),
		AdmobHighFill((byte) 35),
		AdmobOther(
		        (byte) 36),
		ContinueDialog(
		        (byte) 37),
		ContinueEncourageDialog(
		        (byte) 38),
		SurveryAdDialog(
		        (byte) 39),
		LuckyWheelRedPacket((byte) 40),
		LuckyWheelEncourage(
		        (byte) 41),
		LuckyWheelDialogToWheel((byte) 42),
		LuckyWheelDialogShowAds(
		        (byte) 43),
		LuckyWheelUnreachMax((byte) 44),
		LuckyWheelReachMax(
		        (byte) 45),
		LieHighCPMFBI((byte) 46),
		LieBalanceFBI((byte) 47),
		LieHighFillFBI((byte) 48),
		LieApplovinI((byte) 49),
		LieMopubI((byte) 50),
		COMPLETEPROFILE((byte) 51),
		UNITYVIDEO((byte) 52),
		VIDEOADREWARD(
		        (byte) 53), // 视频广告自身奖励
		LuckyWheelMobVista(
		        (byte) 54), // 转转盘点击MobVista
		APPLOVINVIDEO((byte) 55),
		INNERPUSHREWARDPAGE(
		        (byte) 56), // 点击通知进入余额页
		INNERPUSHACTIVIATEDNOTIFY((byte) 57), // 激活通知
		INNERPUSHDIALOGPAGE(
		        (byte) 58), // 通知提示
		MobVistaShow(
		        (byte) 59), // MobVista tag 展示次数
		ENCOURAGEINSTALLOPENTOAST((byte) 63), // 激活安装激活通知弹出toast次数
		ENCOURAGEINSTALLOPENNOTIFY((byte) 64), // 激活安装激活通知次数
		ENCOURAGEACTIVIATEDNOTIFY((byte) 65), // 激活激活通知
		INNERPUSHGUIDEOPENPAGE((byte) 66), // 开推引导页面显示次数
		TAPJOYVIDEO((byte) 67), // tapjoy激励视频
		KiipCardShow(
		        (byte) 60), // kiip 展示次数
		KiipAdShow((byte) 61),
		KiipGetReward(
		        (byte) 62),
		TAPJOY_TASK_ITEM_SHOW((byte) 68), // tapJoy 任务item 展示次数
		TAPJOY_SHOW(
		        (byte) 69), // tapJoy　退出屏tapjoy页面展示次数
		TAPJOY_SHOW_REWARD((byte) 70),
		SHOW_FIVE_STAR_MENG_CENG(
		        (byte) 71), // 弹出五星好评蒙层
		WATCH_VIDEO_INSTEAD_SHOW((byte) 72), // 看视频赚余额页面
		LuckWheelTapjoy((byte) 73),
		ShareTask(
		        (byte) 74),
		ADXINTERSTITAL(
		        (byte) 75), ;

		public byte value;

		private PageView(byte value) {
			this.value = value;
		}
	}

	/**
	 * Its byte code goes under guide_types; null arguments to the constructors become Default (0).
	 */
	public enum GuideType {
		Default((byte) 0),
		SupportUs((byte) 1), // 打分好评
		GetCredit((byte) 2),
		NotifyOpen((byte) 3), NotifyClose((byte) 4);

		byte value;

		private GuideType(byte value) {
			this.value = value;
		}
	}

	/**
	 * Its byte code goes under show_status; null arguments to the constructors become Default (0).
	 */
	public enum ShowStatus {
		Default((byte) 0),
		GetRewardByClick((byte) 1),
		GetRewardByShow(
		        (byte) 2),
		RequentlyShow((byte) 3),
		NotRewardByPercent((byte) 4),
		ToLimitToday((byte) 5); // 每日超广告免费播放次数

		byte value;

		private ShowStatus(byte value) {
			this.value = value;
		}
	}

	/**
	 * Its code is stored in the int adSource field and reported as a byte under ad_source.
	 */
	public enum AdPlatfromSource {
		Default((byte) 0),
		Supersonic((byte) 1),
		Youmi((byte) 2),
		Fyber((byte) 3),
		InnerPush(
		        (byte) 4);
		byte value;

		private AdPlatfromSource(byte v) {
			value = v;
		}
	}

	/**
	 * onFinish has to run before the puts below. It writes a default under each key, and each key
	 * is then written again from the holder. stars and get_credits come from getStars and
	 * getCredits rather than from plain fields.
	 */
	private static InfocCmFreecallsAd buildRecord(FreecallsAdParams param) {
		InfocCmFreecallsAd record = new InfocCmFreecallsAd();
		record.onFinish();
		record.putByte("source", param.source);
		record.putByte("action", param.action);
		record.putByte("page_view", param.pageView);
		record.putInt("time_spent", param.timeSpent);
		record.putInt("status", param.status);
		record.putInt("rewarded", param.rewarded);
		record.putByte("user_type", param.userType);
		record.putByte("ads_type", param.adsType);
		record.putByte("ads_times", param.adsTimes);
		record.putInt("credit_left", param.creditLeft);
		record.putByte("guide_types", param.guideTypes);
		record.putInt("total_rewarded", param.totalRewarded);
		record.putByte("show_status", param.showStatus);
		record.putInt("show_time", param.showTime);
		record.putInt("ad_new_time", param.adNewTime);
		record.putString("ad_url", param.adUrl);
		record.putByte("ad_source", (byte) param.adSource);
		record.putInt("offer_price", param.offerPrice);
		record.putString("package_name", param.packageName);
		record.putByte("stars", param.getStars());
		record.putInt("ads_time", param.adsTime);
		record.putInt("get_credits", param.getCredits());
		record.putByte("click", param.click);
		return record;
	}

	/**
	 * Only adSource, taken from the ad manager's current source, and creditLeft are set; every
	 * other field stays zero or empty. Like the other methods here, it fills creditLeft from
	 * CreditsManager.getNetworkStatus().
	 */
	public static void reportDefault() {
		FreecallsAdParams param = new FreecallsAdParams();
		param.adSource = AdManager.getInstance().getSource().value;
		param.setCreditLeft(CreditsManager.getNetworkStatus());
		send(param);
	}

	/**
	 * Only page and action are set, so source, credit and reward fields are reported as 0.
	 */
	public static void reportPageByte(PageView pageView, byte action) {
		FreecallsAdParams param = new FreecallsAdParams();
		param.setPageView(pageView);
		param.setAction(action);
		send(param);
	}

	/**
	 * Same as reportPageByte but takes an Action constant; a null action throws in setAction.
	 */
	public static void reportPageAction(PageView pageView, Action action) {
		FreecallsAdParams param = new FreecallsAdParams();
		param.setPageView(pageView);
		param.setAction(action);
		send(param);
	}

	/**
	 * Unlike reportDefault, this puts the ad manager's current source code into source, not
	 * adSource. action and pageView are read directly with no try block, so a null argument throws
	 * NullPointerException to the caller.
	 */
	public static void reportViewAction(PageView pageView, Action action) {
		FreecallsAdParams param = new FreecallsAdParams();
		param.source = AdManager.getInstance().getSource().value;
		param.setCreditLeft(CreditsManager.getNetworkStatus());
		param.action = action.value;
		param.pageView = pageView.value;
		send(param);
	}

	/**
	 * time is stored as adsTime and reported as ads_time, together with the current ad source and
	 * creditLeft.
	 */
	public static void reportCount(int time) {
		FreecallsAdParams param = new FreecallsAdParams();
		param.adSource = AdManager.getInstance().getSource().value;
		param.setAdsTime(time);
		param.setCreditLeft(CreditsManager.getNetworkStatus());
		send(param);
	}

	/**
	 * Uses the adsTime constructor with the reward balance as rewarded, userType 1, adsType and
	 * adsTimes 0, the reward total as totalRewarded and adsTime 0. creditLeft is set twice, both
	 * times from getNetworkStatus. Any exception while building or sending is printed and not
	 * rethrown.
	 */
	public static void reportWithStatus(Source paramSource, PageView pageView,
	        ShowStatus showStatus, int credits) {
		try {
			FreecallsAdParams param = new FreecallsAdParams(paramSource,
			        Action.Default, pageView, 0, 0, CreditsManager
			                .getRewardBalance(), (byte) 1, (byte) 0, (byte) 0,
			        CreditsManager.getNetworkStatus(), GuideType.Default,
			        CreditsManager.getRewardTotal(), showStatus, 0, "", 0);
			param.setCreditLeft(CreditsManager.getNetworkStatus());
			param.setCredits(credits);
			send(param);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Uses the platform constructor with ShowStatus.Default and adNewTime 0, filling rewarded and
	 * totalRewarded from CreditsManager as reportWithStatus does. Exceptions are printed and not
	 * rethrown.
	 */
	public static void reportPlatform(Source paramSource, Action action,
	        PageView pageViewType, int showTime, int offerPrice, String adUrl,
	        AdPlatfromSource adSource) {
		try {
			FreecallsAdParams param = new FreecallsAdParams(paramSource,
			        action, pageViewType, 0, 0, CreditsManager
			                .getRewardBalance(), (byte) 1, (byte) 0, (byte) 0,
			        CreditsManager.getNetworkStatus(), GuideType.Default,
			        CreditsManager.getRewardTotal(), ShowStatus.Default, "",
			        showTime, 0, offerPrice, adUrl, adSource);
			send(param);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Same record as reportPlatform, except that credits is also reported under get_credits.
	 */
	public static void reportPlatformWithCount(Source paramSource,
	        Action action, PageView pageViewType, int showTime,
	        int offerPrice, String adUrl, AdPlatfromSource adSource, int credits) {
		try {
			FreecallsAdParams param = new FreecallsAdParams(paramSource,
			        action, pageViewType, 0, 0, CreditsManager
			                .getRewardBalance(), (byte) 1, (byte) 0, (byte) 0,
			        CreditsManager.getNetworkStatus(), GuideType.Default,
			        CreditsManager.getRewardTotal(), ShowStatus.Default, "",
			        showTime, 0, offerPrice, adUrl, adSource);
			param.setCredits(credits);
			send(param);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Same defaults as reportSimple, but the caller also picks the action, the guide type and
	 * adsTime, which is reported as ads_time.
	 */
	public static void reportWithNumber(Source paramSource, Action action,
	        PageView pageView, GuideType guideType, ShowStatus showStatus,
	        int adsTime) {
		try {
			FreecallsAdParams param = new FreecallsAdParams(paramSource,
			        action, pageView, 0, 0, CreditsManager.getRewardBalance(),
			        (byte) 1, (byte) 0, (byte) 0, CreditsManager
			                .getNetworkStatus(), guideType, CreditsManager
			                .getRewardTotal(), showStatus, adsTime, "", 0);
			send(param);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Uses the constructor without adsTime, so ads_time is reported as 0, while adUrl and
	 * adNewTime come from the caller.
	 */
	public static void reportWithText(Source paramSource, Action action,
	        PageView pageView, GuideType guideType, ShowStatus showStatus,
	        String adUrl, int adNewTime) {
		try {
			FreecallsAdParams param = new FreecallsAdParams(paramSource,
			        action, pageView, 0, 0, CreditsManager.getRewardBalance(),
			        (byte) 1, (byte) 0, (byte) 0, CreditsManager
			                .getNetworkStatus(), guideType, CreditsManager
			                .getRewardTotal(), showStatus, adUrl, adNewTime);
			send(param);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Produces the same fields as reportWithNumber called with adsTime 0, since here ad_url is
	 * empty and ad_new_time and ads_time are 0.
	 */
	public static void reportFull(Source paramSource, Action action,
	        PageView pageView, GuideType guideType, ShowStatus showStatus) {
		reportWithText(paramSource, action, pageView, guideType, showStatus, "",
		        0);
	}

	/**
	 * Action and guide type are fixed to Default. Apart from the values read from CreditsManager,
	 * only source, page and show status vary between calls.
	 */
	public static void reportSimple(Source paramSource, PageView pageView,
	        ShowStatus showStatus) {
		try {
			FreecallsAdParams param = new FreecallsAdParams(paramSource,
			        Action.Default, pageView, 0, 0, CreditsManager
			                .getRewardBalance(), (byte) 1, (byte) 0, (byte) 0,
			        CreditsManager.getNetworkStatus(), GuideType.Default,
			        CreditsManager.getRewardTotal(), showStatus, 0, "", 0);
			send(param);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Produces the same fields as reportWithStatus; the only difference is that creditLeft is not
	 * set a second time.
	 */
	public static void reportWithCount(Source paramSource, PageView pageView,
	        ShowStatus showStatus, int credits) {
		try {
			FreecallsAdParams param = new FreecallsAdParams(paramSource,
			        Action.Default, pageView, 0, 0, CreditsManager
			                .getRewardBalance(), (byte) 1, (byte) 0, (byte) 0,
			        CreditsManager.getNetworkStatus(), GuideType.Default,
			        CreditsManager.getRewardTotal(), showStatus, 0, "", 0);
			param.setCredits(credits);
			send(param);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
