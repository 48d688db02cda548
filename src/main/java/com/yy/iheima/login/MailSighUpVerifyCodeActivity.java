/*
 * Verifies a new mail sign-up: the address and password arrive as intent extras, a code is
 * requested on create and on resend, and submit sends the typed code with LoginRequests.signUp.
 * shouldSkipVerify sends the request and openMainPageSms restarts a 60-second countdown that keeps
 * resend disabled. If sign-up fails with error 36, a SafetyNetVerifier runs a reCAPTCHA check, and
 * its onToken callback retries sign-up with the token instead of the code. setLoading locks the
 * form while a request is in flight, and canFinish blocks back and the top-bar left button during
 * that time.
 */
package com.yy.iheima.login;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alterel.security.util.ToastUtils;
import com.cmcm.infoc.report.Login2Report;
import com.cmcm.infoc.report.LoginEmailReport;
import com.cmcm.util.CallbackCountDownTimer;
import com.yy.iheima.MyApplication;
import com.yy.iheima.contact.ContactSyncer;
import com.yy.iheima.prefs.AppPrefs;
import com.yy.iheima.util.SafetyNetVerifier;
import com.yy.iheima.widget.topbar.MutilWidgetRightTopbar;
import com.yy.sdk.client.YYClient;
import com.yy.sdk.util.SdkLog;
import com.cmcm.xiaohao.manager.CountryRateManager;
import com.yy.iheima.R;

/**
 * Serves as its own TextWatcher for the code field, as the click listener and as the
 * SafetyNetVerifier callback.
 */
public class MailSighUpVerifyCodeActivity extends BaseLoginActivity implements TextWatcher, View.OnClickListener, SafetyNetVerifier.VerifyCallback {
    private MutilWidgetRightTopbar topbar;
    private EditText verifyCodeInput;
    private TextView hintText, resendButton;
    private TextView submitButton;
    private View noteLink, rootView;
    private ImageView loadingView;
    /**
     * verifyCode mirrors the code field through afterTextChanged, and onClick submits this field
     * rather than the view text.
     */
    private String mailAddress, verifyCode;
    /**
     * Overwritten from the intent in onCreate, so it becomes null if the extra is missing.
     */
    private String password = "";

