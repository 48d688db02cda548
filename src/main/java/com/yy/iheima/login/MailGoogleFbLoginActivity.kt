/*
 * Drives a sign-in screen with three entries: an email field with a next button, a Facebook row
 * and a Google row. onCreate inflates the layout and wires each control, then reports the first
 * link and login step. Every entry first needs a network connection and a checked agreement box;
 * otherwise a toast is shown and nothing else happens. The email path turns on the loading state
 * and verifies the address through LoginRequests.loginWithToken. It then opens the sign-up or
 * sign-in screen or shows an error toast. The Facebook and Google paths start their account
 * request and call onLoginResult to show a spinner and lock the other entries.
 */
package com.yy.iheima.login

import android.content.Intent
import android.graphics.Paint
import android.os.Bundle
import android.text.TextPaint
import android.text.TextUtils
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.view.animation.RotateAnimation
import android.view.inputmethod.InputMethodManager
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import com.alterel.security.util.ToastUtils
import com.cmcm.infoc.report.Login2Report
import com.cmcm.infoc.report.LoginEmailReport
import com.cmcm.infoc.report.TextoneReport
import com.cmcm.widget.BackwardCheckBox
import com.yy.iheima.MyApplication
import com.yy.iheima.R
import com.yy.iheima.login.view.VerifyMailEditText
import com.yy.iheima.prefs.AppPrefs
import com.yy.iheima.settings.feedback.FeedbackActivity
import com.yy.iheima.widget.LinkClickSpan
import com.yy.sdk.util.SdkLog
import galrerio.util.NetworkUtil2

