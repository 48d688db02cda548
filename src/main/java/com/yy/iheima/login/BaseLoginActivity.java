/*
 * Base activity for Google and Facebook sign-in; subclasses react to outcomes through
 * onLoginResult. LoginController performs the account requests and reports back through the
 * LoginCallback methods here. After an account is chosen, the activity either logs in with it or,
 * when a tourist session exists and the flow does not force a login, binds it to the stored
 * tourist phone and password. A successful login clears the kick flag, refreshes country rates,
 * starts a contact sync and checks the number's status to pick the next screen. loginMode and
 * loginFlow, set through setLoginState, steer the Back behaviour, the login-or-bind choice and the
 * screen that follows success.
 */
package com.yy.iheima.login;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.widget.Toast;

import com.cmcm.infoc.report.Login2Report;
import com.cmcm.infoc.report.TextoneReport;
import com.cmcm.xiaohao.been.NumberInfo;
import com.cmcm.xiaohao.manager.CountryRateManager;
import com.cmcm.xiaohao.manager.NumberManager;
import com.cmcm.xiaohao.ui.NotifyClearUtils;
import com.cmcm.xiaohao.ui.NumberListActivity;
import com.facebook.FacebookException;
import com.facebook.login.LoginResult;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.yy.iheima.BaseActivity;
import com.yy.iheima.contact.ContactSyncer;
import com.yy.iheima.mainpage.MainPage;
import com.yy.iheima.prefs.AppPrefs;
import com.yy.iheima.startup.LoginStatus;
import com.yy.sdk.client.YYClient;
import com.yy.sdk.util.SdkLog;

import galrerio.util.NetworkUtil2;
import com.yy.iheima.R;

public class BaseLoginActivity extends BaseActivity implements LoginCallback {

    /**
     * Created in onCreate, so the request methods and onActivityResult rely on onCreate having run
     * first.
     */
    private LoginController loginPresenter;
    /**
     * The default mode 1 keeps isLoginMode true until setLoginState changes it.
     */
    private int loginMode = 1;
    /**
     * In login mode, flow 1 makes Back go to the home screen, and flow 2 forces a fresh login even
     * when a tourist session exists.
     */
    private int loginFlow = 1;

    private BroadcastReceiver loginSuccessReceiver;
    /**
     * Set once the user picks a Google or Facebook account; from then on, Back in login mode goes
     * home.
     */
    private boolean accountSelected = false;
    /**
     * Lets onDestroy call unregisterReceiver only after registerLoginSuccessReceiver has run.
     */
    private boolean receiverRegistered = false;

    /**
     * Kept only on the bind path; onFbBindError checks it before showing the switch-login message.
     */
    private LoginResult fbLoginResult;// 点击Facebook登陆后保存数据
    private GoogleSignInAccount googleAccount;// 点击Google登陆后保存数据

    protected void requestGoogleAccount() {
        loginPresenter.requestGoogleAccount();
    }

    protected void requestFacebookAccount() {
        loginPresenter.requestFacebookAccount();
    }

    /**
     * Sets the mode and always resets flow to 1.
     */
    protected void setLoginMode(int mode) {
        setLoginState(mode, 1);
    }

    protected void setLoginState(int mode, int flow) {
        loginMode = mode;
        loginFlow = flow;
    }

    /** Mode 1: signing in. Modes 2 and 3 link Google and Facebook to the account. */
    protected boolean isLoginMode() {
        return loginMode == 1;
    }

    /**
     * Returns the same value as isLoginMode and has no state of its own.
     */
    protected boolean isLoginStyle() {
        return isLoginMode();
    }

    protected boolean isGoogleLink() {
        return loginMode == 2;
    }

    protected boolean isFacebookLink() {
        return loginMode == 3;
    }

    /**
     * Does the same as setLoginMode: it sets the mode and resets the flow to 1.
     */
    protected void setLoginType(int mode) {
        setLoginState(mode, 1);
    }


    /**
     * Mode 0 shares the login-mode hint text in showFbBindFail and showGoogleBindFail.
     */
    protected boolean isMailGoogleFbMode() {
        return loginMode == 0;
    }

