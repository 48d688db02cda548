/*
 * Builds a login choice screen with phone and mail buttons, a create-account link, an agreement
 * check box and a feedback link, for subclasses that supply the layout and may override the login
 * type and flow taken from the intent. onCreate sets the content, calls setLoginState, binds the
 * views by id and then sets their texts, links and listeners by isLoginMode(). The phone and mail
 * buttons each check network and agreement, send reports, start an account request and call
 * onLoginResult(true, ...) to show that button's spinner. A later onLoginResult(false, ...) brings
 * back the label and icon and re-enables both buttons.
 */
package com.yy.iheima.login;

import android.animation.ValueAnimator;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.TextView;
import android.widget.Toast;

import com.cmcm.infoc.report.Login2Report;
import com.cmcm.infoc.report.LinkEmailReport;
import com.cmcm.infoc.report.LoginEmailReport;
import com.cmcm.infoc.report.TextoneReport;
import com.cmcm.widget.BackwardCheckBox;
import com.yy.iheima.MyApplication;
import com.yy.iheima.settings.feedback.FeedbackActivity;
import com.yy.iheima.widget.LinkClickSpan;
import galrerio.util.NetworkUtil2;
import com.yy.iheima.R;

/**
 * UI界面的登录管理页面
 *
 */
public abstract class UiLoginActivity extends BaseLoginActivity {

    /**
     * Both buttons are enabled and disabled together by setLoginInProgress, whichever of them
     * started the login.
     */
    private View phoneLoginButton;
    private View mailLoginButton;

    /**
     * Each button has an icon, a spinner and a label; onLoginResult hides the icon and label while
     * the spinner shows, and the reverse.
     */
    private View mailButtonIcon;
    private View mailSpinner;
    private TextView mailButtonLabel;

    private View phoneButtonIcon;
    private View phoneSpinner;
    private TextView phoneButtonLabel;
    private TextView mailRegisterLink;
    /**
     * May be missing from a subclass layout, so showLoginViews checks it for null before use.
     */
    private TextView switchModeLink;
    private BackwardCheckBox agreementCheckBox;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        beforeSetContentView();
        // The int from getLayoutId() is used as the layout resource id. That layout must
        // contain every id looked up in bindViews().
        setContentView(getLayoutId());

        // Both hooks default to 1. This runs before setupViews(), whose texts and visibilities
        // branch on isLoginMode().
        setLoginState(getLoginType(getIntent()), getLoginFlow(getIntent()));

        // This must run before setupViews(). That method uses mailButtonLabel,
        // mailRegisterLink and the buttons without null checks.
        bindViews();
        
