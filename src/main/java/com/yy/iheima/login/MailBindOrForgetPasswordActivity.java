/*
 * Drives one screen that either binds a mail address to the account (business type 2, the default)
 * or resets its password (any other type), chosen from an intent extra. onCreate finds the views
 * in shouldSkipVerify and wires them in openMainPageSms. It then asks the server to send a code
 * (type 2) or check the account (otherwise), and each of these starts a 60-second countdown that
 * keeps resend disabled. Edits to the code field and to both password fields re-run
 * showGoogleAccountFail, which enables submit only when all three pass the LoginRequests checks.
 * Submit locks the form through setLoading(true) and calls bindMail or resetPassword, whose
 * failure paths unlock it again, and canFinish blocks leaving while the form is locked.
 */
package com.yy.iheima.login;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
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
import com.cmcm.infoc.report.LinkEmailReport;
import com.cmcm.infoc.report.LoginEmailReport;
import com.cmcm.util.CallbackCountDownTimer;
import com.cmcm.xiaohao.manager.CountryRateManager;
import com.yy.iheima.MyApplication;
import com.yy.iheima.contact.ContactSyncer;
import com.yy.iheima.login.view.VerifyPasswordEditText;
import com.yy.iheima.prefs.AppPrefs;
import com.yy.iheima.widget.topbar.MutilWidgetRightTopbar;
import com.yy.sdk.client.YYClient;
import com.yy.sdk.util.SdkLog;
import com.yy.iheima.R;

/**
 * Registered as the click listener for submit, resend and the note link, and onClick dispatches on
 * the view id.
 */
public class MailBindOrForgetPasswordActivity extends BaseLoginActivity implements View.OnClickListener {
    private MutilWidgetRightTopbar topbar;
    private TextView hintText, subtitleText, resendButton, submitButton;
    private View noteLink, rootView;
    private EditText verifyCodeInput;
    private VerifyPasswordEditText passwordInput, confirmPasswordInput;
    private ImageView verifyLoadingView;
    /**
     * Read once from the intent in onCreate, then used for the hint text, every request and every
     * failure report.
     */
    private String mailAddress;
    /**
     * Latest values pushed by the two password fields' listeners; they stay null until a field
     * first reports a change, and bindMail and resetPassword treat null as empty via
     * TextUtils.isEmpty.
     */
    private String password;
    private String confirmPassword;

    /**
     * Non-null only while a countdown runs; showFbAccountFail cancels and clears it, and
     * openNumberList calls it before starting a new one, so two timers never fire at once.
     */
    private CallbackCountDownTimer countDownTimer;

    /**
     * False while a submit request is in flight. Back and the top-bar left button are ignored
     * until setLoading(false) sets it back.
     */
    private boolean canFinish = true;
    /**
     * Most branches test only for 2, so any other value takes the reset-password path, except the
     * note link, which sends a page extra only for 1 or 2.
     */
    private int businessType = 2; //1:找回密码  2:绑定邮箱

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(2130903275);
        // Falls back to 2 when the extra is absent.
        businessType = getIntent().getIntExtra("EXTRA_business_type", 2);

        mailAddress = getIntent().getStringExtra("EXTRA_mail_address");

        // The views must be looked up before openMainPageSms configures them, so this order
        // matters.
        shouldSkipVerify();
        openMainPageSms();

