/*
 * Password sign-in screen for an email address passed in the EXTRA_mail_address intent extra.
 * onCreate looks up the views in shouldSkipVerify and then wires them in openMainPageSms; that
 * order matters because the second uses every field the first fills. Password edits flow through
 * onPasswordChanged into the password field and the login button's enabled state. Tapping login
 * puts the screen into the loading state and calls openNumberList, which sends the address and
 * password through LoginRequests.loginWithPassword. A failure clears the loading state and shows a
 * toast chosen by error code, while canGoBack, written by setLoading, decides whether back or the
 * top-bar left button may finish the screen.
 */
package com.yy.iheima.login;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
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
import com.cmcm.infoc.report.Login2Report;
import com.cmcm.infoc.report.LoginEmailReport;
import com.cmcm.xiaohao.manager.CountryRateManager;
import com.yy.iheima.MyApplication;
import com.yy.iheima.contact.ContactSyncer;
import com.yy.iheima.login.view.VerifyPasswordEditText;
import com.yy.iheima.prefs.AppPrefs;
import com.yy.iheima.widget.topbar.MutilWidgetRightTopbar;
import com.yy.sdk.client.YYClient;
import com.yy.sdk.util.SdkLog;
import com.yy.iheima.R;

public class MailSignInActivity extends BaseLoginActivity implements View.OnClickListener,
        VerifyPasswordEditText.OnPasswordChangeListener {
    private MutilWidgetRightTopbar topBar;
    private TextView mailAddressText;
    private VerifyPasswordEditText passwordEdit;
    private TextView loginButton;
    private ImageView loadingView;
    /**
     * Latest text reported by the password edit; null until the first change callback, and sent as
     * it stands by openNumberList.
     */
    private String password;
    private TextView hintText;
    private View rootLayout;
    private TextView forgotPasswordText;

    /**
     * Read from the intent in onCreate; it is shown on screen, used as the login name, stored in
     * AppPrefs on success and put into failure logs and reports.
     */
    private String mailAddress;
    // Back navigation is blocked while a login request is running.
    private boolean canGoBack = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mail_sign_in);
        mailAddress = getIntent().getStringExtra("EXTRA_mail_address");
        // Must run before openMainPageSms, which dereferences every view field set here.
        shouldSkipVerify();
        openMainPageSms();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Sent on every resume, so coming back from VerifyMailValidActivity reports again.
        LoginEmailReport.reportLoginEmail((byte) 3, (byte) 1, 0, "", "");
    }

    private void shouldSkipVerify() {
        topBar = (MutilWidgetRightTopbar) findViewById(R.id.mail_sign_in_top_bar);
        mailAddressText = (TextView) findViewById(R.id.mailAddress);
        passwordEdit = (VerifyPasswordEditText) findViewById(R.id.edit_password);
        loginButton = (TextView) findViewById(R.id.login);
        loadingView = (ImageView) findViewById(R.id.login_loading);
        hintText = (TextView) findViewById(R.id.tv_hint);
        forgotPasswordText = (TextView) findViewById(R.id.tv_forgot_password);
        rootLayout = findViewById(R.id.layout_root);
    }

    private void openMainPageSms() {
        topBar.setTitle(R.string.sign_in_with_mail);
        mailAddressText.setText(mailAddress);
        // This activity is the listener, so each edit lands in onPasswordChanged.
        passwordEdit.setOnVerifyResultListener(MailSignInActivity.this);
        loginButton.setOnClickListener(MailSignInActivity.this);
        passwordEdit.setEditTextHint(R.string.set_password_hint);
        forgotPasswordText.setOnClickListener(MailSignInActivity.this);
        // Touches on the background reach hideKeyboardListener, which dismisses the soft keyboard.
        rootLayout.setOnTouchListener(hideKeyboardListener);

        // The hint with its tappable part is built only when SignUpChecker.shouldShowSignUp
        // returns true; otherwise the hint is set GONE and takes no space.
        if (SignUpChecker.shouldShowSignUp()) {
            String hintStr = MyApplication.getAppContext().getString(R.string.login_hint);
            String clickStr = MyApplication.getAppContext().getString(R.string.login_hint_click);
            SpannableString s = new SpannableString(hintStr);
            // Assumes clickStr occurs inside hintStr; the three spans below share the range start
            // to start + clickStr.length(), so a 5-character clickStr found at index 10 covers
            // characters 10 through 14.
            int start = hintStr.indexOf(clickStr);
            // Tapping the highlighted part opens VerifyMailValidActivity without the
            // EXTRA_business_type extra that the forgot-password path adds.
            s.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {

                    Intent intent = new Intent(MyApplication.getAppContext(),
                            VerifyMailValidActivity.class);
                    startActivity(intent);

                    LoginEmailReport.reportLoginEmail((byte) 3, (byte) 9, 0, "", "");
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
            hintText.setText(s);
            // LinkMovementMethod is what lets the TextView pass taps on to the ClickableSpan.
            hintText.setMovementMethod(LinkMovementMethod.getInstance());
            hintText.setVisibility(View.VISIBLE);
        } else {
            hintText.setVisibility(View.GONE);
        }

        // The top-bar back arrow goes through the same canGoBack check as the hardware back key.
        topBar.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showFbAccountFail();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.login:
            // Loading is set first so the button, password edit and links are locked before the
            // request goes out.
            setLoading(true);
            openNumberList();
            LoginEmailReport.reportLoginEmail((byte) 3, (byte) 6, 0, "", "");

            break;
        case R.id.tv_forgot_password:
            Intent intent = new Intent(MyApplication.getAppContext(), VerifyMailValidActivity.class);
            // Same target as the sign-up hint link, but tagged with business type 3.
            intent.putExtra("EXTRA_business_type", 3);
            startActivity(intent);

            LoginEmailReport.reportLoginEmail((byte) 3, (byte) 20, 0, "", "");
            break;
        }
    }

    /**
     * Switches the screen between idle and in-request looks: true shows and spins loadingView,
     * blanks the button text and disables input and links; false hides the spinner, restores the
     * contact_list_login label and re-enables them. clearAnimation runs first so the spinner stops
     * when going back to idle.
     */
    private void setLoading(boolean loading) {
        loadingView.clearAnimation();
        if (loading) {
            loadingView.setVisibility(View.VISIBLE);
            loginButton.setClickable(false);

            Animation rotation = AnimationUtils.loadAnimation(MyApplication.getAppContext(),
                    R.anim.loading);
            loadingView.startAnimation(rotation);
            passwordEdit.setEnabled(false);
            loginButton.setText("");
            forgotPasswordText.setClickable(false);
            hintText.setEnabled(false);
        } else {
            loadingView.setVisibility(View.GONE);
            loginButton.setClickable(true);
            passwordEdit.setEnabled(true);
            loginButton.setText(R.string.contact_list_login);
            forgotPasswordText.setClickable(true);
            hintText.setEnabled(true);
        }
        canGoBack = loading ? false : true;
    }

    /**
     * Sends the stored address and password with mainHandler; onSuccess does not call
     * setLoading(false), so after a successful login the screen stays locked and back stays
     * blocked.
     */
    private void openNumberList() {
        LoginRequests.loginWithPassword(mailAddress, password, mainHandler,
                new LoginRequests.RegisterCallback() {
                    @Override
                    public void onSuccess() {
                        // On success the order is: clear the kick flag, remember the mail account,
                        // run processNumberStatus, refresh country rates, start a contact sync,
                        // broadcast action_login_success, then report.
                        YYClient.clearKickFlag(MailSignInActivity.this);
                        AppPrefs.setMailAccount(MailSignInActivity.this, mailAddress);
                        processNumberStatus();
                        (new CountryRateManager(activityContext)).refreshCountryRates();
                        new ContactSyncer().syncContacts(null);
                        sendBroadcast(new Intent("action_login_success"));
                        LoginEmailReport.reportLoginEmail((byte) 3, (byte) 7, 0, "", "");
                        Login2Report.reportLogin2((byte) 17);
                    }

                    @Override
                    public void onFailure(int error, String message) {
                        SdkLog.warn("BaseActivity", "sign in with mail fail, mail=" + mailAddress
                                + ", error=" + error + ", msg:" + message);
                        // Unlocks the form before the toast so the user can try again.
                        setLoading(false);
                        // Codes 21 and 22 get their own messages, 8 shows the network-error toast,
                        // and any other code the generic failure text.
                        if (error == 21) {
                            ToastUtils.show(MyApplication.getAppContext(),
                                    R.string.sign_in_fail_no_mail);
                        } else if (error == 22) {
                            ToastUtils.show(MyApplication.getAppContext(), R.string.sign_in_fail);
                        } else if (error == 8) {
                            ToastUtils.show(MyApplication.getAppContext(), R.string.network_error);
                        } else {
                            ToastUtils.show(MyApplication.getAppContext(),
                                    R.string.sign_in_fail_other);
                        }
                        // The raw error code, server message and address all go into the report.
                        LoginEmailReport.reportLoginEmail((byte) 3, (byte) 8, error, message,
                                mailAddress);
                        Login2Report.reportLogin2((byte) 18);
                    }
                });
    }

    @Override
    public void onPasswordChanged(String pwd) {
        // Stored even when invalid; only the button's enabled state depends on validity.
        password = pwd;
        // The button is enabled only when LoginRequests.isPasswordValid accepts the text.
        if (loginButton != null)
            loginButton.setEnabled(LoginRequests.isPasswordValid(password));
    }

    /**
     * Shared by onBackPressed and the top-bar left button; it does nothing while canGoBack is
     * false.
     */
    private void showFbAccountFail() {
        if (canGoBack) {
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        showFbAccountFail();
    }

    /**
     * Returns false so the touch is not consumed and normal dispatch goes on; HIDE_NOT_ALWAYS
     * leaves a keyboard that was opened explicitly.
     */
    View.OnTouchListener hideKeyboardListener = new View.OnTouchListener() {

        @Override
        public boolean onTouch(View v, MotionEvent ev) {
            InputMethodManager inputMgr = (InputMethodManager) MailSignInActivity.this
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            View view = MailSignInActivity.this.getCurrentFocus();
            // With no input service or no focused view there is nothing to hide, so the call is
            // skipped.
            if (inputMgr != null && view != null) {
                inputMgr.hideSoftInputFromWindow(view.getWindowToken(),
                        InputMethodManager.HIDE_NOT_ALWAYS);
            }
            return false;
        }
    };
}
