/*
 * Entry screen offering two ways in: continue leads to the mail/Google/Facebook login launcher,
 * and create leads to BurnerNumberActivity. onCreate binds the views, reports the start and fades
 * the content in over 500 ms. It then wires the buttons and registers a receiver that closes the
 * screen on the action_login_success broadcast; onDestroy unregisters that receiver.
 * launchFromContext skips this screen entirely on rooted devices.
 */
package com.yy.iheima.login;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;

import com.cmcm.infoc.report.Login2Report;
import com.cmcm.infoc.report.TrialDetermineReport;
import com.cmcm.util.RootUtil;
import com.yy.iheima.BaseActivity;
import com.yy.iheima.widget.AnimColorView;
import com.yy.sdk.util.SdkLog;
import com.yy.iheima.R;

public class BurnerModeChooseActivity extends BaseActivity {

    private static final String TAG = BurnerModeChooseActivity.class.getSimpleName();

    private View headerView;
    private View contentView;
    private View chooseModeButton;
    private View burnerNumberButton;
    private AnimColorView animColorView;

    private BroadcastReceiver loginSuccessReceiver;
    private boolean receiverRegistered = false;

    /**
     * Requires an Activity because overridePendingTransition applies the fade to that activity's
     * transition.
     */
    public static void launchFromActivity(Activity activity) {
        activity.startActivity(new Intent(activity, BurnerModeChooseActivity.class));
        activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    public static void launchFromContext(Context context) {
        // Rooted devices go straight to the MailGoogleFbLoginLauncher. Otherwise this screen opens
        // as the root of a fresh task that clears any existing one, which also lets a non-activity
        // context start it.
        if (RootUtil.isRooted()) {
            MailGoogleFbLoginLauncher.launchFromContext(context);
        } else {
            Intent intent = new Intent(context, BurnerModeChooseActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
            context.startActivity(intent);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_burner_mode_choose);
        // Must run before reportStartAndShowLayout and setupClickListeners, because both use the
        // view fields it fills.
        initViews();
        reportStartAndShowLayout();
        setupClickListeners();
        registerLoginSuccessReceiver();
    }

    private void initViews() {
        headerView = findViewById(R.id.rl_burnerlogin_header);
        contentView = findViewById(R.id.ll_burnerlogin_content);
        chooseModeButton = findViewById(R.id.tv_burnerlogin_continue);
        burnerNumberButton = findViewById(R.id.tv_burnerlogin_create);
        animColorView = (AnimColorView) findViewById(R.id.acv_burnerlogin_background);
    }

    private void setupClickListeners() {
        chooseModeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MailGoogleFbLoginLauncher.launchFromActivity(BurnerModeChooseActivity.this);
                Login2Report.reportLogin2((byte) 2);
            }
        });
        burnerNumberButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BurnerNumberActivity.start(BurnerModeChooseActivity.this);
                Login2Report.reportLogin2((byte) 19);
            }
        });
    }

    private void registerLoginSuccessReceiver() {
        loginSuccessReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Finishes this chooser when the login success broadcast arrives, so it does not
                // stay behind the next screen.
                if (intent != null && "action_login_success".equals(intent.getAction())) {
                    SdkLog.debug(TAG, "received finish broadcast");
                    finish();
                }
            }
        };
        IntentFilter filter = new IntentFilter("action_login_success");
        registerReceiver(loginSuccessReceiver, filter);
        receiverRegistered = true;
    }

    private void reportStartAndShowLayout() {
        TrialDetermineReport.reportStart();
        headerView.setVisibility(View.VISIBLE);
        showLayoutWithAnimation();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reports on every resume, not only on the first open, so returning to this screen counts
        // again.
        Login2Report.reportLogin2((byte) 1);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        SdkLog.debug(TAG, "burner mode choose activity onDestroy()");
        // Unregisters only if registration in onCreate completed.
        if (receiverRegistered && loginSuccessReceiver != null) {
            unregisterReceiver(loginSuccessReceiver);
        }
    }

    private void showLayoutWithAnimation() {
        SdkLog.debug(TAG, "show layout with animation");
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(0.0f,1.0f);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // The animated value runs from 0 to 1 and is used directly as the content alpha.
                // The content is made visible right after the animator starts.
                final float value = (Float) animation.getAnimatedValue();
                contentView.setAlpha(value);
            }
        });
        valueAnimator.setDuration(500);
        valueAnimator.start();
        contentView.setVisibility(View.VISIBLE);
    }
}