        // Sends the first request right away, which also starts the countdown, so resend stays
        // disabled for the first 60 seconds.
        if (businessType == 2) {
            sendBindVerifyCode();
        } else {
            showGoogleBindFail();
        }
    }

    /**
     * Only looks up views into fields and sets no text or listeners.
     */
    private void shouldSkipVerify() {
        hintText = (TextView)this.findViewById(R.id.hint_text);
        subtitleText = (TextView)this.findViewById(R.id.subtitle_text);
        topbar = (MutilWidgetRightTopbar)this.findViewById(R.id.page_top_bar);
        verifyCodeInput = (EditText)this.findViewById(R.id.layout_verify_code_et);
        passwordInput = (VerifyPasswordEditText)this.findViewById(R.id.verify_password_et);
        confirmPasswordInput = (VerifyPasswordEditText)this.findViewById(R.id.verify_password_confirm_et);
        submitButton = (TextView) this.findViewById(R.id.submit_button);
        verifyLoadingView = (ImageView)this.findViewById(R.id.verify_loading_view);
        resendButton = (TextView) this.findViewById(R.id.layout_verify_code_resend_bt);
        noteLink = this.findViewById(R.id.view_google_note);
        rootView = this.findViewById(R.id.root_view);
    }

    /**
     * Sets texts and listeners for the current business type, and leaves the resend button grey
     * and disabled until a countdown finishes.
     */
    private void openMainPageSms() {
        // The mail address fills the format argument of the hint string.
        hintText.setText(MyApplication.getAppContext().getResources().getString(2131231817, mailAddress));
        topbar.hideSpacer();
        topbar.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                exitIfAllowed();
            }
        });
        if (businessType == 2) {
            subtitleText.setText(2131231822);
            topbar.setTitle(2131231112);
        } else {
            subtitleText.setText(2131231820);
            topbar.setTitle(2131231783);
        }
        noteLink.setOnClickListener(this);
        rootView.setOnTouchListener(hideKeyboardListener);
        // Caps the code at six characters; showGoogleAccountFail still validates it with
        // isShortCodeValid.
        verifyCodeInput.setFilters(new InputFilter[] {
            new InputFilter.LengthFilter(6)
        });
        verifyCodeInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Re-evaluates the submit button after every edit of the code.
                showGoogleAccountFail();
            }
        });
        passwordInput.setEditTextHint(2131231907);
        confirmPasswordInput.setEditTextHint(2131231907);
        passwordInput.setOnVerifyResultListener(new VerifyPasswordEditText.OnPasswordChangeListener() {
            @Override
            public void onPasswordChanged(String password) {
                // The value is stored in a field rather than read back from the view, so submit
                // uses whatever the listener last reported.
                MailBindOrForgetPasswordActivity.this.password = password;
                showGoogleAccountFail();
            }
        });
        confirmPasswordInput.setOnVerifyResultListener(new VerifyPasswordEditText.OnPasswordChangeListener() {
            @Override
            public void onPasswordChanged(String password) {
                MailBindOrForgetPasswordActivity.this.confirmPassword = password;
                showGoogleAccountFail();
            }
        });
        submitButton.setOnClickListener(this);
        resendButton.setTextColor(MyApplication.getAppContext().getResources().getColor(2131558459));
        // Disabled here; only the countdown's onFinish enables it again.
        resendButton.setEnabled(false);
        resendButton.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reports a page view on every resume, to the link-email report for binding and to the
        // login-email report otherwise.
        if (businessType == 2) {
            LinkEmailReport.reportLinkEmail((byte) 4, (byte) 1, 0, "", "");
        } else {
            LoginEmailReport.reportLoginEmail((byte) 7, (byte) 1, 0, "", "");
        }
    }

    /**
     * Cancels any running countdown, then starts a fresh 60000 ms one; onTick shows the whole
     * seconds left, for example 59500 ms shows 59.
     */
    private void openNumberList() {
        showFbAccountFail();
        countDownTimer = new CallbackCountDownTimer(60000L, countDownCallback);
        countDownTimer.start();
    }

    /**
     * Does nothing when no timer is running, so onFinish, onDestroy and openNumberList can all
     * call it.
     */
    private void showFbAccountFail() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    /**
     * Each password must pass isPasswordValid on its own; whether the two match is checked only at
     * submit.
     */
    private void showGoogleAccountFail() {
        boolean passwordValid = LoginRequests.isPasswordValid(password) && LoginRequests.isPasswordValid(confirmPassword);
        boolean verifyCodeValid = LoginRequests.isShortCodeValid(verifyCodeInput.getText().toString());
        submitButton.setEnabled(passwordValid && verifyCodeValid);
    }

    /**
     * With true it shows the spinning loader, blanks the submit label and disables the inputs and
     * the note link; with false it reverses each step and restores the label. clearAnimation runs
     * first so the spinner stops when loading ends.
     */
    private void setLoading(boolean loadingState) {
        verifyLoadingView.clearAnimation();
        if (loadingState) {
            verifyLoadingView.setVisibility(View.VISIBLE);
            // Uses setClickable rather than setEnabled, so the enabled state set by
            // showGoogleAccountFail is left untouched.
            submitButton.setClickable(false);
            Animation animation = AnimationUtils.loadAnimation(MyApplication.getAppContext(), 2130968615);
            verifyLoadingView.startAnimation(animation);
            verifyCodeInput.setEnabled(false);
            verifyCodeInput.setFocusable(false);
            verifyCodeInput.setFocusableInTouchMode(false);
            passwordInput.setEnabled(false);
            confirmPasswordInput.setEnabled(false);
            submitButton.setText("");
            noteLink.setClickable(false);
        } else {
            verifyLoadingView.setVisibility(View.GONE);
            submitButton.setClickable(true);
            verifyCodeInput.setEnabled(true);
            verifyCodeInput.setFocusable(true);
            verifyCodeInput.setFocusableInTouchMode(true);
            passwordInput.setEnabled(true);
            confirmPasswordInput.setEnabled(true);
            submitButton.setText(2131231530);
            noteLink.setClickable(true);
        }
        // Back and the top-bar left button read this through exitIfAllowed.
        canFinish = !loadingState;
    }

    /**
     * Requests a code for the bind flow, with callbacks delivered through mainHandler. Success
     * does nothing visible, and a failure logs and shows a toast only for errors 22 and 8. The
     * countdown starts without waiting for the reply, so a failed send still locks resend for 60
     * s.
     */
    private void sendBindVerifyCode() {
        LoginRequests.sendVerificationCode(mailAddress, mainHandler, new LoginRequests.CodeCallback() {
            @Override
            public void onSuccess() {
            }

            @Override
            public void onFailure(int error) {
                SdkLog.warn("BaseActivity", "[bind mail] send verify code to mail fail, mail=" + mailAddress
                        + ", error=" + error);
                if (error == 22) {
                    ToastUtils.show(MyApplication.getAppContext(), 2131231581);
                } else if (error == 8) {
                    ToastUtils.show(MyApplication.getAppContext(), 2131231380);
                }
            }
        });

        openNumberList();
    }

    /**
     * Reset-password counterpart of sendBindVerifyCode: it calls LoginRequests.verifyAccount for
     * the address, shows toasts only for errors 22, 8 and 11, and starts the countdown the same
     * way.
     */
    private void showGoogleBindFail() {
        LoginRequests.verifyAccount(mailAddress, mainHandler, new LoginRequests.AccountCheckCallback() {
            @Override
            public void onSuccess() {
            }

            @Override
            public void onFailure(int error) {
                SdkLog.warn("BaseActivity", "[forget password] send verify code to mail fail，mail="
                        + mailAddress + "，error=" + error);
                if (error == 22) {
                    ToastUtils.show(MyApplication.getAppContext(), 2131231581);
                } else if (error == 8) {
                    ToastUtils.show(MyApplication.getAppContext(), 2131231380);
                } else if (error == 11) {
                    ToastUtils.show(MyApplication.getAppContext(), 2131231583);
                }
            }
        });

        openNumberList();
    }

    /**
     * Entered with the loading state already on (set in onClick), so every early exit must call
     * setLoading(false) or the screen stays locked.
     */
    private void bindMail() {
        // An empty or mismatched password is caught locally, before any network call, and reported
        // with code 7001.
        String passwordString = password;
        if (TextUtils.isEmpty(passwordString) || !passwordString.equals(confirmPassword)) {
            ToastUtils.show(MyApplication.getAppContext(), 2131231321);
            setLoading(false);

            LinkEmailReport.reportLinkEmail((byte) 4, (byte) 8, 7001, "Your passwords do not match.", mailAddress);
            return;
        }

        // The stored tourist login phone is passed as the old-password argument of
        // loginWithCredentials.
        String oldPassword = AppPrefs.getTouristLoginPhone(MyApplication.getAppContext());
        String verifyCode = verifyCodeInput.getText().toString();

        // On success it clears the kick flag, saves the mail account, runs processNumberStatus,
        // refreshes country rates, syncs contacts and broadcasts action_login_success, in that
        // order.
        LoginRequests.loginWithCredentials(mailAddress, oldPassword, passwordString, verifyCode, mainHandler, new LoginRequests.LoginResultCallback() {
            @Override
            public void onSuccess() {
                YYClient.clearKickFlag(MailBindOrForgetPasswordActivity.this);
                AppPrefs.setMailAccount(MailBindOrForgetPasswordActivity.this, mailAddress);
                processNumberStatus();
                CountryRateManager countryRateManager = new CountryRateManager(activityContext);
                countryRateManager.refreshCountryRates();

                new ContactSyncer().syncContacts(null);
                sendBroadcast(new Intent("action_login_success"));

                LinkEmailReport.reportLinkEmail((byte) 4, (byte) 7, 0, "", "");
            }

            @Override
            public void onFailure(int error, String error_msg) {
                // Unlocks the form first so the user can retry. Errors 22, 8 and 34 get their own
                // toasts and any other code gets a generic one, and every failure is reported with
                // the server code and message.
                setLoading(false);
                SdkLog.warn("BaseActivity", "bind mail fail, error=" + error + ", mail=" + mailAddress);
                if (error == 22) {
                    ToastUtils.show(MyApplication.getAppContext(), 2131231581);
                } else if (error == 8) {
                    ToastUtils.show(MyApplication.getAppContext(), 2131231380);
                } else if (error == 34) {
                    ToastUtils.show(MyApplication.getAppContext(), 2131232065);
                } else {
                    ToastUtils.show(MyApplication.getAppContext(), 2131231111);
                }
                LinkEmailReport.reportLinkEmail((byte) 4, (byte) 8, error, error_msg, mailAddress);
            }
        });
    }

    /**
     * Resend repeats the type's first request, which restarts the countdown. Submit locks the form
     * before calling bindMail or resetPassword, because those unlock it only on their failure
     * paths.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.layout_verify_code_resend_bt:
            if (businessType == 2) {
                sendBindVerifyCode();
            } else {
                showGoogleBindFail();
            }
            break;
        case R.id.submit_button:
            setLoading(true);
            if (businessType == 2) {
                bindMail();
                // Reported once bindMail returns, that is after the request is sent or the local
                // check has failed, not after the server replies.
                LinkEmailReport.reportLinkEmail((byte) 4, (byte) 6, 0, "", "");
            } else {
                resetPassword();
                LoginEmailReport.reportLoginEmail((byte) 7, (byte) 24, 0, "", "");
            }
            break;
        // The note page gets 1 for binding and 3 for reset; any other type sends no extra, so the
        // note page uses its default.
        case R.id.view_google_note:
            Intent intent = new Intent(MyApplication.getAppContext(), MailNoteActivity.class);
            if (businessType == 2) {
                intent.putExtra("extra_from_page", 1);
            } else if (businessType == 1) {
                intent.putExtra("extra_from_page", 3);
            }
            this.startActivity(intent);
            break;
        default:
            break;
        }
    }

    /**
     * Mirrors bindMail for the reset flow: the same local match check with code 7001, then
     * LoginRequests.resetPassword with the typed code. It is also entered with loading already on.
     */
    private void resetPassword() {
        String passwordString = password;
        if (TextUtils.isEmpty(passwordString) || !passwordString.equals(confirmPassword)) {
            ToastUtils.show(MyApplication.getAppContext(), 2131231321);
            setLoading(false);

            LoginEmailReport.reportLoginEmail((byte) 7, (byte) 26, 7001, "Your passwords do not match.", mailAddress);
            return;
        }

        String verifyCode = verifyCodeInput.getText().toString();

        LoginRequests.resetPassword(mailAddress, passwordString, verifyCode,
            mainHandler, new LoginRequests.PasswordResetCallback() {
                @Override
                public void onSuccess() {
                    YYClient.clearKickFlag(MailBindOrForgetPasswordActivity.this);
                    AppPrefs.setMailAccount(MailBindOrForgetPasswordActivity.this, mailAddress);
                    processNumberStatus();
                    CountryRateManager countryRateManager = new CountryRateManager(activityContext);
                    countryRateManager.refreshCountryRates();

                    new ContactSyncer().syncContacts(null);
                    sendBroadcast(new Intent("action_login_success"));

                    LoginEmailReport.reportLoginEmail((byte) 7, (byte) 25, 0, "", "");
                }

                @Override
                public void onFailure(int error, String errorMessage) {
                    setLoading(false);
                    SdkLog.warn("BaseActivity", "reset password fail, mail=" + mailAddress + ", error=" + error);
                    if (error == 22) {
                        ToastUtils.show(MyApplication.getAppContext(), 2131231581);
                    } else if (error == 8) {
                        ToastUtils.show(MyApplication.getAppContext(), 2131231380);
                    } else if (error == 1 || error == 11) {
                        ToastUtils.show(MyApplication.getAppContext(), 2131231575);
                    } else if (error == 34) {
                        ToastUtils.show(MyApplication.getAppContext(), 2131232065);
                    } else {
                        ToastUtils.show(MyApplication.getAppContext(), 2131231782);
                    }
                    LoginEmailReport.reportLoginEmail((byte) 7, (byte) 26, error, errorMessage, mailAddress);
                }
        });
    }

    /**
     * One listener shared by every countdown this activity starts.
     */
    private CallbackCountDownTimer.TickListener countDownCallback = new CallbackCountDownTimer.TickListener() {
        @Override
        public void onTick(long leftMs) {
            SdkLog.info("BaseActivity", "count down onTick : " + leftMs);
            // Integer division truncates, so 12999 ms shows 12.
            resendButton.setText(MyApplication.getAppContext().getResources().getString(
                2131231781, String.valueOf(leftMs / 1000L)));
            resendButton.setTextColor(MyApplication.getAppContext().getResources().getColor(2131558459));
            resendButton.setEnabled(false);
        }

        @Override
        public void onFinish() {
            SdkLog.info("BaseActivity", "count down onFinish");
            // Drops the finished timer so the field is null again before resend becomes available.
            showFbAccountFail();
            resendButton.setText(2131231780);
            resendButton.setTextColor(MyApplication.getAppContext().getResources().getColor(2131558586));
            resendButton.setEnabled(true);
        }
    };

    /**
     * A touch on the root view hides the soft keyboard of whichever view holds focus; returning
     * false leaves the event unconsumed.
     */
    View.OnTouchListener hideKeyboardListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            InputMethodManager inputMgr = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            View focus = getCurrentFocus();
            if (inputMgr != null && focus != null) {
                inputMgr.hideSoftInputFromWindow(focus.getWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS);
            }
            return false;
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the countdown so its callbacks no longer update views after the activity is
        // destroyed.
        showFbAccountFail();
    }

    /**
     * Single exit gate for back and the top-bar left button, ignored while a request is in flight.
     */
    private void exitIfAllowed() {
        if (canFinish) {
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        exitIfAllowed();
    }
}
