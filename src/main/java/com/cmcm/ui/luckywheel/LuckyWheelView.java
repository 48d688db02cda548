/*
 * Runs a spinning prize wheel. A click on the spin button checks the network and the remaining
 * credits. It then starts a three-stage rotation of the panel and, alongside it, asks the ad
 * service for a credit result: at once when an ad is ready, or after polling for an ad with a
 * countdown timer. The request and timer callbacks write the shared volatile result fields. The
 * end of the linear stage reads them to pick the stop segment, and handleCredits reads them again
 * to choose a dialog, the thanks screen or a toast. spinBusy stays true from the click until the
 * result is handled, and activity and fragment must be set before a result can reach the thanks
 * screen.
 */
package com.cmcm.ui.luckywheel;

import com.yy.iheima.R;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.location.Location;
import android.os.IBinder;
import android.os.RemoteException;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.cmcm.adredenvelope.RedEnvelopeDialog;
import com.cmcm.bean.LuckyWheelCreditsInfo;
import com.cmcm.biz.ad.listener.AdStateListener;
import com.cmcm.biz.ad.manager.AdManager;
import com.cmcm.biz.ad.reward.CreditsManager;
import com.cmcm.biz.ad.ui.thankstips.ThanksTipsActivity;
import com.cmcm.infoc.report.CreditRecordReport;
import com.cmcm.infoc.report.GoChainReport;
import com.cmcm.infoc.report.InfocCmFreecallsAd;
import com.cmcm.infoc.report.StarsCreditsReport;
import com.cmcm.infoc.report.TextoneGoAdReport;
import com.cmcm.ipc.AdClient;
import com.cmcm.request.CMResultListener;
import com.cmcm.secure.FraudPrevention;
import com.cmcm.v.netconfig.NetworkConfigManager;
import com.cmcm.timer.CounterListener;
import com.cmcm.timer.TimerCounter;
import com.cmcm.util.ClickCounter;
import com.cmcm.util.cloudconfig.CloudConfigManager;
import com.cmcm.widget.SafeImageView;
import com.yy.iheima.location.LocationHelper;
import com.yy.iheima.outlets.YYServiceUnboundException;
import com.yy.sdk.util.SdkLog;
import galrerio.provider.MidPriorityProvider;
import galrerio.util.NetworkUtil2;

public class LuckyWheelView extends LinearLayout {
    private Context context;

    /**
     * Result category from the server. When credits is nonzero, dispatchResult sends 1 to the
     * thanks screen, 2 to the red-envelope dialog, 3 to a video ad and 4 to a gift-package dialog.
     * Type 4 also makes the wheel stop on getOneItem rather than on the item matching credits.
     */
    private volatile int creditsType = 1;
    private ImageView spinButton;
    private SafeImageView iconImage;
    private View disabledMask;
    private LuckyPanelView panelView;

    // indicate current state
    private boolean isSpinning;
    private volatile boolean disabled;
    /**
     * True from startSpin until onSpinFinished has handled the result. While it is true, a spin
     * click only sends a report, and isSpinning() returns this flag.
     */
    private volatile boolean spinBusy;

    private AnimationDrawable frameAnimation;

    /**
     * Final offset of the previous spin, used as the start angle of the next spin-up so the wheel
     * resumes from the pose it stopped in.
     */
    private int lastAngle;
    private ClickCounter creditsHelper;
    /**
     * Written by the request and timer callbacks and read when the animations end, which is why
     * these result fields are volatile.
     */
    private volatile int credits;
    /**
     * Selects the branch in handleCredits. 0 dispatches the result, 8 and 9 show dialogs of type 1
     * and 3, 10086 shows the type 6 dialog, 11 shows a toast under the spin button, and -1 opens
     * the thanks screen. Any other value shows nothing.
     */
    private volatile int errorCode = 0;
    private volatile boolean requestSuccess;
    private ResultCallback refreshListener;

    /**
     * Chooses the ad source that both isAdReady and showRewardAd use. It is read once from cloud
     * config in the constructor.
     */
    private boolean useNewAdLogic;
    private Activity activity;
    private StarsCreditsReport reporter;
    private Fragment fragment;
    /**
     * Star count captured when a credit request starts, then sent with each result by
     * reportResult.
     */
    private byte wheelType;
    private GoChainReport creditsTracker;
    private DismissCallback luckyWheelListener;
    private RewardDialog.RewardCallback showAdListener;
    private CreditRecordReport infocReporter;

