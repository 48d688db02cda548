/*
 * Base activity that keeps process-wide lifecycle counters in static fields and uses their
 * transitions to run one-time UI init and deinit, notify foreground listeners, report call state
 * through RemoteCalls, and run a periodic foreground check. On create it either posts
 * initAfterServiceBound, when YYGlobals is already bound, or binds and waits for
 * onConnectionChanged; activity results that arrive before binding are buffered and replayed
 * there. Two receivers registered in onCreate and removed in releaseResources react to a close
 * broadcast, which finishes every instance except one named class, and a kick-off broadcast, which
 * wipes account and local data and opens a login screen. It also offers dialog helpers, each built
 * on its own lazily created field and skipped once finishing is set, and a logout flow that
 * recycles the number on the server, waits on RemoteCalls when linkd is connected, and then clears
 * data in finishLogout.
 */
package com.yy.iheima;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.RemoteException;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;
import android.widget.Toast;

import com.android.permission.EasyPermissions;
import com.cmcm.ad.toast.DeviceFeatures;
import com.cmcm.config.FeatureFlags;
import com.cmcm.biz.ad.manager.AdManager;
import com.cmcm.biz.newad.core.RewardDialogManager;
import com.cmcm.country.RegionResolver;
import com.cmcm.infoc.report.ForbiddenLocationReport;
import com.cmcm.infoc.report.KickOffReport;
import com.cmcm.ipc.AdClient;
import com.cmcm.ipc.SettingsBridge;
import com.cmcm.reward.dialog.RewardDialogFactory;
import com.cmcm.util.AppDataCleaner;
import com.cmcm.xiaohao.manager.FeatureSwitchManager;
import com.cmcm.xiaohao.manager.NumberManager;
import com.cmcm.xiaohao.request.BaseRequest;
import com.cmcm.xiaohao.request.RecycleBurnerNumberRequest;
import com.yy.iheima.calllog.CallLogLoader;
import com.yy.iheima.chat.ChatHistoryLoader;
import com.yy.iheima.chat.call.CallStateManager;
import com.yy.iheima.chat.call.P2pCallManager;
import com.yy.iheima.chat.call.P2pCallingActivity;
import com.yy.iheima.chat.message.DraftPreferences;
import com.yy.iheima.contactinfo.ContactRelationPref;
import com.yy.iheima.contacts.phonebook.ContactPool;
import com.yy.iheima.contacts.phonebook.FriendRequestHelper;
import com.yy.iheima.image.ImageCacheManager;
import com.yy.iheima.ipcoutlets.RemoteCalls;
import com.yy.iheima.login.BurnerModeChooseActivity;
import com.yy.iheima.login.LoginDialogActivity;
import com.yy.iheima.login.MailGoogleFbLoginLauncher;
import com.yy.iheima.login.SignUpChecker;
import com.yy.iheima.mainpage.helper.StatusBarUtil;
import com.yy.iheima.outlets.AccountOutlets;
import com.yy.iheima.outlets.LinkdStatus;
import com.yy.iheima.outlets.YYGlobals;
import com.yy.iheima.outlets.YYServiceUnboundException;
import com.yy.iheima.prefs.AppPrefs;
import com.yy.iheima.prefs.LogoutClearPrefs;
import com.yy.iheima.prefs2.GlobalPrefs;
import com.yy.iheima.startup.AccountHelper;
import com.yy.iheima.startup.LoginStatus;
import com.yy.iheima.util.ExternalStorageUtil;
import com.yy.iheima.widget.dialog.BaseAlertDialog;
import com.yy.iheima.widget.dialog.CommonAlertDialog;
import com.yy.iheima.widget.dialog.LoadingDialog;
import com.yy.sdk.client.YYClient;
import com.yy.sdk.service.IResultListener;
import com.yy.sdk.service.NotificationHelper;
import com.yy.sdk.synconfig.SyncSettings;
import com.yy.sdk.util.AppUtil;
import com.yy.sdk.util.DebugHelper;
import com.yy.sdk.util.SdkLog;
import com.yy.sdk.util.ThreadHandlers;
import com.yy.sdk.util.TimingLog;
import galrerio.core.AdSdkManager;

import java.util.HashSet;
import java.util.List;

import org.json.JSONObject;

public class BaseActivity extends AppCompatActivity implements EasyPermissions.PermissionCallbacks, YYGlobals.ConnectionListener {

    /**
     * Static: set to this activity in onResume and back to null in onPause, so it is null whenever
     * no BaseActivity is resumed. It is also handed to AdSdkManager.
     */
    public static Activity resumedActivity;
    /**
     * True from onStart until onStop; in this class it is only read by the log line in onKickOff.
     */
    protected boolean running = false;
    /**
     * Set by finish() and onDestroy(); it is the only input to isFinishingOrDestroyed(), which
     * every show and dismiss helper checks before touching a dialog.
     */
    protected boolean finishing = false;
    /**
     * Main-looper handler used for the deferred initAfterServiceBound, the delayed uiDeinitTask
     * and progress dialogs requested from other threads.
     */
    protected Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * One activity result received before the service was bound. A second result before binding
     * overwrites the first. It is replayed and cleared in initAfterServiceBound.
     */
    private PendingResult pendingResult;
    /**
     * Filled from the intent extra by readRoomKickedExtra during onCreate, or set by subclasses
     * through setRoomKickedAndFinish.
     */
    private boolean roomKickedAndFinish = false;
    /**
     * Set to true just before this activity finishes itself in response to the close broadcast.
     */
    protected boolean finishRequested;
    /**
     * Set to this in onCreate and used as the Context by the kick-off and logout code; it is null
     * before onCreate runs.
     */
    public Context activityContext = null;
    /**
     * When true, onResume calls onKickOff.
     */
    protected boolean pendingKickOff;
    private Callback kickOffCallback;
    /**
     * Lets releaseResources do its work once, although both finish() and onDestroy() call it.
     */
    private boolean receiversUnregistered;
    private ProgressDialog progressDialog;
    /**
     * Created lazily by getFeedbackHelper and dropped to null by dismissFeedbackDialog, so the
     * next show builds a fresh one.
     */
    private com.yy.iheima.settings.feedback.LoadingDialog feedbackHelper;
    /**
     * Created lazily by getBlockingProgressDialog with a theme, and nulled by
     * dismissBlockingProgress.
     */
    private ProgressDialog blockingProgressDialog;
    /**
     * Single alert dialog shared by every show*Dialog helper below, so each call reconfigures the
     * same instance until dismissAlertDialog drops it.
     */
    private BaseAlertDialog alertDialog;

