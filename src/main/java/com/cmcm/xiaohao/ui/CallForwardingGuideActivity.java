/*
 * Shows the call-forwarding state of the user's number and lets the user turn forwarding on or
 * off, pick a target phone number or buy credits. onCreate builds the views, then handleIntent
 * reads cached redirect info from NumberRedirectManager and fetches it from the server only when
 * the cache has no redirect. refreshStatusView turns redirectInfo into a (first, second) pair
 * through RedirectStatusMapper, keeps it in `status` and redraws the screen. The click handlers
 * branch on that same pair to open dialogs or send requests. Request callbacks replace or patch
 * redirectInfo and then call refreshStatusView again. Each dialog field holds one reference, which
 * the dismiss helpers close and clear, and onDestroy closes them all.
 */
package com.cmcm.xiaohao.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alterel.security.util.ToastUtils;
import com.cmcm.bean.NumberRedirectInfo;
import com.cmcm.bean.NumberRedirectInfoRedirect;
import com.cmcm.geo.PhoneNumberFormatter;
import com.cmcm.infoc.report.CallForwardingReopenReport;
import com.cmcm.infoc.report.CallForwardingReport;
import com.cmcm.infoc.report.CallForwardingSettingReport;
import com.cmcm.infoc.report.SidebarCallForwardingReport;
import com.cmcm.util.DateUtils2;
import com.cmcm.xiaohao.manager.NumberRedirectManager;
import com.cmcm.xiaohao.manager.RedirectStatusMapper;
import com.yy.iheima.BaseActivity;
import com.yy.iheima.mainpage.MainPage;
import com.yy.iheima.outlets.YYServiceUnboundException;
import com.yy.iheima.startup.LoginStatus;
import com.yy.iheima.util.CreditFormatter;
import com.yy.iheima.widget.topbar.MutilWidgetRightTopbar;
import com.yy.sdk.dialback.ICallbackCreditListener;
import com.yy.sdk.outlet.DialbackOutlet;
import com.yy.sdk.synconfig.SyncSettings;
import com.yy.iheima.R;

public class CallForwardingGuideActivity extends BaseActivity implements View.OnClickListener {
    private OptionDialog forwardDialog;
    private ChoiceDialog creditsDialog;
    private PhoneInputDialog phoneDialog;
    private Button actionButton;
    /**
     * Last loaded redirect info; null until the cache or a request fills it. Callbacks replace it,
     * or patch its redirect status in place, before redrawing.
     */
    private NumberRedirectInfo redirectInfo;
    private MutilWidgetRightTopbar topbar;
    /**
     * Pair from RedirectStatusMapper, set on every refreshStatusView call. It is null before the
     * first refresh or when the mapper returns null. While it is null, handleEnableClick does
     * nothing.
     */
    private Pair<Integer, Integer> status;

