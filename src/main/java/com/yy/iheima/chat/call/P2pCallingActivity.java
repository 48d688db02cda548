/*
 * Runs the full-screen page for one voice call, either incoming (direction 0, started with the SIP
 * extra) or outgoing (direction 1). The static startCallOut helper launches it with only a number.
 * After the service is bound, initAfterServiceBound calls handleIntent. For outgoing calls that
 * goes to performCallOutQuery, and for other intents handleCallParams reads the call parameters
 * and builds the layout. The shared P2pCallManager singleton holds the call state. The SIP service
 * connection attaches to it and either dials or loads caller data, and call events return through
 * the CallUiListener callbacks and the onValue duration ticks. Ending goes through a one-second
 * waiting dialog before hangup and finish, and three saved-state keys plus the manager's
 * parameters let a recreated instance resume the call.
 */
package com.yy.iheima.chat.call;

import com.yy.iheima.R;
import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.RemoteException;
import android.provider.Settings;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.Pair;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.Toast;

import com.android.permission.EasyPermissions;
import com.android.permission.PermissionGroups;
import com.android.permission.bridge.PermissionRequestBridge;
import com.cmcm.biz.ad.fullad.FullAdController;
import com.cmcm.biz.ad.nativead.ResultPageAdManager;
import com.cmcm.biz.callout.CallOutLayoutManager;
import com.cmcm.biz.callout.InCallView;
import com.cmcm.callback.ValueCallback;
import com.cmcm.country.RegionResolver;
import com.cmcm.geo.PhoneNumberFormatter;
import com.cmcm.infoc.report.CallOperatingReport;
import com.cmcm.infoc.report.DialpadReport;
import com.cmcm.infoc.report.IncomingCallReport;
import com.cmcm.infoc.report.InfocRentCallingReport;
import com.cmcm.infoc.report.MessageSendReport;
import com.cmcm.infoc.report.OutgoingCallReport;
import com.cmcm.infoc.report.PopupWindowReport;
import com.cmcm.infoc.report.RentNumberIncomingCallReport;
import com.cmcm.infoc.report.SipAnswerBasicReport;
import com.cmcm.infoc.report.SipCallActionReport;
import com.cmcm.infoc.report.SipCallOutReport;
import com.cmcm.infoc.report.TestNumberReport;
import com.cmcm.pseudophone.SipImplService;
import com.cmcm.pseudophone.SipService;
import com.cmcm.ui.listener.ItemsCallback;
import com.cmcm.ui.listener.PopupCallback;
import com.cmcm.util.ThreadPoolUtil;
import com.cmcm.util.ToastUtil;
import com.cmcm.xiaohao.manager.NumberManager;
import com.yy.iheima.BaseActivity;
import com.yy.iheima.MyApplication;
import com.yy.iheima.chat.TimelineActivity;
import com.yy.iheima.chat.message.NewMsgSendUtils;
import com.yy.iheima.contacts.phonebook.PhoneRateQuery;
import com.yy.iheima.content.ChatDbUtils;
import com.yy.iheima.content.ContactInfoUtils;
import com.yy.iheima.content.MessageUtils;
import com.yy.iheima.datatypes.TextOneFreeSMSMessage;
import com.yy.iheima.ipcoutlets.NotifiCationBr;
import com.yy.iheima.mainpage.helper.StatusBarUtil;
import com.yy.iheima.message.ChatMessageCache;
import com.yy.iheima.message.MsgSendUtils;
import com.yy.iheima.outlets.AccountOutlets;
import com.yy.iheima.outlets.LinkdStatus;
import com.yy.iheima.outlets.UserOutlets;
import com.yy.iheima.outlets.YYGlobals;
import com.yy.iheima.outlets.YYServiceUnboundException;
import com.yy.iheima.prefs.AppSettings;
import com.yy.iheima.util.DisplayNameUtil;
import com.yy.iheima.util.NotOnLineTimeUtil;
import com.yy.iheima.util.PhoneNumUtil;
import com.yy.iheima.widget.EatTouchLayout;
import com.yy.iheima.widget.keypad.T9PanelCallingView;
import com.yy.sdk.cmcm.callback.ResponseCallback;
import com.yy.sdk.module.appuser.UserQueryListener;
import com.yy.sdk.outlet.DialbackOutlet;
import com.yy.sdk.proximity.ProximityController;
import com.yy.sdk.proto.dialback.RateInfo;
import com.yy.sdk.service.ILoginResultListener;
import com.yy.sdk.util.AppUtil;
import com.yy.sdk.util.SdkLog;

import java.util.List;

