/*
 * Startup screen that waits for a tourist login result and then fades from the brand and dot-color
 * views to either the number guide or the login choice layout. The success and failure callbacks
 * record the outcome in flags and call checkTimeAndSwitchPage, which holds the first page until
 * 3.5 seconds after onCreate before doSwitchPage runs. doSwitchPage picks the next page from
 * shouldShowGuide and LoginStatus. Both page routines set switchingPage so later calls return
 * early, and both run fadeOutViews, then the button animation, then, 600 ms later, the guide
 * animations or the login views. onSkip only promotes a tourist status to registered and sends the
 * push registration id, without switching pages.
 */
package com.yy.iheima.login;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.cmcm.infoc.report.LoginEmailReport;
import com.cmcm.infoc.report.TrialDetermineReport;
import com.cmcm.push.PushTokenSender;
import com.cmcm.push.api.PushApiClient;
import com.cmcm.xiaohao.ui.NumberGuide;
import com.yy.iheima.startup.LoginStatus;
import com.yy.iheima.startup.ui.DotColorView;
import com.yy.iheima.widget.AnimColorView;
import com.yy.sdk.util.SdkLog;
import com.yy.iheima.R;

public class TouristLoginActivity extends UiLoginActivity {

    /**
     * Read by the listener callbacks, which skip page switching while it is true.
     */
    private boolean isStopped = false;
    private boolean accountLoginDone = false;
    private boolean shouldShowGuide = false;
    /**
     * Set by setupClickListeners and setupFeedbackLink; once true, doSwitchPage returns at once,
     * so only one page switch starts.
     */
    private boolean switchingPage = false;
    /**
     * Set in onCreate; the 3.5 second minimum is measured from this moment.
     */
    private long startTimeMillis = 0;

    private NumberGuide guideController;

