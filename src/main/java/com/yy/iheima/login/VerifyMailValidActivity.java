/*
 * Screen where the user types an email and submits it for checking, with behaviour picked by the
 * int extra EXTRA_business_type (default 1). The submit button's enabled state follows
 * VerifyMailEditText's verify result. Submitting locks the input and calls
 * LoginRequests.loginWithToken on mainHandler. That call routes to handleUnregisteredMail,
 * handleRegisteredMail or an error toast. Each outcome sends a report keyed on the business type
 * and clears the loading state, at once on failure and 300 ms later otherwise.
 */
package com.yy.iheima.login;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alterel.security.util.ToastUtils;
import com.cmcm.infoc.report.LinkEmailReport;
import com.cmcm.infoc.report.LoginEmailReport;
import com.yy.iheima.BaseActivity;
import com.yy.iheima.MyApplication;
import com.yy.iheima.login.view.VerifyMailEditText;
import com.yy.iheima.prefs.AppPrefs;
import com.yy.iheima.widget.topbar.MutilWidgetRightTopbar;
import com.yy.sdk.util.SdkLog;
import com.yy.iheima.R;

public class VerifyMailValidActivity extends BaseActivity implements View.OnClickListener,
        VerifyMailEditText.OnVerifyResultListener {

    private MutilWidgetRightTopbar topBar;
    private TextView submitButton;
    private View rootView;
    private VerifyMailEditText mailInput;
    private ImageView loadingIcon;
    private TextView tipText;
    private String mailAddress;

    /**
     * Stays 1 when the intent carries no business type.
     */
    private int businessType = 1;
    private boolean prefillMail;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_verify_mail_layout);
        topBar = (MutilWidgetRightTopbar) findViewById(R.id.verify_mail_top_bar);
        topBar.setTitle(R.string.mail_header_title);

        mailInput = (VerifyMailEditText) findViewById(R.id.verify_mail_edit);
        mailInput.setOnVerifyResultListener(this);
        mailInput.setEditTextHint(R.string.mail_edit_hint);
        submitButton = (TextView) findViewById(R.id.submit);
        submitButton.setOnClickListener(this);

        rootView = findViewById(R.id.parentlayout);
        rootView.setOnTouchListener(keyboardHider);

        loadingIcon = (ImageView) findViewById(R.id.loading_icon);

        tipText = (TextView) findViewById(R.id.mail_tip_text);

        // Defaults to false, as when UiLoginActivity starts this screen outside login mode.
        prefillMail = getIntent().getBooleanExtra("EXTRA_input_default_mail", false);
        businessType = getIntent().getIntExtra("EXTRA_business_type", 1);
        if(businessType == 1) {
            String mailAccount = AppPrefs.getMailAccount(MyApplication.getAppContext());
            // Prefill needs type 1, the flag, a prior mail login in prefs and a non-empty stored
            // account. The cursor is then put at the end of the text.
            if(prefillMail && AppPrefs.isMailHasLogin(MyApplication.getAppContext()) && !TextUtils.isEmpty(mailAccount)) {
                mailInput.setText(mailAccount);
                mailInput.getEditText().setSelection(mailAccount.length());
            }
            tipText.setText(R.string.mail_tip_text_2);
        }else if(businessType == 3) {
            tipText.setText(R.string.rebind_email);
        }else {
            tipText.setText(R.string.mail_tip_text_2);
        }
        
    }
    
    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so coming back from a following screen reports again. Types other
        // than 1, 2 and 3 report nothing.
        if(businessType == 2) {
            LinkEmailReport.reportLinkEmail((byte) 2, (byte) 1, 0, "", "");
        }else if(businessType == 1) {
            LoginEmailReport.reportLoginEmail((byte) 2, (byte) 1, 0, "","");
        }else if(businessType == 3){
            LoginEmailReport.reportLoginEmail((byte) 6, (byte) 1, 0, "","");
        }
    }

   

    @Override
    public void onVerifyResult(boolean valid) {
        if (submitButton != null) {
            submitButton.setEnabled(valid);
        }
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.submit:
                // Loading is set before the request so the input and button are locked while it is
                // pending.
                setLoading(true);
                verifyInputMail();
               if(businessType == 2) {
                   LinkEmailReport.reportLinkEmail((byte) 2, (byte) 3, 0, "","");
               }else if(businessType == 1) {
                   LoginEmailReport.reportLoginEmail((byte) 2, (byte) 3, 0, "","");
               }else {
                   LoginEmailReport.reportLoginEmail((byte) 6, (byte) 21, 0, "","");
               }
                break;
            default:
                break;
        }

    }

    /**
     * clearAnimation runs first so repeated calls never stack animations. Clickable is toggled
     * instead of enabled, so the enabled state set by onVerifyResult is left alone. Clearing the
     * text while loading leaves only the spinning icon on the button.
     */
    private void setLoading(boolean loading) {
        loadingIcon.clearAnimation();
        if (loading) {
            loadingIcon.setVisibility(View.VISIBLE);
            submitButton.setClickable(false);
            mailInput.setEnabled(false);
            Animation anim = AnimationUtils.loadAnimation(MyApplication.getAppContext(), R.anim.op_phone_loading);
            loadingIcon.startAnimation(anim);
            submitButton.setText("");
        } else {
            loadingIcon.setVisibility(View.GONE);
            submitButton.setClickable(true);
            mailInput.setEnabled(true);
            submitButton.setText(R.string.submit_btn_text);
        }
    }

    private void verifyInputMail() {
        // Kept in a field because the callbacks and the handle methods read it later.
        mailAddress = mailInput.getInputText();
        LoginRequests.loginWithToken(mailAddress, mainHandler, new LoginRequests.LoginFlowCallback() {

            @Override
            public void onVerifySuccess() {
                handleUnregisteredMail();
            }

            @Override
            public void onAccountExists() {
                handleRegisteredMail();
            }
            @Override
            public void onVerifyFailed(int errCode,String msg) {
                SdkLog.warn("BaseActivity", "verify mail fail, input mail=" + mailAddress + ", error=" + errCode + ", msg:"+msg);
                setLoading(false);
                // Codes 22 and 8 get their own toasts; every other code gets the generic failure
                // toast.
                if (errCode == 22) {
                    ToastUtils.show(MyApplication.getAppContext(), R.string.toast_mail_country_code_not_match);
                } else if (errCode == 8) {
                    ToastUtils.show(MyApplication.getAppContext(), R.string.toast_mail_blocked);
                } else {
                    ToastUtils.show(MyApplication.getAppContext(), R.string.toast_verify_mail_fail);
                }
                if (businessType == 2) {
                    LinkEmailReport.reportLinkEmail((byte) 2, (byte) 10, errCode, msg, mailAddress);
                }else  if (businessType == 3) {
                    LoginEmailReport.reportLoginEmail((byte) 6, (byte) 23, errCode, msg, mailAddress);
                }else if (businessType == 1) {
                    LoginEmailReport.reportLoginEmail((byte) 2, (byte) 5, errCode, msg, mailAddress);
                }
            }
        });
    }

    /**
     * Type 2 goes to the bind screen with type 2, type 1 goes to sign-up when SignUpChecker allows
     * it and otherwise shows a toast, and type 3 shows a toast and reports. The delayed reset runs
     * after every branch.
     */
    private void handleUnregisteredMail() {
        boolean showSignUp = SignUpChecker.shouldShowSignUp();
        if(businessType == 2) {
            Intent intent = new Intent(MyApplication.getAppContext(), MailBindOrForgetPasswordActivity.class);
            intent.putExtra("EXTRA_mail_address", mailAddress);
            intent.putExtra("EXTRA_business_type", 2);
            startActivity(intent);
            LinkEmailReport.reportLinkEmail((byte) 2, (byte) 9, 0, "","");
        }else if (businessType == 1) {
            // 新建登录用户
            if (showSignUp) {
                Intent intent = new Intent(MyApplication.getAppContext(), MailSignUpActivity.class);
                intent.putExtra("EXTRA_mail_address", mailAddress);
                startActivity(intent);
                LoginEmailReport.reportLoginEmail((byte) 2, (byte) 4, 0, "","");
            } else {
                ToastUtils.show(MyApplication.getAppContext(), R.string.mail_not_exist);
            }
        }else if(businessType == 3) {//邮箱不存在
            ToastUtils.show(MyApplication.getAppContext(), R.string.mail_not_exist);
            LoginEmailReport.reportLoginEmail((byte) 6, (byte) 23, 1, "This e-mail has not been registered.",mailAddress);
        }
        resetLoadingDelayed();
    }

    /**
     * Type 2 warns and stays on this screen. Type 1 opens the password sign-in. Type 3 opens the
     * bind or forget-password screen with business type 1. Each of these branches resets loading
     * after 300 ms.
     */
    private void handleRegisteredMail() {
        if(businessType == 2) {// 邮箱已存在
            Toast.makeText(this, getResources().getString(R.string.link_warn_string), Toast.LENGTH_SHORT).show();
            resetLoadingDelayed();
            LinkEmailReport.reportLinkEmail((byte) 3, (byte) 1, 0, "","");
        }else if(businessType == 1) {// 邮箱已存在，登录用户，输入密码页
            Intent intent = new Intent(MyApplication.getAppContext(), MailSignInActivity.class);
            intent.putExtra("EXTRA_mail_address", mailAddress);
            startActivity(intent);
            resetLoadingDelayed();
            LoginEmailReport.reportLoginEmail((byte) 2, (byte) 4, 0, "","");
        }else if (businessType == 3) {
            Intent intent = new Intent(MyApplication.getAppContext(), MailBindOrForgetPasswordActivity.class);
            intent.putExtra("EXTRA_business_type", 1);
            intent.putExtra("EXTRA_mail_address", mailAddress);
            startActivity(intent);
            resetLoadingDelayed();
            LoginEmailReport.reportLoginEmail((byte) 6, (byte) 22, 0, "","");
        }
    }
    
    /**
     * Resets 300 ms later on mainHandler and skips the reset once the activity is finishing or
     * destroyed, so a closing screen's views are not touched.
     */
    private void resetLoadingDelayed() {
        mainHandler.postDelayed(new Runnable() {

            @Override
            public void run() {
                if (!isFinishing() && !isFinishingOrDestroyed()) {
                    setLoading(false);
                }
            }
        }, 300);
    }

    // 点击空白区隐藏键盘
    View.OnTouchListener keyboardHider = new View.OnTouchListener() {
        // Hides the keyboard for the focused view on any touch of the root layout. Returning false
        // leaves the touch unconsumed, so other handling of it still runs.
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            View localView = VerifyMailValidActivity.this.getCurrentFocus();
            if (imm != null && localView != null) {
                imm.hideSoftInputFromWindow(localView.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
            return false;
        }
    };

}
