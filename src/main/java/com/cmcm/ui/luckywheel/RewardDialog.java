/*
 * Shows a full-screen result dialog whose visible section is chosen by the type passed at
 * construction. Types 2, 5 and 7 show the amount and balance, 3 and 4 show the wheel image, and 6
 * shows the ad-failure section with an optional video button. Every button routes to onClick,
 * which dismisses first and then acts by view id. The close and OK buttons pass the type to the
 * RewardCallback, and onKeyDown consumes the back key.
 */
package com.cmcm.ui.luckywheel;

import com.yy.iheima.R;
import android.app.Activity;
import android.os.Bundle;
import android.text.Html;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cmcm.biz.ad.manager.AdManager;
import com.cmcm.biz.ad.reward2.RewardConfig;
import com.cmcm.infoc.report.InfocCmFreecallsAd;
import com.cmcm.infoc.report.TextoneGoAdReport;
import com.cmcm.ui.dialog.BaseDialog;
import com.cmcm.widget.SafeImageView;
import com.yy.iheima.mainpage.helper.StatusBarUtil;
import com.yy.iheima.util.CreditFormatter;

public class RewardDialog extends BaseDialog implements View.OnClickListener {
    private int amount; // 随机奖券数
    private int credits; // 当天余额
    /**
     * Selects the section in applyRewardType and is passed back unchanged through the callback.
     */
    private int rewardType;

    private View closeButton;
    private View okButton;
    private View laterButton;
    private TextView messageText; // 奖券余额
    private TextView bonusText; // 奖券数

    private View typeOneLayout;
    private View typeTwoLayout;
    private View typeThreeLayout;
    private View typeFourLayout;

    private View reportButton;

    private RewardCallback callback;
    private View videoLayout;
    private View watchVideoButton;
    private TextView videoHintText;
    private View secondaryButton;

    /**
     * @param type   消息类型
     * @param amount 增加奖券数
     * @param count  当前余额，小于奖券数时直接显示奖券数
     */
    public RewardDialog(Activity context, int type, int amount, int count) {
        super(context, R.style.Theme_YYTVTheme_Dialog_NoActionBar);
        this.rewardType = type;
        this.amount = amount;
        this.credits = count;
    }

