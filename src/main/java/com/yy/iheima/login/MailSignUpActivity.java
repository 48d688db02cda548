/*
 * Email sign-up screen where the user types a password twice for the address passed in
 * EXTRA_mail_address. Each of the two password edits stores its text in its own field and calls
 * openNumberList, which enables the submit button only when both values pass
 * LoginRequests.isPasswordValid. Submitting runs showFbAccountFail, which checks that the two
 * values match and, if they do, hands the address and password to MailSighUpVerifyCodeActivity;
 * otherwise it shows a toast. Views are looked up in shouldSkipVerify before openMainPageSms wires
 * them, and each LoginEmailReport call here passes 4 as its first argument.
 */
package com.yy.iheima.login;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.BackgroundColorSpan;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.alterel.security.util.ToastUtils;
import com.cmcm.infoc.report.LoginEmailReport;
import com.yy.iheima.MyApplication;
import com.yy.iheima.login.view.VerifyPasswordEditText;
import com.yy.iheima.widget.topbar.MutilWidgetRightTopbar;
import com.yy.iheima.R;

public class MailSignUpActivity extends BaseLoginActivity implements View.OnClickListener {
    private MutilWidgetRightTopbar topBar;
    private TextView mailAddressText;
    private VerifyPasswordEditText passwordEdit;
    private VerifyPasswordEditText confirmPasswordEdit;
    private TextView submitButton;
    private ImageView progressView;
    private TextView termsText;

