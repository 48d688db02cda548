/*
 * Drives the About screen: it wires the layout's entries to the store, sharing and legal-document
 * screens, renders the HTML about text, and fills in the version once the service is bound. The
 * version label doubles as a hidden switch: three quick taps offer to flip DebugHelper.enabled
 * together with the remote auto mode and the SDK log level, and a long press while debug is on
 * offers a log export. Tap counting lives in lastClickTime and clickCount, which
 * countModeToggleTap and the confirmation dialog both reset.
 */
package com.yy.iheima.settings;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.cmcm.biz.callreport.share.FacebookPageLauncher;
import com.cmcm.infoc.report.MeReport;
import com.cmcm.phone.R;
import com.yy.iheima.BaseActivity;
import com.yy.iheima.ipcoutlets.RemoteCalls;
import com.yy.iheima.login.UserAgreementActivity;
import com.yy.iheima.outlets.YYGlobals;
import com.yy.iheima.settings.debug.ColorEggHelper;
import com.yy.iheima.widget.topbar.MutilWidgetRightTopbar;
import com.yy.sdk.config.AppConfig;
import com.yy.sdk.util.DebugHelper;
import com.yy.sdk.util.SdkLog;

/**
 * Shows the app version together with sharing and legal document entries.
 */
public class AboutActivity extends BaseActivity implements View.OnClickListener{
    private static final String TAG = AboutActivity.class.getSimpleName();
    private TextView versionText;
    private TextView userAgreementView;
    private MutilWidgetRightTopbar topBar;
    /**
     * Time of the first tap in the current run, or 0 when no run is open; later taps in the run do
     * not move it.
     */
    private long lastClickTime;
    /**
     * Taps counted in the current run.
     */
    private int clickCount;
    private View privacyContainer;
    private TextView aboutText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activityContext = this;
        setContentView(R.layout.activity_about);
        initTopBar();