        setupViews();
    }

    /**
     * Runs after super.onCreate and before setContentView; empty unless a subclass overrides it.
     */
    protected void beforeSetContentView() {
    }

    /**
     * Ignores the intent and returns 1; subclasses override this to read their own value.
     */
    protected int getLoginFlow(Intent intent) {
        return 1;
    }

    protected int getLoginType(Intent intent) {
        return 1;
    }

    /**
     * Shows login_ui and the check box, sends the first-step reports, then picks the switch-mode
     * text by mode.
     */
    protected void showLoginViews() {
        View loginView = findViewById(R.id.login_ui);
        loginView.setVisibility(View.VISIBLE);
        agreementCheckBox.setVisibility(View.VISIBLE);
        reportFirstStep();
        if(isLoginMode()) {
            if(switchModeLink != null) {
                switchModeLink.setText(R.string.login_free_way_text2);
            }
        }else {
            if(switchModeLink != null) {
                switchModeLink.setText(R.string.login_free_way_text);
            }
            
        }
    }

    /**
     * The views become VISIBLE through showLoginViews() straight after start(). Meanwhile the
     * animator drives their alpha from 0 to 1 over 500 ms, giving a fade-in.
     */
    protected void fadeInLoginViews() {
        final View loginView = findViewById(R.id.login_ui);
        ValueAnimator animator = ValueAnimator.ofFloat(0.f, 1.f);
        // One listener sets the same alpha on login_ui and on the check box, so the two fade in
        // step.
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float alpha = (Float) animation.getAnimatedValue();
                loginView.setAlpha(alpha);
                agreementCheckBox.setAlpha(alpha);
            }
        });
        animator.setDuration(500);
        animator.start();
        showLoginViews();

    }

    /**
     * Facebook is checked second, so if both link checks are true the source ends as 1. If neither
     * is true, the static source keeps whatever value it held before.
     */
    private void reportFirstStep() {
        if(isGoogleLink()) {
            TextoneReport.source = 2;
        }
        if(isFacebookLink()){
            TextoneReport.source = 1;
        }
        TextoneReport.reportLinkStep((byte) 1);
        TextoneReport.reportLoginStep((byte) 1);
    }

    /**
     * Any id missing from the layout leaves its field null.
     */
    private void bindViews() {
        phoneLoginButton = findViewById(R.id.phone_number_button);
        mailLoginButton = findViewById(R.id.mail_button);
        mailSpinner = findViewById(R.id.mail_button_progress);
        mailButtonIcon = findViewById(R.id.mail_button_icon);
        phoneSpinner = findViewById(R.id.phone_number_button_progress);
        phoneButtonIcon = findViewById(R.id.phone_button_icon);

        mailButtonLabel = (TextView) findViewById(R.id.mail_button_label);
        phoneButtonLabel = (TextView) findViewById(R.id.phone_number_button_label);

        agreementCheckBox = (BackwardCheckBox) findViewById(R.id.agreement_check_box);
        
        switchModeLink = (TextView) findViewById(R.id.free_way_gone_text);
        mailRegisterLink = (TextView) findViewById(R.id.register_page_link);
    }
    
    /**
     * Order is feedback link, agreement links, click listeners, then mode texts. In login mode the
     * register link text depends on SignUpChecker. Otherwise the text is fixed and only its
     * visibility depends on it; INVISIBLE still keeps its space in the layout.
     */
    private void setupViews() {
        setupFeedbackLink();

        setupAgreementLinks();

        setupClickListeners();
        if(isLoginMode()) {
            mailButtonLabel.setText(R.string.login_choice_email);
            phoneButtonLabel.setText(R.string.login_choice_phone);
            if (SignUpChecker.shouldShowSignUp()) {
                mailRegisterLink.setText(R.string.create_account_link);
            } else {
                mailRegisterLink.setText(R.string.create_account_hint);
            }
        }else {
            mailRegisterLink.setText(R.string.login_free_way_text3);
            if (SignUpChecker.shouldShowSignUp()) {
                mailRegisterLink.setVisibility(View.VISIBLE);
            } else {
                mailRegisterLink.setVisibility(View.INVISIBLE);
            }
        }
    }
    /**
     * 手机号登录，邮箱登录，创建账号的处理
     */
    private void setupClickListeners() {
        // Each handler checks the network first, then the agreement box, and returns after a toast
        // on the first failure, so reports and requests run only when both pass.
        phoneLoginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!NetworkUtil2.isNetworkAvailable(UiLoginActivity.this)) {
                    Toast.makeText(UiLoginActivity.this, R.string.str_no_network, Toast.LENGTH_SHORT).show();
                    return;
                }
                if (!agreementCheckBox.isChecked()) {
                    Toast.makeText(UiLoginActivity.this, R.string.agreement_checkbox_tips, Toast.LENGTH_SHORT)
                            .show();
                    return;
                }
                Login2Report.reportLogin2((byte) 4);
                TextoneReport.reportLinkStep((byte) 2);
                requestFacebookAccount();
                // Passing true shows the phone spinner and disables both login buttons through
                // setLoginInProgress, so repeat taps are ignored.
                onLoginResult(true, false);
            }
        });

        mailLoginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                if (!NetworkUtil2.isNetworkAvailable(UiLoginActivity.this)) {
                    Toast.makeText(UiLoginActivity.this, R.string.str_no_network, Toast.LENGTH_SHORT).show();
                    return;
                }
                if (!agreementCheckBox.isChecked()) {
                    Toast.makeText(UiLoginActivity.this, R.string.agreement_checkbox_tips, Toast.LENGTH_SHORT)
                            .show();
                    return;
                }
                // Mail path reports 10 and login step 2, while the phone path reports 4 and link
                // step 2.
                Login2Report.reportLogin2((byte) 10);
                TextoneReport.reportLoginStep((byte) 2);
                requestGoogleAccount();
                // true, true shows the mail button's spinner instead of the phone one.
                onLoginResult(true, true);
            }
        });

        mailRegisterLink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!NetworkUtil2.isNetworkAvailable(UiLoginActivity.this)) {
                    Toast.makeText(UiLoginActivity.this, R.string.str_no_network, Toast.LENGTH_SHORT).show();
                    return;
                }
                if (!agreementCheckBox.isChecked()) {
                    Toast.makeText(UiLoginActivity.this, R.string.agreement_checkbox_tips, Toast.LENGTH_SHORT)
                            .show();
                    return;
                }

                // Login mode sends business type 1 with the prefill flag; otherwise type 2 without
                // it, so the next screen reads the flag's default of false.
                Intent intent = new Intent(MyApplication.getAppContext(), VerifyMailValidActivity.class);
                if(isLoginMode()) {
                    intent.putExtra("EXTRA_business_type", 1);
                    intent.putExtra("EXTRA_input_default_mail", true);

                    LoginEmailReport.reportLoginEmail((byte) 1, (byte) 2,
                            0,"","");
                    Login2Report.reportLogin2((byte) 16);
                }else {
                    intent.putExtra("EXTRA_business_type", 2);
                    LinkEmailReport.reportLinkEmail((byte) 1, (byte) 2,
                            0, "", "");
                }
                startActivity(intent);
                // The register link is not disabled by setLoginInProgress, so this handler can run
                // again while a login spinner is showing.
                registerLoginSuccessReceiver();
            }
        });
    }

    /**
     * 意见反馈链接的处理
     */
    private void setupFeedbackLink() {
        // Underlined and anti-aliased so it reads as a link.
        TextView feedbackLink = (TextView) findViewById(R.id.feedback_link);
        feedbackLink.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        feedbackLink.getPaint().setAntiAlias(true);
        feedbackLink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(UiLoginActivity.this, FeedbackActivity.class);
                // Source extra is chosen in order: login mode, Google link, Facebook link; if none
                // holds, no extra is added.
                if(isLoginMode()) {
                    i.putExtra(FeedbackActivity.Companion.getIntentKey(), FeedbackActivity.Companion.getSourceLogin());
                }else if(isGoogleLink()) {
                    i.putExtra(FeedbackActivity.Companion.getIntentKey(), FeedbackActivity.Companion.getSourceGoogle());
                }else if(isFacebookLink()) {
                    i.putExtra(FeedbackActivity.Companion.getIntentKey(), FeedbackActivity.Companion.getSourceFacebook());
                }
                startActivity(i);
            }
        });
        // The link is shown, with the address_book text, only in login mode; otherwise it is
        // INVISIBLE but keeps its space.
        if(isLoginMode()) {
            feedbackLink.setVisibility(View.VISIBLE);
            feedbackLink.setText(R.string.address_book);
        }else {
            feedbackLink.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * 服务协议 and 隐私条款的处理
     */
    private void setupAgreementLinks() {
        // The check box first gets the full agreement text; each applyLink call then turns its own
        // sub-string into a grey (0xffaeaeae) clickable span.
        String checkText = getResources().getString(R.string.number_input_agreement);
        String linkText = getResources().getString(R.string.user_agreement_link);
        String linkText2 = getResources().getString(R.string.user_privacy_agreement_link);
        agreementCheckBox.setText(checkText);
        LinkClickSpan.applyLink(agreementCheckBox, linkText, 0xffaeaeae, new LinkClickSpan.LinkClickListener() {

            @Override
            public void onLinkClicked() {
                // Link clicks do nothing while the check box is disabled.
                if (agreementCheckBox.isEnabled()) {
                    Intent intent = new Intent(UiLoginActivity.this, UserAgreementActivity.class);
                    // 2 is not 1 or 3, so UserAgreementActivity falls to its terms page; the
                    // privacy link below sends 1.
                    intent.putExtra("user_agreen_privacy", 2);
                    startActivity(intent);
                }
            }
        });
        LinkClickSpan.applyLink(agreementCheckBox, linkText2, 0xffaeaeae, new LinkClickSpan.LinkClickListener() {

            @Override
            public void onLinkClicked() {
                if (agreementCheckBox.isEnabled()) {
                    Intent intent = new Intent(UiLoginActivity.this, UserAgreementActivity.class);
                    intent.putExtra("user_agreen_privacy", 1);
                    startActivity(intent);
                }
            }
        });
    }

    /**
     * isMailBtnClick picks the button and success picks the state; true means in progress and
     * shows the spinner. The rotation is 3600 degrees in 5000 ms, about 2 turns a second,
     * repeating without end (-1) around the view centre (0.5, 0.5). false stops the animation and
     * restores label and icon.
     */
    @Override
    protected void onLoginResult(boolean success, boolean isMailBtnClick) {
        if (isMailBtnClick) { // mail button
            if (success) { // success
                mailButtonIcon.setVisibility(View.GONE);
                mailButtonLabel.setVisibility(View.GONE);
                mailSpinner.setVisibility(View.VISIBLE);
                RotateAnimation anim = new RotateAnimation(0, 360 * 10, Animation.RELATIVE_TO_SELF, 0.5f,
                        Animation.RELATIVE_TO_SELF, 0.5f);
                anim.setDuration(5000);
                anim.setRepeatCount(-1);
                mailSpinner.startAnimation(anim);
            } else {
                mailButtonLabel.setVisibility(View.VISIBLE);
                mailButtonIcon.setVisibility(View.VISIBLE);
                mailSpinner.clearAnimation();
                mailSpinner.setVisibility(View.GONE);
            }
        } else { // phone number button
            if (success) {
                phoneButtonLabel.setVisibility(View.GONE);
                phoneButtonIcon.setVisibility(View.GONE);
                phoneSpinner.setVisibility(View.VISIBLE);
                RotateAnimation anim = new RotateAnimation(0, 360 * 10, Animation.RELATIVE_TO_SELF, 0.5f,
                        Animation.RELATIVE_TO_SELF, 0.5f);
                anim.setDuration(5000);
                anim.setRepeatCount(-1);
                phoneSpinner.startAnimation(anim);
            } else {
                phoneButtonLabel.setVisibility(View.VISIBLE);
                phoneButtonIcon.setVisibility(View.VISIBLE);
                phoneSpinner.clearAnimation();
                phoneSpinner.setVisibility(View.GONE);
            }
        }
        // The same flag then sets both buttons, so a false result re-enables the other button too.
        setLoginInProgress(success);
    }

    /**
     * While a login is in progress, touches outside the window do not finish the activity. This
     * only has an effect when the window is floating.
     */
    private void setLoginInProgress(boolean inProgress) {
        if (inProgress) {
            setFinishOnTouchOutside(false);
            phoneLoginButton.setEnabled(false);
            mailLoginButton.setEnabled(false);
        } else {
            setFinishOnTouchOutside(true);
            phoneLoginButton.setEnabled(true);
            mailLoginButton.setEnabled(true);
        }
    }

    protected abstract int getLayoutId();

}