    /**
     * False while a request is in flight, and showFbAccountFail refuses to finish while it is
     * false.
     */
    private boolean canFinish = true;
    private CallbackCountDownTimer countDownTimer;
    /**
     * Created on the first error 36 and reused after that; onDestroy clears its callback so it
     * stops calling into this activity.
     */
    private SafetyNetVerifier errorDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(2130903322);
        topbar = (MutilWidgetRightTopbar)this.findViewById(2131690786);
        topbar.setTitle(2131232012);
        // The left button exits only when no request is in flight.
        topbar.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showFbAccountFail();
            }
        });

        verifyCodeInput = (EditText)this.findViewById(2131690789);
        verifyCodeInput.setFilters(new InputFilter[] {
            new InputFilter.LengthFilter(6)
        });
        verifyCodeInput.addTextChangedListener(this);
        resendButton = (TextView) this.findViewById(R.id.layout_verify_code_resend_bt);
        resendButton.setTextColor(MyApplication.getAppContext().getResources().getColor(2131558459));
        resendButton.setEnabled(false);
        resendButton.setOnClickListener(this);
        noteLink = this.findViewById(R.id.view_note);
        noteLink.setOnClickListener(this);

        submitButton = (TextView) this.findViewById(2131690790);
        submitButton.setOnClickListener(this);

        loadingView = (ImageView)this.findViewById(R.id.verify_loading_view);

        rootView = this.findViewById(2131690785);
        rootView.setOnTouchListener(hideKeyboardListener);

        // The extras are read after the views are set up but before the hint text and the first
        // request use mailAddress.
        mailAddress = getIntent().getStringExtra("EXTRA_verify_mail");
        password = getIntent().getStringExtra("EXTRA_password");

        hintText = (TextView) this.findViewById(R.id.verify_mail_hint_text);
        hintText.setText(MyApplication.getAppContext().getResources().getString(
            2131231817, mailAddress));

        // Sends the first code request and starts the countdown.
        shouldSkipVerify();
    }

    @Override
    protected void onResume() {
        super.onResume();
        LoginEmailReport.reportLoginEmail((byte) 5, (byte) 1, 0, "", "");
    }

    /**
     * Success is silent, and a failure logs and shows a toast only for errors 22 and 8. The
     * countdown restarts without waiting for the reply.
     */
    private void shouldSkipVerify() {
        LoginRequests.sendVerificationCode(mailAddress, mainHandler, new LoginRequests.CodeCallback() {
            @Override
            public void onSuccess() {
            }

            @Override
            public void onFailure(int error) {
                SdkLog.warn("BaseActivity", "[sign up] send verify code to mail fail, mail=" + mailAddress
                        + ", error=" + error);
                if (error == 22) {
                    ToastUtils.show(MyApplication.getAppContext(), 2131231581);
                } else if (error == 8) {
                    ToastUtils.show(MyApplication.getAppContext(), 2131231380);
                }
            }
        });
        openMainPageSms();
    }

    /**
     * Cancels any running countdown before starting a new 60000 ms one, so resend never has two
     * timers.
     */
    private void openMainPageSms() {
        openNumberList();
        countDownTimer = new CallbackCountDownTimer(60000L, countDownCallback);
        countDownTimer.start();
    }

    private void openNumberList() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.layout_verify_code_resend_bt:
            shouldSkipVerify();
            break;
        // Submit passes an empty token together with the code typed so far.
        case 2131690790:
            setLoading(true);
            signUpWithMail("", verifyCode);
            // Reported as soon as the request is sent.
            LoginEmailReport.reportLoginEmail((byte) 5, (byte) 14, 0, "", "");
            break;
        case R.id.view_note:
            Intent goToOtherNoteActivity = new Intent(MyApplication.getAppContext(), MailNoteActivity.class);
            // Page 2 makes MailNoteActivity hide both note lines.
            goToOtherNoteActivity.putExtra("extra_from_page", 2);
            this.startActivity(goToOtherNoteActivity);
            break;
        default:
            break;
        }
    }

    /**
     * Same lock and unlock as the bind screen, but with only the code field: true disables the
     * input and the note link, blanks the submit label and spins the loader, and false restores
     * them.
     */
    private void setLoading(boolean loadingState) {
        loadingView.clearAnimation();
        if (loadingState) {
            loadingView.setVisibility(View.VISIBLE);
            submitButton.setClickable(false);
            Animation animation = AnimationUtils.loadAnimation(MyApplication.getAppContext(), 2130968615);
            loadingView.startAnimation(animation);
            verifyCodeInput.setEnabled(false);
            submitButton.setText("");
            noteLink.setClickable(false);
        } else {
            loadingView.setVisibility(View.GONE);
            submitButton.setClickable(true);
            verifyCodeInput.setEnabled(true);
            submitButton.setText(2131231127);
            noteLink.setClickable(true);
        }
        canFinish = !loadingState;
    }

    View.OnTouchListener hideKeyboardListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            InputMethodManager inputMgr = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            View focus = getCurrentFocus();
            if (inputMgr != null && focus != null) {
                inputMgr.hideSoftInputFromWindow(focus.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
            return false;
        }
    };

    /**
     * onTick shows whole seconds, for example 45800 ms shows 45, and keeps resend disabled;
     * onFinish clears the timer and enables resend.
     */
    private CallbackCountDownTimer.TickListener countDownCallback = new CallbackCountDownTimer.TickListener() {
        @Override
        public void onTick(long leftMs) {
            SdkLog.info("BaseActivity", "count down onTick : " + leftMs);
            resendButton.setText(MyApplication.getAppContext().getResources().getString(
                2131231781, String.valueOf(leftMs / 1000L)));
            resendButton.setTextColor(MyApplication.getAppContext().getResources().getColor(2131558459));
            resendButton.setEnabled(false);
        }

        @Override
        public void onFinish() {
            SdkLog.info("BaseActivity", "count down onFinish");
            openNumberList();
            resendButton.setText(2131231780);
            resendButton.setTextColor(MyApplication.getAppContext().getResources().getColor(2131558586));
            resendButton.setEnabled(true);
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        openNumberList();
        // Present only if a reCAPTCHA check was started at least once.
        if (errorDialog != null) {
            errorDialog.clearCallback();
        }
    }

    /**
     * Finishes only when no request is in flight; back and the top-bar left button both use it.
     */
    private void showFbAccountFail() {
        if (canFinish) {
            MailSighUpVerifyCodeActivity.this.finish();
        }
    }

    @Override
    public void onBackPressed() {
        showFbAccountFail();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    /**
     * Submit is enabled for any non-empty code; the filter caps the length at six, and the code is
     * not otherwise checked here.
     */
    @Override
    public void afterTextChanged(Editable s) {
        String passwd = "";
        if (s != null) {
            passwd = s.toString();
        }
        if (passwd == null || passwd.length() == 0) {
            submitButton.setEnabled(false);
        } else {
            submitButton.setEnabled(true);
        }
        verifyCode = passwd;
    }

    /**
     * Called by SafetyNetVerifier with a reCAPTCHA token. The view work is posted to the UI
     * thread, and sign-up is retried with the token and an empty code.
     */
    @Override
    public void onToken(final String token) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                setLoading(true);
                signUpWithMail(token, "");
            }
        });

        LoginEmailReport.reportLoginEmail((byte) 5, (byte) 16, 0, "", "");
    }

    /**
     * When verification fails, this unlocks the form on the UI thread and reports the error, and
     * no toast is shown.
     */
    @Override
    public void onError(int errorCode, String errorMessage) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                setLoading(false);
            }
        });

        LoginEmailReport.reportLoginEmail((byte) 5, (byte) 17, errorCode, errorMessage, mailAddress);
    }

    /**
     * Sends either a code (normal submit) or a reCAPTCHA token (retry after error 36) together
     * with the stored address and password.
     */
    private void signUpWithMail(String token, String verifyCode) {
        LoginRequests.signUp(mailAddress, password,
            token, verifyCode, mainHandler, new LoginRequests.SignUpCallback() {
                // Runs the same post-login steps as the bind and reset screens, plus a
                // Login2Report entry.
                @Override
                public void onSuccess() {
                    YYClient.clearKickFlag(MailSighUpVerifyCodeActivity.this);
                    AppPrefs.setMailAccount(MailSighUpVerifyCodeActivity.this, mailAddress);
                    processNumberStatus();
                    CountryRateManager countryRateManager = new CountryRateManager(activityContext);
                    countryRateManager.refreshCountryRates();

                    new ContactSyncer().syncContacts(null);

                    sendBroadcast(new Intent("action_login_success"));

                    LoginEmailReport.reportLoginEmail((byte) 5, (byte) 18, 0, "", "");
                    Login2Report.reportLogin2((byte) 17);
                }

                @Override
                public void onFailure(int error, String error_msg) {
                    SdkLog.warn("BaseActivity", "sign up with mail fail, mail=" + mailAddress + ", error=" + error + ", msg:" + error_msg);

                    // Unlocks before branching, so reCAPTCHA starts from an unlocked form and
                    // onToken locks it again.
                    setLoading(false);
                    // Error 36 starts reCAPTCHA instead of showing a toast. The other known codes
                    // get their own toasts and the rest get a generic one, and every failure is
                    // still reported at the end.
                    if (error == 36) {
                        if (errorDialog == null) {
                            errorDialog = new SafetyNetVerifier(MailSighUpVerifyCodeActivity.this);
                            errorDialog.setCallback(MailSighUpVerifyCodeActivity.this);
                        }
                        errorDialog.verifyWithRecaptcha2();
                        LoginEmailReport.reportLoginEmail((byte) 5, (byte) 15, 0, "", "");
                    } else if (error == 22) {
                        ToastUtils.show(MyApplication.getAppContext(), 2131231581);
                    } else if (error == 8) {
                        ToastUtils.show(MyApplication.getAppContext(), 2131231380);
                    } else if (error == 1) {
                        ToastUtils.show(MyApplication.getAppContext(), 2131231582);
                    } else if (error == 34) {
                        ToastUtils.show(MyApplication.getAppContext(), 2131232065);
                    } else {
                        ToastUtils.show(MyApplication.getAppContext(), 2131231909);
                    }

                    LoginEmailReport.reportLoginEmail((byte) 5, (byte) 19, error, error_msg, mailAddress);
                    Login2Report.reportLogin2((byte) 18);
                }
        });
    }
}