    private String mailAddress;
    /**
     * Null until its edit fires a change; both password fields are read by openNumberList and
     * showFbAccountFail.
     */
    private String firstPassword;
    private String confirmPassword;
    private View rootLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mail_sign_up);
        mailAddress = getIntent().getStringExtra("EXTRA_mail_address");
        // Must precede openMainPageSms, which uses every view found here.
        shouldSkipVerify();
        openMainPageSms();
    }

    @Override
    protected void onResume() {
        super.onResume();
        LoginEmailReport.reportLoginEmail((byte) 4, (byte) 1, 0, "", "");
    }

    private void shouldSkipVerify() {
        mailAddressText = (TextView) findViewById(R.id.mail_sign_up_address);
        topBar = (MutilWidgetRightTopbar) findViewById(R.id.mail_sign_up_top_bar);
        passwordEdit = (VerifyPasswordEditText) findViewById(R.id.mail_sign_up_password);
        confirmPasswordEdit = (VerifyPasswordEditText) findViewById(R.id.edit_confirm_password);
        submitButton = (TextView) findViewById(R.id.tv_submit);
        progressView = (ImageView) findViewById(R.id.img_loading);
        termsText = (TextView) findViewById(R.id.tv_terms);
        rootLayout = findViewById(R.id.mail_sign_up_layout_root);
    }

    private void openMainPageSms() {
        mailAddressText.setText(mailAddress);
        topBar.setTitle(R.string.sign_up_with_mail);
        topBar.hideSpacer();
        passwordEdit.setEditTextHint(R.string.sign_verify_mail_set_password);
        confirmPasswordEdit.setEditTextHint(R.string.sign_verify_mail_set_password);

        // Each edit writes only its own field but rechecks both, so typing in either field updates
        // the button.
        passwordEdit.setOnVerifyResultListener(new VerifyPasswordEditText.OnPasswordChangeListener() {
            @Override
            public void onPasswordChanged(String pwd) {
                firstPassword = pwd;
                openNumberList();
            }
        });
        confirmPasswordEdit.setOnVerifyResultListener(new VerifyPasswordEditText.OnPasswordChangeListener() {
            @Override
            public void onPasswordChanged(String pwd) {
                confirmPassword = pwd;
                openNumberList();
            }
        });

        submitButton.setOnClickListener(MailSignUpActivity.this);
        rootLayout.setOnTouchListener(hideKeyboardListener);

        String hintStr = MyApplication.getAppContext().getString(R.string.sign_terms);
        String clickStr = MyApplication.getAppContext().getString(R.string.sign_terms_click);
        SpannableString s = new SpannableString(hintStr);
        // Assumes clickStr appears in hintStr; the tappable, blue-text and orange-background spans
        // all cover start to start + clickStr.length().
        int start = hintStr.indexOf(clickStr);
        // Tapping the terms link opens VerifyMailValidActivity with no extras.
        s.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {

                Intent intent = new Intent(MyApplication.getAppContext(),
                        VerifyMailValidActivity.class);
                startActivity(intent);

                LoginEmailReport.reportLoginEmail((byte) 4, (byte) 11, 0, "", "");
            }

        }, start, start + clickStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        s.setSpan(
                new ForegroundColorSpan(MyApplication.getAppContext().getResources()
                        .getColor(R.color.default_light_blue)),
                start,
                start + clickStr.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        s.setSpan(
                new BackgroundColorSpan(MyApplication.getAppContext().getResources()
                        .getColor(R.color.default_orange_transparent)),
                start,
                start + clickStr.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        termsText.setText(s);
        termsText.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * Checks validity only: two passwords that each pass isPasswordValid but differ still enable
     * the button, and the equality check waits until submit, where the mismatch branch handles
     * them.
     */
    private void openNumberList() {
        boolean enable = LoginRequests.isPasswordValid(firstPassword)
                && LoginRequests.isPasswordValid(confirmPassword);
        submitButton.setEnabled(enable);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.tv_submit:
            // Report 10 is sent after showFbAccountFail returns, so on a matching submit report 12
            // is logged before it.
            showFbAccountFail();
            LoginEmailReport.reportLoginEmail((byte) 4, (byte) 10, 0, "", "");
            break;
        }
    }

    private void showFbAccountFail() {
        // TextUtils.isEmpty treats null as empty, so a missing first password goes to the mismatch
        // branch; equals with a null confirmPassword returns false and goes there too.
        String password = firstPassword;
        if (!TextUtils.isEmpty(password) && password.equals(confirmPassword)) {
            Intent intent = new Intent(MyApplication.getAppContext(),
                    MailSighUpVerifyCodeActivity.class);
            // The verify-code screen receives the address and the plain password as extras.
            intent.putExtra("EXTRA_verify_mail", mailAddress);
            intent.putExtra("EXTRA_password", password);
            startActivity(intent);
            // Restores the idle look of the form after the next screen is launched.
            setLoading(false);

            LoginEmailReport.reportLoginEmail((byte) 4, (byte) 12, 0, "", "");
        } else {
            ToastUtils.show(MyApplication.getAppContext(), R.string.sign_verify_mail_confrim_fail);
            // A mismatch, or an empty first password, is reported with code 7001 and the address.
            LoginEmailReport.reportLoginEmail((byte) 4, (byte) 13, 7001,
                    "Your passwords do not match.", mailAddress);
        }
    }

    /**
     * Same idle/in-request toggle as the sign-in screen, but over two password edits and with the
     * set_password_login label; in this class it is only called with false.
     */
    private void setLoading(boolean loading) {
        progressView.clearAnimation();
        if (loading) {
            progressView.setVisibility(View.VISIBLE);
            submitButton.setClickable(false);

            Animation rotation = AnimationUtils.loadAnimation(MyApplication.getAppContext(),
                    R.anim.loading);
            progressView.startAnimation(rotation);
            passwordEdit.setEnabled(false);
            confirmPasswordEdit.setEnabled(false);
            submitButton.setText("");
        } else {
            progressView.setVisibility(View.GONE);
            submitButton.setClickable(true);
            passwordEdit.setEnabled(true);
            confirmPasswordEdit.setEnabled(true);
            submitButton.setText(R.string.set_password_login);
        }
    }

    @Override
    public void onBackPressed() {
        // Back always finishes; this screen has no in-request lock.
        finish();
    }

    /**
     * Hides the soft keyboard on background touches and returns false so the touch continues
     * through normal dispatch.
     */
    View.OnTouchListener hideKeyboardListener = new View.OnTouchListener() {

        @Override
        public boolean onTouch(View v, MotionEvent ev) {
            InputMethodManager inputMgr = (InputMethodManager) MailSignUpActivity.this
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            View view = MailSignUpActivity.this.getCurrentFocus();
            if (inputMgr != null && view != null) {
                inputMgr.hideSoftInputFromWindow(view.getWindowToken(),
                        InputMethodManager.HIDE_NOT_ALWAYS);
            }
            return false;
        }
    };
}