    public LuckyWheelView(Context context) {
        this(context, null);
    }

    /**
     * Inflates the layout into this view and wires the spin button and the disabled mask. It also
     * starts location updates so fetchCredits can later send the last known position.
     */
    public LuckyWheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.activity_lucky_wheel_layout, this, true);

        spinButton = (ImageView) findViewById(R.id.btn_spin);
        iconImage = (SafeImageView) findViewById(R.id.iv_lucky_wheel_ball);
        disabledMask = findViewById(R.id.wheel_disable_mask);
        panelView = (LuckyPanelView) findViewById(R.id.wheel_panel);

        spinButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onSpinClick();
            }
        });
        disabledMask.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onReachMaxClick();
            }
        });

        creditsHelper = new ClickCounter(LuckyWheelView.this.context);
        reporter = new StarsCreditsReport();

        loadAdConfig();

        creditsTracker = new GoChainReport();

        infocReporter = new CreditRecordReport();

        LocationHelper.startLocationUpdates();
    }

    private void loadAdConfig() {
        // Falls back to false, the AdManager path, when the switch is not configured.
        useNewAdLogic = CloudConfigManager.getInstance().getBoolean("new_ad_structure",
                "luck_wheel_new_ad_logic_switch", false);
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    public void setFragment(Fragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Clicks are ignored while disabled, and a click during a spin only sends a report. Otherwise,
     * no network shows a toast and exhausted credits show the disabled mask. Only the remaining
     * case starts a spin through getLuckyCredits.
     */
    public void onSpinClick() {
        if (!disabled) {
            if (spinBusy) {
                TextoneGoAdReport.getInstance().report((byte) 4, (byte) 6);
            } else {
                if (!NetworkUtil2.isNetworkAvailable(context)) {
                    Toast.makeText(context, context.getString(R.string.common_request_fail), Toast.LENGTH_LONG).show();
                    TextoneGoAdReport.getInstance().report((byte) 4, (byte) 1);
                } else if (CreditsManager.isCreditsExhausted()) {
                    setLuckyWheelEnable(false);
                    InfocCmFreecallsAd.reportViewAction(InfocCmFreecallsAd.PageView.LuckyWheelReachMax, InfocCmFreecallsAd.Action.Go);
                    TextoneGoAdReport.getInstance().report((byte) 4, (byte) 2);
                    spinBusy = false;
                } else {
                    setLuckyWheelEnable(true);
                    getLuckyCredits();
                    InfocCmFreecallsAd.reportViewAction(InfocCmFreecallsAd.PageView.LuckyWheelUnreachMax, InfocCmFreecallsAd.Action.Go);
                }
            }
        }
    }

    public void refresh() {
        updateIcon();
    }

    /**
     * The visible mask covers the wheel and routes clicks to onReachMaxClick instead of the spin
     * button.
     */
    public void setLuckyWheelEnable(boolean isEnable) {
        disabledMask.setVisibility(isEnable ? View.GONE : View.VISIBLE);
    }

    public void clearPending() {
    }

    public void setRefreshCreditsListener(ResultCallback callback) {
        refreshListener = callback;
    }

    public void setExtraCredits(int credit) {
        panelView.setWheelType(credit);
    }

    public void setTextColor(int textColor) {
        panelView.setTextColor(textColor);
    }

    private void onReachMaxClick() {
        getLuckyWheelCreditsReachMax();
        InfocCmFreecallsAd.reportViewAction(InfocCmFreecallsAd.PageView.LuckyWheelReachMax, InfocCmFreecallsAd.Action.Go);
    }

    public void setLuckyWheelListener(DismissCallback mListener) {
        this.luckyWheelListener = mListener;
    }

    /**
     * Maps the last watched-ad star count to a ball drawable. Values 2 to 5 pick their own image,
     * any other value keeps the one-star image, and 0 hides the icon. For example, 3 shows the
     * three-star ball and 7 shows the one-star ball, still visible.
     */
    private void updateIcon() {
        // update last reward overlay icon
        int resId = R.drawable.bg_lucky_wheel_ball_one_star;
        int starNumber = NetworkConfigManager.getInstance().getWatchAdLastScoreStar();

        switch (starNumber) {
            case 2:
                resId = R.drawable.bg_lucky_wheel_ball_two_star;
                break;
            case 3:
                resId = R.drawable.bg_lucky_wheel_ball_three_star;
                break;
            case 4:
                resId = R.drawable.bg_lucky_wheel_ball_four_star;
                break;
            case 5:
                resId = R.drawable.bg_lucky_wheel_ball_five_star;
                break;
            default:
                break;
        }

        if (iconImage != null) {
            iconImage.setImageResourceByGlide(resId);
            iconImage.setVisibility(starNumber == 0 ? View.GONE : View.VISIBLE);
        }
    }

    /**
     * Clears the previous result, then starts the request and the spin together. With no network
     * nothing is requested, so the spin ends with credits 0 and errorCode 0, which dispatchResult
     * turns into the thanks screen.
     */
    private void getLuckyCredits() {
        // check if the user reach max points
        credits = 0;
        errorCode = 0;
        if (!CreditsManager.isCreditsExhausted()) {
            // request ad if the network is available
            if (NetworkUtil2.isNetworkAvailable(context)) {
                // When an ad is ready the request goes out now; otherwise showRewardAd loads an ad
                // and sends the request once one appears.
                if (!isAdReady()) {
                    creditsTracker.setHasAd(false);
                    showRewardAd();
                } else {
                    creditsTracker.setHasAd(true);
                    fetchCredits();
                }
            }
            // The spin runs whatever the request state. Its first two stages take 3000 + 3000 ms,
            // the time the request has to fill in the result before animateSpinLoop reads it.
            startSpin(lastAngle);
            creditsHelper.recordClick();
        } else {
            // Exhausted credits show the type 3 dialog, the same one onReachMaxClick shows, and no
            // spin starts.
            showDialog(3, 0);
            spinBusy = false;
        }
    }

    /**
     * Starts loading an ad from the source chosen by useNewAdLogic, then polls with a
     * TimerCounter. Each tick sends the credit request once an ad is ready and stops the timer. If
     * polling ends with no ad, errorCode 10086 makes handleCredits show the type 6 dialog.
     */
    private void showRewardAd() {
        if (useNewAdLogic) {
            MidPriorityProvider.getInstance().preload();
        } else {
            AdManager.getInstance().updateTypeTwoCache();
        }

        final TimerCounter adCountDownTimer = new TimerCounter(2, 5);
        adCountDownTimer.setListener(new CounterListener() {

            @Override
            public void onStop() {
                // The failure values are written only when no ad became ready.
                if (!isAdReady()) {
                    creditsTracker.setRetryLoadAdSuc(false);
                    errorCode = 10086;
                    creditsType = 1;
                    credits = 0;
                }
            }

            @Override
            public void onCount(int count) {
                if (isAdReady()) {
                    creditsTracker.setRetryLoadAdSuc(true);
                    fetchCredits();
                    adCountDownTimer.stop();
                }
            }

            @Override
            public void onStart() {
            }
        });
        adCountDownTimer.start();
    }

    /**
     * Asks the same source that showRewardAd preloads, so both follow useNewAdLogic.
     */
    private boolean isAdReady() {
        if (useNewAdLogic) {
            return MidPriorityProvider.getInstance().hasAvailableAd();
        }
        return AdManager.getInstance().hasTypeTwoAd(1);
    }

    /**
     * Marks the wheel busy, then starts the spin-up only if no spin is running; onSpinFinished
     * clears isSpinning.
     */
    private void startSpin(final int lastAngle) {
        spinBusy = true;
        if (!isSpinning) {
            prepareSpin();
            animateSpinUp(lastAngle);
            isSpinning = true;
        }
    }

    private void prepareSpin() {
    }

    /**
     * Stage one accelerates from lastAngle to 2160 degrees (six turns) over 3 s around the panel's
     * centre, then hands over to the linear loop. Keeping the end pose is not needed, because the
     * next stage starts at 2160.
     */
    private void animateSpinUp(int lastAngle) {
        RotateAnimation spinUpAnimation = new RotateAnimation(lastAngle, 2160,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF,
                0.5f);
        spinUpAnimation.setDuration(3000);
        spinUpAnimation.setInterpolator(new AccelerateInterpolator());
        spinUpAnimation.setRepeatCount(0);
        spinUpAnimation.setFillAfter(false);
        spinUpAnimation.setAnimationListener(new Animation.AnimationListener() {
            public void onAnimationEnd(Animation animation) {
                animateSpinLoop();
            }

            public void onAnimationRepeat(Animation animation) {
            }

            public void onAnimationStart(Animation animation) {
            }
        });
        panelView.startAnimation(spinUpAnimation);
    }

    /**
     * Stage two turns at constant speed from 2160 to 5040 degrees (eight more turns) in 3 s. Its
     * end is where the result is read, so a request finishing later does not change the stop
     * position.
     */
    private void animateSpinLoop() {
        RotateAnimation spinLoopAnimation = new RotateAnimation(2160, 2160 + 2880,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF,
                0.5f);
        spinLoopAnimation.setDuration(3000);
        spinLoopAnimation.setInterpolator(new LinearInterpolator());
        spinLoopAnimation.setRepeatCount(0);
        spinLoopAnimation.setFillAfter(false);
        spinLoopAnimation.setAnimationListener(new Animation.AnimationListener() {

            public void onAnimationEnd(Animation animation) {
                // request success
                int resultCredit = requestSuccess ? credits : 0;
                SdkLog.debug("alexdoe", "LuckyWheelView credits = " + resultCredit +
                        ", mIsRequestSuccess = " + requestSuccess +
                        ", mRequestErrorCode = " + errorCode);

                creditsTracker.setHandCredits(resultCredit);

                WheelItem wi;
                // Type 4 stops on the item getOneItem returns. Every other type looks up the item
                // whose value equals the credits.
                if (creditsType == 4) {
                    wi = WheelManager.getInstance(context).getOneItem();
                } else {
                    wi = WheelManager.getInstance(context).getItemByValue(resultCredit);
                }

                int angel = 0;
                if (wi != null) {
                    // The stop offset is the item's centre, getRadius() plus half of getWeight().
                    // For radius 60 and weight 40 that is 60 + 20 = 80 degrees.
                    angel = wi.getRadius() + wi.getWeight() / 2;
                } else {
                    // With no matching item the angle stays 0. When the five-star flag is set, the
                    // error becomes 11 so handleCredits shows the toast.
                    if (NetworkConfigManager.getInstance().isTreasureBoxFiveStar()) {
                        errorCode = 11;
                    }
                }
                animateSlowDown(angel);
            }

            public void onAnimationRepeat(Animation animation) {
            }

            public void onAnimationStart(Animation animation) {
            }
        });
        panelView.startAnimation(spinLoopAnimation);
    }

    /**
     * Stage three decelerates from 5040 to 5760 + angle degrees over 3 s and keeps that pose with
     * fillAfter. Since 5760 is sixteen whole turns, angle 80 ends at 5840, which shows as 80
     * degrees.
     */
    private void animateSlowDown(int angle) {
        RotateAnimation slowDownAnimation = new RotateAnimation(2160 + 2880,
                2160 + 3600 + angle, RotateAnimation.RELATIVE_TO_SELF, 0.5f,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        slowDownAnimation.setDuration(3000);
        slowDownAnimation.setInterpolator(new DecelerateInterpolator());
        slowDownAnimation.setFillAfter(true);
        slowDownAnimation.setAnimationListener(new Animation.AnimationListener() {
            public void onAnimationEnd(Animation animation) {
                onSpinFinished(angle);
            }

            public void onAnimationRepeat(Animation animation) {
            }

            public void onAnimationStart(Animation animation) {
            }
        });
        panelView.startAnimation(slowDownAnimation);
    }

    /**
     * Records the stop angle so the next spin starts from this pose, and clears spinBusy only
     * after the result has been handled.
     */
    private void onSpinFinished(int angle) {
        isSpinning = false;
        if (frameAnimation != null) {
            frameAnimation.stop();
        }
        lastAngle = angle;
        handleCredits();
        spinBusy = false;
    }

    /**
     * Sends the credit request through AdClient with the last ad duration, the five-star flag, the
     * FraudPrevention package strings, the root status and the last location. The listener fills
     * the shared result fields. If the service is unbound, the exception is printed and
     * requestSuccess stays false with credits 0.
     */
    private void fetchCredits() {
        requestSuccess = false;
        credits = 0;

        try {
            int rewardDuration = NetworkConfigManager.getInstance().getWatchAdLastTimeLength();
            // wheelType is taken here, before the success callback resets the stored star count to
            // 1.
            wheelType = (byte) NetworkConfigManager.getInstance().getWatchAdLastScoreStar();
            String fakePack = FraudPrevention.getInstance().getFakePackage();
            String fraudPack = FraudPrevention.getInstance().getFraudPackage();
            int root = FraudPrevention.getInstance().getRootStatus();
            Location location = LocationHelper.getLastLocation();
            // The location is sent as "latitude,longitude", or "0,0" when none is known yet.
            String latlng = (location != null)
                    ? (location.getLatitude() + "," + location.getLongitude())
                    : ("0,0");

            AdClient.requestAdWithParams(0,
                    rewardDuration,
                    NetworkConfigManager.getInstance().isTreasureBoxFiveStar(),
                    fakePack,
                    fraudPack,
                    root,
                    latlng,
                    new CMResultListener() {
                        @Override
                        public void onOpSuccess(int resultCode, String result) throws RemoteException {
                            // An empty result leaves requestSuccess false, so the stop angle uses
                            // 0 credits. The stored ad length and star count are still reset
                            // below.
                            if (!TextUtils.isEmpty(result)) {
                                SdkLog.verbose("getLuckyWheelCredits", result);

                                requestSuccess = true;
                                creditsType = LuckyWheelCreditsInfo.getLuckyWheelCreditsType(result);
                                credits = LuckyWheelCreditsInfo.getLuckyWheelCredits(result);
                                errorCode = LuckyWheelCreditsInfo.getLuckyWheelErrorCode(result);

                                int remain = LuckyWheelCreditsInfo.getLuckyWheelCreditsRemain(result);
                                CreditsManager.getInstance().setRemainingCredits(remain);

                                // Type 3 is forced to 1 credit so that dispatchResult, which
                                // treats 0 credits as type 1, reaches the video branch. If the
                                // network or an ad is missing by now, the result becomes type 2
                                // with 0 credits, which also ends at the thanks screen.
                                if (creditsType == 3) {
                                    credits = 1;
                                    if (!NetworkUtil2.isNetworkAvailable(context) || !isAdReady()) {
                                        errorCode = 0;
                                        creditsType = 2;
                                        credits = 0;
                                    }
                                }
                            }

                            // clear
                            NetworkConfigManager.getInstance().setWatchAdLastTimeLength(0);
                            NetworkConfigManager.getInstance().setWatchAdLastScoreStar(1);

                            creditsTracker.setReqCreditsSuc(true);
                        }

                        @Override
                        public IBinder asBinder() {
                            return null;
                        }

                        @Override
                        public void onResultCode(final int s) throws RemoteException {
                            requestSuccess = false;
                            errorCode = -1;

                            creditsTracker.setReqCreditsSuc(false);
                        }
                    });
        } catch (YYServiceUnboundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs once per spin after the slow-down. It notifies refreshListener, reports the credits,
     * then branches on errorCode.
     */
    private void handleCredits() {
        clearPending();
        if (refreshListener != null) {
            refreshListener.onResult();
        }

        creditsTracker.setCredits(credits).reportGoChain();

        switch (errorCode) {
            case 0:
                // Success shows the dialog for the type, resets the panel items and clears the
                // five-star flag.
                dispatchResult(creditsType, credits);
                panelView.resetItems();
                NetworkConfigManager.getInstance().setTreasureBoxFiveStar(false);
                break;
            case 8:
                getLuckyWheelCreditsFrequently();
                break;
            case 9:
                getLuckyWheelCreditsReachMax();
                break;
            case 10086:
                // 广告请求失败
                showDialog(6, credits);
                break;
            case 11:
                // 推广转盘奖励
                if (requestSuccess) {
                    panelView.resetItems();
                    NetworkConfigManager.getInstance().setTreasureBoxFiveStar(false);
                }
                int[] location = new int[2];
                spinButton.getLocationInWindow(location);
                // Places the toast a third of the way down the spin button. A button at y 900 with
                // height 150 gives an offset of 900 + 50 = 950.
                int verticalPoint = location[1] + spinButton.getMeasuredHeight() / 3;

                Toast guideToast = Toast.makeText(getContext(), R.string.lucky_wheel_five_star_box, Toast.LENGTH_SHORT);
                guideToast.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.TOP, 0, verticalPoint);
                guideToast.show();
                break;
            case -1:
                InfocCmFreecallsAd.reportSimple(AdManager.getInstance().getSource(),
                        InfocCmFreecallsAd.PageView.LuckyWheelDialogToWheel,
                        InfocCmFreecallsAd.ShowStatus.Default);
                credits = 0;
                openThanksTips();
                break;
            default:
                break;
        }
    }

    /**
     * Opens ThanksTipsActivity through the fragment with request code 222, so the result returns
     * to that fragment; activity and fragment must both be set. It reports 1 for error -1 and 0
     * otherwise.
     */
    private void openThanksTips() {
        Intent intent = new Intent();
        intent.setClass(activity, ThanksTipsActivity.class);
        fragment.startActivityForResult(intent, 222);
        if (errorCode == -1) {
            reportResult(1);
        } else {
            reportResult(0);
        }
    }

    private void dispatchResult(int creditsType, int credits) {
        // Zero credits always map to type 1, whatever creditsType is. Type 2 with 0 credits opens
        // the thanks screen, while type 2 with 50 shows the red envelope with +50.
        int showType = credits == 0 ? 1 : creditsType;
        switch (showType) {
            // 谢谢参与
            case 1:
                InfocCmFreecallsAd.reportSimple(AdManager.getInstance().getSource(),
                        InfocCmFreecallsAd.PageView.LuckyWheelDialogToWheel,
                        InfocCmFreecallsAd.ShowStatus.Default);
                this.credits = 0;
                openThanksTips();
                break;
            // 显示红包
            case 2:
                int totalFee = 0;
                InfocCmFreecallsAd.reportWithStatus(AdManager.getInstance().getSource(),
                        InfocCmFreecallsAd.PageView.LuckyWheelRedPacket,
                        InfocCmFreecallsAd.ShowStatus.Default,
                        credits);
                // The balance line shows the value AdClient.getAdCacheSize returns, or 0 when the
                // service is unbound.
                totalFee = getTodayTotalFee();

                this.credits = credits;
                showResultDialog(2, this.credits, totalFee);
                reportResult(credits);
                break;
            // 鼓励看视频
            case 3:
                InfocCmFreecallsAd.reportSimple(AdManager.getInstance().getSource(),
                        InfocCmFreecallsAd.PageView.LuckyWheelEncourage,
                        InfocCmFreecallsAd.ShowStatus.Default);
                showVideoAd();
                break;
            case 4:
                // getGiftPackageAdType returns 5, so the dialog opens as type 5, which
                // RewardDialog lays out like type 2.
                int msgType = getGiftPackageAdType();
                int adType = msgType;
                if (adType == 5) {
                    InfocCmFreecallsAd.reportWithStatus(InfocCmFreecallsAd.Source.FromRechargePage,
                            InfocCmFreecallsAd.PageView.LuckyWheelMobVista,
                            InfocCmFreecallsAd.ShowStatus.Default,
                            credits);
                } else if (adType == 7) {
                    InfocCmFreecallsAd.reportWithStatus(InfocCmFreecallsAd.Source.FromRechargePage,
                            InfocCmFreecallsAd.PageView.LuckWheelTapjoy,
                            InfocCmFreecallsAd.ShowStatus.Default,
                            credits);
                }
                totalFee = getTodayTotalFee();
                this.credits = credits;
                showResultDialog(msgType, this.credits, totalFee);
                break;
            default:
                break;
        }
    }

    private void reportResult(int result) {
        reporter.report(wheelType, result);
    }

    private int getGiftPackageAdType() {
        return 5;
    }

    /**
     * Shows the type 3 dialog and reports the upper-limit page. It is reached from error 9 and
     * from clicks on the disabled mask.
     */
    private void getLuckyWheelCreditsReachMax() {
        showDialog(3, 0);
        InfocCmFreecallsAd.reportSimple(AdManager.getInstance().getSource(),
                InfocCmFreecallsAd.PageView.ReachedUpperLimit,
                InfocCmFreecallsAd.ShowStatus.Default);
    }

    private void getLuckyWheelCreditsFrequently() {
        showDialog(1, 0);
    }

    private void showDialog(int showType, int credits) {
        showResultDialog(showType, credits, 0); // 默认不显示今日红包
    }

    /**
     * Does nothing without an activity. Type 2 uses a RedEnvelopeDialog filled with the credits
     * and the today value. Other types use RewardDialog with the same showAdListener callback.
     */
    private void showResultDialog(final int type, final int credits, final int todayFee) {
        if (activity != null) {
            if (type == 2) {
                new RedEnvelopeDialog(activity) {
                    @Override
                    public void applyDimBackground() {
                        titleText.setText(getContext().getString(R.string.text_dialog_common_title));
                        bonusText.setText("+" + credits);
                        balanceText.setText(String.valueOf(todayFee));
                        dimBackground.setBackgroundColor(Color.WHITE);
                    }

                    @Override
                    public void onClick(View v) {
                        if (showAdListener != null) {
                            showAdListener.onReward(type);
                        }
                        dismiss();
                    }

                    @Override
                    public boolean onKeyDown(int keyCode, KeyEvent event) {
                        // Back is consumed so the callback still fires before dismissal; other
                        // keys use the default handling.
                        if (keyCode == KeyEvent.KEYCODE_BACK) {
                            if (showAdListener != null) {
                                showAdListener.onReward(type);
                            }
                            dismiss();
                            return true;
                        } else {
                            return super.onKeyDown(keyCode, event);
                        }
                    }
                }.show();
            } else {
                RewardDialog dialog = new RewardDialog(activity, type, credits, todayFee);
                dialog.setRewardCallback(showAdListener);
                dialog.show();
            }
        }
    }

    /**
     * Shows a video ad. Only on failure does a level 5 LuckyWheelDialog open, and its dismissal
     * runs getLuckyWheelOver.
     */
    private void showVideoAd() {
        if (activity != null) {
            AdManager.getInstance().showAdWithCallback(activity, 1, 1, true, new AdStateListener() {
                int level = 5;

                @Override
                public void onSuccess() {

                }

                @Override
                public void onFail() {
                    new LuckyWheelDialog(activity, level, new DismissCallback() {
                        @Override
                        public void onDismiss() {
                            getLuckyWheelOver();
                        }
                    }).show();
                }

                @Override
                public void onClose() {

                }
            });
        }
    }

    /**
     * Reports the level, opens the dialog and stores the level as the last watched ad length.
     * fetchCredits sends that length with the next request and then resets it to 0.
     */
    public void showWheelDialog(Activity activity, final int level) {
        InfocCmFreecallsAd.reportCount(level);
        new LuckyWheelDialog(activity, level,
                new DismissCallback() {
                    @Override
                    public void onDismiss() {
                        getLuckyWheelOver();
                    }
                }).show();
        // save -- video length
        NetworkConfigManager.getInstance().setWatchAdLastTimeLength(level);
    }

    private int getTodayTotalFee() {
        int nums = 0;
        try {
            nums = AdClient.getAdCacheSize();
        } catch (YYServiceUnboundException e) {

        }
        return nums;
    }

    /**
     * Runs after a wheel dialog closes. It refreshes the star icon, shows or hides the disabled
     * mask from the current credit state, notifies luckyWheelListener and reports which page
     * follows.
     */
    private void getLuckyWheelOver() {
        // refresh last reward credits
        refresh();
        clearPending();

        if (CreditsManager.isCreditsExhausted()) {
            setLuckyWheelEnable(false);
        } else {
            setLuckyWheelEnable(true);
        }

        if (luckyWheelListener != null) {
            luckyWheelListener.onDismiss();
        }

        InfocCmFreecallsAd.PageView pageView = CreditsManager.isCreditsExhausted() ? InfocCmFreecallsAd.PageView.LuckyWheelReachMax
                : InfocCmFreecallsAd.PageView.LuckyWheelUnreachMax;
        InfocCmFreecallsAd.reportSimple(AdManager.getInstance().getSource(),
                pageView,
                InfocCmFreecallsAd.ShowStatus.Default);
    }

    public void setOnShowAdListener(RewardDialog.RewardCallback dialogCallback) {
        showAdListener = dialogCallback;
    }

    /**
     * Returns spinBusy rather than the isSpinning field, so it stays true from startSpin until the
     * result has been handled.
     */
    public boolean isSpinning() {
        return spinBusy;
    }
}