    public void setRewardCallback(RewardCallback callback) {
        this.callback = callback;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.setStatusBarStyle(getWindow(), true);
        setContentView(R.layout.activity_reward_dialog);
        bindViews();
        applyRewardType();
        bindClickListeners();
        getWindow().setGravity(Gravity.CENTER | Gravity.FILL);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Dismissing before the switch means every click closes the dialog, including the later
        // and watch-video buttons.
        dismiss();
        switch (id) {
            // ok按钮上报
            case R.id.reward_btn_ok:
                reportOk();
                break;
            case R.id.okBtn:
                onOkClicked();
                break;
            // 关闭按钮
            case R.id.btn_close:
                onCloseClicked();
                break;
            // 等下再说按钮
            case R.id.ms7_layout_later:
                onLaterClicked();
                break;
            // 观看视频按钮
            case R.id.ms7_layout_wach_video:
                InfocCmFreecallsAd.reportViewAction(InfocCmFreecallsAd.PageView.DefaultPage, InfocCmFreecallsAd.Action.WATCH_VIDEO_INSTEAD_CLICK);
                // The rewarded ad is shown on the host activity after this dialog has been
                // dismissed.
                AdManager.getInstance().showRewardAd(hostActivity, true);
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returns true for the back key so it is consumed here; other keys use the default
        // handling.
        return (keyCode == KeyEvent.KEYCODE_BACK) || super.onKeyDown(keyCode, event);
    }

    private void bindViews() {
        messageText = (TextView) findViewById(R.id.ms5_dialog_message);
        bonusText = (TextView) findViewById(R.id.ms5_dialog_bonus);
        typeOneLayout = findViewById(R.id.ll_type1);
        typeThreeLayout = findViewById(R.id.angle_reward_layout_type_three);
        typeTwoLayout = findViewById(R.id.type_two_layout);
        typeFourLayout = findViewById(R.id.ll_type4);
        closeButton = findViewById(R.id.btn_close);
        secondaryButton = findViewById(R.id.type7_text_share_info);
        okButton = findViewById(R.id.okBtn);

        reportButton = findViewById(R.id.reward_btn_ok);
        laterButton = findViewById(R.id.ms7_layout_later);
        videoLayout = findViewById(R.id.ms7_layout_play_video);
        watchVideoButton = findViewById(R.id.ms7_layout_wach_video);
        videoHintText = (TextView) findViewById(R.id.ms7_tv_hint_watch_video);
    }


    /**
     * Shows one of five sections by type; a type not listed leaves the inflated layout as it is.
     * Types 2, 5 and 7 share the amount section, and only that branch fills the bonus and message
     * text.
     */
    private void applyRewardType() {
        switch (rewardType) {
            case 2:
            case 5:
            case 7:
                typeOneLayout.setVisibility(View.GONE);
                typeThreeLayout.setVisibility(View.GONE);
                typeTwoLayout.setVisibility(View.VISIBLE);
                typeFourLayout.setVisibility(View.GONE);
                videoLayout.setVisibility(View.GONE);
                SafeImageView img = (SafeImageView) findViewById(R.id.bonus_parent_img);
                img.setImageResourceByGlide(R.drawable.ad_image_small_rocket_shadow);
                showAmount();
                break;
            case 3:
                typeOneLayout.setVisibility(View.GONE);
                typeThreeLayout.setVisibility(View.VISIBLE);
                typeTwoLayout.setVisibility(View.GONE);
                typeFourLayout.setVisibility(View.GONE);
                videoLayout.setVisibility(View.GONE);
                SafeImageView ptImg = (SafeImageView) findViewById(R.id.reward_img);
                /***小转盘图的复用Start***/
                ptImg.setImageResourceByGlide(R.drawable.lucky_wheel_ball_bg);
                /***小转盘图的复用End***/
                break;
            case 4:
                typeOneLayout.setVisibility(View.GONE);
                typeThreeLayout.setVisibility(View.GONE);
                typeTwoLayout.setVisibility(View.GONE);
                typeFourLayout.setVisibility(View.VISIBLE);
                videoLayout.setVisibility(View.GONE);
                SafeImageView wheelAdImg = (SafeImageView) findViewById(R.id.reward_ad_img);
                /***小转盘图的复用Start***/
                wheelAdImg.setImageResourceByGlide(R.drawable.lucky_wheel_ball_bg);
                /***小转盘图的复用End***/
                TextoneGoAdReport.getInstance().report((byte) 4, (byte) 5);
                break;
            case 6:
                // 广告加载失败界面
                typeOneLayout.setVisibility(View.GONE);
                typeThreeLayout.setVisibility(View.GONE);
                typeTwoLayout.setVisibility(View.GONE);
                typeFourLayout.setVisibility(View.GONE);
                videoLayout.setVisibility(View.VISIBLE);
                updateVideoButton();
                TextoneGoAdReport.getInstance().report((byte) 4, (byte) 4);
                break;
            default:
                break;
        }
    }

    /**
     * Applies only when rewards are enabled and an ad should show. With no video ad cached, it
     * starts a cache update, hides the button and shows the fallback hint; with one, it shows the
     * button and reports the impression. Otherwise the button and hint keep their layout defaults.
     */
    private void updateVideoButton() {
        boolean showVideoButton = RewardConfig.isRewardEnabled()
                && RewardConfig.shouldShowAd();

        if (showVideoButton) {
            if (!AdManager.getInstance().hasVideoAd()) {
                AdManager.getInstance().updateVideoCache();
                watchVideoButton.setVisibility(View.GONE);
                videoHintText.setText(R.string.ad_X_msg03_instead);
            } else {
                watchVideoButton.setVisibility(View.VISIBLE);
                videoHintText.setText(R.string.check_step_three_ad);
                InfocCmFreecallsAd.reportPageAction(InfocCmFreecallsAd.PageView.WATCH_VIDEO_INSTEAD_SHOW, InfocCmFreecallsAd.Action.Default);
            }
        }
    }

    private void bindClickListeners() {
        closeButton.setOnClickListener(this);
        secondaryButton.setOnClickListener(this);
        okButton.setOnClickListener(this);
        reportButton.setOnClickListener(this);
        laterButton.setOnClickListener(this);
        watchVideoButton.setOnClickListener(this);
    }

    public void showAmount() {
        bonusText.setText("+" + amount);
        updateMessage();
    }

    /**
     * Shows the larger of balance and amount. Balance 30 with amount 50 shows 50, and balance 80
     * shows 80. The formatted number fills the placeholder of the message string, which is then
     * read as HTML.
     */
    private void updateMessage() {
        int value = credits < amount ? amount : credits;
        String credits = CreditFormatter.format(value);
        String msg = String.format(hostActivity.getResources().getString(R.string.ms_likeyou_detail_5), credits);

        if (messageText != null) {
            messageText.setText(Html.fromHtml(msg));
        }
    }

    private void onCloseClicked() {
        notifyCallback();
    }

    private void onOkClicked() {
        notifyCallback();
    }

    /**
     * The reward_btn_ok button only sends a report; it does not call the callback.
     */
    private void reportOk() {
        TextoneGoAdReport.getInstance().report((byte) 4, (byte) 2);
    }

    private void onLaterClicked() {
    }

    /**
     * Passes rewardType to the callback when one is set; both close and OK come through here.
     */
    private void notifyCallback() {
        if (callback != null) {
            callback.onReward(rewardType);
        }
    }

    /**
     * Receives the dialog type when the user confirms or closes. LuckyWheelView's red-envelope
     * dialog calls it the same way from its button and back key.
     */
    public interface RewardCallback {
        void onReward(int type);
    }
}
