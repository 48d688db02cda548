/*
 * Main settings hub: each entry opens its sub-screen after sending a SidebarShowReport. The login
 * status entry opens a dialog whose text depends on login, network and call state. Confirming that
 * dialog resets locally held feature state and calls the inherited logout(); cancelling only
 * reports. The label is set once in onCreate, but LoginStatus is read again at click time, so the
 * dialog and reports follow the current state even if the label does not.
 */
package com.yy.iheima.settings;

import com.yy.iheima.R;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alterel.security.util.NetworkUtil;
import com.cmcm.biz.ad.signin.SignInSettings;
import com.cmcm.v.netconfig.NetworkConfigManager;
import com.cmcm.infoc.report.NewSignupReport;
import com.cmcm.infoc.report.SidebarShowReport;
import com.cmcm.invite.InviteFriendsManager;
import com.cmcm.push.client.PushApiClient;
import com.cmcm.push.sdk.prefs.PushPreferences;
import com.cmcm.util.ConfigHolder;
import com.yy.iheima.BaseActivity;
import com.yy.iheima.chat.call.P2pCallManager;
import com.yy.iheima.prefs.AppPrefs;
import com.yy.iheima.startup.LoginStatus;
import com.yy.iheima.widget.topbar.DefaultRightTopBar;
import com.yy.sdk.util.SdkLog;

/**
 * This is the main setting activity, with entries for account, call, text, message and about settings.
 */