    /**
     * Makes onUiFirstInit and onUiLastDeinit alternate: each runs its body only when the flag is
     * in the opposite state.
     */
    private static boolean uiInitialized;
    @Deprecated
    private static int runningActivityCount = 0;
    /**
     * Counts created but not yet destroyed activities. Reaching 1 runs onUiFirstInit; falling to 0
     * lets the delayed uiDeinitTask call onUiLastDeinit.
     */
    private static int aliveActivityCount = 0;
    /**
     * Counts resumed activities. Example: moving from screen A to screen B pauses A before B
     * resumes, so the count goes 1, 0, 1 and listeners see false and then true.
     */
    private static int visibleActivityCount = 0;
    private static boolean resumed = false;

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // The super call runs first, then EasyPermissions routes the result back to
        // onPermissionsGranted or onPermissionsDenied on this object. Both are empty here, so
        // subclasses override them.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    /**
     * Holder for the three onActivityResult arguments while the service is not yet bound.
     */
    static class PendingResult {
        public int requestCode;
        public int resultCode;
        public Intent data;
    }

    /**
     * Callback type for kickOffCallback, which kickOffTask runs if it is set.
     */
    public interface Callback {
        void run();
    }

    /**
     * Posted 8000 ms after each onDestroy. It rechecks aliveActivityCount when it runs, so an
     * activity created in the meantime keeps the UI caches; onResume also removes it.
     */
    private static final Runnable uiDeinitTask = new Runnable() {
        @Override
        public void run() {
            if (BaseActivity.aliveActivityCount <= 0) {
                BaseActivity.onUiLastDeinit();
            }
        }
    };

    private Runnable kickOffTask = new Runnable() {
        @Override
        public void run() {
            if (kickOffCallback != null) {
                kickOffCallback.run();
            }
        }
    };

    /**
     * Broadcasts the close action to every BaseActivity with a registered closeReceiver. Each one
     * finishes unless its runtime class name equals exclude. With a null or empty exclude no extra
     * is added, so all of them close, including the sender if it is a BaseActivity.
     */
    public static void closeOtherActivities(Activity activity, String exclude) {
        SdkLog.info("textone-lifecycle", "BaseActivity#closeOtherUI from:" + activity + ",exclude:" + exclude);
        Intent intent = new Intent("net.call2me.CLOSE_ACTION");
        if (!TextUtils.isEmpty(exclude)) {
            intent.putExtra("EXTRA_EXCULUDE", exclude);
        }
        activity.sendBroadcast(intent);
    }

    /**
     * Returns true when the network is available; otherwise it shows the standard network-gone
     * message in the shared single-button dialog and returns false.
     */
    public boolean checkNetworkAndShowDialog() {
        return checkNetworkAndShowDialog(getString(R.string.network_gone_dialog_msg));
    }

    public boolean checkNetworkAndShowDialog(String msg) {
        boolean r = AppUtil.isNetworkAvailable(this);
        if (!r) {
            showSingleButtonDialog(msg, null);
        }
        return r;
    }

    public boolean checkNetworkAndShowToast() {
        return checkNetworkAndShowToast(getString(R.string.network_gone_dialog_msg));
    }

    /**
     * Same check as above, but the failure is reported with a short toast instead of a dialog.
     */
    public boolean checkNetworkAndShowToast(String msg) {
        boolean r = AppUtil.isNetworkAvailable(this);
        if (!r) {
            Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
        }
        return r;
    }