    protected void registerLoginSuccessReceiver() {
        // Closes this activity when the action_login_success broadcast arrives. onCreate does not
        // call this method; it runs only if a subclass calls it.
        loginSuccessReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (intent != null && "action_login_success".equals(intent.getAction())) {
                    finish();
                }
            }
        };
        IntentFilter filter = new IntentFilter("action_login_success");
        registerReceiver(loginSuccessReceiver, filter);
        receiverRegistered = true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The activity serves as both the context and the LoginCallback. Facebook is initialised
        // here before any request can be made.
        loginPresenter = new LoginController(this, this);
        loginPresenter.initFacebook();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters only if the receiver was registered earlier.
        if (receiverRegistered && loginSuccessReceiver != null) {
            unregisterReceiver(loginSuccessReceiver);
        }
    }

    @Override
    public void onBackPressed() {
        // Example: in login mode with flow 1, or once an account has been chosen, Back launches
        // the home screen as a new task. In login mode with flow 2 and no account yet, Back
        // returns normally. In Facebook link mode, Back opens the main page instead.
        if(isLoginMode()) {
            if(loginFlow == 1 || accountSelected) {
                Intent intent = new Intent(Intent.ACTION_MAIN);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.addCategory(Intent.CATEGORY_HOME);
                startActivity(intent);
            } else {
                super.onBackPressed();
            }
        } else if(isFacebookLink()) {
            openFirstEnterMainPage();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onFbSuccess(LoginResult loginResult) {
        SdkLog.error("LoginDialogActivity", "onGetFbAccountSuccess");
        TextoneReport.reportLinkStep((byte) 3);
        Login2Report.reportLogin2((byte) 6);

        accountSelected = true;
        AppPrefs.setNumberGuideShown(this, false);

        // Logs in when there is no tourist session or when login mode with flow 2 forces it.
        // Otherwise it binds the Facebook result to the stored tourist credentials and keeps the
        // result for onFbBindError.
        if (!LoginStatus.isTouristLoggedIn(BaseLoginActivity.this) || shouldLoginInsteadOfBind()) {
            loginPresenter.loginFacebook(loginResult);
        } else {
            String phone = AppPrefs.getTouristLoginPhone(activityContext);
            String pwd = AppPrefs.getTouristLoginPwd(activityContext);
            loginPresenter.bindFacebook(loginResult, phone, pwd);
            fbLoginResult = loginResult;
        }
    }

    private boolean shouldLoginInsteadOfBind() {
        return isLoginMode() && loginFlow == 2;
    }

    @Override
    public void onCancel() {
        SdkLog.error("LoginDialogActivity", "onGetFbAccountCancel");
        TextoneReport.reportLinkStep((byte) 5);
        Login2Report.reportLogin2((byte) 5);
        onLoginResult(false, false);
    }

    @Override
    public void onFbError(FacebookException e) {
        SdkLog.error("LoginDialogActivity", "onGetFbAccountError " + e.getMessage());
        TextoneReport.reportLinkStep((byte) 4);
        TextoneReport.reportLinkError(506, "fb account error:" + e.getMessage());
        Login2Report.reportLogin2((byte) 7);
        showFbAccountFail();
    }

    @Override
    public void onFbLoginSuccess(int state) {
        SdkLog.error("LoginDialogActivity", "onFbLoginSuccess");
        // A state of 0 is reported as a link step and any other value as a call step.
        if (state == 0) {
            TextoneReport.reportLinkStep((byte) 6);
        } else {
            TextoneReport.reportCallStep((byte) 6);
        }
        Login2Report.reportLogin2((byte) 8);

        // Post-login work: clears the kick flag, then processNumberStatus picks and opens the next
        // screen while country rates refresh and contacts sync.
        YYClient.clearKickFlag(this);
        processNumberStatus();
        new CountryRateManager(activityContext).refreshCountryRates();

        // on login success start sync contacts
        ContactSyncer contactSyncer = new ContactSyncer();
        contactSyncer.syncContacts(null);
    }

    @Override
    public void onFbLoginFailed(int state, int type, int resultCode, String resultMsg) {
        String errorMessage;
        // A type of 1 builds a message with only the code; any other type also appends resultMsg.
        if (type == 1) {
            errorMessage = "cm server error. code: " + resultCode;
        } else {
            errorMessage = "bigo server error. code: " + resultCode + "  message:" + resultMsg;
        }
        SdkLog.error("LoginDialogActivity", "onFbLoginError " + errorMessage);

        if (state == 0) {
            TextoneReport.reportLinkError(resultCode, errorMessage);
        } else {
            TextoneReport.reportCallError(resultCode, errorMessage);
        }
        Login2Report.reportLoginResult((byte) 9, resultCode, errorMessage);
        showFbBindFail();
    }

    @Override
    public void onFbBindSuccess() {
        SdkLog.error("LoginDialogActivity", "onFbBindSuccess");
        TextoneReport.reportLinkBegin();
        onLoginResult(false, false);
        if (isFacebookLink()) {
            openFirstEnterMainPage();
        } else {
            finish();
        }
    }

    @Override
    public void onFbBindError(int resultCode) {
        SdkLog.error("LoginDialogActivity", "onFbBindError " + resultCode);
        TextoneReport.reportLinkError(resultCode, "fb bind error");
        // Only code 1031 with a saved Facebook result avoids the bind-failure toast. That case
        // shows the switch-login message and reports a result instead.
        if (resultCode != 1031 || fbLoginResult == null) {
            showFbBindFail();
        } else {
            TextoneReport.reportCallStep((byte) 1);
            Toast.makeText(this, getResources().getString(R.string.switch_login_this_fb), Toast.LENGTH_SHORT).show();
            onLoginResult(false, false);
        }
    }

    @Override
    public void onGoogleSuccess(GoogleSignInAccount account) {
        SdkLog.error("LoginDialogActivity", "onGetGoogleAccountSuccess");
        accountSelected = true;
        AppPrefs.setNumberGuideShown(this, false);
        AppPrefs.setGoogleAccount(this, account.getEmail());
        TextoneReport.reportLoginStep((byte) 3);
        Login2Report.reportLogin2((byte) 12);
        // Makes the same login-or-bind choice as onFbSuccess. The email is saved to prefs before
        // either path runs.
        if (!LoginStatus.isTouristLoggedIn(BaseLoginActivity.this) || shouldLoginInsteadOfBind()) {
            loginPresenter.loginGoogle(account);
        } else {
            String phone = AppPrefs.getTouristLoginPhone(activityContext);
            String pwd = AppPrefs.getTouristLoginPwd(activityContext);
            loginPresenter.bindGoogle(account, phone, pwd);
            googleAccount = account;
        }
    }

    @Override
    public void onGoogleCancel() {
        SdkLog.error("LoginDialogActivity", "onGetGoogleAccountCancel");
        TextoneReport.reportLoginStep((byte) 5);
        // Passes isGoogle as true, unlike the Facebook cancel path.
        onLoginResult(false, true);
        Login2Report.reportLogin2((byte) 11);
    }

    @Override
    public void onSignInError(int errorCode, String message) {
        // A null message becomes empty text so the log never shows "null".
        String errorMessage = "google account error:" + errorCode + " " + (message == null ? "" : message);
        SdkLog.error("LoginDialogActivity", "onGetGoogleAccountError " + errorMessage);
        TextoneReport.reportLoginStep((byte) 4);
        TextoneReport.reportLoginError(errorCode, errorMessage);
        Login2Report.reportLogin2((byte) 13);
        showGoogleAccountFail();
    }

    @Override
    public void onGoogleLoginError(int state) {
        SdkLog.error("LoginDialogActivity", "onGoogleLoginSuccess");
        // A state of 0 is reported as a login step and any other value as a server step. The
        // post-login work that follows matches onFbLoginSuccess.
        if (state == 0) {
            TextoneReport.reportLoginStep((byte) 6);
        } else {
            TextoneReport.reportServerStep((byte) 6);
        }
        Login2Report.reportLogin2((byte) 14);

        YYClient.clearKickFlag(this);
        processNumberStatus();
        new CountryRateManager(activityContext).refreshCountryRates();

        // on login success start sync contacts
        ContactSyncer contactSyncer = new ContactSyncer();
        contactSyncer.syncContacts(null);
    }

    @Override
    public void onGoogleLoginFailed(int state, int type, int resultCode, String resultMsg) {
        String errorMessage;
        if (type == 1) {
            errorMessage = "cm server error. code: " + resultCode;
        } else {
            errorMessage = "bigo server error. code: " + resultCode + "  message:" + resultMsg;
        }
        SdkLog.error("LoginDialogActivity", "onGoogleLoginError " + errorMessage);
        if (state == 0) {
            TextoneReport.reportLoginError(resultCode, errorMessage);
        } else {
            TextoneReport.reportServerError(resultCode, errorMessage);
        }
        Login2Report.reportLoginResult((byte) 15, resultCode, errorMessage);
        showGoogleBindFail();
    }

    @Override
    public void onGoogleBindSuccess() {
        SdkLog.error("LoginDialogActivity", "onGoogleBindSuccess");
        TextoneReport.reportLoginBegin();
        onLoginResult(false, true);
        // Opens the main page only in Facebook link mode; in every other mode, including Google
        // link, it just finishes.
        if (isFacebookLink()) {
            openFirstEnterMainPage();
        } else {
            finish();
        }
    }

    @Override
    public void onGoogleBindError(int resultCode) {
        SdkLog.error("LoginDialogActivity", "onGoogleBindError " + resultCode);
        TextoneReport.reportLoginError(resultCode, "google bind error");
        // Only code 1032 with a saved Google account avoids the bind-failure toast. That case
        // shows the same switch-login string used by the Facebook path.
        if (resultCode != 1032 || googleAccount == null) {
            showGoogleBindFail();
        } else {
            Toast.makeText(this, getResources().getString(R.string.switch_login_this_fb), Toast.LENGTH_SHORT).show();
            onLoginResult(false, true);
        }
    }

    /**
     * Fetches fresh number info. A NORMAL number opens the main page: the first-enter variant in
     * Facebook link mode, the sms tab otherwise. It also reopens notifications in login mode. Any
     * other status opens the number list, and a failure just finishes.
     */
    protected void processNumberStatus() {
        NumberManager.getInstance().updateNumberInfo(new NumberManager.NumberInfoListener() {
            @Override
            public void onSuccess(NumberInfo numberInfo) {
                if (numberInfo.getStatus() == NumberInfo.NumberStatus.NORMAL) {
                    if (isLoginMode()) {
                        NotifyClearUtils.reopenNotify();
                    }
                    if (isFacebookLink()) {
                        openFirstEnterMainPage();
                    } else {
                        openMainPageSms();
                    }
                } else {
                    openNumberList();
                }
            }

            @Override
            public void onFailure(int state) {
                SdkLog.error("LoginDialogActivity", "processNumberStatus fail:" + state);
                finish();
            }
        });
    }

    private void openMainPageSms() {
        MainPage.openTab(this, "sms", "ACT_FROM_LOGIN");
        finish();
    }

    private void openNumberList() {
        // The number list activity is started on any result, success or not; only onFailure
        // finishes without opening it.
        NumberManager.getInstance().requestNumberList(true, null, new NumberManager.StatusCallback() {
            @Override
            public void onResult(boolean success) {
                Intent i = new Intent(BaseLoginActivity.this, NumberListActivity.class);
                i.putExtra("extra_from", 1);
                i.putExtra("extra_entrance", (byte) 1);
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(i);
                finish();
            }

            @Override
            public void onFailure(int state) {
                SdkLog.error("LoginDialogActivity", "getNumberList fail:" + state);
                finish();
            }
        });
    }

    private void showFbAccountFail() {
        // Logs the current network type along with the failure, then shows a hint and reports no
        // account to the subclass.
        SdkLog.error("onFbGetAccountFail", "network state:" + NetworkUtil2.getNetworkType(this));
        Toast.makeText(this, R.string.login_fb_fail_hint, Toast.LENGTH_SHORT).show();
        onLoginResult(false, false);
    }

    private void showGoogleAccountFail() {
        SdkLog.error("onGoogleGetAccountFail", "network state:" + NetworkUtil2.getNetworkType(this));
        Toast.makeText(this, R.string.login_google_fail_hint, Toast.LENGTH_SHORT).show();
        onLoginResult(false, true);
    }

    private void showFbBindFail() {
        // Login mode and mode 0 get the Facebook connect hint, and other modes get the generic
        // connect hint; the Google path uses the same strings.
        if(isLoginMode() || isMailGoogleFbMode()) {
            Toast.makeText(this, R.string.login_connect_fb_hint, Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(this, R.string.login_connect_hint, Toast.LENGTH_SHORT).show();
        }
        onLoginResult(false, false);
    }

    private void showGoogleBindFail() {
        if(isLoginMode() || isMailGoogleFbMode()) {
            Toast.makeText(this, R.string.login_connect_fb_hint, Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(this, R.string.login_connect_hint, Toast.LENGTH_SHORT).show();
        }
        onLoginResult(false, true);
    }

    /**
     * Empty hook that subclasses override. Every call in this class passes hasAccount as false,
     * and isGoogle tells which provider failed or was cancelled.
     */
    protected void onLoginResult(boolean hasAccount, boolean isGoogle) {}

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes each result on to the controller so it can complete the account requests it
        // started.
        loginPresenter.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Opens the sms tab marked as a first entry and closes this screen.
     */
    protected void openFirstEnterMainPage() {
        MainPage.openTab(BaseLoginActivity.this, "sms", "ACT_FROM_FIRST_ENTER");
        finish();
    }
}
