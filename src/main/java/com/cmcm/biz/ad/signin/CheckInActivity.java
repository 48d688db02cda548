/*
 * Runs the daily check-in screen, which has a seven-day calendar, a reminder checkbox and a
 * check-in button. Tapping the button sends a sign-in through AdClient with a 30-second timeout. A
 * reply with a day number from 1 to 7 records the sign-in and animates the calendar, and on the
 * day's first check-in it opens a CheckInDialog. An error callback, an empty or out-of-range
 * reply, or the timeout ends the screen with a toast. The outcome goes back to the caller as
 * result code 70 or 71, unless the screen was opened from a notification, in which case finishing
 * opens the credits page instead.
 */
package com.cmcm.biz.ad.signin;

import com.yy.iheima.R;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.RemoteException;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.cmcm.adredenvelope.CheckInDialog;
import com.cmcm.biz.ad.manager.AdManager;
import com.cmcm.infoc.report.CheckinReport;
import com.cmcm.ipc.AdClient;
import com.cmcm.request.CMResultListener;
import com.cmcm.ui.CreditsFragment;
import com.cmcm.util.WeakHandler;
import com.cmcm.util.cloudconfig.CloudConfigManager;
import com.yy.iheima.BaseActivity;
import com.yy.iheima.outlets.YYGlobals;
import com.yy.iheima.outlets.YYServiceUnboundException;
import com.yy.iheima.prefs.AppSettings;
import com.yy.iheima.startup.AccountHelper;
import com.yy.iheima.widget.dialog.UnlockDialog;
import com.yy.iheima.widget.topbar.DefaultRightTopBar;
import com.yy.sdk.service.NotificationHelper;

import galrerio.provider.TopPriorityProvider;

public class CheckInActivity extends BaseActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {

    private ListView calendarList; // 日历
    private CheckBox remindCheckBox; // 提醒我签到
    private TextView checkInButton; // 签到按钮
    private DefaultRightTopBar topBar; // 标题

    /**
     * True when the launching intent carries source_from_notify; it changes what finish does.
     */
    private boolean fromNotify = false;

    private boolean alreadyCheckedIn; // 是否已经签到过
    /**
     * Set by either sign-in callback; the 30-second timeout aborts only while this is still false.
     */
    private boolean responded;
    private SignInAdapter checkInAdapter; // 签到日历适配器
    private View loadingView; // loading动画
    /**
     * Runs the 30-second sign-in timeout posted by requestCheckIn.
     */
    private WeakHandler timeoutTimer = new WeakHandler();
    private boolean newAdLogicEnabled;

    /**
     * Value passed to setResult in finish: 70 by default and 71 after abortCheckIn.
     */
    private int resultCode = 70;

    /**
     * Launches with request code 69, so the caller's onActivityResult receives 70 or 71.
     */
    public static void start(Activity ctx) {
        ctx.startActivityForResult(new Intent(ctx, CheckInActivity.class), 69);
    }

    @Override
    protected void onCreate(Bundle arg0) {
        // In lock state, sends the finish_current_unlock local broadcast before this page is
        // built.
        if (AppSettings.isLockStatus()) {
            Intent intent = new Intent("finish_current_unlock");
            LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
        }
        // 设置窗口
        super.onCreate(arg0);
        setContentView(R.layout.activity_check_in);
        // Read once per creation. It chooses which ad cache refreshAdCache refreshes.
        newAdLogicEnabled = CloudConfigManager.getInstance().getBoolean("new_ad_structure", "check_in_new_ad_logic_switch", false);

        // The order matters. initData sets alreadyCheckedIn, which initViews needs.
        // setListeners attaches the listeners after the checkbox has been set, so that
        // initial setChecked does not fire onCheckedChanged and rewrite the reminder setting.
        initData();

        // UI立刻显示
        initViews();

        setListeners();

    }