        userAgreementView = (TextView) findViewById(R.id.user_agreement);
        userAgreementView.setOnClickListener(this);
        userAgreementView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (DebugHelper.enabled) {
                }
                return false;
            }
        });
        findViewById(R.id.call_myself).setOnClickListener(this);
        findViewById(R.id.share_on_facebook).setOnClickListener(this);
        findViewById(R.id.privacy_statement).setOnClickListener(this);
        findViewById(R.id.term_of_service).setOnClickListener(this);
        versionText = (TextView)findViewById(R.id.version_text);
        // Each tap feeds the mode-toggle counter in countModeToggleTap.
        versionText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                countModeToggleTap();
            }
        });
        // Acts only while debug mode is on, and returns false so the long press is not consumed.
        versionText.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (DebugHelper.enabled) {
                    showHtmlDialogWithTitle(R.string.title_notice, "Export debug logs to SDCard?",
                            R.string.ok, R.string.cancel, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Only the OK button exports; either button closes the dialog.
                                    if (v.getId() == com.cmcm.phone.R.id.btn_ok) {
                                        DebugHelper.exportData(AboutActivity.this);
                                    }
                                    dismissAlertDialog();
                                }
                            });
                }
                return false;
            }
        });

        privacyContainer = findViewById(R.id.privacy_container);
        ColorEggHelper.bindColorEgg(this, privacyContainer);

        aboutText = (TextView) findViewById(R.id.about_text);
        String htmlString = getResources().getString(R.string.about_content3);
        // The string resource holds HTML markup, so it is parsed into styled text rather than
        // shown raw.
        aboutText.setText(Html.fromHtml(htmlString));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
        case R.id.call_myself:
            openMeStorePage();
            break;
        case R.id.share_on_facebook: // share on facebook
            new FacebookPageLauncher(this).open();
            break;
        // The three legal entries all open UserAgreementActivity and differ only in the
        // user_agreen_privacy extra: 3 here, 1 for the privacy statement, 2 for the user
        // agreement.
        case R.id.term_of_service:
            intent = new Intent(AboutActivity.this, UserAgreementActivity.class);
            intent.putExtra("user_agreen_privacy", 3);
            startActivity(intent);
            break;
        case R.id.privacy_statement:
            intent = new Intent(AboutActivity.this, UserAgreementActivity.class);
            intent.putExtra("user_agreen_privacy", 1);
            startActivity(intent);
            break;
        case R.id.user_agreement:
            intent = new Intent(AboutActivity.this, UserAgreementActivity.class);
            intent.putExtra("user_agreen_privacy", 2);
            startActivity(intent);
            break;
        }
    }

    /**
     * Hands a fixed package name to RatingGuideToast.openRating and records the click with
     * MeReport.
     */
    private void openMeStorePage() {
        String mePackage = "net.call2me";
        RatingGuideToast.openRating(this, mePackage);
        MeReport.reportMeClick((byte) 1);
    }

    /**
     * Counts taps inside a 1500 ms window measured from the first tap. Example: taps at 0, 600 and
     * 1200 ms give counts 1, 2 and 3 and open the dialog; a tap at 1600 ms instead resets both
     * fields without being counted, so the next tap starts a new run.
     */
    private void countModeToggleTap() {
        long currentTime = System.currentTimeMillis();
        if(lastClickTime == 0) {
            lastClickTime = currentTime;
            ++ clickCount;
        } else {
            final long TIME_INTERVAL_MAX = 1500;
            // A late tap only closes the run; it does not count as the first tap of a new one.
            if(currentTime - lastClickTime > TIME_INTERVAL_MAX) {
                lastClickTime = 0;
                clickCount = 0;
            } else {
                ++ clickCount;
                // Once the count reaches 3, each further tap inside the window opens the dialog
                // again, until OK resets the counters or the window runs out.
                if (clickCount >= 3) {
                    // The prompt names the mode being switched to, chosen from the state before
                    // the toggle.
                    showHtmlDialogWithTitle(
                            R.string.title_notice,
                            DebugHelper.enabled ?  getString(R.string.about_to_switch_to_process_mode)
                                    :  getString(R.string.about_to_switch_to_automator_mode),
                            R.string.ok, R.string.cancel, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if (v.getId() == com.cmcm.phone.R.id.btn_ok) {
                                        // Without a bound service nothing is toggled, but the
                                        // counters still reset and the toast reports the unchanged
                                        // state.
                                        if (YYGlobals.isBound()) {
                                            if (DebugHelper.enabled) {
                                                // Debug on becomes off, with auto mode off and
                                                // logging cut to errors; the else branch does the
                                                // reverse with verbose logging.
                                                DebugHelper.enabled = false;
                                                RemoteCalls.setAutoMode(false);
                                                SdkLog.setLogLevel(Log.ERROR);
                                            } else {
                                                DebugHelper.enabled = true;
                                                RemoteCalls.setAutoMode(true);
                                                SdkLog.setLogLevel(Log.VERBOSE);
                                            }
                                        }
                                        lastClickTime = 0;
                                        clickCount = 0;

                                        if (DebugHelper.enabled) {
                                            Toast.makeText(AboutActivity.this,
                                                    R.string.debug_mode_state_enabled,
                                                    Toast.LENGTH_LONG).show();
                                        } else {
                                            Toast.makeText(AboutActivity.this,
                                                    R.string.debug_mode_state_disabled,
                                                    Toast.LENGTH_LONG).show();
                                        }
                                    }
                                    dismissAlertDialog();
                                }
                            });
                }
            }
        }
    }

    @Override
    public void initAfterServiceBound() {
        super.initAfterServiceBound();
        try {
            PackageInfo packageInfo = getPackageManager().getPackageInfo(
                    getPackageName(), PackageManager.GET_CONFIGURATIONS);
            versionText.setText(packageInfo.versionName);
            if (DebugHelper.enabled) {
                versionText.setText(packageInfo.versionName + getString(R.string.version_debug) +
                        "-" + packageInfo.versionCode + "(" + AppConfig.getBuildLabel(getApplicationContext())  + ")");
            }
        } catch (PackageManager.NameNotFoundException ex) {
            ex.printStackTrace();
        }
    }

    private void initTopBar() {
        topBar = (MutilWidgetRightTopbar) findViewById(R.id.layout_title);
        topBar.setTitle(R.string.setting_about);
    }
}
