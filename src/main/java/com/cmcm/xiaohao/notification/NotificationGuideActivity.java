/*
 * Walks the user through granting notification-listener access. On Android M and later it first
 * asks for exemption from battery optimization when that is needed and the settings screen exists.
 * The intent extra extra_from sets the source, which decides which controls show, whether back
 * works, and which source code each NotifyGuideReport call sends. The action button opens the
 * battery exemption request (1011) or the listener settings (1010), and onActivityResult reads the
 * outcome. It then moves to the notification step, shows a ConfirmDialog, or closes. While
 * settings is open, a 60-second countdown polls for access and relaunches this guide once it is
 * granted.
 */
package com.cmcm.xiaohao.notification;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cmcm.infoc.report.NotifyGuideReport;
import com.cmcm.util.CallbackCountDownTimer;
import com.cmcm.xiaohao.OnCompleteListener;
import com.cmcm.xiaohao.notification.widget.StepView;
import com.cmcm.xiaohao.ui.ConfirmDialog;
import com.yy.iheima.BaseActivity;
import com.yy.iheima.R;
import com.yy.iheima.mainpage.MainPage;
import com.yy.sdk.service.NotificationHelper;
import com.yy.sdk.util.SdkLog;

public class NotificationGuideActivity extends BaseActivity implements View.OnClickListener {

    private TextView descriptionText;
    private TextView actionButton;
    private TextView titleText;
    private StepView stepView;
    private ImageView iconView;
    private LinearLayout container;

    private int sourceFrom;
    /**
     * True while the guide is on its battery step. It is set in initViews and cleared by
     * showNotificationStep.
     */
    private boolean needsBatteryFix;