    @Override
    public void finish() {
        // The flag is set before releaseResources, so dialog helpers called from this point on do
        // nothing.
        finishing = true;
        releaseResources();
        super.finish();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.HONEYCOMB) {
            super.onSaveInstanceState(outState);
        }
    }

    /**
     * Uses the view's window token to close the soft keyboard; a null view does nothing.
     */
    public void hideKeyboard(View view) {
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);

            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * Reuses one non-cancelable LoadingDialog until dismissLoadingDialog nulls it; the next call
     * then builds a new one.
     */
    protected void showLoadingDialog() {
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(this);
            loadingDialog.setCancelable(false);
        }
        loadingDialog.show();
    }

    protected void dismissLoadingDialog() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }
    private LoadingDialog loadingDialog;

    /**
     * Returns without dismissing when finishing is already set. This happens on the finish() path,
     * because releaseResources calls this after the flag is set; onDestroy therefore dismisses
     * progressDialog directly.
     */
    public void dismissProgressDialog() {
        if (!isFinishingOrDestroyed()) {
            if (progressDialog != null) {
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                    // Progress goes back to 0 before the reference is dropped; getProgressDialog
                    // will create a new dialog next time anyway.
                    progressDialog.setProgress(0);
                }
                progressDialog = null;
            }
        }
    }

    /**
     * msg is a string resource id. The lazily created feedback dialog gets the message and is
     * shown; it is closed by dismissFeedbackDialog or finishLogout.
     */
    public void showFeedbackDialog(int msg) {
        if (!isFinishingOrDestroyed()) {
            getFeedbackHelper().setMessage(getString(msg));
            getFeedbackHelper().show();
        }
    }

    public void dismissFeedbackDialog() {
        if (!isFinishingOrDestroyed()) {
            if (feedbackHelper != null) {
                feedbackHelper.dismiss();
                feedbackHelper = null;
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1001 with RESULT_OK shows a reward ad and is never passed to
        // onPendingResult. Any other result goes to onPendingResult now if bound, or waits in
        // pendingResult until initAfterServiceBound.
        if ((requestCode == 1001) && (resultCode == RESULT_OK)) {
            RewardDialogManager.getInstance().showAd(this, 2, false);
        } else if (YYGlobals.isBound()) {
            onPendingResult(requestCode, resultCode, data);
        } else {
            // Save pending result to be processed during initialization.
            pendingResult = new PendingResult();
            pendingResult.requestCode = requestCode;
            pendingResult.resultCode = resultCode;
            pendingResult.data = data;
        }
    }

    @Override
    public void onConnectionChanged(boolean connected) {
        // The listener removes itself first, so each registration from onCreate gets exactly one
        // callback.
        YYGlobals.removeListener(this);
        if (!connected) {
            // A failed bind is not recovered: the exception propagates out of the callback.
            throw new IllegalStateException("fail to bind YY service");
        } else {
            if (!isFinishingOrDestroyed()) {
                initAfterServiceBound();
            }
        }
        // setup call state according to activity count
        RemoteCalls.setCallState(runningActivityCount > 0);
        RemoteCalls.setMuteState(CallStateManager.getInstance().isCallEstablished());
    }

    /**
     * On the shared alertDialog, with titleRes 0 no title is set, so a title left by an earlier
     * call on the same dialog can still show. Both buttons report to the same listener, which must
     * tell them apart by the clicked view.
     */
    public void showConfirmDialog(int titleRes, CharSequence message, int positiveButtonText, int negativeButtonText, View.OnClickListener listener) {
        if (!isFinishingOrDestroyed()) {
            if (alertDialog == null) {
                alertDialog = new CommonAlertDialog(this);
            }
            if (titleRes != 0) {
                alertDialog.setTitle(getText(titleRes));
            }
            alertDialog.setMessage(message);
            alertDialog.setPositiveButton(getText(positiveButtonText), listener);
            alertDialog.setNegativeButton(getText(negativeButtonText), listener);
            alertDialog.show();
        }
    }

    /**
     * Sets only the message and the positive button on the shared alertDialog; the title and a
     * negative button are not set here.
     */
    public void showTwoButtonDialog(String message, String positiveButtonText, View.OnClickListener listener) {
        if (!isFinishingOrDestroyed()) {
            if (alertDialog == null) {
                alertDialog = new CommonAlertDialog(this);
            }
            alertDialog.setMessage(message);
            alertDialog.setPositiveButton(positiveButtonText, listener);
            alertDialog.show();
        }
    }

    /**
     * Holds whichever dialog was last shown by showTwoButtonDialog(int, ...) or
     * showProgressMessage. Each of them dismisses the current one first, so at most one is
     * referenced.
     */
    private Dialog messageDialog;

    /**
     * Two buttons, ll_button1 (btn1) and dialog_edit_btn (btn2), both sent to the listener, which
     * closes the dialog with dismissProgressMessage().
     */
    public void showTwoButtonDialog(int titleRes, String message, int btn1, int btn2, View.OnClickListener listener) {
        if (!isFinishingOrDestroyed()) {
            // Any earlier message dialog is closed before the field is overwritten, so it cannot
            // be left showing without a reference.
            dismissProgressMessage();
            Dialog dialog = new Dialog(this, R.style.LorlaTorThemeDialog_Dark);
            dialog.setContentView(R.layout.two_button_dialog);
            TextView title = (TextView) dialog.findViewById(R.id.common_dialog_title);
            // A titleRes of 0 hides the title view completely instead of leaving it empty.
            if (titleRes != 0) {
                title.setText(titleRes);
            } else {
                title.setVisibility(View.GONE);
            }
            ((TextView) dialog.findViewById(R.id.common_dialog_msg)).setText(message);
            TextView button1 = (TextView) dialog.findViewById(R.id.ll_button1);
            button1.setText(btn1);
            button1.setOnClickListener(listener);
            TextView button2 = (TextView) dialog.findViewById(R.id.dialog_edit_btn);
            button2.setText(btn2);
            button2.setOnClickListener(listener);
            dialog.show();
            messageDialog = dialog;
        }
    }

    /** A progress message closed by dismissProgressMessage(). */
    public void showProgressMessage(int msgResId) {
        if (!isFinishingOrDestroyed()) {
            // Same replace-before-show rule as the two-button variant.
            dismissProgressMessage();
            ProgressDialog dialog = new ProgressDialog(this);
            dialog.setCancelable(false);
            dialog.setMessage(getText(msgResId));
            dialog.show();
            messageDialog = dialog;
        }
    }

    /** Closes the dialog of showProgressMessage() or showTwoButtonDialog(int, ...). */
    public void dismissProgressMessage() {
        if (messageDialog != null) {
            if (messageDialog.isShowing()) {
                messageDialog.dismiss();
            }
            messageDialog = null;
        }
    }

    /** The progress dialog closed by dismissProgressDialog(). */
    public void showProgressDialogWithMessage(int msgResId) {
        // Delegates to showProgressMessageSafely, so it can be called from any thread.
        showProgressMessageSafely(msgResId);
    }

    /**
     * Shows the shared dialog with title and message and the button panel hidden. It returns that
     * dialog so the caller can close it, or null when finishing.
     */
    public BaseAlertDialog showMessageDialog(String title, String message) {
        if (!isFinishingOrDestroyed()) {
            if (alertDialog == null) {
                alertDialog = new CommonAlertDialog(this);
            }

            alertDialog.setTitle(title);
            alertDialog.setMessage(message);
            alertDialog.setButtonPanelVisibility(View.GONE);
            alertDialog.show();

            return alertDialog;
        }

        return null;
    }

    public void showSingleButtonDialog(String message, View.OnClickListener listener) {
        if (!isFinishingOrDestroyed()) {
            if (alertDialog == null) {
                alertDialog = new CommonAlertDialog(this);
            }
            alertDialog.setMessage(message);
            // The single button always reads R.string.ok; listener may be null.
            alertDialog.setPositiveButton(R.string.ok, listener);
            alertDialog.show();
        }

    }

    public void showSimpleDialog(int titleId, int messageId) {
        // OK-only dialog with no click listener.
        showDialogWithTitle(titleId, messageId, R.string.ok, null);
    }

    public void showSimpleDialog(int titleId, int messageId, View.OnClickListener listener) {
        // OK-only dialog whose button reports to listener.
        showDialogWithTitle(titleId, messageId, R.string.ok, listener);
    }

    public void showDialogWithTitle(int titleId, int messageId, int okMessageId, View.OnClickListener listener) {
        // Title id 0 keeps the current title; the message and button label are resolved from
        // resources.
        if (!isFinishingOrDestroyed()) {
            if (alertDialog == null) {
                alertDialog = new CommonAlertDialog(this);
            }
            if (titleId != 0) {
                alertDialog.setTitle(getText(titleId));
            }
            alertDialog.setMessage(getText(messageId));
            alertDialog.setPositiveButton(getText(okMessageId), listener);
            alertDialog.show();
        }
    }

    public void showDialogWithResMessage(int titleId, int msgId, int okMessageId, int cancel, View.OnClickListener listener) {
        // The resource text is turned into a String, which drops any styling, and is then rendered
        // as HTML by showHtmlDialogWithTitle.
        showHtmlDialogWithTitle(titleId, getText(msgId).toString(), okMessageId, cancel, listener);
    }

    /**
     * The title is parsed as HTML and the message is plain resource text. title must not be null,
     * because isEmpty() is called on it; an empty title leaves the title unset.
     */
    public void showHtmlDialog(String title, int msgId, int okMessageId, int cancel, View.OnClickListener listener) {
        if (!isFinishingOrDestroyed()) {
            if (alertDialog == null) {
                alertDialog = new CommonAlertDialog(this);
            }
            if (!title.isEmpty()) {
                alertDialog.setTitle(Html.fromHtml(title));
            }
            alertDialog.setMessage(getText(msgId));
            alertDialog.setPositiveButton(getText(okMessageId), listener);
            alertDialog.setNegativeButton(getText(cancel), listener);
            alertDialog.show();
        }
    }

    /**
     * The message is parsed as HTML; touches outside the dialog do not cancel it, so one of the
     * two buttons (or back) must close it.
     */
    public void showHtmlDialogWithTitle(int titleId, String message, int okMessageId, int cancel, View.OnClickListener listener) {
        if (!isFinishingOrDestroyed()) {
            if (alertDialog == null) {
                alertDialog = new CommonAlertDialog(this);
            }
            if (titleId != 0) {
                alertDialog.setTitle(getString(titleId));
            }
            alertDialog.setMessage(Html.fromHtml(message));
            alertDialog.setNegativeButton(getString(cancel), listener);
            alertDialog.setPositiveButton(getString(okMessageId), listener);
            alertDialog.setCanceledOnTouchOutside(false);
            alertDialog.show();
        }

    }

    /**
     * setContentView runs after show(), so the blocking_progress layout replaces the
     * ProgressDialog's own content each time it is shown.
     */
    public void showBlockingProgress() {
        if (!isFinishingOrDestroyed()) {
            getBlockingProgressDialog().setCancelable(false);
            getBlockingProgressDialog().show();
            getBlockingProgressDialog().setContentView(R.layout.blocking_progress);
        }
    }

    public void dismissBlockingProgress() {
        if (!isFinishingOrDestroyed()) {
            if (blockingProgressDialog != null) {
                if (blockingProgressDialog.isShowing()) {
                    blockingProgressDialog.dismiss();
                    blockingProgressDialog.setProgress(0);
                }
                blockingProgressDialog = null;
            }
        }
    }

    public void showProgressDialog(int msgResId, int maxValue, int processValue) {
        // Nothing is shown when maxValue is 0 or less. Example: (res, 100, 40) shows a horizontal
        // bar at 40 of 100; repeated calls reuse the same dialog and only move the bar.
        if (!isFinishingOrDestroyed()&&maxValue>0) {
            getProgressDialog().setCancelable(false);
            getProgressDialog().setMessage(getText(msgResId));
            getProgressDialog().setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            getProgressDialog().setIndeterminate(false);
            getProgressDialog().setMax(maxValue);
            getProgressDialog().setProgress(processValue);
            getProgressDialog().show();
        }
    }

    /**
     * Hook for subclasses; it receives results either directly or, when they came before binding,
     * from initAfterServiceBound.
     */
    protected void onPendingResult(int requestCode, int resultCode, Intent data) {
    }

    /**
     * Closes and forgets the shared alertDialog, so the next show helper builds a fresh one.
     */
    public void dismissAlertDialog() {
        if (alertDialog != null) {
            if (alertDialog.isShowing()) {
                alertDialog.dismiss();
            }
            alertDialog = null;
        }
    }

    /**
     * Reflects only the finishing flag, which is set in finish() and onDestroy().
     */
    public boolean isFinishingOrDestroyed() {
        return finishing;
    }

    /**
     * Returns false when this activity's runtime class name equals the excluded name; a subclass
     * of the excluded class has a different name and still closes. Otherwise it finishes itself
     * and returns true.
     */
    protected boolean handleCloseBroadcast(Intent intent) {
        String exculudeClzName = intent.getStringExtra("EXTRA_EXCULUDE");
        boolean needClose = true;

        if (getClass().getName().equals(exculudeClzName)) {
            needClose = false;
        } else {
            finishRequested = true;
            finish();
            needClose = true;
        }
        return needClose;
    }

    private BroadcastReceiver closeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            handleCloseBroadcast(intent);
        }
    };


    /**
     * Handles a forced sign-out. It clears the account through AccountOutlets, the database,
     * contacts, drafts and prefs, reports the kick-off and opens a login screen, then calls
     * onKickOff. Unlike finishLogout it does not finish this activity or reset SyncSettings.
     */
    private BroadcastReceiver kickOffReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();

            // The registered filter holds only this action, so this check just guards against
            // other intents.
            if (!action.equals("net.call2me.action.KICKOFF"))
                return;
            LoginStatus.kickOff(activityContext);
            try {
                AccountOutlets.resetAccountState();
                AccountOutlets.clearLocalState();
                AccountOutlets.releaseAccount();
            } catch (YYServiceUnboundException e) {
                e.printStackTrace();
            }
            AccountHelper.deleteUserDataFromDB(getApplicationContext());
            RemoteCalls.startWorkService(getApplicationContext());
            clearContactData();
            DraftPreferences.clearDrafts(getApplicationContext());
            ContactRelationPref.clearRelationCache(getApplicationContext());
            AppPrefs.setLoginFlag(MyApplication.getAppContext(), false);
            LogoutClearPrefs.clearLogoutPrefs(getApplicationContext());
            NumberManager.getInstance().doLogout();
            // The error code defaults to 0. Only 403 adds the forbidden-location report; the
            // kick-off report receives the code as text with a leading space, such as " 403".
            int kickoffCode = intent.getIntExtra("EXTRA_KICKOFF_ERROR_CODE", 0);
            if (kickoffCode == 403) {
                ForbiddenLocationReport.reportForbiddenLocation();
            }
            KickOffReport.reportKickOff((byte) 1, " " + kickoffCode);
            // These two extras are forwarded only to LoginDialogActivity; the other login path
            // ignores them.
            boolean needShowMsg = intent.getBooleanExtra("EXTRA_KICKOFF_NEED_SHOW_MSG", false);
            String needShow = intent.getStringExtra("EXTRA_KICKOFF_NEED_SHOW");
            if (SignUpChecker.shouldShowSignUp()) {
                LoginDialogActivity.startKickedOff(BaseActivity.this, needShowMsg, needShow);
            } else {
                MailGoogleFbLoginLauncher.launchFromContext(BaseActivity.this);
            }
            resetLanguage();
            AppPrefs.setNeedRefreshSpeedRank(activityContext, false);
            AppPrefs.setFollowingCountUpdated(activityContext, false);
            try {
                SettingsBridge.putInt("key_moment_unread_msg_count", -1);
            } catch (YYServiceUnboundException e) {
                e.printStackTrace();
            }
            // Subclass hook runs last, after all data has been cleared and the login screen
            // launched.
            BaseActivity.this.onKickOff();
        }
    };

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.setLightStatusBar(getWindow());
        SdkLog.info("GetActivityName", getClass().getName());
        if (DebugHelper.enabled) {
            SdkLog.debug("textone-lifecycle", "BaseActivity#onCreate:" + this);
        }
        activityContext = this;
        // The first created activity in the process, when the count moves from 0 to 1, triggers
        // the one-time UI init.
        aliveActivityCount++;
        if (aliveActivityCount == 1) {
            onUiFirstInit();
        }
        // When already bound, the init is posted so it runs after onCreate, including a subclass
        // onCreate that calls super first, has returned. The finishing check skips it if the
        // activity was finished in between.
        if (YYGlobals.isBound()) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (!isFinishingOrDestroyed()) {
                        initAfterServiceBound();
                    }
                }
            });
        } else {
            // Not bound yet: register for onConnectionChanged before binding, so the result
            // reaches this activity, which then runs initAfterServiceBound.
            TimingLog.getInstance().mark("YYGlobals_bound");
            YYGlobals.addListener(this);
            YYGlobals.bind(getApplicationContext());
        }
        if (DebugHelper.enabled) {
        }
        IntentFilter filter = new IntentFilter();
        filter.addAction("net.call2me.action.KICKOFF");
        // A registration failure is logged but does not stop onCreate, so that receiver is simply
        // absent.
        try {
            registerAppReceiver(kickOffReceiver, filter);
        } catch (Exception e) {
            e.printStackTrace();
        }
        filter = new IntentFilter();
        filter.addAction("net.call2me.CLOSE_ACTION");
        try {
            registerAppReceiver(closeReceiver, filter);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Reads the room-kicked extra from the launch intent.
        readRoomKickedExtra(getIntent());
        RegionResolver.getInstance().registerLocaleReceiver(this);
    }

    /**
     * On API 33 and above the receiver is registered as not exported, so only broadcasts from
     * within the app reach it; older versions use the plain overload.
     */
    private void registerAppReceiver(BroadcastReceiver receiver, IntentFilter filter) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(receiver, filter);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        if (DebugHelper.enabled) {
            SdkLog.debug("textone-lifecycle", "BaseActivity#onNewIntent:" + this + ",it:" + intent);
        }
        super.onNewIntent(intent);
    }

    @Override
    protected void onDestroy() {
        if (DebugHelper.enabled) {
            SdkLog.debug("textone-lifecycle", "BaseActivity#onDestroy:" + this);
        }

        // Safe to call after finish(), because the receiversUnregistered flag stops a second
        // unregister.
        releaseResources();

        aliveActivityCount--;
        // Removing before reposting means only the latest destroy's 8000 ms window counts.
        // Example: two destroys 3 s apart lead to one deinit check 8 s after the second.
        mainHandler.removeCallbacks(uiDeinitTask);
        mainHandler.postDelayed(uiDeinitTask, 8000L);

        // Also covers destroys that did not go through finish(), such as those made by the system.
        finishing = true;

        // Dismissed directly because dismissProgressDialog does nothing once finishing is set.
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        RegionResolver.getInstance().unregisterLocaleReceiver(this);
        super.onDestroy();
    }

    /**
     * Hangs up only when P2pCallManager reports a call in progress.
     */
    protected void stopActiveCall() {
        if (P2pCallManager.getInstance(getApplicationContext()).isCallInProgress()) {
            P2pCallManager.getInstance(getApplicationContext()).hangupCall();
        }
    }

    /**
     * Default reaction to a kick-off: log and hang up any active call. Subclasses override it;
     * onResume also calls it when pendingKickOff or the client kick flag is set.
     */
    protected void onKickOff() {
        SdkLog.error("textone-biz", "BaseActivity#onKickOff(),finish self.isRunning = " + running);
        stopActiveCall();
        if (!running) {
        }

    }

    protected void setRoomKickedAndFinish(boolean kickedAndFinish) {
        roomKickedAndFinish = kickedAndFinish;
    }

    private void readRoomKickedExtra(Intent it) {
        if (it != null) {
            setRoomKickedAndFinish(it.getBooleanExtra("extra_room_kicked_and_finish", false));
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The count is checked before the increment, so only the 0 to 1 transition marks call
        // state true and schedules the foreground check 300000 ms (5 minutes) later.
        if (runningActivityCount <= 0) {
            RemoteCalls.setCallState(true);
            ThreadHandlers.getDaemonHandler().postDelayed(appForegroundChecker, 300000L);
        }
        runningActivityCount++;
        running = true;
        // While a call is in progress, the hardware volume keys control the voice-call stream.
        if (P2pCallManager.getInstance(getApplicationContext()).isCallInProgress()) {
            setVolumeControlStream(AudioManager.STREAM_VOICE_CALL);
        }
    }

    protected void onResume() {
        // An IllegalArgumentException from the superclass is swallowed, and the bookkeeping below
        // still runs.
        try {
            super.onResume();
        } catch (IllegalArgumentException e) {
        }
        resumed = true;
        resumedActivity = this;
        AdSdkManager.getInstance().setActivity(resumedActivity);
        visibleActivityCount++;
        if (DebugHelper.enabled) {
        }
        // A visible activity cancels any pending UI deinit.
        mainHandler.removeCallbacks(uiDeinitTask);
        // The kick-off is handled on resume if it was flagged while this activity could not react.
        if (pendingKickOff || YYClient.hasKickFlag(this)) {
            onKickOff();
        }
        // Only the first resumed activity notifies listeners that the app came to the foreground.
        if (visibleActivityCount == 1) {
            for (ForegroundListener listener : foregroundListeners) {
                if (listener != null) {
                    listener.onForegroundChanged(true);
                }
            }
        }

        initCallManagers();
        showAd();
        // If a call is active and this is not the calling screen, a dialog is shown and the flags
        // are reset. A connecting call uses the connected strings, otherwise the incoming strings.
        // P2pCallingActivity returns early and leaves the flags set.
        if (P2pCallManager.isCallActive()) {
            if (this instanceof P2pCallingActivity) {
                return;
            } else {
                showOngoingCallDialog(P2pCallManager.isCallConnecting());
                P2pCallManager.resetCallFlags();
            }
        }
        if (!FeatureFlags.isEnabled()) {
        }
    }

    @Override
    protected void onPause() {
        try {
            // An IllegalMonitorStateException from the superclass is swallowed so the counters
            // still stay balanced.
            super.onPause();
        } catch (IllegalMonitorStateException e) {
        }
        resumed = false;
        visibleActivityCount--;
        resumedActivity = null;
        // The last paused activity tells listeners the app left the foreground.
        if (visibleActivityCount <= 0) {
            if (foregroundListeners.size() > 0) {
                for (ForegroundListener listener : foregroundListeners) {
                    if (listener != null) {
                        listener.onForegroundChanged(false);
                    }
                }

            }
        }
        // The ad SDK loses its activity reference while nothing is resumed.
        AdSdkManager.getInstance().setActivity(null);
    }


    @Override
    protected void onStop() {
        super.onStop();
        running = false;
        runningActivityCount--;
        boolean unreadUpdated = false;
        // The last stopped activity stops the periodic foreground check and reports call state
        // false.
        if (runningActivityCount <= 0) {
            ThreadHandlers.getDaemonHandler().removeCallbacks(appForegroundChecker);
            RemoteCalls.setCallState(false);
        }
        // The badge is refreshed only when no activity is visible and window toasts are supported;
        // an unbound service counts as no update needed.
        if (!isActivityVisible() && DeviceFeatures.getWindowToastSupported()) {
            // Try to update unread count
            try {
                unreadUpdated = AccountOutlets.needsBadgeUpdate();
            } catch (YYServiceUnboundException e) {
                e.printStackTrace();
            }
            if (unreadUpdated) {
                SdkLog.error("mark", "updating UI badget now!!");
                NotificationHelper.updateBadgeNow(MyApplication.getAppContext());
            }
        }

    }


    protected void initAfterServiceBound() {
        // Filled only when still 0, with the uid read as an unsigned 32-bit value. Example: a uid
        // of -1 becomes 4294967295.
        if (GlobalPrefs.lastFeeTime == 0) {
            try {
                GlobalPrefs.lastFeeTime = 4294967295L & AccountOutlets.getCurrentUid();
            } catch (YYServiceUnboundException e) {
                e.printStackTrace();
            }
        }
        ChatHistoryLoader.getInstance().checkUidChange();
        if (aliveActivityCount > 0) {
        }
        if (aliveActivityCount == 1) {
        }
        // Handle pending intent result.
        if (pendingResult != null) {
            onPendingResult(pendingResult.requestCode, pendingResult.resultCode, pendingResult.data);
            pendingResult = null;
        }
        initCallManagers();
        // Stores the feature switch state in shared settings through SettingsBridge; an unbound
        // service is only logged.
        setHasFeatureOn(FeatureSwitchManager.getInstance().isFeatureAvailable());
    }

    /**
     * Called from onResume and after binding. CallStateManager is initialised once and only while
     * bound; initCallApi runs on every call made while bound.
     */
    protected void initCallManagers() {
        if (!com.yy.iheima.chat.call.CallStateManager.getInstance().isInitialized()) {
            if (YYGlobals.isBound()) {
                com.yy.iheima.chat.call.CallStateManager.getInstance().init(getApplicationContext());
            }
        }
        if (YYGlobals.isBound()) {
            P2pCallManager.getInstance(getApplicationContext()).initCallApi();
        }
    }

    private void releaseResources() {
        // The flag is set first, so a second call, from finish() then onDestroy(), does nothing.
        if (!receiversUnregistered) {
            receiversUnregistered = true;
            try {
                unregisterReceiver(kickOffReceiver);
                unregisterReceiver(closeReceiver);
            } catch (Exception e) {
            }
            dismissProgressDialog();
            if (DebugHelper.enabled) {
            }
            // Drops the bind listener in case the activity ends before onConnectionChanged fires.
            YYGlobals.removeListener(this);
        }
    }

    /**
     * Runs its body once per init/deinit cycle and registers the external storage helper with the
     * application context.
     */
    private static void onUiFirstInit() {
        if (!uiInitialized) {
            uiInitialized = true;

            Log.i("mark", "onUIFirstInit");

            ExternalStorageUtil.register(MyApplication.getAppContext());
        }
    }

    /**
     * Releases image caches after the last activity has been gone for the deinit delay.
     */
    private static void onUiLastDeinit() {
        if (uiInitialized) {
            uiInitialized = false;

            Log.i("mark", "onUILastDeinit");

            ImageCacheManager.getInstance().releaseCaches();
        }
    }

    /**
     * Lazily creates one non-cancelable ProgressDialog, shared by showProgressDialog and
     * showProgressDialogMessage.
     */
    private ProgressDialog getProgressDialog() {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
            progressDialog.setCancelable(false);
        }
        return progressDialog;
    }

    private com.yy.iheima.settings.feedback.LoadingDialog getFeedbackHelper() {
        if (feedbackHelper == null) {
            feedbackHelper = new com.yy.iheima.settings.feedback.LoadingDialog(this);
        }
        return feedbackHelper;
    }

    /**
     * Built with a theme resource id and non-cancelable; showBlockingProgress then replaces its
     * content view.
     */
    private ProgressDialog getBlockingProgressDialog() {
        if (blockingProgressDialog == null) {
            blockingProgressDialog = new ProgressDialog(this, 2131362025);
            blockingProgressDialog.setCancelable(false);
        }
        return blockingProgressDialog;
    }

    /**
     * Static: true while any BaseActivity is resumed. It logs the count on every call.
     */
    public static boolean isActivityVisible() {
        SdkLog.info("textone-lifecycle", "BaseActivity.sVisibleActivityCount = " + visibleActivityCount);
        return visibleActivityCount > 0;
    }

    /**
     * Static: true while any BaseActivity is started, between onStart and onStop.
     */
    public static boolean isActivityRunning() {
        SdkLog.info("textone-lifecycle", "BaseActivity.sRunningActivityCount = " + runningActivityCount);
        return runningActivityCount > 0;
    }

    public interface ForegroundListener {
        void onForegroundChanged(boolean foreground);
    }

    /**
     * Static set of listeners told when the visible count crosses the foreground boundary; each
     * stays registered until removeForegroundListener is called.
     */
    private static HashSet<ForegroundListener> foregroundListeners = new HashSet<ForegroundListener>();

    public static void addForegroundListener(ForegroundListener listener) {
        if (!foregroundListeners.contains(listener)) {
            foregroundListeners.add(listener);
        }
    }

    public static void removeForegroundListener(ForegroundListener listener) {
        foregroundListeners.remove(listener);
    }


    /**
     * Runs on the daemon handler every 5 minutes while activities are started. If this package's
     * process is foreground or visible it schedules itself again; otherwise, or if the process
     * list is null, it reports call state false and stops. Any exception also ends the cycle
     * silently.
     */
    private static Runnable appForegroundChecker = new Runnable() {
        public void run() {
            try {
                ActivityManager activityManager = (ActivityManager) MyApplication.getAppContext().getSystemService(Context.ACTIVITY_SERVICE);
                List<ActivityManager.RunningAppProcessInfo> appProcesses = null;
                Boolean isForeground = false;
                appProcesses = activityManager.getRunningAppProcesses();
                if (appProcesses != null) {
                    final String packageName = MyApplication.getAppContext().getPackageName();
                    for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
                        if ((appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND ||
                                appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_VISIBLE)
                                && appProcess.processName.equals(packageName)) {
                            isForeground = true;
                            break;
                        }
                    }
                    if (isForeground) {
                        ThreadHandlers.getDaemonHandler().postDelayed(appForegroundChecker, 300000L);
                    } else {
                        RemoteCalls.setCallState(false);
                    }
                } else {
                    RemoteCalls.setCallState(false);
                }

            } catch (Exception e) {

            }
        }
    };

    /**
     * needLater true, meaning the call is still connecting, shows the connected-call strings;
     * false shows the incoming-call strings.
     */
    private void showOngoingCallDialog(boolean needLater) {
        if (needLater) {
            showSimpleDialog(R.string.chat_call_connected_dialog_title,
                    R.string.chat_call_connected_dialog_text);
        } else {
            showSimpleDialog(R.string.chat_call_come_dialog_title,
                    R.string.chat_call_come_dialog_text);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Visible BaseFragments get the key first, in list order; the first one that returns true
        // consumes it and the activity's own handling is skipped.
        List<Fragment> fragmentList = this.getSupportFragmentManager().getFragments();
        if (fragmentList != null) {
            for (Fragment fragment : fragmentList) {
                if (fragment instanceof BaseFragment) {
                    if (fragment.isVisible()) {
                        if (((BaseFragment) fragment).onKeyDown(keyCode, event)) {
                            return true;
                        }
                    }
                }
            }
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onBackPressed() {
        try {
            // An IllegalStateException from the superclass is swallowed, and that back press then
            // does nothing.
            super.onBackPressed();
        } catch (IllegalStateException e) {
        }

    }

    @Override
    public boolean moveTaskToBack(boolean nonRoot) {
        boolean moveBack = false;
        try {
            // A NullPointerException from the superclass is swallowed and reported as false,
            // meaning the task was not moved.
            moveBack = super.moveTaskToBack(nonRoot);
        } catch (NullPointerException e) {
        }

        return moveBack;
    }

    public void showProgressMessageSafely(final int msgResId){
        // Shows the dialog right away on the main thread; otherwise it posts to mainHandler. The
        // finishing check happens when the dialog is actually shown.
        if(AppUtil.isMainThread()){
            showProgressDialogMessage(msgResId);
        } else {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    showProgressDialogMessage(msgResId);
                }
            });
        }
    }

    private void showProgressDialogMessage(int msgResId){
        // Show failures are logged and not rethrown, so callers get no signal that nothing
        // appeared.
        if (!isFinishingOrDestroyed()) {
            try {
                getProgressDialog().setCancelable(false);
                getProgressDialog().setMessage(getText(msgResId));
                getProgressDialog().show();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void logout() {
        // Any active call is hung up before signing out.
        stopActiveCall();
        if (LoginStatus.isLoggedIn(this)) {
            // Release the burner number on the server before the local logout
            showFeedbackDialog(R.string.sign_out_now);
            // Both callbacks of this request continue to logoutWithSync(true), so a server failure
            // does not block the local logout.
            RecycleBurnerNumberRequest mRecycleBurnerNumberRequest = createRecycleNumberRequest(true);
            mRecycleBurnerNumberRequest.number = NumberManager.getInstance().getNumber();
            mRecycleBurnerNumberRequest.doRequest();
        } else {
            // Not logged in: no number to recycle, and burner data is kept (false).
            showFeedbackDialog(R.string.signing_out);
            logoutWithSync(false);
        }
    }

    private void logoutWithSync(final boolean clearBurnerData) {
        // When linkd is connected, completion waits for the listener. Success dismisses the
        // progress dialog and finishes the logout; an error shows a toast and closes the feedback
        // dialog, leaving the user signed in.
        if (LinkdStatus.isConnected()) {
            RemoteCalls.registerStateListener(new IResultListener() {
                @Override
                public void onSuccess() throws RemoteException {
                    dismissProgressDialog();
                    finishLogout(clearBurnerData);
                }

                @Override
                public void onError(int error) throws RemoteException {
                    Toast.makeText(activityContext, R.string.sign_out_fail, Toast.LENGTH_SHORT).show();
                    dismissFeedbackDialog();
                }

                @Override
                public IBinder asBinder() {
                    return null;
                }
            });
        } else {
            // Without a linkd connection the local logout runs at once.
            finishLogout(clearBurnerData);
        }
    }

    private RecycleBurnerNumberRequest createRecycleNumberRequest(final boolean clearBurnerData) {
        return new RecycleBurnerNumberRequest(new BaseRequest.Callback() {
            @Override
            public void onSuccess(JSONObject response) {
                SdkLog.debug(BaseActivity.class.getSimpleName(), "logout from cm server successfully");
                logoutWithSync(clearBurnerData);
            }

            @Override
            public void onError(int errCode, Object response) {
                SdkLog.error(BaseActivity.class.getSimpleName(), "logout from cm server failed, errCode: " + errCode + ", " + response);
                logoutWithSync(clearBurnerData);
            }
        });
    }

    /**
     * Local sign-out: clears account state, the database, contacts, drafts and prefs, opens the
     * sign-up or login screen, then tells the main page to finish and finishes this activity.
     * Unbound-service errors are logged and the rest still runs.
     */
    private void finishLogout(final boolean clearBurnerData) {
        dismissFeedbackDialog();
        LoginStatus.logout(activityContext);
        try {
            AccountOutlets.resetAccountState();
            AccountOutlets.clearLocalState();
            AccountOutlets.releaseAccount();
        } catch (YYServiceUnboundException e) {
            SdkLog.error(BaseActivity.class.getSimpleName(), "" + e);
        }

        AccountHelper.deleteUserDataFromDB(getApplicationContext());

        RemoteCalls.startWorkService(getApplicationContext());

        clearContactData();
        DraftPreferences.clearDrafts(getApplicationContext());
        ContactRelationPref.clearRelationCache(getApplicationContext());
        AppPrefs.setLoginFlag(MyApplication.getAppContext(), false);
        LogoutClearPrefs.clearLogoutPrefs(getApplicationContext());
        NumberManager.getInstance().doLogout();
        if (SignUpChecker.shouldShowSignUp()) {
            BurnerModeChooseActivity.launchFromContext(BaseActivity.this);
        } else {
            MailGoogleFbLoginLauncher.launchFromContext(BaseActivity.this);
        }
        resetLanguage();
        AppPrefs.setNeedRefreshSpeedRank(activityContext, false);
        AppPrefs.setFollowingCountUpdated(activityContext, false);
        try {
            SettingsBridge.putInt("key_moment_unread_msg_count", -1);
        } catch (YYServiceUnboundException e) {
            SdkLog.error(BaseActivity.class.getSimpleName(), "" + e);
        }
        // Burner data is wiped only on the logged-in path, which passes true.
        if (clearBurnerData) AppDataCleaner.clearBurnerData();
        SyncSettings.reset();
        // The main page is told to close before this activity finishes, so neither stays on the
        // back stack after sign-out.
        sendBroadcast(new Intent("action_finish_main_page"));
        finish();
    }

    /**
     * Resets the in-memory friend-request, contact and call-log state shared by the kick-off and
     * logout paths.
     */
    private void clearContactData() {
        FriendRequestHelper.getInstance().reset();
        ContactPool.getInstance().resetAll();
        CallLogLoader.getInstance().stop();
    }

    public void showAd() {
        // An ad is offered only when bound, with call credit, and on the main page. At show counts
        // 5 and 7 the activation notification is cleared first. Each getAdShowCount call asks the
        // service again.
        if (YYGlobals.isBound() && AdManager.getInstance().hasCallCredit() && AdManager.getInstance().isMainPage(this)) {
            if (getAdShowCount() == 5 || getAdShowCount() == 7) {
                NotificationHelper.clearAppActivatedNotification(BaseActivity.this);
            }
            RewardDialogFactory.show(this, getAdShowCount(), -1);
        }
    }

    /**
     * An unbound service counts as 0 shows.
     */
    private int getAdShowCount() {
        int adCount;
        try {
            adCount = AdClient.getAdShowCount();
        } catch (YYServiceUnboundException e) {
            adCount = 0;
        }
        return adCount;
    }

    /**
     * Marks the language as not written, both locally and in shared settings, where it becomes an
     * empty string.
     */
    private void resetLanguage() {
        AppPrefs.setLanguageWritten(this, false);
        try {
            SettingsBridge.putString("write_language", "");
        } catch (YYServiceUnboundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Writes the flag through SettingsBridge; if the service is unbound it is only logged and not
     * stored.
     */
    private void setHasFeatureOn(boolean featureOn) {
        try {
            SettingsBridge.putBoolean("key_has_feature_on", featureOn);
        } catch (YYServiceUnboundException e) {
            e.printStackTrace();
        }
    }

}
