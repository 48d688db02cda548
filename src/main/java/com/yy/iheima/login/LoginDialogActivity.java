/*
 * Sign-in screen built on UiLoginActivity. Its style comes from "EXTRA_STYLE" and its flow from
 * "EXTRA_FROM", both defaulting to 1. startDialog opens the dialog style 2, and startKickedOff
 * opens style 1 with an optional kick-off message. onCreate shows either the sign-in header or the
 * current burner number with an email notice. It then adds an exit button and a language switch
 * only where the style allows them. The kick-off message is checked both at creation and on every
 * new intent, so a running instance shows it as well.
 */
package com.yy.iheima.login;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alterel.security.util.ViewUtils;
import com.cmcm.infoc.report.LinkActionReport;
import com.cmcm.infoc.report.LinkEmailReport;
import com.cmcm.infoc.report.LoginEmailReport;
import com.cmcm.infoc.report.Login2Report;
import com.cmcm.util.HtmlConverter;
import com.cmcm.xiaohao.manager.NumberManager;
import com.cmcm.xiaohao.ui.NotifyClearUtils;
import com.yy.iheima.R;

public class LoginDialogActivity extends UiLoginActivity {
    /**
     * Sets only the style, so the flow falls back to 1. FLAG_ACTIVITY_NEW_TASK lets a non-activity
     * Context start the screen.
     */
    public static void startDialog(Context context) {
        Intent intent = new Intent(context, LoginDialogActivity.class);
        intent.putExtra("EXTRA_STYLE", 2);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * handleKickOffIntent shows s in a dialog only when needShowMsg is true and s is non-empty.
     */
    public static void startKickedOff(Context context, boolean needShowMsg, String s) {
        Intent intent = new Intent(context, LoginDialogActivity.class);
        intent.putExtra("EXTRA_STYLE", 1);
        intent.putExtra("EXTRA_FROM", 1);
        intent.putExtra("EXTRA_KICKOFF_NEED_SHOW_MSG", needShowMsg);
        intent.putExtra("EXTRA_KICKOFF_NEED_SHOW", s);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The sign-in style shows the header and starts the number service. Any other style shows
        // the formatted burner number and the email notice, with line breaks converted to HTML.
        if (isLoginStyle()) {
            findViewById(R.id.header).setVisibility(View.VISIBLE);
            NotifyClearUtils.initNumberService(this);
            // Only on a screen exactly 480 pixels wide, the header's layout params are replaced
            // with zero margins and horizontal centering.
            if (ViewUtils.getScreenWidth(this) == 480) {
                LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
                param.setMargins(0, 0, 0, 0);
                param.gravity = Gravity.CENTER_HORIZONTAL;
                findViewById(R.id.header).setLayoutParams(param);
            }
        } else {
            TextView tv = (TextView) findViewById(R.id.xiaohao_my_xiaohao);
            tv.setVisibility(View.VISIBLE);
            String burner = NumberManager.getInstance().getFormattedNumber();
            tv.setText(burner);
            findViewById(R.id.header_link).setVisibility(View.VISIBLE);
            ((TextView) findViewById(R.id.header_link_email)).
                    setText(HtmlConverter.convertLineBreaksToHtml(
                            getResources().getString(R.string.burner_number_email_notice)));
        }
        if (canExit()) {
            findViewById(R.id.btn_exit).setVisibility(View.VISIBLE);
            findViewById(R.id.btn_exit).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    finish();
                }
            });
        }
        if (canChangeLanguage()) {
            findViewById(R.id.change_language_button).setVisibility(View.VISIBLE);
            findViewById(R.id.change_language_button).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The dialog reports its own button taps. Opening the dialog reports code 2,
                    // right after this call.
                    showHtmlDialogWithTitle(R.string.xiaohao_change_language_dialog_title,
                            getResources().getString(R.string.xiaohao_change_language_dialog_summary),
                            R.string.xiaohao_change_language, R.string.ok, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Only the first button opens the main page (report 3). Any
                                    // other button reports 4. The dialog is dismissed in both
                                    // cases.
                                    if (v.getId() == R.id.EJ_alertdialog_btn1) {
                                        openFirstEnterMainPage();
                                        LinkActionReport.reportLinkAction((byte) 3);
                                    } else {
                                        LinkActionReport.reportLinkAction((byte) 4);
                                    }
                                    dismissAlertDialog();
                                }
                            });
                    LinkActionReport.reportLinkAction((byte) 2);
                }
            });
            // Code 1 is reported once per creation when the language button is shown, and not per
            // tap.
            LinkActionReport.reportLinkAction((byte) 1);
        }
        // The kick-off message is checked only after the login views are set up.
        showLoginViews();
        handleKickOffIntent(getIntent());
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so returning to the screen reports again for the current style.
        if (isLoginStyle()) {
            Login2Report.reportLogin2((byte) 3);
            LoginEmailReport.reportLoginEmail((byte) 1, (byte) 1, 0, "", "");
        } else {
            LinkEmailReport.reportLinkEmail((byte) 1, (byte) 1, 0, "", "");
        }
    }

    /** Only the dialog style (2) may be closed without signing in. */
    private boolean canExit() {
        return !isLoginStyle();
    }

    /** Mode 3 leaves through openFirstEnterMainPage, as its back key does. */
    private boolean canChangeLanguage() {
        return isFacebookLink();
    }

    @Override
    protected int getLoginFlow(Intent intent) {
        // A missing extra gives flow 1, the same value startKickedOff sets explicitly.
        return intent.getIntExtra("EXTRA_FROM", 1);
    }

    @Override
    protected int getLoginType(Intent intent) {
        // A missing extra gives style 1, which startKickedOff also uses. Only startDialog sets 2.
        return intent.getIntExtra("EXTRA_STYLE", 1);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.sequence_login_dialog_email_verification;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A new intent reaching an existing instance is checked for its own kick-off message.
        handleKickOffIntent(intent);
    }

    private void handleKickOffIntent(Intent intent) {
        if (intent != null) {
            boolean needShowMsg = (intent.getBooleanExtra("EXTRA_KICKOFF_NEED_SHOW_MSG", false));
            String msg = intent.getStringExtra("EXTRA_KICKOFF_NEED_SHOW");
            if (needShowMsg && !TextUtils.isEmpty(msg)) {
                // Passes a null click listener to the single-button dialog.
                showSingleButtonDialog(msg, (View.OnClickListener) null);
            }
        }
    }

    @Override
    public void finish() {
        // Every close fades out with no enter animation, as in BurnerNumberActivity.
        super.finish();
        overridePendingTransition(0, android.R.anim.fade_out);
    }
}