    /**
     * Read from EXTRA_SOURCE and passed as a byte to CallForwardingReport in the credits-dialog
     * paths. It defaults to 4 when the extra is absent.
     */
    private int source;
    private TextView statusText;
    private LinearLayout expireContainer;
    private TextView expireText;
    private TextView ratesText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_call_guide);

        getWindow().setBackgroundDrawable(null);
        initTopBar();
        // initTopBar and initViews must run before handleIntent, because the status
        // refresh it may trigger writes to the views they look up.
        initViews();
        handleIntent(getIntent());
        SidebarCallForwardingReport.reportCallForwarding((byte) 1, "");
    }

    private void initViews() {
        actionButton = (Button) findViewById(R.id.btn_call_guide_enable);
        actionButton.setOnClickListener(this);
        // The button starts with the off look; refreshStatusView picks the real look once a state
        // is known.
        setActionButtonOn(false);

        expireContainer = (LinearLayout) findViewById(R.id.ll_call_guide_2_line);
        expireText = (TextView) findViewById(R.id.tv_call_guide_expire_date);
        statusText = (TextView) findViewById(R.id.tv_call_guide_redirect_status);
        ratesText = (TextView) findViewById(R.id.tv_call_guide_hint_desc);

        findViewById(R.id.tv_call_guide_redirect_status_click).setOnClickListener(this);
    }

    private void initTopBar() {
        topbar = (MutilWidgetRightTopbar) findViewById(R.id.top_bar);
        topbar.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        topbar.setTitle(R.string.call_guide_titile);
    }

    private void handleIntent(Intent intent) {
        if (intent != null) {
            source = intent.getIntExtra("EXTRA_SOURCE", 4);

            // A missing object and a missing redirect are treated alike: both trigger a server
            // fetch, which shows a progress dialog. Otherwise the cached copy is drawn at once.
            redirectInfo = NumberRedirectManager.getInstance().loadRedirectInfo();
            if (redirectInfo == null || redirectInfo.getRedirect() == null) {
                startSubscription();
            } else {
                refreshStatusView();
            }
        }
    }

    private void startSubscription() {
        showProgressDialogWithMessage(R.string.loading);

        // onSuccess ignores the `info` argument and rereads the cached copy through
        // loadRedirectInfo. View work is posted with runOnUiThread. On failure only a
        // network-error toast appears, and redirectInfo keeps its earlier value.
        NumberRedirectManager.getInstance().requestNumberRedirectInfo(new NumberRedirectManager.InfoCallback() {
            @Override
            public void onSuccess(NumberRedirectInfo info) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dismissProgressDialog();
                        redirectInfo = NumberRedirectManager.getInstance().loadRedirectInfo();
                        refreshStatusView();
                    }
                });
            }

            @Override
            public void onFailure() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dismissProgressDialog();
                        Toast.makeText(CallForwardingGuideActivity.this.getApplicationContext(), CallForwardingGuideActivity.this.getResources().getString(R.string.network_error), Toast.LENGTH_SHORT).show();
                    }
                });
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Runs for every click, before the id switch decides what the click does.
        checkNetworkAndShowDialog();
        switch (v.getId()) {
            case R.id.btn_call_guide_enable:
                handleEnableClick();
                break;
            case R.id.tv_call_guide_redirect_status_click:
                // && binds tighter than ||, so the click is ignored when status is non-null with
                // second == 1, or when the status text is empty. For example, (3, 1) is ignored,
                // while a null status with the "add number" text opens the phone dialog.
                if (status != null && status.second == 1 || TextUtils.isEmpty(statusText.getText())) {
                    return;
                }
                showPhoneDialog();
                break;
        }
    }

    /**
     * Only the pairs (0,1), (3,1), (2,0) and (2,1) act; any other pair, or null, leaves the click
     * with no effect. Each acting branch sends one setting report.
     */
    private void handleEnableClick() {
        if (status != null) {
            if (status.first == 0 && status.second == 1) {
                showRenewDialog();
                CallForwardingSettingReport.reportSetting((byte) 3, (byte) 0);
            } else if (status.first == 3 && status.second == 1) {

                // Equal values count as enough: with 10 credits and getRates2() == 10, the forward
                // dialog opens instead of the credits dialog.
                if (getCredits() >= NumberRedirectManager.getInstance().getRates2()) {
                    showForwardDialog(false);
                } else {
                    showCreditsDialog(false, true);
                }
                CallForwardingSettingReport.reportSetting((byte) 3, (byte) 0);
            } else if (status.first == 2 && status.second == 0) {
                showRenewOptions();
                CallForwardingSettingReport.reportSetting((byte) 4, (byte) 0);
            } else if (status.first == 2 && status.second == 1) {
                showProgressDialogWithMessage(R.string.loading);
                // Turns the switch on. On success the cached redirect status is set to 0 locally,
                // with no refetch, and the screen is redrawn. A failure only closes the progress
                // dialog.
                NumberRedirectManager.getInstance().requestSetNumberRedirectSwitch(true, new NumberRedirectManager.SwitchCallback() {
                    @Override
                    public void onSuccess(boolean isOn) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                dismissProgressDialog();
                                if (redirectInfo != null && redirectInfo.getRedirect() != null) {
                                    redirectInfo.getRedirect().setStatus(0);
                                }
                                refreshStatusView();
                            }
                        });
                    }

                    @Override
                    public void onFailure() {
                        dismissProgressDialog();
                    }
                });
                CallForwardingSettingReport.reportSetting((byte) 3, (byte) 0);
            }
        }
    }

    private void showPhoneEntryOptionDialog() {
        // Any existing forward dialog is closed first, so the new one is built with these
        // listeners. Its positive button leads to the phone dialog, not to activation.
        dismissForwardDialog();
        forwardDialog = new OptionDialog(this, getCredits(), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPhoneDialog();
                dismissForwardDialog();
                SidebarCallForwardingReport.reportCallForwarding((byte) 5, "");
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissForwardDialog();
                SidebarCallForwardingReport.reportCallForwarding((byte) 6, "");
            }
        });
        forwardDialog.setTexts(R.string.call_guide_entry_title, R.string.call_guide_entry_msg, R.string.call_guide_entry_setting);
        forwardDialog.show();
        SidebarCallForwardingReport.reportCallForwarding((byte) 4, "");
    }

    private void showForwardDialog(boolean isFirstEnter) {
        // An existing forwardDialog is reused with whatever listeners it was built with, including
        // those from showPhoneEntryOptionDialog. Only a null field gets the activate and close listeners
        // below.
        if (forwardDialog == null) {
            forwardDialog = new OptionDialog(this, getCredits(), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    activateRedirect();
                    dismissForwardDialog();
                    CallForwardingReopenReport.reportSourcePopup((byte) 3, (byte) 2);
                }
            }, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismissForwardDialog();
                    CallForwardingReopenReport.reportSourcePopup((byte) 3, (byte) 3);
                }
            });
        }
        // The texts are set on every call, so a reused dialog still shows the texts for the
        // current entry path.
        if (isFirstEnter) {
            forwardDialog.setTexts(R.string.call_guide_success_title, R.string.call_guide_success_operate, R.string.call_guide_success_help);
        } else {
            forwardDialog.setTexts(R.string.call_guide_entry_title, R.string.call_guide_entry_msg, R.string.call_guide_entry_setting);
        }
        forwardDialog.show();
        CallForwardingReopenReport.reportSourcePopup((byte) 3, (byte) 1);
    }

    private void showCreditsDialog(boolean isEnough, boolean isFirstPop) {
        // A reused creditsDialog keeps the listeners, and so the flag, from the call that first
        // built it.
        final boolean finalIsPop = isFirstPop;
        if (creditsDialog == null) {
            creditsDialog = new ChoiceDialog(this, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismissCreditsDialog();
                    // Opens the credits tab of the main page and closes this screen.
                    MainPage.openTab(CallForwardingGuideActivity.this, "credits");
                    finish();
                    if (finalIsPop) {
                        CallForwardingReopenReport.reportSourcePopup((byte) 3, (byte) 5);
                    } else {
                        CallForwardingReport.report((byte) source, (byte) 17);
                    }
                    SidebarCallForwardingReport.reportCallForwarding((byte) 9, "");
                }
            }, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismissCreditsDialog();
                    if (finalIsPop) {
                        CallForwardingReopenReport.reportSourcePopup((byte) 3, (byte) 6);
                    } else {
                        CallForwardingReport.report((byte) source, (byte) 18);
                    }
                    SidebarCallForwardingReport.reportCallForwarding((byte) 10, "");
                }
            });
        }
        // Every call in this class passes false, so the failure title is the one shown here.
        if (isEnough) {
            creditsDialog.setTexts(R.string.call_guide_success_title, R.string.call_guide_success_operate, R.string.call_guide_buy_credits);
        } else {
            creditsDialog.setTexts(R.string.call_guide_fail_title, R.string.call_guide_entry_msg, R.string.call_guide_buy_credits);
        }
        creditsDialog.show();
        // A first popup goes to the reopen report; otherwise CallForwardingReport is sent with the
        // launch source and event 16.
        if (isFirstPop) {
            CallForwardingReopenReport.reportSourcePopup((byte) 3, (byte) 4);
        } else {
            CallForwardingReport.report((byte) source, (byte) 16);
        }
        SidebarCallForwardingReport.reportCallForwarding((byte) 8, "");
    }

    private void activateRedirect() {
        showProgressDialogWithMessage(R.string.loading);
        // Activates forwarding with empty number arguments. On a switch change, a credit query
        // follows. onInfoLoaded redraws with the returned info. onError and onFailure both show
        // sys_err, but only onError reports result 2.
        NumberRedirectManager.getInstance().requestActiveNumberRedirect(false, "", "", new NumberRedirectManager.NumberRedirectCallback() {
            @Override
            public void onSwitchChanged(boolean isOn) {
                CallForwardingReopenReport.reportResult((byte) 1);
                try {
                    DialbackOutlet.queryCallbackCredit(new ICallbackCreditListener() {
                        @Override
                        public void onCreditChanged(int code, int value) throws RemoteException {
                            // Any credit value the query reports triggers this refresh broadcast;
                            // credit errors are ignored.
                            sendBroadcast(new Intent("net.call2me.action.DIALBACK_CALL_CHARGE_NEED_REFRESH"));
                        }

                        @Override
                        public void onCreditError(int code) throws RemoteException {
                        }

                        @Override
                        public IBinder asBinder() {
                            return null;
                        }
                    });
                } catch (YYServiceUnboundException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onInfoLoaded(final NumberRedirectInfo info) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dismissProgressDialog();
                        redirectInfo = info;
                        refreshStatusView();
                    }
                });
            }

            @Override
            public void onError(int code) {
                dismissProgressDialog();
                ToastUtils.show(activityContext, R.string.sys_err);
                CallForwardingReopenReport.reportResult((byte) 2);
            }

            @Override
            public void onFailure() {
                dismissProgressDialog();
                ToastUtils.show(activityContext, R.string.sys_err);
            }
        });
    }

    private void setActionButtonOn(boolean isOn) {
        // The two drawables give the button its on and off looks; the state itself lives only in
        // `status`.
        actionButton.setBackgroundResource(isOn ? R.drawable.selector_figure_state_btn : R.drawable.selector_figure_default_btn);
    }

    /**
     * Combines two dialback counts through CreditFormatter. The second count is used only when
     * fetchDialbackToken() is non-null; otherwise 0 takes its place. If the service is unbound the
     * method returns 0, so any positive rate sends the user to the credits dialog.
     */
    private int getCredits() {
        int credits = 0;
        try {
            int tokeCount = DialbackOutlet.getDialbackCount();
            int mineCount = DialbackOutlet.resetDialback();
            credits = CreditFormatter.formatCredits(tokeCount, DialbackOutlet.fetchDialbackToken() == null ? 0 : mineCount);
        } catch (YYServiceUnboundException e) {
        }
        return credits;
    }

    private void refreshStatusView() {
        // A null pair and (0,1) draw the same "add number" prompt with the expiry row hidden.
        // Every non-null branch reads redirectInfo, so it must be set whenever the mapper returns
        // a pair.
        status = RedirectStatusMapper.getRedirectState(redirectInfo);
        if (status == null) {
            expireContainer.setVisibility(View.GONE);
            statusText.setText(getResources().getText(R.string.call_guide_add_number));
            dismissPhoneDialogSafe();
        } else {
            if (status.first == 0 && status.second == 1) {
                expireContainer.setVisibility(View.GONE);
                statusText.setText(getResources().getText(R.string.call_guide_add_number));
                dismissPhoneDialogSafe();
            } else if (status.first == 3 && status.second == 1) {
                // (3,1): the phone number is shown in green, the button has its off look and there
                // is no expiry row.
                setActionButtonOn(false);
                statusText.setText(formatPhone(redirectInfo));
                statusText.setTextColor(getResources().getColor(R.color.call_guide_green));
                expireContainer.setVisibility(View.GONE);
                CallForwardingSettingReport.reportToggle(false);
            } else if (status.first == 2 && status.second == 0) {
                // (2,0) is the only state that gives the button its on look and reports the toggle
                // as true.
                setActionButtonOn(true);
                expireContainer.setVisibility(View.VISIBLE);
                statusText.setText(formatPhone(redirectInfo));
                statusText.setTextColor(getResources().getColor(R.color.call_guide_green));
                String expire_time = redirectInfo.getRedirect().getExpire_time();
                // The label and a space are followed by the date part of the server's expire time,
                // as formatted by DateUtils2.
                String dateToSet = getResources().getString(R.string.call_guide_expire_date) + " " + DateUtils2.toDateOnly(expire_time);
                expireText.setText(dateToSet);
                CallForwardingSettingReport.reportToggle(true);
            } else if (status.first == 2 && status.second == 1) {
                setActionButtonOn(false);
                expireContainer.setVisibility(View.VISIBLE);
                statusText.setText(formatPhone(redirectInfo));
                // (2,1) shows the same layout as (2,0), but the number is in the light color and
                // the button is off.
                statusText.setTextColor(getResources().getColor(R.color.call_guide_light));
                String expire_time = redirectInfo.getRedirect().getExpire_time();
                String dateToSet = getResources().getString(R.string.call_guide_expire_date) + " " + DateUtils2.toDateOnly(expire_time);
                expireText.setText(dateToSet);
                CallForwardingSettingReport.reportToggle(false);
            }
            // The rate hint is refreshed for every non-null pair, including ones that match no
            // branch above. The rate goes into the format string as text.
            if (ratesText != null) {
                String rates = String.valueOf(redirectInfo.getRates());
                String rateStrings = String.format(getResources().getString(R.string.call_guide_hint_desc), rates);
                ratesText.setText(rateStrings);
            }
        }
    }

    /**
     * Only resets the button to its off look and reports the toggle as off; no dialog is closed
     * here.
     */
    private void dismissPhoneDialogSafe() {
        setActionButtonOn(false);
        CallForwardingSettingReport.reportToggle(false);
    }

    private String formatPhone(NumberRedirectInfo redirectInfo) {
        // Requires redirectInfo.getRedirect() to be non-null; callers reach this only in non-null
        // status branches.
        return PhoneNumberFormatter.formatNumber(redirectInfo.getRedirect().getPhone(), activityContext);
    }

    private void showRenewDialog() {
        // Too few credits leads to the credits dialog on the non-popup report path. Enough credits
        // leads to the entry dialog, whose confirm button opens the phone input.
        if (getCredits() < NumberRedirectManager.getInstance().getRates2()) {
            showCreditsDialog(false, false);
        } else {
            showPhoneEntryOptionDialog();
        }
    }

    private void showPhoneDialog() {
        // Opens only when the login state is one of the four checks, a synced own number exists
        // and redirectInfo is loaded. In any other case the click silently does nothing.
        if ((LoginStatus.isLoggedIn(this) || LoginStatus.isOffline(this) || LoginStatus.isIdle(this) || LoginStatus.isReset(this))
                && !TextUtils.isEmpty(SyncSettings.getNumber()) && redirectInfo != null) {
            NumberRedirectInfoRedirect redirect = redirectInfo.getRedirect();
            // With no redirect yet, the dialog starts empty, and that empty original later selects
            // enabling instead of updating.
            String phone = redirect != null ? redirect.getPhone() : "";
            dismissPhoneDialog();
            final String originalPhone = phone;
            phoneDialog = new PhoneInputDialog(this, phone, new PhoneInputDialog.InputCallback() {
                @Override
                public void onPhoneEntered(String phone) {

                    // Entering the same non-empty number only closes the dialog. With an empty
                    // original, "123" goes to enableRedirect; with original "555", "123" goes to
                    // saveRedirectNumber.
                    if (!TextUtils.isEmpty(originalPhone) && originalPhone.equals(phone)) {
                        dismissPhoneDialog();
                    } else {
                        if (TextUtils.isEmpty(originalPhone)) {
                            enableRedirect(phone);
                        } else {
                            saveRedirectNumber(phone);
                        }
                        dismissPhoneDialog();
                        SidebarCallForwardingReport.reportCallForwarding((byte) 2, "");
                    }
                }

                @Override
                public void onConfirm() {
                    dismissPhoneDialog();
                    SidebarCallForwardingReport.reportCallForwarding((byte) 3, "");
                }
            });
            phoneDialog.show();
        }
    }

    private void showRenewOptions() {
        // Clears any message dialog already shown before the two-button choice appears.
        dismissProgressMessage();

        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v.getId() == R.id.ll_button1) {
                    CallForwardingSettingReport.reportSetting((byte) 4, (byte) 2);
                    dismissProgressMessage();
                    showProgressDialogWithMessage(R.string.loading);
                    // Turns the switch off; on success the cached status is set to 1 locally and
                    // the screen is redrawn.
                    NumberRedirectManager.getInstance().requestSetNumberRedirectSwitch(false, new NumberRedirectManager.SwitchCallback() {
                        @Override
                        public void onSuccess(boolean isOn) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    dismissProgressDialog();
                                    if (redirectInfo != null && redirectInfo.getRedirect() != null) {
                                        redirectInfo.getRedirect().setStatus(1);
                                    }
                                    refreshStatusView();
                                }
                            });
                            // Sent right after the redraw is posted, without waiting for it to
                            // run.
                            SidebarCallForwardingReport.reportCallForwarding((byte) 14, "");
                        }

                        @Override
                        public void onFailure() {
                            dismissProgressDialog();
                        }
                    });
                } else if (v.getId() == R.id.dialog_edit_btn) {
                    // The second button only closes the dialog and reports the choice.
                    dismissProgressMessage();
                    CallForwardingSettingReport.reportSetting((byte) 4, (byte) 3);
                }
            }
        };

        showTwoButtonDialog(R.string.call_guide_action_title, getString(R.string.call_guide_action_desc), R.string.call_guide_action_btn1, R.string.call_guide_action_btn2, listener);
        CallForwardingSettingReport.reportSetting((byte) 4, (byte) 1);
    }

    /**
     * Silent refetch, run after a failed save or enable. Unlike startSubscription, it stores the
     * callback's info directly before posting the redraw, and it ignores failures.
     */
    private void syncRedirectInfo() {
        NumberRedirectManager.getInstance().requestNumberRedirectInfo(new NumberRedirectManager.InfoCallback() {
            @Override
            public void onSuccess(NumberRedirectInfo info) {
                redirectInfo = info;
                CallForwardingGuideActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        refreshStatusView();
                    }
                });
            }

            @Override
            public void onFailure() {
            }
        });
    }

    private void saveRedirectNumber(String number) {
        showProgressDialogWithMessage(R.string.loading);
        // Updates the existing redirect to the new number. onInfoLoaded rereads the cached copy
        // before redrawing.
        NumberRedirectManager.getInstance().requestUpdateNumberRedirect(false, number, "", new NumberRedirectManager.NumberRedirectCallback() {
            @Override
            public void onSwitchChanged(boolean isOn) {
                SidebarCallForwardingReport.reportCallForwarding((byte) 13, "");
            }

            @Override
            public void onInfoLoaded(NumberRedirectInfo info) {
                dismissProgressDialog();
                redirectInfo = NumberRedirectManager.getInstance().loadRedirectInfo();
                refreshStatusView();
            }

            @Override
            public void onError(int code) {
                // An error only shows a toast; a failure also resyncs from the server, so the
                // screen can match the server's state.
                dismissProgressDialog();
                ToastUtils.show(activityContext, R.string.call_guide_not_open);
            }

            @Override
            public void onFailure() {
                dismissProgressDialog();
                syncRedirectInfo();
                ToastUtils.show(activityContext, R.string.call_guide_not_open);
            }
        });
    }

    private void enableRedirect(String number) {
        showProgressDialogWithMessage(R.string.loading);
        // Activates forwarding to the entered number. The error code is sent as text with report
        // 11.
        NumberRedirectManager.getInstance().requestActiveNumberRedirect(false, number, "", new NumberRedirectManager.NumberRedirectCallback() {
            @Override
            public void onSwitchChanged(boolean isOn) {
                SidebarCallForwardingReport.reportCallForwarding((byte) 7, "");
            }

            @Override
            public void onInfoLoaded(NumberRedirectInfo info) {
                dismissProgressDialog();
                redirectInfo = NumberRedirectManager.getInstance().loadRedirectInfo();
                refreshStatusView();
            }

            @Override
            public void onError(int code) {
                dismissProgressDialog();
                ToastUtils.show(activityContext, R.string.sys_err);
                SidebarCallForwardingReport.reportCallForwarding((byte) 11, String.valueOf(code));
            }

            @Override
            public void onFailure() {
                dismissProgressDialog();
                syncRedirectInfo();
                ToastUtils.show(activityContext, R.string.sys_err);
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closes all four dialogs so none remains attached to the activity after it ends.
        dismissForwardDialog();
        dismissCreditsDialog();
        dismissPhoneDialog();
        dismissProgressDialog();
    }

    private void dismissCreditsDialog() {
        // Clearing the field after dismiss makes the next show build a fresh dialog with fresh
        // listeners.
        if (creditsDialog != null) {
            creditsDialog.dismiss();
            creditsDialog = null;
        }
    }

    private void dismissForwardDialog() {
        if (forwardDialog != null) {
            forwardDialog.dismiss();
            forwardDialog = null;
        }
    }

    private void dismissPhoneDialog() {
        if (phoneDialog != null) {
            phoneDialog.dismiss();
            phoneDialog = null;
        }
    }
}