    private CallbackCountDownTimer countDownTimer;
    /**
     * Each tick checks for access. Once it is enabled, the timer stops and the guide is started
     * again with the same source, because the user is still in system settings. onFinish only
     * logs, so after 60 seconds without a grant nothing else happens.
     */
    private CallbackCountDownTimer.TickListener countDownListener = new CallbackCountDownTimer.TickListener() {
        @Override
        public void onFinish() {
            SdkLog.debug("NotificationGuideActivity", "count down onFinish");
        }

        @Override
        public void onTick(long millisUntilFinished) {
            if (NotificationSettings.isListenerEnabled(NotificationGuideActivity.this)) {
                SdkLog.debug("NotificationGuideActivity", "count down onTick, notification is enabled");
                countDownTimer.cancel();
                start(NotificationGuideActivity.this, sourceFrom);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notification_guide);

        findViewById(R.id.tv_skip).setOnClickListener(this);
        findViewById(R.id.tv_start).setOnClickListener(this);
        this.container = (LinearLayout) findViewById(R.id.ll_bottom);

        NotificationHelper.cancelNotification(this, 1044);

        // A missing extra means source 1. Source 5 hides skip and shows the bottom bar. Source 3
        // hides the bottom bar, ignores back, stays open when access is denied, and opens the sms
        // tab when the guide ends.
        sourceFrom = getIntent().getIntExtra("extra_from", 1);

        if (sourceFrom == 5) {
            findViewById(R.id.tv_skip).setVisibility(View.GONE);
            this.container.setVisibility(View.VISIBLE);
        }
        if (sourceFrom == 3) {
            this.container.setVisibility(View.GONE);
        }

        initViews();
        reportStep((byte) 1);

        // Source 1 also sends a guide report with step 0, besides the step-1 report above.
        if (sourceFrom == 1) {
            NotifyGuideReport.reportGuide((byte) 2, (byte) 0);
        }

        // Created here but only started when the settings screen is opened from the action button.
        countDownTimer = new CallbackCountDownTimer(60000, countDownListener);
    }

    private void initViews() {
        titleText = (TextView) findViewById(R.id.tv_guide_title);
        descriptionText = (TextView) findViewById(R.id.tv_guide_tip);
        actionButton = (TextView) findViewById(R.id.tv_guide_action);
        stepView = (StepView) findViewById(R.id.v_step);
        iconView = (ImageView) findViewById(R.id.iv_icon);

        actionButton.setOnClickListener(this);

        needsBatteryFix = NotificationSettings.needsBatteryWhitelist();
        boolean isEnabled = NotificationSettings.isListenerEnabled(this);

        // On the battery path the text starts as the battery explanation. If listener access is
        // also missing, the step indicator appears and the step tip replaces that text. Without
        // the battery path the plain tip is shown.
        if (needsBatteryFix) {
            descriptionText.setText(getString(R.string.xh_notification_ignore_battery_optimize_explain_desc));
            if (!isEnabled) {
                stepView.setVisibility(View.VISIBLE);
                descriptionText.setText(Html.fromHtml(getString(R.string.xh_notification_guide_tip)));
            }
            // Context.getDrawable needs API 21, and this branch runs only when
            // needsBatteryWhitelist returned true, which needs Android M.
            iconView.setImageDrawable(getDrawable(R.drawable.xh_bg_guide_battery));
        } else {
            descriptionText.setText(getString(R.string.xh_notification_guide_tip_new));
        }

        titleText.setText(getString(R.string.xh_notification_manual_access_title_new));
        actionButton.setText(getString(R.string.xh_notification_manual_access_btn_new));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // These close the guide without sending any report.
            case R.id.tv_start:
            case R.id.ll_bottom:
                finish();
                break;
            case R.id.tv_skip:
                // Skip reports action 1, then asks for confirmation. The dialog reports 3 and ends
                // the guide on OK, or reports 2 and stays on the other button.
                NotifyGuideReport.reportGuideAction(getReportSource(), (byte) 1);
                showSkipDialog();
                break;
            case R.id.tv_guide_action:
                reportStep((byte) 2);
                // Checked again at click time. The battery screen opens only if whitelisting is
                // still needed and showNotificationStep has not cleared needsBatteryFix.
                boolean needWhiteList = NotificationSettings.needsBatteryWhitelist();
                if (needWhiteList && needsBatteryFix) {
                    startIgnoreOptimization();
                } else {
                    try {
                        // If settings cannot be opened, the error is only logged and the countdown
                        // and overlay still start.
                        startActivityForResult(NotificationSettings.createSettingsIntent(), 1010);
                    } catch (Exception e) {
                        SdkLog.error("NotificationGuideActivity", "startActivityForResult fail : " + e);
                    }
                    countDownTimer.start();
                    // After 500 ms the AccessAnimActivity overlay is started from the application
                    // context, on top of whatever screen is in front by then.
                    mainHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            startActivity(new Intent(getApplication(), AccessAnimActivity.class));
                        }
                    }, 500);
                }
                break;
            default:
                break;
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // If access was granted, action_notification_enable is broadcast and a ConfirmDialog in
        // mode sourceFrom is shown. When it completes it reports step 3 and ends the guide. If
        // access was not granted, step 4 is reported, and the guide closes for every source but 3.
        if (requestCode == 1010) {
            if (NotificationSettings.isListenerEnabled(this)) {
                sendBroadcast(new Intent("action_notification_enable"));
                new ConfirmDialog(this).setMode(sourceFrom).setCallback(new OnCompleteListener() {
                    @Override
                    public void onComplete() {
                        reportStep((byte) 3);
                        finishGuide();
                    }
                }).show();
            } else {
                if (sourceFrom != 3) {
                    finish();
                }
                reportStep((byte) 4);
            }
        }

        // The result code of the battery request is ignored and the real state is read again.
        // action_ignore_battery is broadcast only if whitelisting is no longer needed. Then the
        // guide closes if listener access is already on, or moves to the notification step even if
        // the user declined.
        if (requestCode == 1011) {
            if (!NotificationSettings.needsBatteryWhitelist()) {
                sendBroadcast(new Intent("action_ignore_battery"));
            }
            if (NotificationSettings.isListenerEnabled(this)) {
                finish();
            } else {
                showNotificationStep();
            }
        }
    }

    /* Switches the guide back to the notification access step. */
    private void showNotificationStep() {
        if (stepView == null || descriptionText == null || iconView == null) {
            return;
        }

        // Clearing this sends the next action-button tap to listener settings even if whitelisting
        // is still needed, so a declined exemption is not asked again.
        needsBatteryFix = false;

        stepView.activate();
        descriptionText.setText(Html.fromHtml(getString(R.string.xh_notification_guide_tip_middle)));
        iconView.setImageDrawable(getDrawable(R.drawable.xh_bg_guide_notification));
    }

    private void finishGuide() {
        // Source 3 goes on to the main page's sms tab with ACT_FROM_FIRST_ENTER. Every other
        // source just closes.
        if (sourceFrom == 3) {
            MainPage.openTabWithAction(this, "sms", "ACT_FROM_FIRST_ENTER");
        }
        finish();
    }

    private void showSkipDialog() {
        dismissAlertDialog();
        View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissAlertDialog();
                if (v.getId() == R.id.ok_btn) {
                    NotifyGuideReport.reportGuideAction(getReportSource(), (byte) 3);
                    finishGuide();
                } else {
                    NotifyGuideReport.reportGuideAction(getReportSource(), (byte) 2);
                }
            }
        };
        showHtmlDialogWithTitle(R.string.xh_notification_dialog_title_ignore_notify, getString(R.string.xh_notification_dialog_message_ignore_notify), R.string.xh_notification_dialog_left_btn, R.string.xh_notification_dialog_right_btn, clickListener);
    }

    @Override
    public void onBackPressed() {
        // Back does nothing for source 3. Other sources close as usual.
        if (sourceFrom != 3) {
            super.onBackPressed();
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the polling, so a grant after this point no longer relaunches the guide.
        countDownTimer.cancel();
    }

    public static void start(Context appCon, int sourceFrom) {
        Intent intent = new Intent(appCon, NotificationGuideActivity.class);
        // NEW_TASK lets this be called with a context that is not an activity, as the countdown
        // listener and other callers may do.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("extra_from", sourceFrom);
        appCon.startActivity(intent);
    }

    /**
     * Asks the system to exempt this package from battery optimization. The answer arrives as
     * request 1011, and failure to open the screen is only logged.
     */
    public void startIgnoreOptimization() {
        Intent intent = new Intent();
        String packageName = getPackageName();
        intent.setAction(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS);
        intent.setData(Uri.parse("package:" + packageName));
        try {
            startActivityForResult(intent, 1011);
        } catch (Exception e) {
            SdkLog.error("NotificationGuideActivity", "startIgnoreOptimization: startActivityForResult fail : " + e);
        }
    }


    private void reportStep(byte step) {
        // Source 2 maps to 4, 3 to 5, 4 to 6, 5 to 7, and anything else to 2.
        // getReportSource uses the same mapping, so change both together.
        if (sourceFrom == 2) {
            NotifyGuideReport.reportGuide((byte) 4, step);
        } else if (sourceFrom == 3) {
            NotifyGuideReport.reportGuide((byte) 5, step);
        } else if (sourceFrom == 4) {
            NotifyGuideReport.reportGuide((byte) 6, step);
        } else if (sourceFrom == 5) {
            NotifyGuideReport.reportGuide((byte) 7, step);
        } else {
            NotifyGuideReport.reportGuide((byte) 2, step);
        }
    }

    /**
     * Used for the skip-dialog reports. Example: source 4 gives 6, and source 1 or any unknown
     * value keeps the default 2.
     */
    private byte getReportSource() {
        byte code = (byte) 2;
        if (sourceFrom == 2) {
            code = (byte) 4;
        } else if (sourceFrom == 3) {
            code = (byte) 5;
        } else if (sourceFrom == 4) {
            code = (byte) 6;
        } else if (sourceFrom == 5) {
            code = (byte) 7;
        }
        return code;
    }
}