    private TouristLoginManager.TouristLoginListener touristLoginListener =
            new TouristLoginManager.TouristLoginListener() {
        @Override
        public void onSuccess() {
            SdkLog.warn("TouristLoginActivity", "processTouristLogin onAccountSuccess");
            accountLoginDone = true;
            // shouldShowGuide is set only when not stopped, and that flag is what lets
            // doSwitchPage open the guide.
            if (!isStopped) {
                shouldShowGuide = true;
                checkTimeAndSwitchPage();
            }
        }

        @Override
        public void onSkip() {
            SdkLog.warn("TouristLoginActivity", "processTouristLogin onLoginSuccess");
            // Status moves from tourist to registered only when the activity is not stopped and
            // still in tourist status; the push registration id is sent either way.
            if (!TouristLoginActivity.this.isStopped
                    && LoginStatus.isStatusTourist(TouristLoginActivity.this)) {
                SdkLog.warn("TouristLoginActivity", "processTouristLogin Success!!");
                LoginStatus.setStatusRegistered(TouristLoginActivity.this);
                TrialDetermineReport.reportElapsed();
            }
            PushTokenSender.sendRegistrationId(TouristLoginActivity.this, new PushApiClient(
                    TouristLoginActivity.this));
        }

        @Override
        public void onFailure(int reason) {
            SdkLog.error("TouristLoginActivity", "processTouristLogin onLoginFail:" + reason);
            accountLoginDone = true;
            // Failure clears shouldShowGuide, so doSwitchPage can show only the login layout, and
            // only when LoginStatus reports logged out.
            shouldShowGuide = false;
            if (!isStopped)
                checkTimeAndSwitchPage();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        startTimeMillis = System.currentTimeMillis();
        guideController = new NumberGuide(this, findViewById(R.id.number_guid_page));
        guideLayout = findViewById(R.id.number_guid_page);
        brandLayout = findViewById(R.id.home_brand_layout);
        dotColorView = (DotColorView) findViewById(R.id.anim_dotcolor);
    }

    /**
     * Set once the login layout is shown; from then on onResume reports again each time the screen
     * comes back.
     */
    private boolean isLoginLayoutShown = false;

    @Override
    protected void onResume() {
        super.onResume();
        if (isLoginLayoutShown) {
            LoginEmailReport.reportLoginEmail((byte) 1, (byte) 1, 0, "", "");
        }
    }

    private void startButtonAnimation() {
        AnimColorView colorView = (AnimColorView) findViewById(R.id.login_choose_page_btn2);
        colorView.startAnimation(800, 0);
    }

    // Keeps the current page for at least 3.5 seconds before switching.
    private void checkTimeAndSwitchPage() {
        // Example: a result 1200 ms after onCreate gives timeCost 1200 and a switch posted 2300 ms
        // later; at exactly 3500 the else branch posts with zero delay.
        final long timeCost = System.currentTimeMillis() - startTimeMillis;
        SdkLog.warn("TouristLoginActivity", "checkTimeAndSwitchPage:" + timeCost);
        if (timeCost > 3500) {
            doSwitchPage();
        } else {
            mainHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    SdkLog.warn("TouristLoginActivity", "checkTimeAndSwitchPage delay doShowNextPage");
                    doSwitchPage();
                }
            }, 3500 - timeCost);
        }
    }

    private void doSwitchPage() {
        // Stops both a delayed runnable that fires after the activity is finishing and a second
        // result that arrives once a switch has begun.
        if (isFinishingOrDestroyed() || switchingPage)
            return;

        SdkLog.warn("TouristLoginActivity", "doSwitchPage");
        if (shouldShowGuide) {
            // The guide opens only if the success path set shouldShowGuide and status is tourist
            // or new.
            if (LoginStatus.isStatusTourist(this) || LoginStatus.isStatusNew(this)) {
                SdkLog.warn("TouristLoginActivity", "doSwitchPage switchNumberGuideLayout");
                setupFeedbackLink();
            }
        }
        // Checked apart from the guide branch; this runs whenever status is logged out, including
        // after a failure.
        if (LoginStatus.isStatusLoggedOut(this)) {
            SdkLog.warn("TouristLoginActivity", "doSwitchPage switchLoginLayout");
            setupClickListeners();
        }
    }

    private DotColorView dotColorView;
    private View guideLayout;
    private View contentLayout;
    private View brandLayout;

    private void setupClickListeners() {
        switchingPage = true;
        isLoginLayoutShown = true;

        LoginEmailReport.reportLoginEmail((byte) 1, (byte) 1, 0, "", "");

        // Timeline: 400 ms fade-out, then the button animation, then 600 ms later
        // fadeInLoginViews.
        fadeOutViews(false, new Runnable() {
            public void run() {
                startButtonAnimation();
                mainHandler.postDelayed(new Runnable() {
                    public void run() {
                        fadeInLoginViews();
                    }
                }, 600L);
            }
        });
    }

    private void setupFeedbackLink() {
        // Marking the switch first makes any later doSwitchPage call return early.
        switchingPage = true;
        // The guide layout is not faded here. Guide animations start 600 ms after the button
        // animation.
        fadeOutViews(false, new Runnable() {
            public void run() {
                startButtonAnimation();
                mainHandler.postDelayed(new Runnable() {
                    public void run() {
                        guideController.startAnimations();
                    }
                }, 600L);
            }
        });
    }

    /**
     * Stops the dot animation and fades brand, dot and content views from alpha 1 to 0 over 400
     * ms; at the end it runs afterFadeOut and then sets those views GONE. flag adds guideLayout to
     * both steps, and both callers here pass false. Each view is null-checked on every frame and
     * at the end.
     */
    private void fadeOutViews(final boolean flag, final Runnable afterFadeOut) {
        dotColorView.stopAnimation();
        ValueAnimator animator = ValueAnimator.ofFloat(1.0F, 0.0F);
        animator.setDuration(400L);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            public void onAnimationUpdate(ValueAnimator animation) {
                float alpha = ((Float) animation.getAnimatedValue()).floatValue();

                if (brandLayout != null) {
                    brandLayout.setAlpha(alpha);
                }

                if (dotColorView != null) {
                    dotColorView.setAlpha(alpha);
                }

                if (contentLayout != null) {
                    contentLayout.setAlpha(alpha);
                }

                if (flag) {
                    if (guideLayout != null)
                        guideLayout.setAlpha(alpha);
                }
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            public void onAnimationEnd(Animator animator) {
                if (afterFadeOut != null) {
                    // The follow-up runs before the faded views are set GONE.
                    afterFadeOut.run();
                }
                if (brandLayout != null)
                    brandLayout.setVisibility(View.GONE);

                if (dotColorView != null) {
                    dotColorView.setVisibility(View.GONE);
                }

                if (contentLayout != null) {
                    contentLayout.setVisibility(View.GONE);
                }

                if (flag && guideLayout != null)
                    guideLayout.setVisibility(View.GONE);
            }
        });
        animator.start();
    }

    @Override
    public void onBackPressed() {
        // Back sends the user to the home screen with a new-task HOME intent instead of finishing,
        // so this activity stays in its task.
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addCategory(Intent.CATEGORY_HOME);
        startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_verify_tourist;
    }
}