class MailGoogleFbLoginActivity : BaseLoginActivity() {
    protected override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_mail_google_fb_login)
        setLoginType(0)
        setupMailInput()
        setupFacebookButton()
        setupGoogleButton()
        setupFeedbackLink()
        setupUserAgreement()
        setupKeyboardHider()
        TextoneReport.reportLinkStep(1)
        TextoneReport.reportLoginStep(1)
    }

    protected override fun onStart() {
        super.onStart()
        // Chosen again on every onStart, and also in setLoading(false), so the label follows
        // the current sign-up availability.
        if (SignUpChecker.shouldShowSignUp()) {
            findViewById<TextView>(R.id.tv_start_fb).setText(R.string.link_facebook_fail_login_btn_next_new)
        } else {
            findViewById<TextView>(R.id.tv_start_fb).setText(R.string.link_facebook_fail_login_btn_next)
        }
    }

    private fun setupKeyboardHider() {
        findViewById<FrameLayout>(R.id.ll_mail_span).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // The lookup key is the input method service name. Tapping the mail area
                // background hides the keyboard from whichever view holds focus, and does nothing
                // if no view is focused or the view has no window token.
                val imm = getSystemService("input_method") as InputMethodManager
                val v = getCurrentFocus()
                if (v != null) {
                    val windowToken = v.getWindowToken()
                    windowToken?.let {
                        imm.hideSoftInputFromWindow(windowToken, InputMethodManager.HIDE_NOT_ALWAYS)
                    }
                }
            }
        })
    }

    private fun setupGoogleButton() {
        findViewById<LinearLayout>(R.id.ll_google).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // The network check runs before the agreement check, so with no connection only
                // the network toast appears; the Facebook and email handlers open with the same
                // two guards.
                if (!NetworkUtil2.isNetworkAvailable(this@MailGoogleFbLoginActivity)) {
                    Toast.makeText(this@MailGoogleFbLoginActivity, R.string.homeless_no_network, Toast.LENGTH_SHORT).show()
                    return
                }

                val checkbox = findViewById<BackwardCheckBox>(R.id.cb_user_aggrement)
                if (!checkbox.isChecked()) {
                    Toast.makeText(this@MailGoogleFbLoginActivity, R.string.link_facebook_fail_login_uncheck_user_agreement, Toast.LENGTH_SHORT).show()
                    return
                }

                // Login2Report codes differ per entry: 10 for Google, 4 for Facebook and 24 for
                // email.
                Login2Report.reportLogin2(10.toByte())
                TextoneReport.reportLoginStep(2)
                requestGoogleAccount()
                // Passing true right after the request switches the Google row to its spinner and
                // disables the other entries before any answer arrives in this class.
                onLoginResult(true, true)
            }
        })
    }

    private fun setupFacebookButton() {
        findViewById<LinearLayout>(R.id.ll_oth_login).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (!NetworkUtil2.isNetworkAvailable(this@MailGoogleFbLoginActivity)) {
                    Toast.makeText(this@MailGoogleFbLoginActivity, R.string.homeless_no_network, Toast.LENGTH_SHORT).show()
                    return
                }

                val checkbox = findViewById<BackwardCheckBox>(R.id.cb_user_aggrement)
                if (!checkbox.isChecked()) {
                    Toast.makeText(this@MailGoogleFbLoginActivity, R.string.link_facebook_fail_login_uncheck_user_agreement, Toast.LENGTH_SHORT).show()
                    return
                }

                Login2Report.reportLogin2(4.toByte())
                TextoneReport.reportLinkStep(2)
                requestFacebookAccount()
                // Sets the same busy state as the Google path, but for the Facebook row, which
                // false selects.
                onLoginResult(true, false)
            }
        })
    }

    private fun setupMailInput() {
        findViewById<VerifyMailEditText>(R.id.et_mail).setEditTextHint(R.string.link_facebook_fail_input_mail)
        findViewById<VerifyMailEditText>(R.id.et_mail).setOnVerifyResultListener(object : VerifyMailEditText.OnVerifyResultListener {
            // The next button is enabled only while the field reports a valid address, so its
            // click handler below is reached only for an address the field accepted.
            override fun onVerifyResult(valid: Boolean) {
                val tvStartFb = findViewById<TextView>(R.id.tv_start_fb)
                tvStartFb.setEnabled(valid)
            }
        })


        val mail = AppPrefs.getMailAccount(MyApplication.getAppContext())
        // A saved address is prefilled only when the has-login flag is set and the address is
        // non-empty; the cursor is then placed after its last character.
        if (AppPrefs.isMailHasLogin(MyApplication.getAppContext()) && !TextUtils.isEmpty(mail)) {
            findViewById<VerifyMailEditText>(R.id.et_mail).setText(mail)
            (findViewById(R.id.et_mail) as VerifyMailEditText).getEditText().setSelection(mail.length)
        }

        findViewById<TextView>(R.id.tv_start_fb).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (!NetworkUtil2.isNetworkAvailable(this@MailGoogleFbLoginActivity)) {
                    Toast.makeText(this@MailGoogleFbLoginActivity, R.string.homeless_no_network, Toast.LENGTH_SHORT).show()
                    return
                }

                val checkbox = findViewById<BackwardCheckBox>(R.id.cb_user_aggrement)
                if (!checkbox.isChecked()) {
                    Toast.makeText(this@MailGoogleFbLoginActivity, R.string.link_facebook_fail_login_uncheck_user_agreement, Toast.LENGTH_SHORT).show()
                    return
                }

                // Loading goes on before the request, so the button stops taking clicks and the
                // field is disabled while verification is pending; verifyInputMail or the
                // navigation helpers turn it off again.
                setLoading(true)
                verifyInputMail()
                Login2Report.reportLogin2(24.toByte())
                LoginEmailReport.reportLoginEmail(1.toByte(), 27.toByte(), 0, "", "")
            }
        })
    }

    private fun setupFeedbackLink() {
        val tvBtnLink = findViewById<TextView>(R.id.tv_btn_link)
        val paint = tvBtnLink.getPaint()
        // setFlags replaces all paint flags with the underline flag alone, so anti-aliasing has to
        // be set again on the next lines.
        paint.setFlags(Paint.UNDERLINE_TEXT_FLAG)
        val tvBtnLink1 = findViewById<TextView>(R.id.tv_btn_link)
        val paint1: TextPaint = tvBtnLink1.getPaint()
        paint1.setAntiAlias(true)
        findViewById<TextView>(R.id.tv_btn_link).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                val intent = Intent(this@MailGoogleFbLoginActivity, FeedbackActivity::class.java)
                // Opens feedback with the default source type stored under
                // FeedbackActivity.intentKey.
                intent.putExtra(FeedbackActivity.intentKey, FeedbackActivity.defaultSourceType)
                startActivity(intent)
            }
        })
    }

    private fun setupUserAgreement() {
        val userAgreement = resources.getString(R.string.link_facebook_fail_user_agreement)
        val userAgreementSpan = resources.getString(R.string.setting_about_agreement)
        val userPrivacySpan = resources.getString(R.string.setting_about_privacy)

        val tvTitleUserAggrement = findViewById<BackwardCheckBox>(R.id.cb_user_aggrement)
        tvTitleUserAggrement.setText(userAgreement)
        // Both links are spans inside the checkbox's own text, drawn in the same color. Each opens
        // UserAgreementActivity with "user_agreen_privacy" set to 2 for the agreement and 1 for
        // privacy, and only while the checkbox is enabled.
        LinkClickSpan.applyLink(
            findViewById<BackwardCheckBox>(R.id.cb_user_aggrement),
            userAgreementSpan,
            -0x8e4801,
            object : LinkClickSpan.LinkClickListener {
                override fun onLinkClicked() {
                    val cbUserAggrement = findViewById<BackwardCheckBox>(R.id.cb_user_aggrement)
                    if (cbUserAggrement.isEnabled()) {
                        val intent = Intent(this@MailGoogleFbLoginActivity, UserAgreementActivity::class.java)
                        intent.putExtra("user_agreen_privacy", 2)
                        startActivity(intent)
                    }
                }
            })
        LinkClickSpan.applyLink(
            findViewById<BackwardCheckBox>(R.id.cb_user_aggrement),
            userPrivacySpan,
            -0x8e4801,
            object : LinkClickSpan.LinkClickListener {
                override fun onLinkClicked() {
                    val cbUserAggrement = findViewById<BackwardCheckBox>(R.id.cb_user_aggrement)
                    if (cbUserAggrement.isEnabled()) {
                        val intent = Intent(this@MailGoogleFbLoginActivity, UserAgreementActivity::class.java)
                        intent.putExtra("user_agreen_privacy", 1)
                        startActivity(intent)
                    }
                }
            })
    }

    private fun verifyInputMail() {
        val mail = (findViewById(R.id.et_mail) as VerifyMailEditText).getInputText()
        LoginRequests.loginWithToken(mail, mainHandler, object : LoginRequests.LoginFlowCallback {
            // Failure clears loading at once and maps the code to a toast: 8 shows the
            // already-bound message, 22 the wrong-address message, and any other code the network
            // error. The code, message and address are then reported.
            override fun onVerifyFailed(errorCode: Int, msg: String) {
                SdkLog.warn("BaseActivity", "verify mail fail, input mail=" + mail + ", error=" + errorCode + ", msg:" + msg)
                setLoading(false)
                when (errorCode) {
                    8 -> ToastUtils.show(MyApplication.getAppContext(), R.string.link_facebook_fail_input_mail_already_bind)
                    22 -> ToastUtils.show(MyApplication.getAppContext(), R.string.link_facebook_fail_input_mail_wrong)
                    else -> ToastUtils.show(MyApplication.getAppContext(), R.string.link_facebook_network_err)
                }
                LoginEmailReport.reportLoginEmail(1.toByte(), 29.toByte(), errorCode, msg, mail)
            }

            // A verified new address goes to sign-up and an existing account to sign-in; both
            // paths clear loading later through resetLoadingDelayed.
            override fun onVerifySuccess() {
                goToSignUp(mail)
            }

            override fun onAccountExists() {
                goToSignIn(mail)
            }
        })
    }

    private fun goToSignUp(mail: String) {
        // When sign-up is unavailable, only a toast is shown and no screen opens, but loading is
        // still cleared; report 28 is sent only when the sign-up screen actually starts.
        if (SignUpChecker.shouldShowSignUp()) {
            val intent = Intent(MyApplication.getAppContext(), MailSignUpActivity::class.java)
            intent.putExtra("EXTRA_mail_address", mail)
            startActivity(intent)
            LoginEmailReport.reportLoginEmail(1.toByte(), 28.toByte(), 0, "", "")
        } else {
            ToastUtils.show(MyApplication.getAppContext(), R.string.sign_up_temporary_disable)
        }
        resetLoadingDelayed()
    }

    private fun goToSignIn(mail: String) {
        val intent = Intent(MyApplication.getAppContext(), MailSignInActivity::class.java)
        intent.putExtra("EXTRA_mail_address", mail)
        startActivity(intent)
        resetLoadingDelayed()
        LoginEmailReport.reportLoginEmail(1.toByte(), 28.toByte(), 0, "", "")
    }

    private fun resetLoadingDelayed() {
        // Loading stays on for 300 ms after the new screen is started. The callback skips
        // setLoading if the activity is finishing or destroyed by then, so its views are not
        // touched after teardown.
        mainHandler.postDelayed(object : Runnable {
            override fun run() {
                if (!isFinishing && !isFinishingOrDestroyed) {
                    setLoading(false)
                }
            }
        }, 300)
    }

    private fun setLoading(loading: Boolean) {
        (findViewById(R.id.tv_contant_loading) as ImageView).clearAnimation()
        if (loading) {
            (findViewById(R.id.tv_contant_loading) as ImageView).setVisibility(View.VISIBLE)

            val tvStartFb = findViewById<TextView>(R.id.tv_start_fb)
            tvStartFb.setClickable(false)
            val etMail = findViewById<VerifyMailEditText>(R.id.et_mail)
            etMail.setEnabled(false)

            val anim = AnimationUtils.loadAnimation(
                MyApplication.getAppContext(),
                R.anim.loading_animator
            )
            (findViewById(R.id.tv_contant_loading) as ImageView).startAnimation(anim)
            // The label is emptied so only the spinner shows on the button; the off branch
            // restores it from SignUpChecker, in the same way as onStart.
            val tvStartFb1 = findViewById<TextView>(R.id.tv_start_fb)
            tvStartFb1.setText("")
        } else {
            (findViewById(R.id.tv_contant_loading) as ImageView).setVisibility(View.GONE)

            val tvStartFb = findViewById<TextView>(R.id.tv_start_fb)
            tvStartFb.setClickable(true)
            val etMail = findViewById<VerifyMailEditText>(R.id.et_mail)
            etMail.setEnabled(true)

            if (SignUpChecker.shouldShowSignUp()) {
                findViewById<TextView>(R.id.tv_start_fb).setText(R.string.link_facebook_fail_login_btn_next_new)
            } else {
                findViewById<TextView>(R.id.tv_start_fb).setText(R.string.link_facebook_fail_login_btn_next)
            }
        }
    }

    /**
     * isGoogle picks the Google or the Facebook row. Success true hides the static icon and spins
     * the other image; false restores the icon and stops the spin.
     */
    override fun onLoginResult(success: Boolean, isGoogle: Boolean) {
        if (isGoogle) {
            if (success) {
                (findViewById(R.id.tv_goo_loading) as ImageView).setVisibility(View.GONE)
                (findViewById(R.id.img_goo_loading) as ImageView).setVisibility(View.VISIBLE)
                // 3600 degrees over 5000 ms is ten turns every five seconds, about 720 degrees per
                // second, around the view's center, repeated without end until cleared.
                val anim = RotateAnimation(0f, 3600f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f)
                anim.setDuration(5000)
                anim.setRepeatCount(Animation.INFINITE)
                (findViewById(R.id.img_goo_loading) as ImageView).startAnimation(anim)
            } else {
                (findViewById(R.id.tv_goo_loading) as ImageView).setVisibility(View.VISIBLE)
                (findViewById(R.id.img_goo_loading) as ImageView).setVisibility(View.GONE)
                (findViewById(R.id.img_goo_loading) as ImageView).clearAnimation()
            }
        } else {
            if (success) {
                (findViewById(R.id.tv_fb_loading) as ImageView).setVisibility(View.GONE)
                (findViewById(R.id.img_fb_loading) as ImageView).setVisibility(View.VISIBLE)
                val anim = RotateAnimation(0f, 3600f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f)
                anim.setDuration(5000)
                anim.setRepeatCount(Animation.INFINITE)
                (findViewById(R.id.img_fb_loading) as ImageView).startAnimation(anim)
            } else {
                (findViewById(R.id.tv_fb_loading) as ImageView).setVisibility(View.VISIBLE)
                (findViewById(R.id.img_fb_loading) as ImageView).setVisibility(View.GONE)
                (findViewById(R.id.img_fb_loading) as ImageView).clearAnimation()
            }
        }

        // The busy state locks outside-touch finishing, the Facebook row, the Google row and the
        // email field; tv_start_fb is not changed here.
        setFinishOnTouchOutside(!success)
        val llOthLogin = findViewById<LinearLayout>(R.id.ll_oth_login)
        llOthLogin.setEnabled(!success)
        val llGoogle = findViewById<LinearLayout>(R.id.ll_google)
        llGoogle.setEnabled(!success)
        val etMail = findViewById<VerifyMailEditText>(R.id.et_mail)
        etMail.setEnabled(!success)
    }

    /**
     * Closing fades out, matching the fade used when the launcher opens this screen from an
     * activity.
     */
    override fun finish() {
        super.finish()
        overridePendingTransition(0, android.R.anim.fade_out)
    }
}
