/*
 * Drives the number guide screen inside a host activity. It animates icons, texts and buttons in a
 * timed sequence, marks the guide as shown and reports each step through NumberGuideReport. The
 * link starts login through MailGoogleFbLoginLauncher. The skip button branches on login state. A
 * tourist login is sent to login and the activity finishes. A login still in progress shows
 * loading for two seconds and then an error. Otherwise the number list is requested, and on a
 * result NumberListActivity opens and the host finishes. setLoading disables both buttons while
 * these waits are pending.
 */
package com.cmcm.xiaohao.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Paint;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.alterel.security.util.DimenUtils;
import com.cmcm.infoc.report.NumberGuideReport;
import com.cmcm.base.storage.context.AppContextHolder;
import com.cmcm.xiaohao.manager.NumberManager;
import com.yy.iheima.BaseActivity;
import com.yy.iheima.login.MailGoogleFbLoginLauncher;
import com.yy.iheima.prefs.AppPrefs;
import com.yy.iheima.startup.LoginStatus;
import com.yy.sdk.util.SdkLog;
import com.yy.iheima.R;

public class NumberGuide {
    private BaseActivity activity;
    private View rootView;
    private View skipButton;
    private ProgressBar progressBar;
    private TextView guideLink;
    private TextView hintText;

    /**
     * All views are looked up once here, so the root view must already contain the loading bar,
     * hint, link and skip views, or setting their listeners throws a NullPointerException.
     */
    public NumberGuide(@NonNull BaseActivity activity, @NonNull View rootView) {
        this.activity = activity;
        this.rootView = rootView;
        progressBar = (ProgressBar)rootView.findViewById(R.id.loading);
        hintText = (TextView)rootView.findViewById(R.id.skip_text);
        guideLink = (TextView)rootView.findViewById(R.id.guide_link);
        // setFlags replaces all existing paint flags with underline only, so anti-aliasing has to
        // be switched back on afterwards.
        guideLink.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        guideLink.getPaint().setAntiAlias(true);
        guideLink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NumberGuideReport.reportNumberGuide((byte) 5);
                onLoginClick();
            }
        });


        skipButton = rootView.findViewById(R.id.skip);
        skipButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NumberGuideReport.reportNumberGuide((byte) 2);
                onSkipClick();
            }
        });
    }

    public void show() {
        // The shown flag set to true here stays true until fetchNumberList gets a result, which
        // sets it back to false.
        NotifyClearUtils.initNumberService(activity);
        AppPrefs.setNumberGuideShown(activity, true);
        NumberGuideReport.reportNumberGuide((byte) 1);
        rootView.setVisibility(View.VISIBLE);
    }

    /**
     * Each animation is given a start offset, so all of them start now but appear in sequence:
     * icons over 0–950 ms, texts over 1000–1500 ms and buttons over 1400–1800 ms.
     */
    public void startAnimations() {
        animateIcons();
        animateTexts();
        fadeInButtons();
        show();
    }

    private void animateIcons() {
        View icon1 = rootView.findViewById(R.id.icon1);
        View icon2 = rootView.findViewById(R.id.icon2);
        View icon3 = rootView.findViewById(R.id.icon3);

        // Icon 1 grows from 0 to 500 ms, icon 2 from 500 to 750 ms and icon 3 from 700 to 950 ms,
        // so the last two overlap by 50 ms.
        scaleIn(icon1, 500, 0);
        scaleIn(icon2, 250, 500);
        scaleIn(icon3, 250, 700);
    }

    private Animation scaleIn(View view, int duration, int offset) {
        // Hiding the view first keeps it off screen during the start offset. The listener makes it
        // visible only when the animation actually begins.
        view.setVisibility(View.INVISIBLE);
        // Passing true makes the scale and the fade share one interpolator. The scale pivots on
        // the centre of the view.
        AnimationSet set = new AnimationSet(true);
        ScaleAnimation scale = new ScaleAnimation(0, 1, 0, 1,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        AlphaAnimation alpha = new AlphaAnimation(0, 1);
        set.addAnimation(scale);
        set.addAnimation(alpha);
        set.setDuration(duration);
        set.setStartOffset(offset);
        set.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                view.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        view.startAnimation(set);
        return set;
    }

    private void animateTexts() {
        View text1 = rootView.findViewById(R.id.guide_text1);
        View text2 = rootView.findViewById(R.id.guide_text2);

        translateIn(text1, 500, 1000);
        translateIn(text2, 400, 1100);
    }

    private Animation translateIn(View view, int duration, int offset) {
        view.setVisibility(View.INVISIBLE);
        AnimationSet set = new AnimationSet(true);
        // The view starts 30 dp above its final position and slides down while it fades in.
        TranslateAnimation translate = new TranslateAnimation(0, 0, -DimenUtils.dp2px(30.0F), 0);
        AlphaAnimation alpha = new AlphaAnimation(0, 1);
        set.addAnimation(translate);
        set.addAnimation(alpha);
        set.setDuration(duration);
        set.setStartOffset(offset);
        set.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                view.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        view.startAnimation(set);
        return set;
    }

    private void fadeInButtons() {
        skipButton.setVisibility(View.INVISIBLE);
        guideLink.setVisibility(View.INVISIBLE);

        // Sets the real alpha of both buttons on every frame, so they stay at alpha 1 after the
        // 400 ms fade that begins at 1400 ms.
        ValueAnimator animator = ValueAnimator.ofFloat(0, 1);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                float alpha = (Float)valueAnimator.getAnimatedValue();
                skipButton.setAlpha(alpha);
                guideLink.setAlpha(alpha);
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                skipButton.setVisibility(View.VISIBLE);
                guideLink.setVisibility(View.VISIBLE);
            }
        });
        animator.setStartDelay(1400);
        animator.setDuration(400);
        animator.start();
    }

    private void onLoginClick()
    {
        SdkLog.error("number guide", "click has account");
        MailGoogleFbLoginLauncher.launchFromActivity(activity);
    }

    private void onSkipClick()
    {
        // A tourist login is reported as error 528 with a toast. Login is then opened and this
        // activity is closed, so the guide does not continue.
        if(LoginStatus.isTouristLogin(activity)) {
            NumberGuideReport.reportNumberGuideError(528, "touristFail");
            Toast.makeText(AppContextHolder.getContext(), activity.getString(R.string
                            .number_guide_error_tourist), Toast.LENGTH_SHORT
            ).show();
            MailGoogleFbLoginLauncher.launchFromContext((Context) activity);
            activity.finish();
        } else {
            setLoading(true);
            if (LoginStatus.isLoggingIn(activity)) {
                // A Handler created this way binds to the looper of the calling thread, which is
                // the UI thread for a click. After 2000 ms it reports 824, shows the waiting toast
                // and re-enables the buttons, without retrying.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        NumberGuideReport.reportNumberGuideError(824,
                                "Processing login fail");
                        Toast.makeText(AppContextHolder.getContext(), activity.getString(R.string
                                        .number_guide_error_waiting), Toast.LENGTH_SHORT
                        ).show();
                        setLoading(false);
                    }
                }, 2000);
            } else {
                fetchNumberList();
            }
        }
    }

    private void fetchNumberList() {
        // Both outcomes end the loading state. On a result, the hasNumber value is not read: the
        // list screen opens with argument 1, the shown flag is cleared and the host activity
        // finishes.
        NumberManager.getInstance().requestNumberList(true, null, new NumberManager.StatusCallback() {
            @Override
            public void onResult(boolean hasNumber) {
                NotifyClearUtils.reopenNotify();
                setLoading(false);
                NumberGuideReport.reportNumberGuide((byte) 4);
                NumberListActivity.start(activity, (byte) 1);
                AppPrefs.setNumberGuideShown(activity, false);
                activity.finish();
            }

            @Override
            public void onFailure(int reason) {
                NumberGuideReport.reportNumberGuideError(812, "getNumberList fail");
                Toast.makeText(AppContextHolder.getContext(), activity.getString(R.string
                                .number_guide_error_waiting), Toast.LENGTH_SHORT
                ).show();
                setLoading(false);
            }
        });
    }

    /**
     * Disabling both buttons while loading stops a second tap from starting another request or
     * login. The hint and the progress bar swap visibility.
     */
    private void setLoading(boolean loading) {
        if(loading) {
            progressBar.setVisibility(View.VISIBLE);
            hintText.setVisibility(View.GONE);
            guideLink.setEnabled(false);
            skipButton.setEnabled(false);
        } else {
            skipButton.setEnabled(true);
            guideLink.setEnabled(true);
            progressBar.setVisibility(View.GONE);
            hintText.setVisibility(View.VISIBLE);
        }
    }
}