public class SettingActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Set once by updateLoginStatusText in onCreate; it is not refreshed on resume.
     */
    private TextView loginStatusText;
    private PushApiClient pushManager;
    private DefaultRightTopBar topBar;
    /**
     * Hidden each time the screen resumes.
     */
    private ImageView redDotView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);

        pushManager = new PushApiClient(this);
        topBar = (DefaultRightTopBar) findViewById(R.id.top_bar_container);
        topBar.setTitle(R.string.setting_title);

        loginStatusText = (TextView) findViewById(R.id.setting_login_status_text);
        findViewById(R.id.setting_account_apps).setOnClickListener(this);
        findViewById(R.id.setting_call_text).setOnClickListener(this);
        findViewById(R.id.setting_message_text).setOnClickListener(this);
        findViewById(R.id.setting_about_apps).setOnClickListener(this);
        findViewById(R.id.setting_login_status_text).setOnClickListener(this);
        findViewById(R.id.other_account_apps).setOnClickListener(this);
        redDotView = (ImageView) findViewById(R.id.profile_red_dot_image);
        updateLoginStatusText();
    }

    /**
     * Shows the logout or login entry depending on the login status.
     */
    private void updateLoginStatusText() {
        // Logged in shows the logout text and colour, logged out shows the login text; the same
        // view is also the click target that opens showLogoutDialog.
        if (LoginStatus.isLoggedIn(this)) {
            loginStatusText.setText(getResources().getString(R.string.logout_text));
            loginStatusText.setTextColor(getResources().getColor(R.color.setting_margin_text_color_logout));
        } else {
            loginStatusText.setText(getResources().getString(R.string.login_text));
            loginStatusText.setTextColor(getResources().getColor(R.color.setting_margin_text_color_logined));
        }
    }

    @Override
    public void initAfterServiceBound() {
        super.initAfterServiceBound();
    }

    @Override
    protected void onResume() {
        super.onResume();
        redDotView.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View view) {
        // One Intent is shared by all cases; each navigation case sets its target class, and the
        // login status case never starts it.
        final Intent intent = new Intent();
        switch (view.getId()) {
            case R.id.setting_account_apps:
                SidebarShowReport.reportShow((byte) 4);
                intent.setClass(this, GeneralCallSettingActivity.class);
                startActivity(intent);
                break;
            case R.id.setting_call_text:
                SidebarShowReport.reportShow((byte) 23);
                intent.setClass(this, TextSettingActivity.class);
                startActivity(intent);
                break;
            case R.id.setting_message_text:
                SidebarShowReport.reportShow((byte) 11);
                intent.setClass(this, MessageSettingActivity.class);
                startActivity(intent);
                break;
            case R.id.other_account_apps:
                intent.setClass(this, AccountActivity.class);
                // The source is put as a byte, so a reader using getByteExtra sees 2; stored as an
                // int, that reader would get its default instead.
                intent.putExtra("extra_from", (byte) 2);
                startActivity(intent);
                break;
            case R.id.setting_about_apps:
                intent.setClass(this, AboutActivity.class);
                startActivity(intent);
                break;
            case R.id.setting_login_status_text:
                // Show report 20 when logged in, 7 when not; the dialog itself re-checks login
                // state.
                if (LoginStatus.isLoggedIn(this)) {
                    SidebarShowReport.reportShow((byte) 20);
                } else {
                    SidebarShowReport.reportShow((byte) 7);
                }
                showLogoutDialog();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onPendingResult(final int requestCode, final int resultCode, final Intent data) {
        if (resultCode != RESULT_OK) {
            return;
        }
        switch (requestCode) {
            default:
                break;
        }
    }

    /**
     * Chooses message and positive-button text from login and call state. Traced: logged in with
     * no call gives logout_wants_to_logout with settings_logout; logged in during a call keeps
     * logout_in_call_wants_to_logout; logged out with no call gives logout_wants_to_login with
     * logout_to_login; logged out during a call keeps the in-call message with
     * logout_to_login_in_call.
     */
    private void showLogoutDialog() {
        int message = R.string.logout_in_call_wants_to_logout;
        int action = R.string.settings_logout;

        SdkLog.error("Setting activity", "do logout!!!!");
        // Call state is read before the network check, though the logged-in offline path returns
        // before using it.
        boolean isInCall = P2pCallManager.getInstance(getApplicationContext()).isCallInProgress();
        if (LoginStatus.isLoggedIn(this)) {
            //已登录状态
            if (!NetworkUtil.isNetworkAvailable(this)) {
                //无网络显示
                Toast.makeText(this, getResources().getString(R.string.no_net), Toast.LENGTH_SHORT).show();
                // Returning here skips the dialog and so the resets done on confirmation.
                return;
            }
            if (!isInCall) {
                message = R.string.logout_wants_to_logout;
            }
        } else {
            //未登录状态
            if (!isInCall) {
                message = R.string.logout_wants_to_login;
            }
            action = isInCall ? R.string.logout_to_login_in_call : R.string.logout_to_login;
        }
        // Sign-in, invite, profile-flag and finger_guessing state are cleared only when the user
        // confirms. The positive button carries the action text and leads to logout().
        showDialogWithResMessage(0, message, action, R.string.setting_dialog_cancel, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (view.getId() == R.id.common_dialog_positive) {
                    // ConfigHolder may have no instance; then the logout notification is skipped
                    // and the rest of the confirmation still runs.
                    if (ConfigHolder.getInstance() != null) {
                        ConfigHolder.getInstance().notifyIntIntText(7, 0, "logout");
                    }
                    // Login state is read again when the button is pressed: 21 for a logged-in
                    // confirm, 8 otherwise.
                    if (LoginStatus.isLoggedIn(SettingActivity.this)) {
                        SidebarShowReport.reportShow((byte) 21);
                    } else {
                        SidebarShowReport.reportShow((byte) 8);
                    }
                    NewSignupReport.reportSignupPopup((byte) 4);
                    //清除签到信息
                    SignInSettings.resetSignIn();
                    //清空新用户弹窗是否已显示的标志
                    AppPrefs.setNewUserOrUpgradeDialogShown(SettingActivity.this, false);

                    //清除邀请好友的缓存数据
                    InviteFriendsManager.resetInviteData();

                    //清除个人资料已弹出过的标志位
                    NetworkConfigManager.getInstance().setCompletePersonalProfileHasShow(false);

                    //清理掉猜拳记录
                    PushPreferences mDefPrefs = new PushPreferences(activityContext, "finger_guessing");
                    // The game and guide flags, the lucky-number text and the part-rate flag are
                    // set back to false or empty one by one through PushPreferences, so the next
                    // session starts with this state unset.
                    mDefPrefs.putBoolean("is_open_game", false);
                    mDefPrefs.putBoolean("is_guide_show", false);
                    mDefPrefs.putString("click_lucky_num", "");
                    mDefPrefs.putBoolean("is_part_rate", false);
                    // Runs last, after every local reset above, and before the dialog is
                    // dismissed.
                    logout();
                } else {
                    // Cancel, or any non-positive click, only reports: 22 when logged in, 9
                    // otherwise; nothing is cleared.
                    if (LoginStatus.isLoggedIn(SettingActivity.this)) {
                        SidebarShowReport.reportShow((byte) 22);
                    } else {
                        SidebarShowReport.reportShow((byte) 9);
                    }
                }
                dismissAlertDialog();
            }
        });
    }
}