    private void initData() {
        Intent intent = getIntent();
        if (intent != null) {
            // A missing intent or extra leaves fromNotify false.
            fromNotify = intent.getBooleanExtra("source_from_notify", false);
        }
        // 今天是否已经签到过了
        alreadyCheckedIn = SignInSettings.isSignedToday();

        // 取消后台通知
        NotificationHelper.cancelNotification(this, 1031);

        if (fromNotify) {
            // When opened from a notification, the unlock dialog is shown 50 ms later on the main
            // thread, and only if AppSettings still reports the locking-dialog state at that
            // moment.
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {

                @Override
                public void run() {
                    if (AppSettings.isLockingDialog()) {
                        UnlockDialog unlockDialog = new UnlockDialog(CheckInActivity.this);
                        unlockDialog.show();
                    }
                }
            }, 50);
        }
    }

    private void initViews() {
        topBar = (DefaultRightTopBar) findViewById(R.id.checkin_page_top_bar);
        topBar.setTitle(R.string.check_in_title);
        loadingView = findViewById(R.id.loading_view);

        calendarList = (ListView) findViewById(R.id.calendar_list);
        checkInAdapter = new SignInAdapter(calendarList, SignInConfig.getInstance().createSignInItems());
        calendarList.setAdapter(checkInAdapter);

        remindCheckBox = (CheckBox) findViewById(R.id.remind_check_box);
        checkInButton = (TextView) findViewById(R.id.check_btn);
        // If today is already checked in, the button stays disabled and no ad cache refresh
        // starts; otherwise the cache is refreshed as the page opens.
        if(alreadyCheckedIn) {
            checkInButton.setEnabled(false);
        } else {
            checkInButton.setEnabled(true);
            refreshAdCache();
        }

        // bindData first fills the checkbox and calendar from local settings; checkSignIn may
        // later correct them through refreshCheckInState.
        bindData();
        // refreshCheckInState moves to the UI thread itself, so this callback may run on any thread.
        AccountHelper.checkSignIn(new Runnable() {
            @Override
            public void run() {
                // 页面显示
                refreshCheckInState();
            }
        });
    }

    private void refreshCheckInState() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The callback can arrive after the page has closed; this guard keeps it from
                // touching the views of a finishing or destroyed activity.
                if (isFinishing() || isFinishingOrDestroyed()){
                    return;
                }
                // Re-reads today's state, so the button and calendar follow the account check even
                // when it disagrees with what initData read.
                alreadyCheckedIn = SignInSettings.isSignedToday();
                checkInButton.setEnabled(!alreadyCheckedIn);
                int signedCount = SignInSettings.getConsecutiveDays();
                checkInAdapter.setSignedCount(signedCount);
                checkInAdapter.notifyDataSetChanged();
            }
        });
    }

    private void refreshAdCache() {
        // newAdLogicEnabled is the cloud switch read in onCreate; true preloads
        // TopPriorityProvider, and false refreshes AdManager's type-two cache.
        if (newAdLogicEnabled) {
            TopPriorityProvider.getInstance().preload();
        } else {
            AdManager.getInstance().updateTypeTwoCache();
        }
    }

    private void setListeners() {
        remindCheckBox.setOnCheckedChangeListener(this);
        checkInButton.setOnClickListener(this);
    }

    @Override
    protected void initAfterServiceBound() {
        super.initAfterServiceBound();

    }

    private void bindData() {
        int signedCount = SignInSettings.getConsecutiveDays();

        // Cleared before any sign-in request, so the timeout in requestCheckIn starts from a
        // no-reply state.
        responded = false;

        if (SignInSettings.isSignInEnabled()) {
            remindCheckBox.setChecked(true);
        } else {
            remindCheckBox.setChecked(false);
        }

        // 统计签到状况
        CheckinReport.reportPageStatusDay((byte) 4, (byte) 0, (byte) signedCount);

        checkInAdapter.setSignedCount(signedCount);
        // initViews already built the adapter with the same items; they are set again here after
        // the signed count.
        checkInAdapter.setItems(SignInConfig.getInstance().createSignInItems());
    }

    private void requestCheckIn() {
        // The timeout is posted before the service check, so even when YYGlobals is not bound and
        // no request is sent, the page aborts after 30 seconds.
        if (timeoutTimer != null) {
            timeoutTimer.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (!responded) {
                        abortCheckIn();
                    }
                }
            }, 30000);
        }
        if (!YYGlobals.isBound()) {
            Log.e("Checkinactivity", "YYGlobals not bound!");
        } else {
            try {
                CheckinReport.reportPageStatus((byte)0, (byte)16);
                AdClient.signIn(new CMResultListener() {
                    @Override
                    public void onOpSuccess(int opId, String message) throws RemoteException {
                        // Marking the reply first stops the pending timeout from aborting a page
                        // that already has an answer.
                        responded = true;
                        loadingView.setVisibility(View.GONE);
                        loadingView.clearAnimation();
                        try {
                            AdClient.registerListener(new CMResultListener() {
                                @Override
                                public void onOpSuccess(int opId, String message) throws RemoteException {

                                }

                                @Override
                                public void onResultCode(int errorCode) throws RemoteException {

                                }

                                @Override
                                public IBinder asBinder() {
                                    return null;
                                }
                            });
                        } catch (YYServiceUnboundException e) {
                            e.printStackTrace();
                        }

                        // An empty reply counts as a failure and aborts the check-in.
                        if (TextUtils.isEmpty(message)) {
                            CheckinReport.reportPageStatus((byte)0, (byte)5);
                            abortCheckIn();
                        } else {
                            // 返回的天数 1-7 表示签到天数
                            int signedDay = Integer.valueOf(message);
                            // A non-numeric reply makes Integer.valueOf throw
                            // NumberFormatException before this check. Example: reply "3" records
                            // day 3, sets the calendar to three signed days, plays the animation
                            // and disables the button, while "0" or "8" aborts.
                            if (signedDay >= 1 && signedDay <= 7) {
                                SignInSettings.recordSignIn(signedDay, true);
                                // 签到成功
                                checkInAdapter.setSignedCount(signedDay);
                                checkInAdapter.animateSignIn(new SignInAdapter.AnimationEndCallback() {
                                    @Override
                                    public void onFinished() {
                                        // alreadyCheckedIn still holds the value read when the
                                        // page opened or last refreshed, so the envelope appears
                                        // only if today had not been checked in by then.
                                        if(!alreadyCheckedIn) {
                                            showEnvelope();
                                            CheckinReport.reportPageStatus((byte)3, (byte)0);
                                        }
                                    }
                                });
                                checkInButton.setEnabled(false);
                                CheckinReport.reportPageStatus((byte)0, (byte)15);
                            } else {
                                CheckinReport.reportPageStatus((byte)0, (byte)6);
                                abortCheckIn();
                            }
                        }
                    }

                    @Override
                    public void onResultCode(int errorCode) throws RemoteException {
                        // Like the success path, this marks the reply and hides the loading view,
                        // then maps the error code to a report status and aborts.
                        responded = true;
                        loadingView.setVisibility(View.GONE);
                        loadingView.clearAnimation();
                        reportCheckInFailure(errorCode);
                        abortCheckIn();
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
    }

    /**
     * Opens the CheckInDialog 200 ms after the sign-in animation ends, posting through the
     * calendar list so it runs on the UI thread.
     */
    private void showEnvelope() {
        // 拆红包！
        calendarList.postDelayed(new Runnable() {
            @Override
            public void run() {
                new CheckInDialog(CheckInActivity.this).show();
            }
        }, 200);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.check_btn) {
            // The loading view stays up until a sign-in callback hides it or the page finishes.
            loadingView.setVisibility(View.VISIBLE);

            CheckinReport.reportPageStatus((byte)2, (byte)0);
            requestCheckIn();
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (buttonView.getId() == R.id.remind_check_box) {
            if (isChecked) {
                SignInSettings.enableSignIn();
            } else {
                SignInSettings.disableSignIn();
            }
        }
    }

    private void abortCheckIn() {
        // Both the timeout and a failure callback can call this; the isFinishing guard limits the
        // result code, finish and toast to the first call.
        if (!isFinishing()) {
            // Set before finish so the override below passes 71 to setResult.
            resultCode = 71;
            finish();
            Toast.makeText(this, R.string.line_check_in_failed, Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void finish() {
        // A notification launch opens the credits page and sets no result; any other launch
        // returns resultCode.
        if (fromNotify) {
            CreditsFragment.openCredits(this, (byte) 0);
        }else{
            setResult(resultCode);
        }
        super.finish();
    }

    /**
     * 统计签到失败结果
     */
    private void reportCheckInFailure(int errorCode) {

        // Error codes 1 to 7 map to report statuses 8 to 14, that is errorCode + 7, so errorCode 3
        // reports 10; any other code reports 0.
        byte status = 0;
        switch (errorCode) {
            case 1:
                status = (byte)8;
                break;
            case 2:
                status = (byte)9;
                break;
            case 3:
                status = (byte)10;
                break;
            case 4:
                status = (byte)11;
                break;
            case 5:
                status = (byte)12;
                break;
            case 6:
                status = (byte)13;
                break;
            case 7:
                status = (byte)14;
                break;
            default:
                status = 0;
                break;
        }
        CheckinReport.reportPageStatus((byte)0, status);
    }
}