public class P2pCallingActivity extends BaseActivity implements View.OnClickListener, ValueCallback, CallUiListener,
		NotifiCationBr.CallStateListener, ProximityController.ProximityListener {

	private static final String TAG = "P2pCallingActivity";

	/**
	 * Signal-strength display, refreshed on network quality changes and pointed at whichever call
	 * layout is currently shown.
	 */
	private SignalIndicator mediaController;

	/**
	 * Static, so it is shared by every instance; set to the current time when the outgoing hang-up
	 * button is pressed.
	 */
	public static long lastPressTime = 0L;
	/**
	 * Makes the dialed-number report go out at most once per instance, and only after the call is
	 * connected.
	 */
	private boolean numberReported = false;
	/**
	 * Only the value 1 is acted on in this class: it selects the incoming voice layout, the answer
	 * path and pauseCapture.
	 */
	private int callType = 1;
	/**
	 * 0 is the incoming path (set by the SIP branch of handleCallParams), 1 is outgoing (set by
	 * performCallOutQuery and performCallOut), and -1 means not yet known.
	 */
	private int callDirection = -1;
	private boolean hasVideo = false;
	/**
	 * onCallModeChange acts only on events whose original call id equals this value.
	 */
	private int callOutQueryCallId = 0;
	/**
	 * Mode the outgoing call is expected to end up in: 1 for the mode-5 SIP path, 2 when switching
	 * to the paid path. If the manager reports a different non-zero mode, onCallModeChange ends
	 * the call.
	 */
	private int callOutDesiredMode = 1;
	/**
	 * Starts non-null so methods that read fields before an intent is handled have an object; many
	 * paths later replace it, sometimes with the manager's copy.
	 */
	private P2pCallParams callParams = new P2pCallParams();
	private RingtonePlayer callUiController;
	private EatTouchLayout eatTouchLayout;
	private InCallView callInLayout;
	private ProximityController sensorHelper;
	private boolean proximitySensorEnabled;
	/**
	 * Built by sendCallEndBroadcast but sent only in onDestroy, so receivers learn the outcome
	 * once the page is gone; it is cleared after sending.
	 */
	private Intent callEndIntent;
	private long chatId;
	private Handler handler = new Handler();
	/**
	 * Turned off in finish so that onStop does not show the floating bubble for a page that is
	 * closing.
	 */
	private boolean isRunning = true;
	private Dialog waitingDialog;
	private boolean callModeSwitched = false;
	private P2pCallManager callManager;
	private boolean inSip = false;
	/**
	 * Set for mode-5 outgoing calls so that pressing hang-up also sends an extra call-out report.
	 */
	private boolean isCallBackPending = false;

	private SipService sipService;
	private CallOutLayoutManager callOutLayout;
	private AudioManager audioManager;
	private View rootView;
	private boolean isContactFound = false;
	/**
	 * Guards the quick-reply menu against a second send while one is in flight; released on
	 * failure paths only.
	 */
	private boolean isSending = false;
	/**
	 * Set by the bubble manager's permission callback so onActivityResult knows not to send the
	 * task to the background.
	 */
	private boolean isReturnFromSettings = false;
	/**
	 * True when created from a saved bundle; then initAfterServiceBound skips handleIntent and
	 * onNewIntent resumes the call instead.
	 */
	private boolean isFromRestoreState = false;
	private TestNumberReport reporter = new TestNumberReport();
	private boolean whiteLineCall = false;
	private CallBubbleManager callStateManager;
	/**
	 * Same object as callStateManager, seen as a ValueCallback, so onValue can forward each
	 * duration tick to the bubble.
	 */
	private ValueCallback callStateListener;
	private String calleePhone;
	private String callId;
	private ImageView backgroundIcon;

	/**
	 * Marks the intent as having no call params, which sends handleIntent down the call-out query
	 * path. Any exception from startActivity is logged and swallowed, so the caller gets no signal
	 * that the launch failed.
	 */
	public static void startCallOut(Context context, String phoneNumber, int callMode, boolean isWhiteLine) {
		Intent intent = new Intent(context, P2pCallingActivity.class);
		intent.putExtra("extra_call_without_call_params", true);
		intent.putExtra("extra_call_callee_phone", phoneNumber);
		intent.putExtra("extra_call_type", 1);
		intent.putExtra("extra_call_mode", callMode);
		intent.putExtra("extra_call_white_line", isWhiteLine);
		try {
			context.startActivity(intent);
		} catch (Exception e) {
			SdkLog.error(TAG, "" + e);
		}
	}

	/**
	 * Completes the asynchronous SIP bind requested by handleCallParams or performCallOutQuery.
	 * The service is stored before the null check on callManager, so a later handleCallParams can
	 * attach it directly.
	 */
	private ServiceConnection serviceConnection = new ServiceConnection() {
		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			SdkLog.warn(TAG, "onServiceConnected");
			sipService = SipService.SipBinder.class.cast(service).getService();
			if (sipService instanceof SipImplService) {
				SipImplService.class.cast(sipService).bindSipCallImpl();
			}
			if (callManager == null) {
				SdkLog.error(TAG, "onServiceConnected P2pCallManager is null");
				return;
			}
			// Incoming: attach in incoming mode, then rebuild caller data and refresh the name and
			// region now that the service exists. Outgoing: register this page as a callback
			// before attaching and dialing, so events raised by the dial reach it.
			if (callDirection == 0) {
				inSip = true;
				callManager.attachSipService(sipService, true);
				fetchCallInfo();
				updateCallerDisplay();
				initRegionName();
			} else if (callDirection == 1) {
				inSip = true;
				if (callOutLayout != null) callOutLayout.showInfo();
				callManager.addCallback(P2pCallingActivity.this);
				callManager.attachSipService(sipService, false);
				callManager.dialSipCall(whiteLineCall);
			}
		}

		@Override
		public void onServiceDisconnected(ComponentName name) {
			SdkLog.debug(TAG, "onServiceDisconnected");
			// Only reports the loss; inSip and sipService keep their values.
			SipCallOutReport.reportCallOut(SipCallOutReport.defaultSource, (byte) 7, calleePhone);
		}
	};
	/**
	 * Receives floating-bubble events from CallBubbleManager; registered in initCallStateManager
	 * and cleared in removeCallListeners.
	 */
	private CallBubbleManager.CallStateListener callActionCallback = new CallBubbleManager.CallStateListener() {
		@Override
		public void onOverlayPermissionNeeded() {
			// The OK button opens the system overlay-permission screen and starts the bubble
			// countdown. The other button sends the task to the background. The dialog is
			// dismissed in both cases.
			showDialogWithResMessage(R.string.app_rent_permission_request_dialog_title, R.string.overlay_float_permission_rent, R.string.app_rent_permission_request_dialog_ok, R.string.in_call_title, new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (v.getId() == R.id.ok) {
						try {
							Intent overlayIntent = new Intent(android.provider.Settings.ACTION_MANAGE_OVERLAY_PERMISSION);
							overlayIntent.setData(Uri.parse("package:" + getPackageName()));
							// Request code 1001 is matched in onActivityResult, which shows the
							// bubble if the permission is now granted.
							startActivityForResult(overlayIntent, 1001);
						} catch (Exception e) {
							SdkLog.warn(TAG, "start activity exception, action:android.settings.action.MANAGE_OVERLAY_PERMISSION," +
									" exception:" + e.toString());
						}
						if (callStateManager != null) {
							callStateManager.startCountDown();
						}
						PopupWindowReport.reportPopupAction((byte) 3);
					} else {
						moveTaskToBack(true);
						PopupWindowReport.reportPopupAction((byte) 2);
					}
					dismissAlertDialog();
				}
			});
			PopupWindowReport.reportPopupAction((byte) 1);
		}

		@Override
		public void onBubbleShown() {
			// Once the bubble is up, the full-screen page gets out of the way but keeps running.
			moveTaskToBack(true);
		}

		@Override
		public void onScreenLockChanged(boolean isScreenLocked) {
			if (backgroundIcon != null) {
				// The background icon opens the bubble (see handleCallModeClick), so it is hidden
				// while the screen is locked.
				backgroundIcon.setVisibility(isScreenLocked ? View.GONE : View.VISIBLE);
			}
		}
	};
	private CallBubbleManager.PermissionCallback callLifecycleCallback = new CallBubbleManager.PermissionCallback() {
		@Override
		public void onPermissionGranted() {
			// Tells onActivityResult for request 1001 that the user came back with permission, so
			// the task is not moved back.
			isReturnFromSettings = true;
		}
	};
	/**
	 * Outgoing keypad listener; it receives the whole typed text and sends only the newest key as
	 * DTMF, e.g. input "12#" sends "#".
	 */
	private T9PanelCallingView.OnAfterTextChangedListener dialpadListener = new T9PanelCallingView.OnAfterTextChangedListener() {
		@Override
		public void onTextChanged2(String input) {
			SdkLog.debug(TAG, "input = " + input);
			if (callManager == null || input == null) {
				return;
			}
			String lastStr = input.substring(input.length() - 1);
			SdkLog.debug(TAG, "lastStr = " + lastStr);
			callManager.sendDtmf(lastStr);
			// The callee number is reported once, on the first key pressed after the call is
			// connected and only if the manager has params.
			if (!numberReported && callManager.isCallConnected() && callManager.getCallParams() != null) {
				numberReported = true;
				DialpadReport.reportDialNumber(callManager.getCallParams().mCalleePhone);
			}
		}
	};
	/**
	 * Slide control on the incoming screen: sliding to accept first asks any lock page to close
	 * (when the lock setting is on), then answers; cancel ends the call and reports a rejection.
	 */
	PopupCallback callControlListener = new PopupCallback() {
		@Override
		public void onDismiss() {
			if (AppSettings.isLockStatus()) {
				Intent intent = new Intent("finish_current_unlock");
				LocalBroadcastManager.getInstance(P2pCallingActivity.this).sendBroadcast(intent);
			}
			acceptCall();
		}

		@Override
		public void onCancel() {
			SdkLog.warn(TAG, "onHangup by user");
			endCallAndFinish();
			IncomingCallReport.reportIncomingCall((byte) 4, callId, callParams.mCallerPhone);
		}
	};
	/**
	 * callin dtmf control listener
	 */
	T9PanelCallingView.OnAfterTextChangedListener dtmfListener = new T9PanelCallingView.OnAfterTextChangedListener() {

		@Override
		public void onTextChanged2(String input) {
			if (callManager == null || input == null) {
				return;
			}
			String lastStr = input.substring(input.length() - 1);
			SdkLog.debug(TAG, "lastStr = " + lastStr);
			callManager.sendDtmf(lastStr);
		}
	};
	/**
	 * 拒绝通话时的回调
	 */
	ItemsCallback hangupListener = new ItemsCallback() {

		@Override
		public void onSelected(List<String> items, int position) {
			if (isSending) {
				return;
			} else {
				isSending = true;
			}
			// Falls back to the manager's params if this page's copy was lost.
			if (callParams == null) {
				SdkLog.warn(TAG, "onHangUp, mP2pCallParams is null, mP2pCallManager.getP2pCallParams() = "
						+ callManager.getCallParams());
				callParams = callManager.getCallParams();
			}
			String number = callParams.mCallerPhone;
			if (TextUtils.isEmpty(number)) {
				isSending = false;
				SdkLog.error(TAG, "callerPhone is empty, return");
				return;
			}
			// Chat path: the number must start with "+" for region parsing, so "8613800000000"
			// becomes "+8613800000000". Without a region result nothing happens besides a log.
			// With one, the chat opens using the region's first value minus its first character,
			// and the call ends.
			if (position == items.size() - 1) {
				if (!number.startsWith("+")) {
					number = "+" + number;
				}
				Pair<String, String> regionCode = PhoneNumUtil.parseRegionInfo(MyApplication.getAppContext(), number);
				if (regionCode == null || regionCode.first == null || regionCode.first.length() <= 0) {
					SdkLog.warn(TAG, "stop call failed, enter else, callerPhone = " + number);
				} else {
					if (AppSettings.isLockStatus()) {
						// 取消上锁
						Intent intent = new Intent("finish_current_unlock");
						LocalBroadcastManager.getInstance(P2pCallingActivity.this).sendBroadcast(intent);
					}
					TimelineActivity.start(activityContext, regionCode.second, regionCode.first.substring(1), (byte) 0);
					endCallAndFinish();
					IncomingCallReport.reportIncomingCall((byte) 5, callId, number);
				}
				isSending = false;
			} else {
				// SMS path: a leading "+" is removed and formatting stripped, and the rest must
				// parse as a long to serve as the recipient uid. Otherwise a failure toast is
				// shown and the guard released. On success the guard stays set until the send
				// response arrives.
				if (number.startsWith("+")) {
					number = number.substring(1);
				}
				number = PhoneNumberFormatter.stripFormatting(number);
				String content = items.get(position);
				long recipientUid;
				try {
					recipientUid = Long.parseLong(number);
				} catch (NumberFormatException e) {
					SdkLog.error(TAG, "" + e);
					Toast.makeText(MyApplication.getAppContext(), getString(R.string.send_sms_failed), Toast.LENGTH_SHORT).show();
					isSending = false;
					return;
				}
				sendSmsAndNotify(number, content, recipientUid);
			}
		}
	};

	@Override
	public void onCreate(final Bundle savedInstanceState) {
		// initComponents must run before restoreState, because restoreState reads the call
		// params from callManager, which is assigned there.
		super.onCreate(savedInstanceState);
		// Window flags keep the screen on and let the call page show over, and dismiss, the lock
		// screen.
		StatusBarUtil.clearLightStatusBar(getWindow());
		// Kept in a field because the layout managers bind to it and the delayed end runnables are
		// posted on it.
		rootView = LayoutInflater.from(MyApplication.getAppContext()).inflate(R.layout.activity_p2p_call, null);
		setContentView(rootView);
		SdkLog.warn(TAG, "[P2pCallingActivity] onCreate");

		initComponents();
		restoreState(savedInstanceState);

		eatTouchLayout = (EatTouchLayout) findViewById(R.id.eat_touch_layout);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
				| WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
		// Runs after restoreState because it reads isFromRestoreState.
		reportLaunchState();
		FullAdController.INSTANCE.showCallPage();
	}

	/**
	 * With the SIP extra on a first launch it reports ringing. It then reports a summary such as
	 * "callIn:true, callOut:false, isFromRestoreInstanceState:false".
	 */
	private void reportLaunchState() {
		Intent intent = getIntent();
		if (intent == null) {
			SdkLog.warn(TAG, "intent is null, return");
			SipCallActionReport.getInstance().reportActionWithError((byte) 23, "intent == null");
			return;
		}

		boolean isSip = intent.getBooleanExtra("extra_sip", false);
		boolean isCallOut = intent.getBooleanExtra("extra_call_without_call_params", false);
		if (isSip && !isFromRestoreState) {
			SdkLog.warn(TAG, "on incoming call received, ringing");

			SipCallActionReport.getInstance().reportActionWithError((byte) 13, "");
		}

		StringBuilder builder = new StringBuilder();
		builder.append("callIn:").append(isSip).append(", ");
		builder.append("callOut:").append(isCallOut).append(", ");
		builder.append("isFromRestoreInstanceState:").append(isFromRestoreState);
		SipCallActionReport.getInstance().reportActionWithError((byte) 24, builder.toString());
	}

	/**
	 * Reads back the three keys written by onSaveInstanceState. The call params come from the
	 * manager singleton, not the bundle, so callManager must already be set.
	 */
	private void restoreState(Bundle savedInstanceState) {
		if (savedInstanceState != null) {
			isFromRestoreState = true;
			inSip = savedInstanceState.getBoolean("instance_state_is_sip");
			callId = savedInstanceState.getString("instance_state_calling_id");
			callParams = callManager.getCallParams();
			callDirection = savedInstanceState.getInt("instance_state_call_direction");
			SdkLog.warn(TAG, "savedInstanceState params = "
					+ callParams.toString() + ", direction = " + callDirection
					+ ", inSip = " + inSip + ", mBandWithCallId = " + callId);
		}
	}

	/**
	 * Clicking the background icon opens the bubble. setFullScreenNotif(true) here is undone in
	 * onDestroy.
	 */
	private void initComponents() {
		backgroundIcon = (ImageView) findViewById(R.id.call_mode_icon);
		backgroundIcon.setOnClickListener(this);
		callManager = P2pCallManager.getInstance(getApplicationContext());
		callManager.setFullScreenNotif(true);
		audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
		sensorHelper = new ProximityController(this);
		mediaController = new SignalIndicator(handler, this);
		callUiController = new RingtonePlayer(this);

		ResultPageAdManager.getInstance().preloadAd();
		initCallStateManager();
	}

	/**
	 * Hides the soft keyboard 200 ms later, skipped if the page is finishing by then.
	 */
	private void hideKeyboardDelayed() {
		mainHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				if (!isFinishing()) {
					InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
					if (inputMethodManager != null && getWindow() != null) {
						inputMethodManager.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
					}
				}
			}
		}, 200);
	}

	/**
	 * Unregisters this page from the singleton manager and the bubble manager, so neither calls
	 * back into a finished page.
	 */
	private void removeCallListeners() {

		callManager.removeCallback(this);
		callManager.removeStateListener(this);
		if (callStateManager != null) {
			callStateManager.clearPermissionListener();
			callStateManager.clearStateListener();
		}
	}

	@Override
	public void finish() {
		// Cleared before super.finish so that the onStop that follows does not raise the bubble.
		isRunning = false;
		SdkLog.warn(TAG, "[P2pCallingActivity]  finish()");

		setVolumeControlStream(AudioManager.USE_DEFAULT_STREAM_TYPE);
		removeCallListeners();
		if (callUiController != null) {
			callUiController.stopRing();
		}
		super.finish();
	}

	@Override
	public void onCallAccepted() {
		// When the manager reports the remote video missing, ringing is disabled; the vibration
		// runs in every case.
		SdkLog.warn(TAG, "[P2pCallingActivity] onCallAccept remote(" + callManager.isRemoteVideoMissing()
				+ ")");
		if (callManager.isRemoteVideoMissing()) {
			callManager.setRingDisabled(true);
		}
		callUiController.vibrate2();
	}

	@Override
	public void onHangupFromNotification() {
		SdkLog.info(TAG, "handoff");
		// The call info is snapshotted before endCall. The callback is removed first so that this
		// end is not also handled by onCallEnded's delayed finish.
		callManager.callInfo = callManager.getCallInfo();
		callManager.removeCallback(this);
		callManager.endCall();
		finish();
	}

	@Override
	public void onCallAlerting() {
		SdkLog.warn(TAG, "## P2pCallingActivity onCallAlerting.");
		if (callOutLayout != null) callOutLayout.showConnecting();
		OutgoingCallReport.reportOperation((byte) 2, calleePhone);
	}

	/**
	 * Whatever the requested state, video stays off: a paused capture just marks video off,
	 * otherwise video is disabled.
	 */
	@Override
	public void onLocalVideoStateChanged(boolean open) {
		SdkLog.info(TAG, "## P2pCallingActivity onCallReqOpenCamera open:"
				+ open);
		if (callManager.isCapturePaused()) {
			callManager.setVideoOn(false);
		} else {
			callManager.setVideoEnabled(false);
		}
	}

	/**
	 * The remote flag is ignored. Proximity and the timer stop at once, and the waiting dialog is
	 * shown for one second before hangupCall and finish.
	 */
	@Override
	public void onCallEnded(boolean remote) {

		SdkLog.warn(TAG, "P2pCallingActivity onCallEnd");
		hideEatTouchLayout();
		if (sensorHelper != null) {
			sensorHelper.stopListening();
		}
		callManager.stopCallingTimer();

		showWaitingDialog();
		rootView.postDelayed(new Runnable() {
			@Override
			public void run() {

				dismissWaitingDialog();
				callManager.hangupCall();
				finish();
			}
		}, 1000);
	}

	/**
	 * Only outgoing and unknown directions react. The timer and state listener start only when the
	 * outgoing layout exists, while the notification is switched to in-call text either way.
	 */
	@Override
	public void onCallEstablished(boolean hasVideo) {
		SdkLog.warn(TAG, "## P2pCallingActivity onCallEstablished hasvideo:"
				+ hasVideo);
		if (callDirection != 0) {
			if (callOutLayout != null) {
				callOutLayout.resetTimer();
				callManager.addStateListener(this);
				callManager.startCallingTimer();
				OutgoingCallReport.reportOperation((byte) 4, calleePhone);
			}
			callManager.setShowCallInfo(false);
			callManager.setNotifContent(getString(R.string.p2p_calling_inchat));
			callManager.showCallNotification();
		}
	}

	/**
	 * Decides what to do when the manager reports the mode the outgoing call actually got,
	 * comparing it with callOutDesiredMode.
	 */
	@Override
	public void onCallModeChange(int originCallId, int callId, final int curCallMode, final int modeChangeReason) {
		SdkLog.warn(TAG,
				"onCallModeChange,  mCallOutQueryCallId == callId ? " + (
						(callOutQueryCallId == originCallId))
						+ "mCallOutQueryCallId = " + callOutQueryCallId
						+ ", callId = " + originCallId
						+ ", newCallId = " + callId
						+ ", callMode = " + curCallMode
						+ ", reason = " + modeChangeReason
		);

		if (callOutQueryCallId == originCallId) {
			callParams = callManager.getCallParams();
			// Mode 0 with reason 1030: show the outgoing layout with the no-answer tone and queue
			// an end broadcast with reason 4. Reasons 405 and 1031: queue reason 14 with the
			// not-active tip.
			if (curCallMode == 0) {
				if (modeChangeReason == 1030) {
					OutgoingCallReport.reportCode(modeChangeReason, calleePhone);
					performFakeVoiceCallOut2(true);
					sendCallEndBroadcast(callParams.mCalleePhone, 4,
							0, 1, null);
				} else if (modeChangeReason == 405
						|| modeChangeReason == 1031) {
					performFakeVoiceCallOut2(false);
					sendCallEndBroadcast(callParams.mCalleePhone, 14,
							0, 1, getString(R.string.p2p_calling_freecall_errinfo_notactive));
				} else {
					// Any other reason first asks for the callee's offline time, then checks the
					// balance. If it is too low, the call ends with reason 14 in mode 2. If it is
					// enough, the call switches to mode 2 and restarts through
					// startCallOutActivity.
					NotOnLineTimeUtil.requestNotOnLineTime2(callParams.mCallerPhone,
							callParams.mCalleePhone, callParams.mCalleeUid);
					if (!isRateSufficient(callParams.mCalleePhone)) {
						performFakeVoiceCallOut2(false);
						sendCallEndBroadcast(callParams.mCalleePhone,
								14, 0,
								2, getString(R.string.p2p_calling_freecall_errinfo_notactive));
					} else {
						callOutDesiredMode = 2;
						callParams.mCurCallMode = 2;
						callModeSwitched = true;
						startCallOutActivity(P2pCallingActivity.this, callParams);
					}
				}
			} else if (callOutDesiredMode != curCallMode) {
				mainHandler.post(new Runnable() {
					@Override
					public void run() {
						callManager.removeCallback(P2pCallingActivity.this);
						SdkLog.warn(TAG, "## onCallModeChange mCallOutQueryCallId == callId "
								+ "and mCallOutDesireCallMode != callmode ");
						callManager.hangupCall();
						callManager.endCallInternal(false);
						performFakeVoiceCallOut2(false);
						sendCallEndBroadcast(callParams.mCalleePhone, 2,
								0, callOutDesiredMode, null);
					}
				});
			} else {
				// Matching mode 1 continues the call without starting a new one (isVideo false);
				// any other matching mode ends with reason 2.
				if (curCallMode == 1) {
					callParams.mCurCallMode = curCallMode;
					performCallOut(callType, false);
				} else {
					performFakeVoiceCallOut2(false);
					sendCallEndBroadcast(callParams.mCalleePhone, 2,
							0, 1, null);
				}
			}
		}
	}

	@Override
	public void onNetworkQualityChanged(int pos) {
		if (handler != null) {
			handler.post(new Runnable() {
				@Override
				public void run() {

					mediaController.updateSignal(inSip);
				}
			});
		}
	}

	/**
	 * Returns true (allow) when the lookup has no entry or any rate field is zero, which also
	 * avoids dividing by zero. Example: rate 10, unit 1, timeUnit 60 gives 10*60/1/60 = 10 per
	 * minute, and a count of 500 divided by a reset value of 10 gives balance 50, so 50 >= 10 is
	 * true.
	 */
	private boolean isRateSufficient(String phoneRaw) {
		android.support.v4.util.Pair<Boolean, RateInfo> rateData = PhoneRateQuery.RateLookup.lookupRate(phoneRaw);
		if (rateData == null || rateData.first == false) {
			return true;
		}
		RateInfo rateInfo = rateData.second;
		if (rateInfo == null || rateInfo.rate == 0 || rateInfo.unit == 0
				|| rateInfo.timeUnit == 0) {
			return true;
		}
		double minute = (rateInfo.rate * 60.0) / rateInfo.unit / rateInfo.timeUnit;

		double balance = 0;
		try {
			// If the service is unbound the exception is swallowed and balance stays 0, so any
			// positive per-minute cost returns false.
			balance = (double) DialbackOutlet.getDialbackCount() / DialbackOutlet.resetDialback();
		} catch (YYServiceUnboundException e) {
		}
		return balance >= minute;
	}

	/**
	 * The same dialog object is reused and cannot be cancelled. Once it shows, both layouts' timer
	 * text is replaced. An exception from show is swallowed, and the text change is skipped with
	 * it.
	 */
	private void showWaitingDialog() {
		if (waitingDialog == null) {
			waitingDialog = new Dialog(P2pCallingActivity.this, R.style.FullHeightDialog);
		}
		waitingDialog.setContentView(R.layout.p2p_call_self_dialog);
		waitingDialog.setCanceledOnTouchOutside(false);
		waitingDialog.setCancelable(false);
		if (waitingDialog != null && !waitingDialog.isShowing()) {
			try {
				waitingDialog.show();
				if (callOutLayout != null) {
					callOutLayout.setTimerText(getString(R.string.p2p_clear_contact));
				}
				if (callInLayout != null) {
					callInLayout.setTimeText(getString(R.string.p2p_clear_contact));
				}
			} catch (Exception e) {
			}
		}
	}

	private void dismissWaitingDialog() {
		if (waitingDialog != null && waitingDialog.isShowing()) {
			try {
				// Exceptions from cancel are swallowed so the delayed end runnables still reach
				// finish.
				waitingDialog.cancel();
			} catch (Exception e) {
			}
		}
		// Cleared so the next showWaitingDialog builds a fresh dialog.
		waitingDialog = null;
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.hangup_iv_in: {
				endCallAndFinish();
				break;
			}
			case R.id.call_mode_icon: {
				handleCallModeClick();
				break;
			}
			case R.id.layout_callout_end_call:
			// Outgoing hang-up: records the press time and snapshots call info before ending. A
			// pending mode-5 call adds an extra report.
			case R.id.hangup_iv: {// 挂断电话
				lastPressTime = System.currentTimeMillis();
				callManager.callInfo = callManager.getCallInfo();
				if (isCallBackPending) {
					SipCallOutReport.reportCallOut(SipCallOutReport.defaultSource,
							(byte) 11, calleePhone);
				}
				OutgoingCallReport.reportOperation((byte) 8, calleePhone);
				endCallAndFinish();
				break;
			}
			// The outgoing and incoming screens each have their own keypad, speaker and mute ids.
			// Speaker and mute share handlers and differ only in the first report argument.
			case R.id.phone_btn_out: {
				callOutLayout.showKeypad();
				DialpadReport.reportDialpadActionOne();
				CallOperatingReport.reportCallOperating((byte) 2, (byte) 4);
				break;
			}
			case R.id.return_out: {
				callOutLayout.hideKeypad();
				DialpadReport.reportDialpadActionThree();
				break;
			}
			case R.id.btn_speaker: {
				handlePressSpeaker();
				CallOperatingReport.reportCallOperating((byte) 2, (byte) 3);
				break;
			}
			case R.id.btn_mute: {
				handlePressMute();
				CallOperatingReport.reportCallOperating((byte) 2, (byte) 2);
				break;
			}
			case (R.id.phone_btn_in): {
				callInLayout.showDialpad();
				break;
			}
			case (R.id.return_in): {
				callInLayout.hideDialpad();
				break;
			}
			case (R.id.incall_speaker): {
				handlePressSpeaker();
				CallOperatingReport.reportCallOperating((byte) 1, (byte) 3);
				break;
			}
			case (R.id.incall_mute): {
				handlePressMute();
				CallOperatingReport.reportCallOperating((byte) 1, (byte) 2);
				break;
			}
			default:
				break;
		}
	}

	/**
	 * The bubble manager is a singleton; its listeners are set here, cleared in
	 * removeCallListeners, and it is recycled in onDestroy.
	 */
	private void initCallStateManager() {
		callStateManager = CallBubbleManager.getInstance();
		callStateListener = callStateManager;
		callStateManager.setStateListener(callActionCallback);
		callStateManager.setPermissionListener(callLifecycleCallback);
		callStateManager.initialize();
	}

	/**
	 * Tells the bubble which direction to show before displaying it.
	 */
	private void handleCallModeClick() {
		setCallDirection(callDirection);
		if (callStateManager != null) {
			callStateManager.showBubbleView();
		}
	}

	/**
	 * Toggles mute unless neither the audio path nor SIP is active. The state is read back from
	 * the manager after setting, so both layouts and the notification show what the manager
	 * actually holds; that state is read through isHeld.
	 */
	private void handlePressMute() {
		SdkLog.warn(TAG, "## P2pCallingActivity handlePressMute enable --> "
				+ !callManager.isHeld());
		if (!callManager.isAudioProcessing() && !inSip) {
			SdkLog.error(TAG,
					"## P2pCallingActivity handlePressMute return for mediasdk not bounded.");
			return;
		}
		callManager.setMuted(!callManager.isHeld());
		boolean isMuted = callManager.isHeld();
		if (callOutLayout != null) callOutLayout.setMuted(isMuted);
		if (callInLayout != null) callInLayout.setMuteState(isMuted);
		callManager.showCallNotification();
		InfocRentCallingReport.reportRentType(callDirection, (byte) 1);
	}

	/**
	 * Same pattern as mute: toggle through the manager, read back, and push to both layouts and
	 * the notification.
	 */
	private void handlePressSpeaker() {
		SdkLog.warn(TAG, "## P2pCallingActivity handlePressSpeaker enable --> "
				+ !callManager.isSpeakerOn());
		if (!callManager.isAudioProcessing() && !inSip) {
			SdkLog.error(TAG,
					"## P2pCallingActivity handlePressSpeaker return for mediasdk not bounded.");
			return;
		}
		callManager.setSpeakerOn(!callManager.isSpeakerOn());
		boolean isSpkOpen = callManager.isSpeakerOn();
		if (callOutLayout != null) callOutLayout.setSpeakerEnabled(isSpkOpen);
		if (callInLayout != null) callInLayout.setSpeakerState(isSpkOpen);
		callManager.showCallNotification();
		InfocRentCallingReport.reportRentType(callDirection, (byte) 2);
	}

	/**
	 * Defaults to enabled when the preference was never written.
	 */
	private void loadProximitySetting() {
		proximitySensorEnabled = getSharedPreferences("setting_pref", Context.MODE_PRIVATE).getBoolean("enable_proximity_sensor", true);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		SdkLog.warn(TAG, "[P2pCallingActivity]  onActivityResult()");
		// Overlay permission result. Unless the permission callback fired, the page goes to the
		// background. The flag is reset either way, and the bubble is shown only on API 23+ when
		// overlays are now allowed.
		if (requestCode == 1001) {
			if (!isReturnFromSettings) {
				moveTaskToBack(true);
			}
			isReturnFromSettings = false;
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
					&& Settings.canDrawOverlays(this)) {
				if (callStateManager != null) {
					callStateManager.setCallMode(callDirection);
					callStateManager.showBubbleView();
				}
			}
		}
	}

	/**
	 * Ends the call in the manager before the base class handles being kicked off.
	 */
	@Override
	protected void onKickOff() {
		callManager.callInfo = callManager.getCallInfo();
		callManager.hangupCall();
		callManager.removeCallback(this);
		callManager.endCall();
		super.onKickOff();
	}

	/**
	 * Keydown listener for call
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			moveTaskToBack(true);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean moveTaskToBack(boolean nonRoot) {
		SdkLog.warn(TAG, "[P2pCallingActivity]  moveTaskToBack()");
		return super.moveTaskToBack(nonRoot);
	}

	/**
	 * Shows the callee's rate on the outgoing layout when it arrives; failure is only logged.
	 */
	private void queryTelRate(String phoneRaw) {
		PhoneRateQuery.RateLookup.getRate(phoneRaw, true, new PhoneRateQuery.RateLookup.RateCallback() {
			@Override
			public void onResult(String number, RateInfo rateInfo) {
				if (callOutLayout != null) {
					callOutLayout.setRateInfo(rateInfo);
				}
			}

			@Override
			public void onRefresh() {
				SdkLog.error(TAG, "queryTelRate onGetTelRateFailed");
			}
		}, true);
	}

	/**
	 * Path for a recreated page: resumes from the manager's state first, then applies an accept or
	 * end request carried by the new intent (accept wins if both are set).
	 */
	private void handleRestoredIntent(Intent intent) {
		performResumeCall();
		if (intent != null) {
			boolean accept = intent.getBooleanExtra("com.yy.iheima.ipcoutlets"
					+ ".notificationbr.accept", false);
			boolean endCall = intent.getBooleanExtra("extra_call_end_call",
					false);
			if (accept) {
				acceptCall();
			} else if (endCall) {
				endCallAndFinish();
			}
		}
	}

	/**
	 * Returns true when the intent was an end, accept-from-notification or resume request, which
	 * makes onNewIntent stop early. End and accept are acted on here, while resume is only logged.
	 */
	private boolean isCallNeedInterrupt2(Intent intent) {
		boolean endCall = intent.getBooleanExtra("extra_call_end_call", false);
		boolean isResumeCall = intent.getBooleanExtra("extra_resume_call",
				false);
		if (endCall) {
			SdkLog.warn(TAG, "isCallNeedInterrupt(), endCall");
			endCallAndFinish();
		} else if (acceptFromNotification(intent)) {
			SdkLog.warn(TAG, "isCallNeedInterrupt(), call accepted from notification");
		} else if (isResumeCall) {
			SdkLog.warn(TAG, "isCallNeedInterrupt(), isResumeCall");
		} else {
			return false;
		}
		return true;
	}

	/**
	 * setIntent comes before handleIntent because handleIntent reads getIntent. Without the bound
	 * service the intent is stored but not handled.
	 */
	@Override
	public void onNewIntent(Intent intent) {
		SdkLog.warn(TAG, "[P2pCallingActivity] onNewIntent.");
		super.onNewIntent(intent);
		if (isFromRestoreState) {
			handleRestoredIntent(intent);
			return;
		}
		if (isCallNeedInterrupt2(intent)) {
			return;
		}
		setIntent(intent);
		if (!YYGlobals.isBound()) {
			SdkLog.warn(TAG, "[P2pCallingActivity] onNewIntent YYService not bound");
			return;
		}

		handleIntent();
	}

	private boolean acceptFromNotification(Intent intent) {
		boolean accept = intent.getBooleanExtra("com.yy.iheima.ipcoutlets"
				+ ".notificationbr.accept", false);
		// The extra is reset in the intent so the same intent cannot accept the call twice.
		if (accept) {
			intent.putExtra("com.yy.iheima.ipcoutlets.notificationbr.accept",
					false);
			acceptCall();
			return true;
		}
		return false;
	}

	/**
	 * The layout must exist first because handlePressAcceptCallIn starts its timer. The state
	 * listener and timer then drive onValue updates.
	 */
	private void acceptCall() {
		initCallInLayout();
		handlePressAcceptCallIn();
		callInLayout.setActionListener(this);
		callInLayout.setAfterTextChangedListener(dtmfListener);
		callManager.addStateListener(this);
		callManager.startCallingTimer();
	}

	/**
	 * Keys must match those read in restoreState; the call params are not saved because the
	 * manager still holds them.
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putBoolean("instance_state_is_sip", inSip);
		outState.putString("instance_state_calling_id", callId);
		outState.putInt("instance_state_call_direction", callDirection);
		SdkLog.warn(TAG, "onSaveInstanceState, inSip = " + inSip + ", callId = "
				+ callId + ", isAnswered = " + callManager.isCallConnected());
	}

	@Override
	public void onPause() {
		SdkLog.warn(TAG, "[P2pCallingActivity] onPause");
		super.onPause();
		hideEatTouchLayout();
	}

	/**
	 * While the page is visible the manager's call notification is off and proximity sensing runs;
	 * onStop reverses both.
	 */
	@Override
	protected void onStart() {
		SdkLog.warn(TAG, "[P2pCallingActivity]  onStart()");
		super.onStart();
		callManager.disableCallNotification();

		loadProximitySetting();
		sensorHelper.startListening(this);
	}

	/**
	 * Incoming calls get the caller's name as the notification title. The bubble appears only
	 * while the page has not been finished.
	 */
	@Override
	protected void onStop() {
		SdkLog.warn(TAG, "[P2pCallingActivity]  onStop()");
		super.onStop();

		if (callDirection == 0) {
			String name = resolveDisplayName(callParams.mCallerPhone);
			callManager.setNotifTitle(name);
		}
		callManager.enableCallNotification();
		sensorHelper.stopListening();
		if (callStateManager != null && isRunning) {
			callStateManager.showBubbleView();
		}
	}

	@Override
	public void onResume() {
		SdkLog.warn(TAG, "[P2pCallingActivity] onResume");
		super.onResume();
		if (callStateManager != null) {
			// The page is in front again, so the floating bubble is removed.
			callStateManager.removeBubble();
		}
		hideKeyboardDelayed();
	}

	/**
	 * The queued call-end broadcast goes out here, at most once.
	 */
	@Override
	public void onDestroy() {
		SdkLog.warn(TAG, "[P2pCallingActivity] onDestroy");
		super.onDestroy();
		sensorHelper = null;

		callManager.setFullScreenNotif(false);
		if (callEndIntent != null) {
			sendBroadcast(callEndIntent);
			callEndIntent = null;
			SdkLog.debug(TAG, "P2pCallingActivity send call end broadcast");
		}
		if (callStateManager != null) {
			callStateManager.recycle();
			callStateManager = null;
		}
	}

	/**
	 * Once the service is bound the call API is initialised. A restored page skips handleIntent,
	 * relying on its bundle and the manager state instead.
	 */
	@Override
	public void initAfterServiceBound() {
		SdkLog.warn(TAG, "[P2pCallingActivity] onYYCreate");
		super.initAfterServiceBound();
		callManager.initCallApi();

		if (!isFromRestoreState) {
			handleIntent();
		}
	}

	/**
	 * The SIP extra marks an incoming call. fetchCallInfo runs before binding so callParams holds
	 * data at once. If the service is already bound it is attached directly; otherwise the
	 * connection callback does that later.
	 */
	private void handleCallParams(Intent intent) {
		callId = intent.getStringExtra("extra_band_with_call_id");
		if (intent.getBooleanExtra("extra_sip", false)) {
			inSip = true;
			callDirection = 0;
			fetchCallInfo();
			if (sipService == null) {
				SipService.bindSipService(this, serviceConnection);
			} else {
				callManager.attachSipService(sipService, true);
				fetchCallInfo();
				updateCallerDisplay();
				initRegionName();
			}
			boolean isCallDirect = intent.getBooleanExtra("extra_sip_direct", false);
			if (!isCallDirect) {
				SipAnswerBasicReport.reportAnswerWithVersion(callId, (byte) 7, 0, true);
			}
			RentNumberIncomingCallReport.reportIncomingCall(
					(byte) 2, callId,
					callManager.getCallPhone()
			);
		} else {
			// Non-SIP intents carry chat id, direction, type and params, as built by
			// startCallOutActivity.
			chatId = intent.getLongExtra("extra_chat_id", 0);
			callDirection = intent.getIntExtra("extra_direction", -1);
			callType = intent.getIntExtra("extra_calltype", -1);
			callParams = intent.getParcelableExtra("extra_call_params");
		}
		if (callParams == null) {
			callParams = new P2pCallParams();
		}
		callManager.setCallParams(callParams);
		callManager.setCallKey(callId);
		// Notification and receiver are set up only if the layout step succeeded; a failed
		// outgoing start has already finished the page.
		if (performCallLayout()) {
			callManager.showCallNotification();
			callManager.registerNotifReceiver(this);
		}
	}

	private void handleIntent() {
		SdkLog.warn(TAG, "## P2pCallingActivity handleIntent");
		Intent intent = getIntent();
		// Intents from startCallOut carry only a number and mode, so the params are built by
		// performCallOutQuery before the notification is prepared.
		if (intent.getBooleanExtra("extra_call_without_call_params", false)) {
			int callMode = intent.getIntExtra("extra_call_mode", 0);
			whiteLineCall = intent.getBooleanExtra("extra_call_white_line", false);
			String phoneNumber = intent.getStringExtra("extra_call_callee_phone");
			calleePhone = phoneNumber;
			performCallOutQuery(phoneNumber, callMode);
			prepareCallOut();
			OutgoingCallReport.reportOperation((byte) 1, phoneNumber);
			CallOperatingReport.reportCallOperating((byte) 2, (byte) 1);
		} else {
			handleCallParams(intent);
		}
	}

	/**
	 * Title is the contact name if one was found, else the display-name fallback applied to that
	 * value.
	 */
	private void prepareCallOut() {
		callManager.setNotifContent(getString(R.string.p2p_calling_inchat));
		String nameOrPhone = resolveDisplayName(callParams.mCalleePhone);
		if (!isContactFound) {
			nameOrPhone = DisplayNameUtil.getNameForPhone(this, nameOrPhone);
		}
		callManager.setNotifTitle(nameOrPhone);
		callManager.showCallNotification();
	}

	/**
	 * Only builds the intent; it is sent in onDestroy. The offline-time request runs when mode is
	 * not 2, duration is 0 or less and the callee uid is positive, e.g. mode 1, duration 0, uid 5.
	 */
	private void sendCallEndBroadcast(String calleePhone, int reasonType, int callDuration,
									  int mode, String rechargeTip) {
		callEndIntent = new Intent();
		callEndIntent.putExtra("extra_call_callee_phone", calleePhone);
		callEndIntent.putExtra("extra_call_mode", mode);
		callEndIntent.putExtra("extra_call_duration", callDuration);
		callEndIntent.putExtra("extra_call_end_reason", reasonType);
		if (rechargeTip != null) {
			callEndIntent.putExtra("extra_call_recharge_tip", rechargeTip);
		}
		callEndIntent.setAction("net.call2me.broadcast_action_call_end");
		callEndIntent.putExtra("extra_band_with_call_id", callId);
		SdkLog.warn(TAG, "P2pCallingActivity send call end broadcast mode(" + mode
				+ ") duration(" + callDuration + ") reason(" + reasonType + ")"
		);
		if (mode != 2 && callDuration <= 0
				&& callParams != null && callParams.mCalleeUid > 0) {
			NotOnLineTimeUtil.requestNotOnLineTime2(callParams.mCallerPhone,
					callParams.mCalleePhone, callParams.mCalleeUid);
		}
	}

	/**
	 * Starts no activity: it forces mode 2, shows the outgoing layout and feeds an outgoing intent
	 * straight into handleCallParams. The task flags apply only to a non-Activity context; both
	 * callers here pass this page.
	 */
	private void startCallOutActivity(Context context, P2pCallParams params) {
		params.mCurCallMode = 2;
		performFakeVoiceCallOut2(false);
		Intent intent = new Intent();
		intent.putExtra("extra_chat_id", ChatDbUtils.toUnsignedLong(params.mCalleeUid));
		intent.putExtra("extra_direction", 1);
		intent.putExtra("extra_calltype", 1);
		intent.putExtra("extra_call_params", params);
		if (!(context instanceof Activity)) {
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
			intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
		}
		handleCallParams(intent);
	}

	/**
	 * Mode 5 is the SIP path: bind if needed (dialing happens in onServiceConnected), use the
	 * managed number as caller, and show the outgoing layout. Other modes end with reason 15 when
	 * canStartCall is true, otherwise take the mode 2 path.
	 */
	private void performCallOutQuery(String phoneNumber, int callMode) {
		P2pCallParams params = callManager.buildCallParams(this, phoneNumber);
		SdkLog.warn(TAG, "call out queryCallMode#, phone = " + phoneNumber
				+ ", callMode = " + callMode + ", callParams = " + params.toString());
		callParams = params;
		callManager.setCallParams(params);
		callManager.setShowCallInfo(false);
		callDirection = 1;
		if (callMode == 5) {
			if (sipService == null) {
				SipService.bindSipService(this, serviceConnection);
			}
			params.mCallerPhone = NumberManager.getInstance().getNumber();
			params.mCurCallMode = 1;
			callOutDesiredMode = 1;
			performFakeVoiceCallOut2(false);
			SipCallOutReport.reportCallOut(SipCallOutReport.defaultSource,
					(byte) 6, phoneNumber);
			isCallBackPending = true;
		} else {
			if (callManager.canStartCall()) {
				sendCallEndBroadcast(phoneNumber, 15, 0, callMode, null);
				finish();
			} else {
				callOutDesiredMode = 2;
				startCallOutActivity(P2pCallingActivity.this, callParams);
			}
		}
	}

	/**
	 * Rebuilds params for an incoming call: the caller uid comes from getCallStatus, and the
	 * callee is this account, using the managed number when in SIP. The chat id starts from the
	 * caller uid. If no contact matches, or the uid is 0, an uid lookup by phone runs
	 * asynchronously.
	 */
	private void fetchCallInfo() {
		int calleeUid = callManager.getCallStatus();
		String callerPhone = callManager.getCallPhone();
		callManager.callExtra = callerPhone;
		callParams = new P2pCallParams();
		callParams.mCallerUid = calleeUid;
		callParams.mCallerPhone = callerPhone;
		callParams.mCurCallMode = callOutDesiredMode;
		chatId = ChatDbUtils.toUnsignedLong(calleeUid);
		try {
			callParams.mCalleeUid = AccountOutlets.getUid();
			callParams.mCalleePhone = inSip ? NumberManager.getInstance().getNumber()
					: AccountOutlets.getPhone();
		} catch (YYServiceUnboundException e) {
			SdkLog.error(TAG, "" + e);
		}
		if (ContactInfoUtils.queryContactInfo(this, calleeUid) != null && calleeUid != 0) {
			SdkLog.debug(TAG, "fetchChatId return for calleeinfo exist.");
			return;
		} else {
			UserQueryListener.Stub queryUid = new UserQueryListener.Stub() {

				@Override
				public void onQueryResult(long[] uids, int[] peerUids)
						throws RemoteException {
					int peerUid = 0;
					// The lookup result is applied only while a call is still in progress and the
					// first peer uid is non-zero.
					if (callManager.isCallInProgress()) {
						if (peerUids != null && peerUids.length > 0) {
							peerUid = peerUids[0];
						}
						if (peerUid != 0) {
							chatId = ChatDbUtils.toUnsignedLong(peerUid);
						}
					}
				}

				@Override
				public void onQueryFailed(int reason) throws RemoteException {
				}
			};
			try {
				UserOutlets.queryUserUidViaPhone(new long[]{
						PhoneNumUtil.parseNumberToLong(callerPhone)}, queryUid);
			} catch (Exception e) {
				SdkLog.error(TAG, "" + e);
			}
		}
	}

	/**
	 * Finishes at once if neither the audio path nor SIP is active. Answering happens only for
	 * voice calls in the incoming direction, and volume keys switch from ring to the call stream.
	 */
	private void handlePressAcceptCallIn() {
		SdkLog.warn(TAG, "## P2pCallingActivity handlePressAcceptCallIn mCallType --> "
				+ callType);
		if (!callManager.isAudioProcessing() && !callManager.isUsingSip()) {
			SdkLog.error(TAG,
					"## P2pCallingActivity handlePressAcceptCallIn return for mediasdk not bounded.");
			finish();
			return;
		}
		if (callType == 1 && callDirection == 0) {
			IncomingCallReport.reportIncomingCall((byte) 3, callId, callParams.mCallerPhone);
			callInLayout.startCallTimer();
			updateCallerDisplay();
			initRegionName();

			setVolumeControlStream(AudioManager.STREAM_VOICE_CALL);
			callManager.answerCall(false);
			pauseCapture();
			mediaController.setAutoHide(true);
			if (inSip) {
				RentNumberIncomingCallReport.reportIncomingCall(
						(byte) 4, callId,
						callManager.getCallPhone()
				);
			}
		}
	}

	/**
	 * The callback is removed before endCall so onCallEnded does not schedule a second finish. The
	 * one-second wait keeps the waiting dialog on screen before the page closes.
	 */
	private void endCallAndFinish() {
		if (NumberManager.PHONE_NUMBER.equals(callParams.mCallerPhone)) {
			reporter.report((byte) 2, (byte) 3, (byte) 0, 13000, (byte) 0);
		}
		callManager.stopCallingTimer();
		showWaitingDialog();
		rootView.postDelayed(new Runnable() {
			@Override
			public void run() {
				callManager.hangupCall();
				callManager.removeCallback(P2pCallingActivity.this);
				callManager.endCall();
				dismissWaitingDialog();
				finish();
			}
		}, 1000);
	}

	private void pauseCapture() {
		SdkLog.info(TAG, "[P2pCallingActivity] pauseCapture");
		callManager.stopVideo();
		callManager.setRingDisabled(true);
	}

	/**
	 * Mode -1 goes straight to the outgoing layout with the no-answer tone. Direction 0 sets up
	 * the incoming layout and notification text, and direction 1 starts the call. A false return
	 * means the start failed and the page is finishing.
	 */
	private boolean performCallLayout() {
		SdkLog.info(TAG, "## P2pCallingActivity performCallLayout mCallDirection("
				+ callDirection + ") mCallType(" + callType + ") mChatId(" + chatId
				+ ") mCurCallMode(" + callParams.mCurCallMode + ")"
		);
		dismissAlertDialog();
		if (callParams.mCurCallMode == -1) {
			performFakeVoiceCallOut2(true);
		} else {
			switch (callDirection) {
				case 0:
					String call_type_in = getString(R.string.p2p_calling_incall);
					if (callType == 1) {
						performVoiceCallIn();
					}
					callManager.setRingStartTime(chatId);
					callManager.setShowCallInfo(true);
					callManager.setNotifContent(call_type_in);
					callManager.setHandoffEnabled(hasVideo);
					break;
				case 1:
					boolean connect = performCallOut(callType, true);
					if (connect) {
						String call_type_out = getString(R.string.p2p_rent_number_freecall);
						callManager.setRingStartTime(chatId);
						callManager.setShowCallInfo(false);
						callManager.setNotifContent(call_type_out);
						callManager.setHandoffEnabled(hasVideo);
					} else {
						return connect;
					}
					break;
				default:
					break;
			}
		}
		return true;
	}

	/**
	 * Also sets direction 1 and registers this page for call events, so the rate check below only
	 * depends on mode 2. Only when isVideo is true is a call actually started; an error code of 0
	 * there is treated as failure, showing a toast, reconnecting if possible and finishing.
	 */
	private boolean performCallOut(int callType, boolean isVideo) {
		SdkLog.warn(TAG, "performCallOut, callType = " + callType);
		this.callType = callType;
		callDirection = 1;
		callManager.addCallback(this);
		if (callParams.mCurCallMode == 2
				&& callDirection == 1) {
			queryTelRate(callParams.mCalleePhone);
		}
		if (isVideo) {
			int errCode = callManager.startCall(this.callType != 1, false, false);
			callManager.callStarting = callModeSwitched;
			if (errCode == 0) {
				if (!LinkdStatus.isConnected()) {
					Toast.makeText(this, R.string.p2p_calling_cannot_call,
							Toast.LENGTH_SHORT).show();
					if (YYGlobals.isBound() && AppUtil.isNetworkAvailable(this)) {
						LinkdStatus.connect((ILoginResultListener) null);
					}
				}
				finish();
				return false;
			}
		}

		// Volume keys control the call stream, and video is disabled for every call placed here.
		setVolumeControlStream(AudioManager.STREAM_VOICE_CALL);
		callManager.setVideoEnabled(false);
		if (this.callType == 1) {
			SdkLog.info(TAG,
					"## P2pCallingActivity performCallOutWithMediaBounded mCallType == 1");
			pauseCapture();
		}
		mediaController.setAutoHide(true);
		return true;
	}

	/**
	 * Forwards the direction to the bubble manager so the bubble matches the current screen.
	 */
	private void setCallDirection(int callDirection) {
		if (callStateManager != null) {
			callStateManager.setCallMode(callDirection);
		}
	}

	/**
	 * Creates and binds the outgoing layout on first use. If an incoming layout also exists, it is
	 * hidden and the call is ended, since the two screens do not coexist. Otherwise it shows the
	 * name and region, routes audio to the earpiece, and may start the no-answer tone 100 ms
	 * later.
	 */
	private void performFakeVoiceCallOut2(boolean showNoAnswerTone) {
		SdkLog.debug(TAG, "performFakeVoiceCallOut(), mCallOutLayoutManager = " + callOutLayout);
		if (callOutLayout == null) {
			callOutLayout = new CallOutLayoutManager(this);
			setCallDirection(1);
		}

		callOutLayout.setTextChangedListener(dialpadListener);
		callOutLayout.bindView(rootView);
		callOutLayout.setButtonListener(this);
		callOutLayout.setCallMode(callOutDesiredMode, whiteLineCall);
		mediaController.setBubbleView(callOutLayout);
		if (callInLayout != null) {
			callInLayout.hideIncomingCall();
			endCallAndFinish();
		} else {
			setVolumeControlStream(AudioManager.STREAM_VOICE_CALL);
			String name = resolveDisplayName(callParams.mCalleePhone);
			if (callOutLayout != null) {
				if (!isContactFound) {
					name = DisplayNameUtil.getNameForPhone(this, callParams.mCalleePhone);
				}
				callOutLayout.setStatusText(name);
				initRegionName();
			}
			if (audioManager != null) {
				audioManager.setSpeakerphoneOn(false);
			}
			if (showNoAnswerTone) {
				mainHandler.postDelayed(new Runnable() {

					@Override
					public void run() {
						if (callUiController != null) {
							callUiController.startNoAnswerTone();
						}
					}
				}, 100);
			}
			mediaController.setAutoHide(true);
		}
	}

	/**
	 * Rebuilds the page from the manager after recreation. The chat id comes from the callee uid
	 * when outgoing and the caller uid otherwise. For mode 2 the rate is prefetched with "+"
	 * replaced by "00", e.g. "+4420" becomes "004420". Any direction other than 0 or 1 finishes
	 * the page.
	 */
	private void performResumeCall() {
		callParams = callManager.getCallParams();
		callDirection = callManager.getCallDirection();
		SdkLog.warn(TAG, "performResumeCall, callDirection = "
				+ callDirection + ", params = " + callParams.toString());
		int uid = callDirection == 1 ? callParams.mCalleeUid :
				callParams.mCallerUid;
		chatId = ChatDbUtils.toUnsignedLong(uid);
		callType = callManager.getCallMode();
		if (callParams.mCurCallMode == 2) {
			PhoneRateQuery.RateLookup.getRate(callParams.mCalleePhone.replace("+", "00"), false, new PhoneRateQuery.RateLookup.RateCallback() {
				@Override
				public void onResult(String number, RateInfo rateInfo) {
				}

				@Override
				public void onRefresh() {
				}
			});
		}
		callManager.addCallback(P2pCallingActivity.this);
		if (callDirection == 0) {
			fetchCallInfo();
			performVoiceCallIn();
			if (callManager.isCallConnected()) {
				acceptCall();
			}
		} else if (callDirection == 1) {
			performFakeVoiceCallOut2(false);
			if (callManager.isCallConnected()) {
				callManager.addStateListener(this);
			} else {
				performCallOut(callType, false);
			}
		} else {
			SdkLog.warn(TAG, "resumeCallFromRestoreInstanceState(), "
					+ "call direction illegal, finish activity");
			finish();
		}
	}

	/**
	 * Side effect: sets isContactFound, which callers read right after the call. Contacts are
	 * searched with the normalised number, while the fallback name uses the number as given.
	 */
	private String resolveDisplayName(String phoneNumber) {
		isContactFound = false;
		String number = PhoneNumUtil.normalizeNumber(this, phoneNumber);
		String nameOrPhone = ContactInfoUtils.getNameByPhone(this, number);
		if (!TextUtils.isEmpty(nameOrPhone)) {
			isContactFound = true;
		} else {
			nameOrPhone = DisplayNameUtil.getNameForPhone(this, phoneNumber);
		}
		return nameOrPhone;
	}

	/**
	 * The message is stored and queued through MsgSendUtils first, then sent as SMS. The response
	 * is handled on the main handler 100 ms later. Success hides the menu, ends the call and marks
	 * the cached message with status 3, while failure marks it 5 and releases isSending.
	 */
	private void sendSmsAndNotify(final String number, String content, final long recipientUid) {
		final TextOneFreeSMSMessage smsMessage = MessageUtils.createFreeSmsMessage(content,
				number, recipientUid, MsgSendUtils.getSendTime());
		MsgSendUtils.sendMsg(smsMessage);
		NewMsgSendUtils.sendSms(MyApplication.getAppContext(), number, content, new ResponseCallback() {
			@Override
			public void onServerResponse(final int rescode, final Object data) {
				mainHandler.postDelayed(new Runnable() {

					@Override
					public void run() {
						if (rescode == 0) {
							callInLayout.hideMenu();
							Toast.makeText(MyApplication.getAppContext(),
									getString(R.string.send_sms_success),
									Toast.LENGTH_SHORT).show();
							endCallAndFinish();
							ChatMessageCache.getInstance().updateFreeSmsMsg(MyApplication.getAppContext(),
									recipientUid, smsMessage.seq, 3, "", rescode);
							IncomingCallReport.reportIncomingCall((byte) 5, callId, number);
							MessageSendReport.reportSend(false, 0, false, number);
						} else {
							SdkLog.error(
									TAG,
									"send sms failed, number = " + number);
							isSending = false;
							Toast.makeText(MyApplication.getAppContext(),
									getString(R.string.send_sms_failed),
									Toast.LENGTH_SHORT).show();
							ChatMessageCache.getInstance().updateFreeSmsMsg(MyApplication.getAppContext(),
									recipientUid, smsMessage.seq, 5, "", rescode);
							// Response 2100 adds a second toast; 2602 passes null to
							// updateNumberInfo.
							if (rescode == 2100) {
								ToastUtil.showShort(MyApplication.getAppContext(),
										MyApplication.getAppContext()
												.getResources()
												.getString(
														R.string.code_validate_request_sms_too_many));
							} else if (rescode == 2602) {
								NumberManager.getInstance().updateNumberInfo(null);
							}
							MessageSendReport.reportSend(false, rescode, false, number);
						}
					}
				}, 100);
			}
		});
	}

	/**
	 * Builds the incoming layout once, asking for call permissions and reporting it. If an
	 * outgoing layout already exists the call is ended instead of wired up; otherwise the slide,
	 * menu and signal listeners are attached.
	 */
	private void initCallInLayout() {
		if (callInLayout == null) {
			SdkLog.warn(TAG, "mCallInLayoutManager is null, begin to init");
			callInLayout = new InCallView(this);
			callInLayout.setView(rootView);
			requestCallPermission();
			setCallDirection(0);
			CallOperatingReport.reportCallOperating((byte) 1, (byte) 1);
			IncomingCallReport.reportIncomingCall((byte) 2, callId, callParams.mCallerPhone);
		}
		if (callOutLayout != null) {
			callOutLayout.hideForIncomingCall();
			endCallAndFinish();
		} else {
			callInLayout.setSlideListener(callControlListener);
			callInLayout.setMenuListener(hangupListener);
			updateCallerDisplay();
			initRegionName();
			mediaController.setCallback(callInLayout);
		}
	}

	/**
	 * Adds "+" unless the number starts with "+" or "00", e.g. "8613800000000" becomes
	 * "+8613800000000" while "0044..." stays as is. The system number gets a fixed name on both
	 * layouts.
	 */
	private void updateCallerDisplay() {
		if (callParams.mCallerPhone != null) {
			String phone = callParams.mCallerPhone;
			if (!phone.startsWith("+") && !phone.startsWith("00")) {
				phone = "+" + phone;
			}
			if (callOutLayout != null) {
				if (NumberManager.PHONE_NUMBER.equals(phone)) {
					callOutLayout.setStatusText(getString(R.string.system_number_name));
				} else {
					callOutLayout.setStatusText(resolveDisplayName(phone));
				}
			}
			if (callInLayout != null) {
				callInLayout.updateMessageIcon(phone);
				if (NumberManager.PHONE_NUMBER.equals(phone)) {
					callInLayout.setDisplayName(getString(R.string.system_number_name));
				} else {
					callInLayout.setDisplayName(resolveDisplayName(phone));
				}
			}
		}
	}

	/**
	 * Posts to the UI thread because initRegionName calls it from a pool thread.
	 */
	private void updateRegionName(final String regionName) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				SdkLog.debug(TAG, "region name: " + regionName);
				if (callInLayout != null) {
					callInLayout.setSubtitle(regionName);
				}
				if (callOutLayout != null) {
					callOutLayout.setNumberText(regionName);
				}
			}
		});
	}

	/**
	 * The number depends on direction, and nothing runs when it is empty. The first region name is
	 * shown at once; for "US" numbers a second query may replace it with the text before its first
	 * comma, e.g. "Name, State" becomes "Name".
	 */
	private void initRegionName() {
		String phone = "";
		if (callDirection == 0) {
			phone = callParams.mCallerPhone;
		} else if (callDirection == 1) {
			phone = callParams.mCalleePhone;
		}
		if (!TextUtils.isEmpty(phone)) {
			final String targetPhone = phone;

			ThreadPoolUtil.execute(new Runnable() {
				@Override
				public void run() {
					SdkLog.debug(TAG, "begin to init region name, phone: " + targetPhone);
					String localRegionName = RegionResolver.getInstance().getLocationName(targetPhone);
					String countryCode = RegionResolver.getInstance().formatPhoneNumber(targetPhone);
					updateRegionName(localRegionName);
					if ("US".equals(countryCode)) {
						RegionResolver.getInstance().queryRegion(localRegionName, targetPhone, new
								RegionResolver.RegionCallback() {
									@Override
									public void onResult(String newName, long areaId) {
										if (!TextUtils.isEmpty(newName)) {
											String regionName = newName.split(",")[0];
											updateRegionName(regionName);
										}
									}
								});
					}
				}
			});
		}
	}

	/**
	 * Volume keys control the ring stream while ringing; handlePressAcceptCallIn switches to the
	 * call stream on answer.
	 */
	private void performVoiceCallIn() {
		SdkLog.info(TAG, "performVoiceCallIn");
		initCallInLayout();
		callManager.addCallback(this);
		setVolumeControlStream(AudioManager.STREAM_RING);
		callManager.setRingDisabled(true);

		callManager.setVideoEnabled(false);
		mediaController.setAutoHide(true);
	}

	/**
	 * While the phone is near the ear, a touch-eating layer covers the screen and the window goes
	 * fullscreen; hiding reverses this.
	 */
	private void showEatTouchLayout() {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				eatTouchLayout.setVisibility(View.VISIBLE);
				getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
				getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
			}
		});
	}

	private void hideEatTouchLayout() {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				eatTouchLayout.setVisibility(View.GONE);
				getWindow().addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
			}
		});
	}

	/**
	 * Acts only when the setting is on and the call is connected, so the screen is never blocked
	 * while ringing.
	 */
	@Override
	public void onProximityChanged(boolean isCloseActive) {
		SdkLog.info(TAG, "onSensorChange isCloseActive = " + isCloseActive);
		if (!proximitySensorEnabled) {
			return;
		}
		if (!callManager.isCallConnected()) {
			SdkLog.debug(TAG, "isAnswered == false, onSensorChange return");
			return;
		}
		if (isCloseActive) {
			showEatTouchLayout();
		} else {
			hideEatTouchLayout();
		}
	}

	/**
	 * This callback and the ones below only log or do nothing.
	 */
	@Override
	public void onRemoteSpeakerChanged(boolean enabled) {
		SdkLog.debug(TAG, "onCallMicOption()");
	}

	public void onCallVideoFirstFrameArrived() {
		SdkLog.info(TAG,
				"## P2pCallingActivity onCallVideoFirstFrameArrived.");
	}

	public void onCallMediaSdkBound() {
		SdkLog.info(TAG,
				"## P2pCallingActivity onCallMediaSdkBound.");
	}

	@Override
	public void onRemoteHold() {
		SdkLog.info(TAG, "## P2pCallingActivity onCallPause.");
	}

	@Override
	public void onRemoteResume() {
		SdkLog.info(TAG, "## P2pCallingActivity onCallResume.");
	}

	@Override
	public void onRemoteVideoStateChanged(boolean enabled) {
	}

	public void onCallStateCode(int code) {
	}

	public void onCallMsPaused() {
	}

	public void onCallMsResumed() {
	}

	public void onCallMsVoiceQuality(boolean isVoiceQualityNormal) {
		SdkLog.info(TAG, "onCallMsVoiceQuality isNormal(" + isVoiceQualityNormal + ")");
	}

	@Override
	public void onMicDataAllZero(boolean transportMgrReset) {
		SdkLog.info(TAG, "onCallMsRecorderDataAllZero reset="
				+ transportMgrReset);
	}

	@Override
	public void onSpeakerChanged(boolean enabled) {
		SdkLog.info(TAG, "speaker isOpen = " + enabled);
	}

	@Override
	public void onMuteChanged(boolean micOn) {
		SdkLog.info(TAG, "mute isOpen = " + micOn);
	}

	public void onCallMsAudioThreadStart() {
	}

	public void onCallMsCallEnd() {
	}

	public void onCallMsCallStart() {
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
	}

	/**
	 * If EasyPermissions.z returns false for the CALL group, the group is requested; a denial ends
	 * the call.
	 */
	private void requestCallPermission() {
		if (!EasyPermissions.z(getApplicationContext(), PermissionGroups.CALL)) {
			new PermissionRequestBridge().request(true, 10,
					PermissionGroups.CALL,
					getString(R.string.title_request_call_permissions),
					getString(R.string.tips_request_call_permissions),
					new PermissionRequestBridge.ResultCallback() {
						@Override
						public void onResult(boolean granted) {
							if (!granted) {
								endCallAndFinish();
							}
						}
					});
		}
	}

	/**
	 * Each duration tick goes to the bubble, then to the layout that matches the current
	 * direction.
	 */
	@Override
	public void onValue(final int value) {
		SdkLog.debug(TAG, "onCalling, duration = " + value + ", direction = " + callDirection);
		if (callStateListener != null) {
			callStateListener.onValue(value);
		}
		if (callInLayout != null && callDirection == 0) {
			callInLayout.setCallDuration(value);
		}
		if (callOutLayout != null && callDirection == 1) {
			callOutLayout.updateCallTime(value);
		}
	}
}
