/*
 * Coordinates the app's voice and video calls through one shared instance. Outgoing calls start
 * either through the call API (startCall) or through a SIP service handed in by attachSipService.
 * Events from both come back through the listener methods below and are passed on to the
 * registered CallUiListener objects. Per-call flags and counters are instance fields that
 * resetCallState clears at each start, while the active/connecting flags and both listener lists
 * are static. Most call-API methods check callApi for null and fall back to a default, so
 * initCallApi has to run before they do any work. When a call ends, handleCallEnd tears down
 * notification, receivers and ringing, reportCallEnd writes the log entry through writeCallLog
 * unless one is already recorded, and endCall sends the call-end broadcast.
 */
package com.yy.iheima.chat.call;

import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.OperationApplicationException;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.RemoteException;
import android.os.SystemClock;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;
import android.view.View;
import android.webkit.URLUtil;
import android.widget.RemoteViews;

import com.android.volley.VolleyError;
import com.cmcm.callback.ValueCallback;
import com.cmcm.infoc.report.AdsErrorReport;
import com.cmcm.infoc.report.ContactCallReport;
import com.cmcm.infoc.report.SipCallActionReport;
import com.cmcm.infoc.report.WhatsCallReport;
import com.cmcm.pseudophone.CallListener;
import com.cmcm.pseudophone.SipService;
import com.cmcm.util.ThreadPoolUtil;
import com.cmcm.util.VerifyCodeExtractor;
import com.cmcm.util.cloudconfig.CloudConfigManager;
import com.cmcm.xiaohao.been.NumberInfo;
import com.cmcm.xiaohao.manager.FeatureSwitchManager;
import com.cmcm.xiaohao.manager.NumberManager;
import com.phone.state.monitor.CallStateManagerHolder;
import com.yy.iheima.CallStateMonitor;
import com.yy.iheima.MyApplication;
import com.yy.iheima.call.CallUdpTestReport;
import com.yy.iheima.calllog.CallLogLoader;
import com.yy.iheima.contacts.phonebook.ContactPool;
import com.yy.iheima.content.CallRecordUtils;
import com.yy.iheima.content.ChatDbUtils;
import com.yy.iheima.content.ContactInfoUtils;
import com.yy.iheima.datatypes.MessageInfo;
import com.yy.iheima.datatypes.YYMessage;
import com.yy.iheima.image.ImageCacheManager;
import com.yy.iheima.ipcoutlets.NotifiCationBr;
import com.yy.iheima.ipcoutlets.RemoteCalls;
import com.yy.iheima.login.TouristLoginHelper;
import com.yy.iheima.message.MsgSendUtils;
import com.yy.iheima.outlets.AccountOutlets;
import com.yy.iheima.outlets.LinkdStatus;
import com.yy.iheima.outlets.YYGlobals;
import com.yy.iheima.outlets.YYServiceUnboundException;
import com.yy.iheima.prefs.AppPrefs;
import com.yy.iheima.startup.LoginStatus;
import com.yy.iheima.util.PhoneNumUtil;
import com.yy.iheima.util.RateFormatUtil;
import com.yy.iheima.util.ToneFileManager;
import com.yy.sdk.cmcm.error.DeviceInfo;
import com.yy.sdk.config.IYYConfig;
import com.yy.sdk.dialback.ICallbackCreditListener;
import com.yy.sdk.dialback.ICallbackPullResListener;
import com.yy.sdk.outlet.DialbackOutlet;
import com.yy.sdk.service.ILoginResultListener;
import com.yy.sdk.service.NotificationHelper;
import com.yy.sdk.util.AppUtil;
import com.yy.sdk.util.SdkLog;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONException;
import org.json.JSONObject;

import sg.bigo.sdk.call.CallConfig;
import sg.bigo.sdk.call.CallInfo2;
import sg.bigo.sdk.call.api.CallApiImpl;
import sg.bigo.sdk.call.api.CallEventListener;
import sg.bigo.sdk.network.extra.NetworkReceiver;
import sg.bigo.svcapi.NetworkStateListener;

/**
 * Manages P2P and SIP calls: wraps the call API, forwards call events to the
 * UI listeners, and handles notifications, ringtone, headset, call logs and
 * call statistics.
 */
public class P2pCallManager implements CallListener, CallEventListener, NetworkStateListener {

    // ── Call state ──
    private static AtomicBoolean callActive = new AtomicBoolean(false);
    /**
     * Process-wide call flags read through isCallActive and isCallConnecting. markCalling sets
     * active and clears connecting, updatePrivateLineState sets or clears both, and resetCallFlags
     * clears both. AtomicBoolean lets other threads read them without locking.
     */
    private static AtomicBoolean callConnecting = new AtomicBoolean(false);

    /**
     * Static so other classes can read them: reportCallAlerting sets alertTimestamp to 0 and
     * alertingSeconds to the whole seconds between call start and alerting.
     */
    public static long alertTimestamp;
    public static int alertingSeconds;
    /**
     * Cleared by startCall at the start of each outgoing call.
     */
    public static boolean callStarting = false;

    public static boolean isCallActive() { return callActive.get(); }
    public static boolean isCallConnecting() { return callConnecting.get(); }
    public static void resetCallFlags() { callActive.set(false); callConnecting.set(false); }
    /**
     * Used by endCallInternal when the end reason is 8: the call counts as active again and no
     * longer as connecting.
     */
    private void markCalling() { callActive.set(true); callConnecting.set(false); }

    // ── Singleton ──
    private static P2pCallManager instance;
    /**
     * Lazily creates the single instance under the class lock. The constructor keeps only the
     * application context of the first caller, so contexts passed by later callers are ignored.
     */
    public static synchronized P2pCallManager getInstance(Context context) {
        if (instance == null) instance = new P2pCallManager(context);
        return instance;
    }

    // ── Listeners ──
    private static List<CallUiListener> callbacks = new CopyOnWriteArrayList<>();
    /**
     * CopyOnWriteArrayList lets the loops below iterate over a snapshot while a listener adds or
     * removes itself from inside a callback, without ConcurrentModificationException. callbacks
     * receive call events; stateListeners receive the elapsed-seconds count from callingTimer.
     */
    private static List<ValueCallback> stateListeners = new CopyOnWriteArrayList<>();

    /**
     * Removing before adding keeps each listener in the list once; re-adding an existing listener
     * moves it to the end, so it is notified last.
     */
    public synchronized static void addCallback(CallUiListener listener) {
        if (callbacks != null) { callbacks.remove(listener); callbacks.add(listener); }
    }
    public synchronized static void removeCallback(CallUiListener listener) {
        if (callbacks != null && callbacks.indexOf(listener) >= 0) callbacks.remove(listener);
    }
    public synchronized void addStateListener(ValueCallback cb) {
        if (stateListeners != null) { stateListeners.remove(cb); stateListeners.add(cb); }
    }
    public synchronized void removeStateListener(ValueCallback cb) {
        if (stateListeners != null && stateListeners.indexOf(cb) >= 0) stateListeners.remove(cb);
    }

    // ── Call API ──
    private CallApiImpl callApi;
    /**
     * callApi stays null until initCallApi builds it; the methods below that use it check for null
     * and then return a default such as false, 0, -1 or an empty string.
     */
    private Context context;
    private RingtonePlayer ringtonePlayer;

    // ── Call state fields ──
    private boolean usingSip;
    /**
     * Per-call state, cleared by resetCallState at the start of each call. usingSip makes most
     * methods talk to the SIP service instead of the call API. callLogged stops reportCallEnd from
     * writing a second entry. outgoingCalled and ringDisabled, both set by a voice startCall, make
     * a private-line call log as type 0.
     */
    private boolean callConnected;
    private boolean isOutgoing = false;
    private boolean callLogged = false;
    private boolean skipReport = false;
    private boolean ringDisabled = false;
    private boolean outgoingCalled = false;
    private boolean pendingRingCheck = false;
    private boolean privateLine = false;
    private boolean privateLineSwitched = false;
    private boolean switchToneSent = false;
    private boolean extraCallFlag;

    private int callEndReason = 0;
    /**
     * Both start at 5 and are resampled from AppUtil.getNetworkType on every reset. totalTraffic
     * adds traffic deltas only while networkType is 2 or 3; lastTraffic is the raw API counter at
     * the previous sample.
     */
    private int networkType = 5;
    private int networkTypeAtStart = 5;
    private long totalTraffic = 0L;
    private long lastTraffic = 0L;
    /**
     * Uptime clock value taken by reportCallStart or reportCallRandomStart; the stage reports and
     * reportCallEnd measure their seconds from it.
     */
    private long callStartTime = 0L;

    // ── Call timing ──
    private long alertingTime = 0L;
    /**
     * Uptime stamps taken by reportCallAccepted and reportCallEstablished, alongside alertingTime
     * from reportCallAlerting.
     */
    private long connectTime = 0L;
    private long establishedTime = 0L;
    private long ringEndTime = 0L;
    /**
     * Counted up by callingTimer once a second and reset to 0 by resetCallState.
     */
    private int callingSeconds;
    private SipService sipService;
    public String callKey;
    /**
     * Holds the call API dump text captured in onCallAccepted and onCallEstablished.
     */
    public String callInfo;
    public String callExtra;
    /**
     * Wall-clock milliseconds of the latest startCall or dialSipCall.
     */
    public long lastCallTime = 0L;

    /**
     * Main-looper handler, so callingTimer ticks and the delayed dialback reset in writeCallLog
     * run on the main thread.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Replaced wholesale by setCallParams; startCall, the report methods and the call log read
     * their numbers, uids and mode from it.
     */
    private P2pCallParams callParams = new P2pCallParams();

    private CallUdpTestReport udpTester;

    /**
     * Each flag only alters getCallQuality for its direction inside the 8-second window after
     * notifTime.
     */
    private boolean sendQualityOverride = false;
    private boolean recvQualityOverride = false;

    /**
     * Keeps the application context rather than the caller's, so the singleton holds no Activity.
     * The network listener and configuration receiver are registered here for the life of the
     * instance; the headset receiver is only built here and is registered per call by startCall.
     */
    private P2pCallManager(Context context) {
        this.context = context.getApplicationContext();
        ringtonePlayer = new RingtonePlayer(this.context);
        NetworkReceiver.getInstance().addListener(this);
        initHeadsetReceiver();
        registerConfigReceiver();
    }

    public void setCallKey(String key) {
        this.callKey = key;
    }

    /**
     * 1 for an outgoing call, 0 for an incoming one.
     */
    public int getCallDirection() {
        return this.isOutgoing ? 1 : 0;
    }

    /**
     * 2 for a video call, otherwise 1, also when no API exists; setupNotificationViews picks the
     * accept button from this.
     */
    public int getCallMode() {
        if (callApi != null && callApi.isVideoCall(callApi.getCurrentCallId())) {
            return 2;
        }
        return 1;
    }

    /**
     * -1 when no API exists or no call is in progress, else the API's state for the current call
     * id.
     */
    public int getCallStatus() {
        if (callApi != null && callApi.isCalling()) {
            return callApi.getCallState(callApi.getCurrentCallId());
        }
        return -1;
    }

    /**
     * SIP number first, then the call API peer account, otherwise an empty string. usingSip
     * becomes true only in attachSipService, after sipService has been stored.
     */
    public String getCallPhone() {
        if (usingSip) {
            return sipService.getCallNumber();
        }
        if (callApi != null && callApi.isCalling()) {
            return callApi.getPeerInfo(callApi.getCurrentCallId()).getPeerAccount();
        }
        return "";
    }

    public P2pCallParams getCallParams() { return callParams; }
    public void setCallParams(P2pCallParams params) { this.callParams = params; }

    // ═══════════════════════════════════════════════════════════════════════
    //  Private line
    // ═══════════════════════════════════════════════════════════════════════

    private void updatePrivateLineState(boolean reset) {
        // Driven by onRecorderDataAllZero. reset true clears both static flags and privateLine;
        // false sets both flags and privateLine, then asks switchToPrivateLine to play the switch
        // tone.
        if (reset) {
            callActive.set(false);
            callConnecting.set(false);
            privateLine = false;
        } else {
            callActive.set(true);
            callConnecting.set(true);
            privateLine = true;
            switchToPrivateLine();
        }
    }

    public void switchToPrivateLine() {
        // Needs privateLine set, no tone yet in this call, and the API reporting the current call
        // as private line. The tone plays only while CallStateMonitor reports idle, but
        // switchToneSent is set either way, so it is tried at most once per call until
        // resetCallState clears it. answerCall calls this as well.
        if (privateLine && !switchToneSent && callApi != null && callApi.isCalling()
                && callApi.isPrivateLine(callApi.getCurrentCallId())) {
            if (CallStateMonitor.getInstance().isIdle()) {
                callApi.playRingTone(callApi.getCurrentCallId(), "switch_to_private_line.wav");
            }
            switchToneSent = true;
        }
    }

    private void markPrivateLineSwitched() {
        // Records, when handleCallEnd runs, that a private-line call finished; resetCallState
        // clears it again.
        if (privateLine && !privateLineSwitched) {
            privateLineSwitched = true;
        }
    }

    // ═══════════════════════════════════════════════════════════════════════
    //  Call lifecycle
    // ═══════════════════════════════════════════════════════════════════════

    public int startCall(boolean video, boolean p2p, boolean free) {
        // Returns the API callout result, and a nonzero result is treated as a started call. The
        // caller number and call mode are worked out first, then the callout is sent, and only on
        // success is the per-call state reset and marked outgoing. Without callApi the result
        // stays 0, and only the report numbers and the headset receiver are touched.
        int result = 0;
        lastCallTime = System.currentTimeMillis();

        String callerPhone = "";
        int callerUid = 0;
        int calleeUid = callParams.mCalleeUid;
        String calleePhone = callParams.mCalleePhone;

        callStarting = false;

        try {
            // If the service is unbound, callerUid stays 0 and callerPhone stays empty.
            callerUid = AccountOutlets.getUid();
            callerPhone = "" + AccountOutlets.getPhoneNumber();
        } catch (YYServiceUnboundException e) {
            e.printStackTrace();
        }

        // When normalization changed the number, the callee uid is sent as 0 together with the new
        // number.
        String normalizedCallee = normalizeCalleePhone(calleePhone);
        if (!TextUtils.equals(normalizedCallee, callParams.mCalleePhone)) {
            calleeUid = 0;
        }

        int callMode = callParams.mCurCallMode;
        Map<String, String> extraParams = null;
        // extraParams stays null unless this is a random (p2p) or privacy-free call; each flag
        // adds its own key and forces call mode 1 over callParams.mCurCallMode.
        if (p2p || free) {
            extraParams = new HashMap<>();
        }

        if (p2p) {
            extraParams.put("key_boolean_random_call", String.valueOf(true));
            // Runs before the callout, so callStartTime and report mode 3 are in place before any
            // event from the API arrives.
            reportRandomCallStart();
            callMode = 1;
        }

        if (free) {
            extraParams.put("key_boolean_privacy_free_call", String.valueOf(true));
            callMode = 1;
        }

        if (callApi != null) {
            // The order sets precedence: a logged-in tourist with call-out enabled sends no caller
            // number, but an available feature whose number status is NORMAL then overrides that
            // with the managed number.
            if (LoginStatus.isLoggedIn(context) && TouristLoginHelper.isTouristCallOutEnabled()) {
                callerPhone = "";
            }

            if (FeatureSwitchManager.getInstance().isFeatureAvailable() &&
                    NumberManager.getInstance().getNumberStatus() == NumberInfo.NumberStatus.NORMAL) {
                callerPhone = NumberManager.getInstance().getNumber();
            }

            SdkLog.warn("P2pCallManager", "mCallApiImpl callout phone: " + callerPhone);
            result = callApi.getCallout(callMode, video, callerUid, callerPhone, calleeUid, normalizedCallee, extraParams);
        }

        WhatsCallReport.setPhoneNumbers(callerPhone, normalizedCallee);
        // Registered whatever the result; handleCallEnd unregisters it.
        registerHeadsetReceiver();

        if (result != 0) {
            // resetCallState clears isOutgoing, so the outgoing flags must be set after it. A
            // voice call sets outgoingCalled and ringDisabled, which reportCallEnd uses to log a
            // private-line call as type 0.
            resetCallState();
            isOutgoing = true;

            if (!video) {
                outgoingCalled = true;
                ringDisabled = true;
            }

            // Mode 0 is not reported here; onCallModeResult reports once the API delivers a mode.
            if (callParams.mCurCallMode != 0) {
                reportCallStart(callParams.mCurCallMode);
            }

            startCallingTimerPlaceholder();
        }

        return result;
    }

    private void startCallingTimerPlaceholder() {
    }

    public void dialSipCall(boolean video) {
        // Places the SIP call only when a service is attached, then marks the call outgoing;
        // unlike startCall it does not reset per-call state.
        lastCallTime = System.currentTimeMillis();

        int uid = callParams.mCalleeUid;
        String phone = callParams.mCalleePhone;

        if (sipService != null) {
            sipService.placeCall(phone, video);
        }

        isOutgoing = true;
    }

    private String normalizeCalleePhone(String phone) {
        // Only in call mode 2 with country code "1" does anything change: the first "1011" is
        // removed from a number starting with +1011 or 001011, so "+1011441234" becomes "+441234"
        // and "001011441234" becomes "00441234". Any other number is returned as given.
        int curMode = callParams.mCurCallMode;

        if (curMode == 2) {
            String countryCode = PhoneNumUtil.getCountryCode(context);
            if (TextUtils.equals(countryCode, "1") &&
                    (phone.startsWith("+1011") || phone.startsWith("001011"))) {
                return phone.replaceFirst("1011", "");
            }
        }

        return phone;
    }

    public void attachSipService(SipService service, boolean incoming) {
        // The service is stored and listened to before the reset. An incoming call resets and
        // rings or vibrates through resetAndRing; an outgoing one resets and plays the ringback.
        // usingSip is set last because both reset paths clear it.
        sipService = service;
        service.setListener(this);
        if (incoming) {
            resetAndRing();
        } else {
            resetCallState();
            ringtonePlayer.startRingback();
        }
        usingSip = true;
    }

    /** SipService: the server refused the incoming SIP call, so its screen is closed. */
    public void clearSipCall(String callNumber) {
        // Acts only when the number matches the attached SIP call; onStatusChanged then runs the
        // full end path of teardown, end broadcast and onCallEnded.
        if (usingSip && sipService != null && TextUtils.equals(sipService.getCallNumber(), callNumber)) {
            onStatusChanged(0);
        }
    }

    /** SipImplService: the SIP call rang unanswered too long; it is logged as missed and closed. */
    public void handleSipTimeout(String callNumber) {
        // The missed entry is written first and sets callLogged (unless the caller is
        // NumberManager.PHONE_NUMBER), so the reportCallEnd reached through clearSipCall returns
        // early instead of logging the same call again.
        onCallIdAssigned(callNumber);
        clearSipCall(callNumber);
    }

    public boolean isUsingSip() {
        return usingSip;
    }

    // ═══════════════════════════════════════════════════════════════════════
    //  Audio / speaker / mute settings
    // ═══════════════════════════════════════════════════════════════════════

    private void resetAndRing() {
        // Prepares an incoming call: per-call state is cleared and marked incoming. Each
        // preference is read in its own try, so one failed read leaves only that flag false. Night
        // mode silences both ring and vibration; otherwise ring mode and vibrate mode act
        // independently, so both can run at once.
        resetCallState();
        isOutgoing = false;

        boolean isNightMode = false;
        boolean isRingMode = false;
        boolean isVibrateMode = false;

        try {
            isNightMode = AccountOutlets.isNightMode();
        } catch (YYServiceUnboundException e) {
            SdkLog.error("P2pCallManager", "getEnableNightMode failed: " + e);
        }

        try {
            isRingMode = AccountOutlets.isRingMode();
        } catch (YYServiceUnboundException e) {
            SdkLog.error("P2pCallManager", "getEnableRingMode failed: " + e);
        }

        try {
            isVibrateMode = AccountOutlets.isVibrateMode();
        } catch (YYServiceUnboundException e) {
            SdkLog.error("P2pCallManager", "getEnableVibrateMode failed: " + e);
        }

        SdkLog.warn("P2pCallManager", "resetAndRing, isNightMode: " + isNightMode
                + ", isRingMode: " + isRingMode
                + ", isVibrateMode: " + isVibrateMode);

        if (!isNightMode) {
            if (isRingMode) {
                ringtonePlayer.startRing();
                SdkLog.warn("P2pCallManager", "resetAndRing, start do ring.");
            }

            if (isVibrateMode) {
                ringtonePlayer.vibratePattern();
                SdkLog.warn("P2pCallManager", "resetAndRing, start to vibrate.");
            }
        }
    }

    public boolean isRandomCall() {
        // reportCallEnd skips the call log for random and privacy-free calls based on these two
        // checks.
        return callApi == null ? false : callApi.isRandomCall();
    }

    public boolean isPrivacyFreeCall() {
        return callApi == null ? false : callApi.isPrivacyFreeCall();
    }

    public void answerCall(boolean video) {
        // callConnected is set before answering, so sendCallEndBroadcast keeps the duration even
        // if the call ends before an established event. Ringing and vibration stop first. If a
        // notification is on screen, it is rebuilt with the accept/refuse row hidden (showCallInfo
        // false) and new content text.
        callConnected = true;
        ringtonePlayer.stopRing();
        ringtonePlayer.cancelVibrate();

        if (usingSip) {
            sipService.answerCall2();
        } else if (callApi != null) {
            callApi.answerCall(callApi.getCurrentCallId(), video);
        }

        switchToPrivateLine();

        if (notifShown) {
            setShowCallInfo(false);

            if (context != null) {
                SdkLog.info("textone-notify", "answer");
                setNotifContent(context.getString(2131231174));
                showCallNotification();
            }
        }
    }

    // ═══════════════════════════════════════════════════════════════════════
    //  Hangup + cleanup
    // ═══════════════════════════════════════════════════════════════════════

    public void hangupCall() {
        // Local hangup: the same teardown as a remote end plus the hangup request to SIP or the
        // API. It sends no end broadcast; that comes from endCall.
        SdkLog.info("P2pCallManager", "hangup");
        handleCallEnd(true);
    }

    private void handleCallEnd(boolean normalHangup) {
        // Order matters here: notification and receivers go first, ringing and vibration stop, the
        // hangup is sent only for a local hangup, and only then is the duration read for
        // reportCallEnd. The remote and engine end paths pass false, so no hangup request is sent
        // for them.
        SdkLog.info("P2pCallManager", "handleCallEnd");

        cancelCallNotification();
        unregisterNotifReceiver();
        unregisterHeadsetReceiver();
        ringtonePlayer.stopRing();
        ringtonePlayer.cancelVibrate();

        if (normalHangup) {
            if (usingSip) {
                sipService.hangUp();
            } else if (callApi != null) {
                callApi.hangupCall(callApi.getCurrentCallId());
            }
        }

        reportCallEnd(getCallDuration());
        markPrivateLineSwitched();
        // Runs for every end, SIP or call API.
        SipCallActionReport.getInstance().endIncomingCall();
    }

    public void endCall() {
        endCallInternal(true);
    }

    public void endCallInternal(boolean notifyStateListeners) {
        // The end reason comes from the SIP call mode for SIP calls, otherwise from
        // getCallEndReason. Reason 8 marks the call active again through markCalling. Every
        // listener's speaker is turned off, the broadcast goes out only when notifyStateListeners
        // is true, and the UDP test report is stopped and dropped either way.
        int reason;

        if (usingSip && sipService != null) {
            reason = sipService.getCallMode();
        } else {
            reason = getCallEndReason();
        }

        if (reason == 8) {
            markCalling();
        }

        if (callApi != null) {
            int endReason = callApi.getCallStateCode(callApi.getCurrentCallId());
            // A state code of 28672 is sent to AdsErrorReport with type 23 and the code itself.
            if (endReason == 28672) {
                AdsErrorReport.reportAdsError(23, endReason, "default");
            }
        }

        if (callbacks != null) {
            for (CallUiListener listener : callbacks) {
                listener.setSpeakerOn(false);
            }
        }

        if (notifyStateListeners) {
            sendCallEndBroadcast(reason);
        }

        if (udpTester != null) {
            udpTester.stop();
            udpTester = null;
        }
    }

    private void sendCallEndBroadcast(int reason) {
        // A call that never connected reports duration 0. usingSip is cleared before the reason
        // check, so even reason 0 leaves the manager in call-API mode, but reason 0 sends no
        // broadcast. The intent carries callee and caller numbers, mode, duration, direction as a
        // boolean that is true for outgoing, and the reason.
        int duration = getCallDuration();
        if (!callConnected) {
            duration = 0;
        }

        usingSip = false;

        if (reason == 0) {
            SdkLog.warn("P2pCallManager", "endReason == 0, return");
            return;
        }

        Intent intent = new Intent();
        intent.putExtra("extra_call_callee_phone", callParams.mCalleePhone);
        intent.putExtra("extra_call_phone", callParams.mCallerPhone);
        intent.putExtra("extra_call_mode", callParams.mCurCallMode);
        intent.putExtra("extra_call_duration", duration);
        intent.putExtra("extra_call_direction", isOutgoing);
        intent.putExtra("extra_call_end_reason", reason);
        intent.setAction("net.call2me.broadcast_action_call_end");
        context.sendBroadcast(intent);
    }

    // ═══════════════════════════════════════════════════════════════════════
    //  UI state queries
    // ═══════════════════════════════════════════════════════════════════════

    private void resetCallState() {
        // Clears the per-call flags and counters before a new call from startCall,
        // attachSipService, resetAndRing or onIncomingCall. The network type is sampled here and
        // copied to networkTypeAtStart, which writeCallLog stores. Any caller that needs
        // isOutgoing or usingSip set must set it after this call.
        usingSip = false;
        callConnected = false;
        isOutgoing = false;
        callLogged = false;
        skipReport = false;
        outgoingCalled = false;
        ringDisabled = false;
        callEndReason = 0;
        switchToneSent = false;
        extraCallFlag = false;
        totalTraffic = 0L;
        lastTraffic = 0L;
        callingSeconds = 0;
        networkType = AppUtil.getNetworkType(context);
        networkTypeAtStart = networkType;
        privateLineSwitched = false;
        privateLine = false;
        pendingRingCheck = false;
    }

    /**
     * For call-API calls this is true while the API reports a call; canStartCall treats true as a
     * busy line.
     */
    public boolean isCallInProgress() {
        if (usingSip) {
            return sipService != null && sipService.isMuted();
        }

        return callApi != null && callApi.isCalling();
    }

    /**
     * SIP duration for SIP calls, else the API duration of the current call, 0 without an API;
     * sendCallEndBroadcast replaces it with 0 for calls that never connected.
     */
    public int getCallDuration() {
        if (usingSip && sipService != null) {
            return sipService.getCallDuration();
        }

        return callApi == null ? 0 : callApi.getCallDuration(callApi.getCurrentCallId());
    }

    public boolean isVideoEnabled() {
        return callApi == null ? false : callApi.isCameraEnabled(callApi.getCurrentCallId());
    }

    public boolean isCallConnected() {
        return callConnected;
    }

    public boolean isPrivateLine() {
        return callApi == null ? false : callApi.isPrivateLine(callApi.getCurrentCallId());
    }

    public boolean isSpeakerOn() {
        if (usingSip) {
            return sipService.isConnected();
        }

        return callApi == null ? false : callApi.isSpeakerOn(callApi.getCurrentCallId());
    }

    public void setMuted(boolean muted) {
        if (usingSip) {
            // The SIP service's setSpeakerOn mutes the microphone; its setMuted switches the
            // speaker.
            sipService.setSpeakerOn(muted);
        } else if (callApi != null) {
            callApi.setMicMuted(callApi.getCurrentCallId(), muted);
        }
    }

    /** Whether the microphone is muted. */
    public boolean isHeld() {
        if (usingSip) {
            return sipService.isRinging();
        }

        return callApi == null ? false : !callApi.isLocalAudioOn(callApi.getCurrentCallId());
    }

    /**
     * For SIP calls the service's setMuted is the speaker switch, as setMuted notes; the API
     * speaker is also set whenever an API call is active, so both can run.
     */
    public void setSpeakerOn(boolean enabled) {
        if (usingSip) {
            sipService.setMuted(enabled);
        }

        if (callApi != null && callApi.isCalling()) {
            callApi.setSpeakerOn(callApi.getCurrentCallId(), enabled);
        }
    }

    public void setVideoEnabled(boolean enabled) {
        if (callApi != null && callApi.isCalling()) {
            callApi.setCameraEnabled(callApi.getCurrentCallId(), enabled);
        }
    }

    public void stopVideo() {
        if (callApi != null && callApi.isCalling()) {
            callApi.setCameraEnabled(callApi.getCurrentCallId(), false);
        }
    }

    /**
     * true resumes and false pauses the current API call; nothing happens without an active API
     * call.
     */
    public void setVideoOn(boolean enabled) {
        if (callApi != null && callApi.isCalling()) {
            if (enabled) {
                callApi.resumeCall(callApi.getCurrentCallId());
            } else {
                callApi.pauseCall(callApi.getCurrentCallId());
            }
        }
    }

    public boolean isRemoteVideoMissing() {
        return callApi != null && !callApi.getPeerInfo(callApi.getCurrentCallId()).isRemoteCameraOpen();
    }

    // ═══════════════════════════════════════════════════════════════════════
    //  Misc
    // ═══════════════════════════════════════════════════════════════════════

    public void setRingDisabled(boolean disabled) {
        // ringDisabled only matters in reportCallEnd, where together with outgoingCalled it logs a
        // private-line call as type 0.
        this.ringDisabled = disabled;
    }

    public boolean isCapturePaused() {
        // false when no call is active; otherwise paused means the camera is disabled for the
        // current call.
        boolean paused = false;

        if (callApi != null && callApi.isCalling()) {
            paused = !callApi.isCameraEnabled(callApi.getCurrentCallId());
            SdkLog.verbose("P2pCallManager", "isCapturePaused isPaused(" + paused + ")");
        }

        return paused;
    }

    public String getCallInfo() {
        // Empty without an API; otherwise the API writes its dump for the current call into the
        // builder.
        if (callApi == null) {
            return "";
        }

        StringBuilder info = new StringBuilder();
        callApi.dumpCallInfo(callApi.getCurrentCallId(), info);
        return info.toString();
    }

    public boolean isAudioProcessing() {
        return callApi == null ? false : callApi.isMsSdkBound(callApi.getCurrentCallId());
    }

    @Override
    public void onNetworkStateChanged(boolean connected) {
        // On reconnect during a call, the traffic since the last sample is added to totalTraffic
        // only if the previous type was 2 or 3, e.g. lastTraffic 1000, counter 1500 and type 2 add
        // 500. The sample and the type are then refreshed, and networkTypeAtStart follows the new
        // type only when it is 2 or 3, so a switch to another type keeps the last 2 or 3.
        if (connected && callApi != null && callApi.isCalling()) {
            long traffic = callApi.getTraffic(callApi.getCurrentCallId());

            if (networkType == 2 || networkType == 3) {
                totalTraffic += traffic - lastTraffic;
            }

            lastTraffic = traffic;
            networkType = AppUtil.getNetworkType(context);

            if (networkType == 2 || networkType == 3) {
                networkTypeAtStart = networkType;
            }
        }
    }

    public void sendDtmf(String digit) {
        // For call-API calls the first ASCII byte of the digit string is sent as the tone.
        SdkLog.error("P2pCallManager", "setDtmfEvent digit = " + digit);

        if (usingSip) {
            if (sipService != null) {
                SdkLog.debug("P2pCallManager", "enter sipCallService send dtmfEvent, result return "
                        + sipService.hasCallId(digit));
            }
        } else if (callApi != null) {
            byte dtmfByte = VerifyCodeExtractor.firstAsciiByte(digit);
            callApi.sendDtmfTone(callApi.getCurrentCallId(), dtmfByte);
        }
    }

    public void initCallApi() {
        // The first call builds the API from the wait-time prefs and the service's extra binder,
        // registers this manager for events, sets the wait times, turns the loudspeaker off by
        // default and loads the tone map; a failure is only logged. Later calls, once the service
        // is bound and ready, give the API a fresh config, release its controller and clear the
        // ready flag, so the refresh waits until the flag is set again.
        if (callApi == null) {
            try {
                // Read call wait timestamps from prefs
                int ipWaitTs = AppPrefs.getDefIpCallWaitTs(context);
                int directWaitTs = AppPrefs.getDefDirectCallWaitTs(context);

                // Create CallApiImpl with strategy from YYService
                CallConfig config = CallConfig.Factory.create(YYGlobals.getService().getExtraBinder());
                callApi = new CallApiImpl(context, config, new CallInfo2() {
                    // Each getter asks the service config at the moment it is called and returns 0
                    // on RemoteException; the session id is read as an int and widened to long.
                    @Override
                    public int getUid() {
                        int uid;
                        try {
                            uid = YYGlobals.getService().getConfig().getAccountInt(IYYConfig.ACCOUNT_UID);
                        } catch (RemoteException e) {
                            e.printStackTrace();
                            uid = 0;
                        }
                        return uid;
                    }

                    @Override
                    public int getAppId() {
                        int appId;
                        try {
                            appId = YYGlobals.getService().getConfig().getAccountInt(IYYConfig.ACCOUNT_APP_ID);
                        } catch (RemoteException e) {
                            e.printStackTrace();
                            appId = 0;
                        }
                        return appId;
                    }

                    @Override
                    public long getSessionId() {
                        long sessionId;
                        try {
                            sessionId = YYGlobals.getService().getConfig().getAccountInt(IYYConfig.ACCOUNT_SESSION_ID);
                        } catch (RemoteException e) {
                            e.printStackTrace();
                            sessionId = 0L;
                        }
                        return sessionId;
                    }
                });
                callApi.addCallBackListener(this);

                // Configure wait times
                callApi.setWaitTimes(ipWaitTs, directWaitTs, 0);
                callApi.setDefaultLoudspeaker(false);

                // Apply country-specific ring tones
                applyRingtones();
            } catch (Exception e) {
                SdkLog.error("P2pCallManager", "setEventListener failed: " + e);
            }
        } else if (YYGlobals.isBound() && YYGlobals.isReady()) {
            try {
                CallConfig config = CallConfig.Factory.create(YYGlobals.getService().getExtraBinder());
                callApi.setConfig(config);
                callApi.releaseCallController();
                YYGlobals.setReady(false);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    // ═══════════════════════════════════════════════════════════════════════
    //  Ring tones
    // ═══════════════════════════════════════════════════════════════════════

    private void applyRingtones() {
        // Tone files live under the app files directory in a folder named by
        // RateFormatUtil.getDefaultCountry, e.g. files/<country>/call_no_answer.wav, keyed by the
        // API's tone ids; keys 3 and 4 share one file. The configuration receiver reruns this on
        // every configuration change.
        SdkLog.verbose("P2pCallActivity", "setRingToneConfiguration.");

        if (callApi != null) {
            String basePath = context.getFilesDir().getAbsolutePath()
                    + File.separator + RateFormatUtil.getDefaultCountry(context) + File.separator;

            HashMap<Integer, String> toneMap = new HashMap<>();
            toneMap.put(1, basePath + "ringback_msbound.wav");
            toneMap.put(3, basePath + "vipuser_alerting.wav");
            toneMap.put(4, basePath + "vipuser_alerting.wav");
            toneMap.put(5, basePath + "ringpause_remote_systemcall.wav");
            toneMap.put(6, basePath + "remote_switch_to_private_line_suggest.wav");
            toneMap.put(7, basePath + "signal_worse_call_end.wav");
            toneMap.put(9, basePath + "ringend_remote_busy.wav");
            toneMap.put(10, basePath + "call_no_answer.wav");
            toneMap.put(11, basePath + "ringend_remote_mic_err1.wav");
            toneMap.put(12, basePath + "vip_trial_balance_not_enough.wav");
            toneMap.put(13, basePath + "balance_not_enough3.wav");
            toneMap.put(14, basePath + "call_line_busy.wav");
            toneMap.put(15, basePath + "ringend_remote_reject.wav");
            toneMap.put(16, basePath + "free_call_fail_other.wav");
            toneMap.put(17, basePath + "ringend_normal.wav");
            toneMap.put(18, basePath + "sorry_raw.wav");

            callApi.updateRingToneMap(toneMap);
        }
    }

    // ═══════════════════════════════════════════════════════════════════════
    //  Call timer
    // ═══════════════════════════════════════════════════════════════════════

    Runnable callingTimer = new Runnable() {
        @Override
        public void run() {
            // Counts one second per run, passes the total to every state listener and reposts
            // itself, so it keeps ticking until stopCallingTimer removes it. The count continues
            // from whatever resetCallState last left, not from startCallingTimer.
            callingSeconds++;
            SdkLog.debug("P2pCallManager", "mCallingTime = " + callingSeconds);

            if (stateListeners != null) {
                for (ValueCallback cb : stateListeners) {
                    cb.onValue(callingSeconds);
                }
            }

            mainHandler.postDelayed(callingTimer, 1000L);
        }
    };

    public void startCallingTimer() {
        SdkLog.debug("P2pCallManager", "postDelayed calling time runnable");
        // Removing first leaves a single pending tick, so a second start does not double the rate.
        mainHandler.removeCallbacks(callingTimer);
        mainHandler.postDelayed(callingTimer, 1000L);
    }

    public void stopCallingTimer() {
        mainHandler.removeCallbacks(callingTimer);
    }

    private void registerConfigReceiver() {
        // Registered once from the constructor; on a configuration change the tone map is rebuilt
        // and ToneFileManager checks the tones for the locale.
        IntentFilter filter = new IntentFilter();
        filter.addAction("android.intent.action.CONFIGURATION_CHANGED");
        context.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context ctx, Intent intent) {
                applyRingtones();
                ToneFileManager.checkLocaleTones(P2pCallManager.this.context);
            }
        }, filter);
    }

    // ═══════════════════════════════════════════════════════════════════════
    //  Headset
    // ═══════════════════════════════════════════════════════════════════════

    private BroadcastReceiver headsetReceiver;
    private IntentFilter headsetFilter;
    private boolean headsetRegistered;

    private void initHeadsetReceiver() {
        // Only builds the receiver and filter; registerHeadsetReceiver and
        // unregisterHeadsetReceiver attach it per call. A plug event with state 1 during an API
        // call unmutes the microphone and gives every listener onRingStop.
        headsetFilter = new IntentFilter();
        headsetFilter.addAction("android.intent.action.HEADSET_PLUG");

        headsetReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context ctx, Intent intent) {
                String action = intent.getAction();

                if (action.equals("android.intent.action.HEADSET_PLUG")) {
                    int state = intent.getIntExtra("state", 0);
                    if (state == 1 && callApi != null && callApi.isCalling()) {
                        setMuted(false);

                        if (callbacks != null) {
                            for (CallUiListener listener : callbacks) {
                                listener.onRingStop();
                            }
                        }
                    }
                }
            }
        };

        headsetRegistered = false;
    }

    private void registerHeadsetReceiver() {
        // The flag keeps registration single; Android throws IllegalArgumentException when
        // unregistering a receiver that is not registered, which the matching check in
        // unregisterHeadsetReceiver avoids.
        if (!headsetRegistered) {
            headsetRegistered = true;
            context.registerReceiver(headsetReceiver, headsetFilter);
        }
    }

    private void unregisterHeadsetReceiver() {
        if (headsetRegistered) {
            context.unregisterReceiver(headsetReceiver);
            headsetRegistered = false;
        }
    }

    // ═══════════════════════════════════════════════════════════════════════
    //  Call precondition checks
    // ═══════════════════════════════════════════════════════════════════════

    /** Returns true when a new call has to be interrupted. */
    public boolean canStartCall() {
        // Returns false only when both system call monitors are idle, the network and the link are
        // up, and no call is in progress; every other path returns true. With the network up but
        // the link down and the service bound, it also starts a link connect, yet still returns
        // true for this attempt.
        boolean result = true;
        Context ctx = MyApplication.getAppContext();

        if (CallStateMonitor.getInstance().isIdle() && CallStateManagerHolder.getInstance().isIdle()) {
            if (AppUtil.isNetworkAvailable(ctx) && LinkdStatus.isConnected()) {
                if (P2pCallManager.getInstance(ctx).isCallInProgress()) {
                    SdkLog.warn("P2pCallManager", "is exist call, interrupt Call");
                } else {
                    result = false;
                }
            } else {
                if (YYGlobals.isBound() && AppUtil.isNetworkAvailable(ctx)) {
                    LinkdStatus.connect((ILoginResultListener) null);
                }

                SdkLog.warn("P2pCallManager", "no network or YYService is not bound, interrupt Call");
            }
        } else {
            SdkLog.warn("P2pCallManager", "system call is busy, interrupt Call");
        }

        return result;
    }

    // ═══════════════════════════════════════════════════════════════════════
    //  Phone param building
    // ═══════════════════════════════════════════════════════════════════════

    public P2pCallParams buildCallParams(Context ctx, String phone) {
        // Falls back to the raw input when normalize gives an empty string, then formats to E.164;
        // the value countByPhone returns for that number becomes the callee uid. Caller uid and
        // phone keep their defaults when the service is unbound.
        String formatted = PhoneNumUtil.normalize(phone);
        if (TextUtils.isEmpty(formatted)) {
            formatted = phone;
        }

        String e164 = PhoneNumUtil.formatE164(ctx.getApplicationContext(), formatted);
        int uid = ContactPool.getInstance().countByPhone(e164);

        P2pCallParams params = new P2pCallParams();
        params.mCalleeUid = uid;
        params.mCalleePhone = e164;

        try {
            params.mCallerUid = AccountOutlets.getUid();
            params.mCallerPhone = AccountOutlets.getPhoneNumber();
        } catch (YYServiceUnboundException e) {
        }

        return params;
    }

    // ═══════════════════════════════════════════════════════════════════════
    //  Call API events
    // ═══════════════════════════════════════════════════════════════════════

    @Override
    public void onCallAccepted(int callId) {
        // Reports the accept first, then stores the call dump, then tells the listeners.
        reportCallAccepted();
        callInfo = getCallInfo();
        if (callbacks != null) {
            for (CallUiListener listener : callbacks) {
                listener.onCallAccepted();
            }
        }
    }

    @Override
    public void onCallAlerting(int callId) {
        SdkLog.error("P2pCallManager", "onCallAlerting callId = " + callId);
        reportCallAlerting();
        if (callbacks != null) {
            for (CallUiListener listener : callbacks) {
                listener.onCallAlerting();
            }
        }
        startCallingTimerPlaceholder();
    }

    @Override
    public void onRemoteCameraChanged(int callId, boolean enabled) {
        if (callbacks != null) {
            for (CallUiListener listener : callbacks) {
                listener.onRemoteVideoStateChanged(enabled);
            }
        }
    }

    public void onLocalVideoStateChanged(int callId, boolean enabled) {
        if (callbacks != null) {
            for (CallUiListener listener : callbacks) {
                listener.onLocalVideoStateChanged(enabled);
            }
        }
    }

    @Override
    public void onCallModeResult(int callId, int oldMode, int callMode, int reason) {
        SdkLog.verbose("P2pCallManager", "## onCallModeChange callmode = " + callMode);
        if (callMode != 0) {
            callParams.mCurCallMode = callMode;
            reportCallStart(callParams.mCurCallMode);
        } else {
            reportCallStart(1);
        }
        if (callbacks != null) {
            for (CallUiListener listener : callbacks) {
                listener.onCallModeChange(callId, oldMode, callMode, reason);
            }
        }
    }

    @Override
    public void onCallTerminated(int callId, int reason) {
        // This handles the remote or engine end: local teardown without a hangup, then the end
        // broadcast; the screens learn that the call ended.
        handleCallEnd(false);
        endCall();
        if (callbacks != null) {
            for (CallUiListener listener : callbacks) {
                listener.onCallEnded(true);
            }
        }
    }

    @Override
    public void onCallEstablished(int callId, boolean video) {
        SdkLog.error("P2pCallManager", "onCallEstablished ");
        // The dump is stored and callConnected set before anything else, so the end broadcast
        // keeps the duration. The UDP test report starts only when the device MCC is "424" and the
        // cloud switch, which defaults to true, is on; endCallInternal stops it.
        callInfo = getCallInfo();
        callConnected = true;
        reportCallEstablished();
        if (callbacks != null) {
            for (CallUiListener listener : callbacks) {
                listener.onCallEstablished(video);
            }
        }
        if ("424".equals(DeviceInfo.getMcc(context))
                && CloudConfigManager.getInstance().getBoolean("call_udp_test", "call_udp_test_switch", true)) {
            udpTester = new CallUdpTestReport();
            udpTester.start();
        }
    }

    public void onNetworkQualityChanged(int callId, int quality) {
        if (callbacks != null) {
            for (CallUiListener listener : callbacks) {
                listener.onNetworkQualityChanged(quality);
            }
        }
    }

    @Override
    public void onRemotePause(int callId) {
        if (callbacks != null) {
            for (CallUiListener listener : callbacks) {
                listener.onRemoteHold();
            }
        }
    }

    @Override
    public void onRemoteResume(int callId) {
        if (callbacks != null) {
            for (CallUiListener listener : callbacks) {
                listener.onRemoteResume();
            }
        }
    }

    public void onCallRinging(int callId) {
    }

    @Override
    public void onRemoteMicChanged(int callId, boolean enabled) {
        if (callbacks != null) {
            for (CallUiListener listener : callbacks) {
                listener.onRemoteSpeakerChanged(enabled);
            }
        }
    }

    @Override
    public void onNetworkQuality(int callId) {
        if (callbacks != null) {
            for (CallUiListener listener : callbacks) {
                listener.onCallWarning(0);
            }
        }
    }

    public void onPrivateLineSwitchStart(int callId) {
        if (callbacks != null) {
            for (CallUiListener listener : callbacks) {
                listener.onPrivateLineSwitchStart();
            }
        }
    }

    public void onPrivateLineSwitchSuccess(int callId) {
        if (callbacks != null) {
            for (CallUiListener listener : callbacks) {
                listener.onPrivateLineSwitchSuccess();
            }
        }
    }

    public void onPrivateLineSwitchFailed(int callId) {
        if (callbacks != null) {
            for (CallUiListener listener : callbacks) {
                listener.onPrivateLineSwitchFailed();
            }
        }
    }

    public void onBalanceNotEnough(int callId) {
        if (callbacks != null) {
            for (CallUiListener listener : callbacks) {
                listener.onBalanceNotEnough();
            }
        }
    }

    @Override
    public void onRemoteEndSinceSystemCall(int callId) {
        if (callbacks != null) {
            for (CallUiListener listener : callbacks) {
                listener.onRemoteInSystemCall();
            }
        }
    }

    public void onRemoteSystemCallEnd(int callId) {
        if (callbacks != null) {
            for (CallUiListener listener : callbacks) {
                listener.onRemoteSystemCallEnd();
            }
        }
    }

    @Override
    public void onRecorderDataAllZero(int callId, boolean reset) {
        SdkLog.verbose("P2pCallManager", "onCallMsRecorderDataAllZero reset: " + reset);
        if (callApi != null && callApi.isCalling()) {
            updatePrivateLineState(reset);
            if (callbacks != null) {
                for (CallUiListener listener : callbacks) {
                    listener.onMicDataAllZero(reset);
                }
            }
        }
    }

    public void onRemoteMicDataAllZero(int callId, boolean allZero) {
        if (callbacks != null) {
            for (CallUiListener listener : callbacks) {
                listener.onRemoteMicDataAllZero(allZero);
            }
        }
    }

    // CallEventListener events this manager does not act on.
    @Override public void onCallDuration(int callId, int seconds) {}
    @Override public void onCallDisconnected(int partnerSessionId) {}
    @Override public void onCallTypeChanged(int partnerSessionId, int selfSessionId, boolean isVideo) {}
    @Override public void onCallHoldStart(int callId) {}
    @Override public void onCallHoldEnd(int callId) {}
    @Override public void onMsSdkBound(int callId) {}
    @Override public void onMsRecorderStarted(int callId) {}
    @Override public void onVoiceQuality(int callId, boolean normal) {}
    @Override public void onVideoFirstIFrameReceived(int callId) {}
    @Override public void onVideoBadQuality(int callId, boolean bad) {}
    @Override public void onCallMediaChanged(int callId) {}

    // ═══════════════════════════════════════════════════════════════════════
    //  Incoming call handling
    // ═══════════════════════════════════════════════════════════════════════

    @Override
    public void onIncomingCall(int callId) {
        // Per-call state is cleared first, so flags from the previous call do not carry over.
        // getCallPhone runs after usingSip has been cleared, so it returns the API peer account.
        // FLAG_ACTIVITY_NEW_TASK is needed because the stored context is the application context,
        // not an Activity.
        SdkLog.info("P2pCallManager", "onIncomingCall");
        resetCallState();
        isOutgoing = false;

        WhatsCallReport.callType = 2;

        // The calling screen takes an incoming voice call (direction 0, type 1) with the caller's
        // uid, number and call mode, as the call service gave them.
        P2pCallParams params = new P2pCallParams();
        params.mCallerUid = callApi.getPeerInfo(callId).getPeerUid();
        params.mCallerPhone = getCallPhone();
        params.mCurCallMode = callApi.getCallMode(callId);
        Intent intent = new Intent(context, P2pCallingActivity.class);
        intent.putExtra("extra_callid", callId);
        intent.putExtra("extra_from_bgreceiver", false);
        intent.putExtra("extra_direction", 0);
        intent.putExtra("extra_calltype", 1);
        intent.putExtra("extra_chat_id", ChatDbUtils.toUnsignedLong(params.mCallerUid));
        intent.putExtra("extra_call_params", params);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
        SdkLog.warn("P2pCallManager", "bigo onIncomingCall callId: " + callId);
        context.startActivity(intent);
    }

    @Override
    public void onCallMissed(int callId, int uid, boolean video) {
        // Video maps to call type 1 and voice to 0.
        int callType = video ? 1 : 0;
        // Calls whose caller number equals NumberManager.PHONE_NUMBER are not logged.
        // END_REASON_MISSED is the end reason the missed-call handlers pass, which writeCallLog
        // stores as unread.
        if (!NumberManager.PHONE_NUMBER.equals(callParams.mCallerPhone)) {
            writeCallLog(0, uid, null, callId, CallRecordUtils.END_REASON_MISSED, false, callType, 0L);
        }
    }

    @Override
    public void onExchangeInfo(int callId, String from, String to) {
    }

    // ═══════════════════════════════════════════════════════════════════════
    //  SIP call events
    // ═══════════════════════════════════════════════════════════════════════

    @Override
    public void onCallAnswered() {
        // The SIP answered event is shown to listeners as alerting.
        if (callbacks != null) {
            for (CallUiListener listener : callbacks) {
                listener.onCallAlerting();
            }
        }
    }

    @Override
    public void onCallStarted() {
        SdkLog.error("P2pCallManager", "onCallEstablished");
        // SIP counterpart of onCallEstablished, reported to listeners as voice. For an outgoing
        // call the ringback stops and vibrate2 runs.
        callConnected = true;
        reportCallEstablished();
        if (callbacks != null) {
            for (CallUiListener listener : callbacks) {
                listener.onCallEstablished(false);
            }
        }
        if (isOutgoing) {
            ringtonePlayer.stopRing();
            ringtonePlayer.vibrate2();
        }
    }

    @Override
    public void onStatusChanged(int reason) {
        // Ends a SIP call from the service side: teardown without hangup, end broadcast, then
        // onCallEnded. The reason argument is not used here.
        handleCallEnd(false);
        endCall();
        if (callbacks != null) {
            for (CallUiListener listener : callbacks) {
                listener.onCallEnded(true);
            }
        }
    }

    @Override
    public void onCallProgress(int quality) {
        if (callbacks != null) {
            for (CallUiListener listener : callbacks) {
                listener.onNetworkQualityChanged(quality);
            }
        }
    }

    @Override
    public void onCallIdAssigned(String phone) {
        // Writes a missed SIP entry of type 3 whose callId slot holds the current Unix seconds,
        // and sets callLogged even when the insert failed, so reportCallEnd skips this call.
        SdkLog.debug("P2pCallManager", "onCallMissed: " + phone);
        if (!NumberManager.PHONE_NUMBER.equals(callParams.mCallerPhone)) {
            writeCallLog(0, 0, phone, (int) (System.currentTimeMillis() / 1000L), CallRecordUtils.END_REASON_MISSED, false, 3, 0L);
            callLogged = true;
        }
    }

    @Override
    public void onCallFailed(int reason) {
        SdkLog.error("P2pCallManager", "onCallOutFailed");
        // Runs the same end path as a status change.
        onStatusChanged(reason);
    }

    @Override
    public void onCallHangup() {
        // Stops only the ringing; teardown comes through onStatusChanged.
        ringtonePlayer.stopRing();
    }

    // ═══════════════════════════════════════════════════════════════════════
    //  Notifications
    // ═══════════════════════════════════════════════════════════════════════

    private NotifiCationBr notifReceiver;
    /**
     * notifTitle and notifContent feed both the builder and the custom layout. notifTime is the
     * wall-clock time the first layout was built, 0 meaning not yet, and it also starts the
     * 8-second window in getCallQuality and getSipCallQuality. notifCanceled tells whether
     * notification 1005 may be posted.
     */
    private String notifTitle;
    private String notifContent;
    private String avatarUrl;
    private Bitmap avatarBitmap;
    private boolean notifShown;
    private long ringStartTime;
    private boolean notifEnabled = false;
    private boolean handoffEnabled;
    private boolean fullScreenNotif = true;
    private boolean alternateNotifId = false;
    private long notifTime = 0L;
    private boolean notifCanceled = true;
    private boolean showCallInfo = true;
    private String ringtoneSetting = "2";

    public void registerNotifReceiver(NotifiCationBr.CallStateListener listener) {
        // Registered at most once until handleCallEnd unregisters it; the receiver handles the six
        // notification actions in the filter.
        if (notifReceiver == null && context != null) {
            try {
                notifReceiver = new NotifiCationBr(listener);
                IntentFilter filter = new IntentFilter();
                filter.addAction("com.yy.iheima.ipcoutlets.notificationbr.handoffmsg");
                filter.addAction("com.yy.iheima.ipcoutlets.notificationbr.refuse");
                filter.addAction("com.yy.iheima.ipcoutlets.notificationbr.acceptmute");
                filter.addAction("com.yy.iheima.ipcoutlets.notificationbr.speaker");
                filter.addAction("com.yy.iheima.ipcoutlets.notificationbr.mute");
                filter.addAction("com.yy.iheima.ipcoutlets.notificationbr.handoff");
                context.registerReceiver(notifReceiver, filter);
            } catch (Exception e) {
            }
        }
    }

    private void unregisterNotifReceiver() {
        // notifReceiver is cleared only after a successful unregister.
        if (notifReceiver != null && context != null) {
            try {
                context.unregisterReceiver(notifReceiver);
                notifReceiver = null;
            } catch (Exception e) {
            }
        }
    }

    public void setNotifTitle(String title) {
        this.notifTitle = title;
    }

    public void setAvatar(Bitmap bitmap) {
        // A usable bitmap is scaled to a 50 dp square, e.g. density 3.0 gives (int)(150 + 0.5) =
        // 150 px. Null or recycled bitmaps are stored unchanged, and null makes
        // loadNotificationAvatar fall back to the avatar cache.
        if (bitmap != null && !bitmap.isRecycled()) {
            float density = context.getResources().getDisplayMetrics().density;
            int size = (int)(density * 50.0F + 0.5F);
            avatarBitmap = AppUtil.scaleBitmap(bitmap, size, size);
        } else {
            avatarBitmap = bitmap;
        }
    }

    public boolean isNotifShown() {
        return notifShown;
    }

    public long getRingStartTime() {
        return ringStartTime;
    }

    public void setRingStartTime(long time) {
        this.ringStartTime = time;
    }

    public void setShowCallInfo(boolean show) {
        this.showCallInfo = show;
    }

    public void setNotifContent(String content) {
        this.notifContent = content;
    }

    public void setHandoffEnabled(boolean enabled) {
        this.handoffEnabled = enabled;
    }

    public boolean isFullScreenNotif() {
        return fullScreenNotif;
    }

    public void setFullScreenNotif(boolean fullScreen) {
        this.fullScreenNotif = fullScreen;
    }

    @TargetApi(16)
    public void showCallNotification() {
        if (context == null) {
            return;
        }

        // notifShown is set even while notifications are disabled, so enableCallNotification can
        // post later. Each call rebuilds the whole notification with the custom layout as normal
        // view and, from API 16, as expanded view.
        notifShown = true;

        if (!notifEnabled) {
            return;
        }

        SdkLog.debug("P2pCallManager", "p2pCall package:" + context.getPackageName());

        Intent intent = new Intent("net.call2me.OPEN_P2P_CHAT");
        intent.putExtra("extra_resume_call", true);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);

        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, 0);

        RemoteViews layout = new RemoteViews(context.getPackageName(), 2130903121);
        setupNotificationViews(layout);

        NotificationCompat.Builder builder = new NotificationCompat.Builder(context)
                .setSmallIcon(NotificationHelper.getNotificationIcon())
                .setContentTitle(notifTitle)
                .setTicker(notifTitle)
                .setContentText(notifContent)
                .setAutoCancel(false)
                .setOngoing(false)
                .setContentIntent(pendingIntent);

        NotificationManager nm = (NotificationManager)context.getSystemService("notification");

        try {
            Notification notification = builder.build();
            notification.contentView = layout;

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                // bigContentView and priority exist from API 16.
                notification.bigContentView = layout;
                notification.priority = Notification.PRIORITY_HIGH;
            }

            // notifCanceled starts true and becomes false whenever an ongoing call notification is
            // posted. A build whose content equals one particular string resource posts id 1005
            // only in that false state and sets the flag true again; while the flag is true, each
            // build cancels 1005 first.
            if (notifCanceled) {
                nm.cancel(1005);
            }

            if (notifContent.equals(context.getString(2131231771))) {
                if (!notifCanceled) {
                    notifCanceled = true;
                    // FLAG_AUTO_CANCEL, so this one is dismissed when tapped.
                    notification.flags = notification.flags | Notification.FLAG_AUTO_CANCEL;
                    nm.notify(1005, notification);
                }
            } else if (usingSip) {
                // FLAG_ONGOING_EVENT keeps the call notification from being swiped away.
                notification.flags = notification.flags | Notification.FLAG_ONGOING_EVENT;
                notifCanceled = false;
                // A SIP call posts the ongoing notification itself; an API call hands it to
                // callApi.setNotification, and only then is notifCanceled cleared.
                nm.notify(alternateNotifId ? 1000 : 999, notification);
            } else {
                notification.flags = notification.flags | Notification.FLAG_ONGOING_EVENT;
                if (callApi != null) {
                    notifCanceled = false;
                    callApi.setNotification(callApi.getCurrentCallId(), alternateNotifId ? 1000 : 999, notification);
                }
            }
        } catch (Exception e) {
            SdkLog.warn("P2pCallManager", "showCallInfoNotification fail", e);
        }
    }

    /**
     * Resetting notifTime makes the next layout show a clock time again instead of a chronometer.
     * notifShown is cleared, the avatar is dropped so the next call reloads it, the current id is
     * cancelled, and the id goes back to 999.
     */
    public void cancelCallNotification() {
        if (context == null) {
            return;
        }

        notifTime = 0L;
        notifShown = false;
        getInstance(context).setAvatar((Bitmap) null);

        NotificationManager nm = (NotificationManager)context.getSystemService("notification");

        try {
            nm.cancel(alternateNotifId ? 1000 : 999);
        } catch (Exception e) {
        }

        alternateNotifId = false;
    }

    /**
     * Posts right away when a notification was requested while disabled.
     */
    public void enableCallNotification() {
        if (context != null) {
            notifEnabled = true;

            if (isNotifShown()) {
                showCallNotification();
            }
        }
    }

    private void setupNotificationViews(final RemoteViews layout) {
        layout.setTextViewText(2131689958, notifTitle);
        layout.setTextViewText(2131689959, notifContent);
        layout.setImageViewResource(2131689960, 2130837991);

        // The first build shows the wall-clock time as HH:mm and records notifTime; later builds
        // hide it and start a chronometer. The base converts notifTime to the elapsedRealtime
        // clock: notifTime + (elapsedRealtime - currentTimeMillis). If notifTime was 60 000 ms
        // ago, the base is elapsedRealtime - 60 000 and the chronometer shows 01:00.
        if (notifTime == 0L) {
            notifTime = System.currentTimeMillis();
            Date date = new Date(notifTime);
            layout.setTextViewText(2131689961, new SimpleDateFormat("HH:mm").format(date));
        } else {
            layout.setViewVisibility(2131689961, View.GONE);
            layout.setViewVisibility(2131689962, View.VISIBLE);
            layout.setLong(2131689962, "setBase", notifTime + (SystemClock.elapsedRealtime() - System.currentTimeMillis()));
            layout.setBoolean(2131689962, "setStarted", true);
        }

        loadNotificationAvatar(layout);

        // Shown until answerCall turns showCallInfo off. The accept button opens the chat screen
        // through request code 1: a video call (getCallMode not 1) carries cameraaccept, a voice
        // call the accept extra. FLAG_UPDATE_CURRENT replaces the extras of an earlier
        // PendingIntent with the same request code and action, and the content intent uses request
        // code 0, so the two stay separate.
        if (showCallInfo) {
            layout.setViewVisibility(2131689963, View.VISIBLE);

            if (getCallMode() != 1) {
                layout.setImageViewResource(2131689964, 2130837859);
                Intent acceptIntent = new Intent("net.call2me.OPEN_P2P_CHAT");
                acceptIntent.putExtra("extra_resume_call", true);
                acceptIntent.putExtra("cameraaccept", true);
                acceptIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                acceptIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                layout.setOnClickPendingIntent(2131689964, PendingIntent.getActivity(context, 1, acceptIntent, PendingIntent.FLAG_UPDATE_CURRENT));
            } else {
                layout.setImageViewResource(2131689964, 2130838057);
                Intent acceptIntent = new Intent("net.call2me.OPEN_P2P_CHAT");
                acceptIntent.putExtra("extra_resume_call", true);
                acceptIntent.putExtra("com.yy.iheima.ipcoutlets.notificationbr.accept", true);
                acceptIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                acceptIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                layout.setOnClickPendingIntent(2131689964, PendingIntent.getActivity(context, 1, acceptIntent, PendingIntent.FLAG_UPDATE_CURRENT));
            }

            // The handoff button appears only when handoffEnabled is set; refuse is always added.
            // Both buttons send broadcasts that the NotifiCationBr registered in
            // registerNotifReceiver listens for.
            if (handoffEnabled) {
                layout.setImageViewResource(2131689965, 2130837860);
                layout.setViewVisibility(2131689965, View.VISIBLE);
                Intent handoffIntent = new Intent("com.yy.iheima.ipcoutlets.notificationbr.handoffmsg");
                layout.setOnClickPendingIntent(2131689965, PendingIntent.getBroadcast(context, 0, handoffIntent, PendingIntent.FLAG_UPDATE_CURRENT));
            }

            layout.setImageViewResource(2131689966, 2130838058);
            Intent refuseIntent = new Intent("com.yy.iheima.ipcoutlets.notificationbr.refuse");
            layout.setOnClickPendingIntent(2131689966, PendingIntent.getBroadcast(context, 0, refuseIntent, PendingIntent.FLAG_UPDATE_CURRENT));
        }
    }

    private void loadNotificationAvatar(final RemoteViews layout) {
        // When no bitmap is held, the avatar cache entry for avatarUrl is tried. Without a usable
        // bitmap a placeholder image is set, and for a valid URL the loader is also asked; its
        // callback sets any non-recycled bitmap it receives on this same layout.
        if (avatarBitmap == null) {
            avatarBitmap = ImageCacheManager.getInstance().getAvatarCache().getBitmap(avatarUrl);
        }

        if (avatarBitmap != null && !avatarBitmap.isRecycled()) {
            layout.setImageViewBitmap(2131689955, avatarBitmap);
        } else {
            if (ringtoneSetting != null && !ringtoneSetting.equals("2")) {
                if (ringtoneSetting.equals("1")) {
                    layout.setImageViewResource(2131689955, 2130838055);
                } else if (ringtoneSetting.equals("0")) {
                    layout.setImageViewResource(2131689955, 2130838055);
                }
            } else {
                layout.setImageViewResource(2131689955, 2130838055);
            }

            if (!TextUtils.isEmpty(avatarUrl) && URLUtil.isValidUrl(avatarUrl)) {
                ImageCacheManager.getInstance().getAvatarLoader()
                        .z(avatarUrl, new com.android.volley.cmtoolbox.z_2.w() {
                            @Override
                            public void z(com.android.volley.cmtoolbox.z_2.x response, boolean isFromLocal) {
                                Bitmap bitmap = response.y();

                                if (bitmap != null && !bitmap.isRecycled()) {
                                    layout.setImageViewBitmap(2131689955, bitmap);
                                }
                            }

                            @Override
                            public void z(VolleyError error) {
                            }
                        });
            }
        }
    }

    public void disableCallNotification() {
        // notifShown is left as it is, so a later enableCallNotification reposts.
        if (context != null) {
            notifEnabled = false;
            NotificationManager nm = (NotificationManager)context.getSystemService("notification");

            try {
                nm.cancel(alternateNotifId ? 1000 : 999);
            } catch (Exception e) {
            }
        }
    }

    // ═══════════════════════════════════════════════════════════════════════
    //  Call quality
    // ═══════════════════════════════════════════════════════════════════════

    public double getCallQuality(boolean upload) {
        // Turns the API packet-loss figure, per mille, into a percentage: (1 - loss/1000) * 100.
        // E.g. 50 gives 95.0; 900, used for upload when the link is down, gives 10.0; anything
        // below 0 or at least 1000 gives 0.0.
        int lossRate;
        if (callApi != null && callApi.isCalling()) {
            lossRate = callApi.getPacketLossRate(callApi.getCurrentCallId(), upload);
        } else {
            lossRate = 0;
        }
        if (upload) {
            if (!LinkdStatus.isConnected()) {
                lossRate = 900;
            } else if (sendQualityOverride && System.currentTimeMillis() - notifTime <= 8000L) {
                if (lossRate < 0) {
                    lossRate = 29;
                } else {
                    sendQualityOverride = false;
                }
            } else {
                sendQualityOverride = false;
            }
        } else if (recvQualityOverride && System.currentTimeMillis() - notifTime <= 8000L) {
            if (lossRate < 0) {
                lossRate = 29;
            } else {
                recvQualityOverride = false;
            }
        } else {
            recvQualityOverride = false;
        }
        // A remote network state of 2 forces the download loss to 29, whatever the steps above
        // produced.
        if (callApi != null && callApi.getRemoteNetworkState(callApi.getCurrentCallId()) == 2 && !upload) {
            lossRate = 29;
        }
        return lossRate >= 0 && lossRate < 1000 ? (1.0 - lossRate / 1000.0F) * 100.0 : 0.0;
    }

    public float getSipCallQuality() {
        // Same formula on floats. For 8 s after notifTime the loss is taken as 100, giving 90.0;
        // otherwise the SIP service's getVolume value is used for SIP calls, and 0 (giving 100.0)
        // without SIP. Values below 0 or above 1000 return 0.
        float defaultQuality = 0.0F;
        float lossRate;
        if (notifTime > System.currentTimeMillis() - 8000L) {
            lossRate = 100.0F;
        } else if (usingSip && sipService != null) {
            lossRate = sipService.getVolume();
        } else {
            lossRate = 0.0F;
        }
        return !(lossRate < 0.0F) && !(lossRate > 1000.0F) ? (1.0F - lossRate / 1000.0F) * 100.0F : defaultQuality;
    }

    // ═══════════════════════════════════════════════════════════════════════
    //  Missed call / saving
    // ═══════════════════════════════════════════════════════════════════════

    public void saveCallMessage(long msgId, String content) throws YYServiceUnboundException {
        // Nothing happens for empty content, for content YYMessage rejects, or when the uid cannot
        // be read. Otherwise the message is filled in under chat id msgId as direction 0, status
        // 1, with the send time from MsgSendUtils, and sent.
        if (!TextUtils.isEmpty(content)) {
            YYMessage message = YYMessage.getInstanceAndValidate(content);

            if (message != null) {
                int uid;

                try {
                    uid = AccountOutlets.getUid();
                } catch (YYServiceUnboundException e) {
                    e.printStackTrace();
                    return;
                }

                message.chatId = msgId;
                message.uid = uid;
                message.direction = 0;
                message.status = 1;
                message.content = content;
                message.time = MsgSendUtils.getSendTime();
                MsgSendUtils.sendMsg(message);
            }
        }
    }

    // ═══════════════════════════════════════════════════════════════════════
    //  Call end report
    // ═══════════════════════════════════════════════════════════════════════

    public int getCallEndReason() {
        // Combines direction, camera, private line and the API state code, 0 without an API,
        // through MessageInfo.computeMediaType; endCallInternal and reportCallEnd use the result
        // as end reason and report code.
        return MessageInfo.computeMediaType(
                this.isOutgoing,
                this.isVideoEnabled(),
                this.isPrivateLine(),
                this.callApi != null ? this.callApi.getCallStateCode(this.callApi.getCurrentCallId()) : 0,
                false
        );
    }

    /**
     * Writes the call log entry for the finished call (once per call) and
     * builds the call result statistics.
     */
    public void reportCallEnd(int duration) {
        // Returns at once when the call is already logged or no call API exists, so a session
        // without the API writes nothing here.
        if (this.callLogged || this.callApi == null) {
            return;
        }

        // For an outgoing call the logged uid is the callee's.
        int callerUid = this.callParams.mCallerUid;
        boolean outgoing = this.isOutgoing;
        if (outgoing) {
            callerUid = this.callParams.mCalleeUid;
        }

        int callType;

        // Call mode 2 logs as type 4 with uid 0. A private-line call is type 0 when both
        // voice-outgoing flags from startCall are set, otherwise 1; a plain call is 0 for voice
        // and 1 for video. The SIP block below overrides the type to 3 and takes the report code
        // from the SIP call mode.
        if (this.callParams.mCurCallMode != 2) {
            if (this.callApi.isPrivateLine(this.callApi.getCurrentCallId())) {
                if (this.outgoingCalled && this.ringDisabled) {
                    callType = 0;
                } else {
                    callType = 1;
                }
            } else if (!this.callApi.isVideoCall(this.callApi.getCurrentCallId())) {
                callType = 0;
            } else {
                callType = 1;
            }
        } else {
            callType = 4;
            callerUid = 0;
        }

        int reportCode = getCallEndReason();

        try {
            // Final traffic sample, using the same 2-or-3 rule as onNetworkStateChanged.
            long traffic = this.callApi.getTraffic(this.callApi.getCurrentCallId());
            if (this.networkType == 2 || this.networkType == 3) {
                this.totalTraffic += traffic - this.lastTraffic;
            }
            this.lastTraffic = traffic;
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (this.usingSip) {
            if (TextUtils.isEmpty(this.callParams.mCallerPhone)) {
                this.callParams.mCallerPhone = this.sipService.getCallNumber();
            }
            if (outgoing) {
                String calleePhone = this.callParams.mCalleePhone;
            } else {
                String callerPhone = this.callParams.mCallerPhone;
            }
            callType = 3;
            reportCode = this.sipService.getCallMode();
        }

        int endReason = this.callApi.getCallStateCode(this.callApi.getCurrentCallId());

        // No entry is written for end reason 3328, when skipReport is set, or for a random or
        // privacy-free call.
        if (endReason != 3328 && !this.skipReport && !isRandomCall() && !isPrivacyFreeCall()) {
            String phone;
            if (outgoing) {
                phone = this.callParams.mCalleePhone;
            } else {
                phone = this.callParams.mCallerPhone;
            }

            // A usable number (non-empty, not "0", more than 3 characters) is logged with uid 0;
            // e.g. "123" keeps callerUid, while "+441234" gets 0.
            int logUid = !TextUtils.isEmpty(phone) && !"0".equals(phone) && phone.length() > 3 ? 0 : callerUid;

            if (!NumberManager.PHONE_NUMBER.equals(phone)) {
                writeCallLog(duration, logUid, phone, this.callEndReason, reportCode, outgoing, callType, this.totalTraffic);
            }
        }

        // elapsedSeconds counts from callStartTime on the uptime clock. For the listed end codes,
        // CallResult is true and the ring time is elapsed minus duration, capped at 120: 150 s
        // elapsed with 20 s of talk gives 130, which is capped to 120. Any other code records the
        // whole elapsed time as ring time and logs the code.
        long elapsedSeconds = (SystemClock.uptimeMillis() - this.callStartTime) / 1000L;
        JSONObject stats = new JSONObject();

        switch (endReason) {
            case 256:
            case 768:
            case 2304:
            case 2816:
            case 3072:
            case 3584:
            case 5120:
            case 5376:
            case 5632:
            case 5888:
            case 6144:
            case 6400:
            case 6656:
            case 6912:
            case 7168:
            case 7680:
            case 8192:
            case 8704:
            case 10240:
            case 10496:
            case 10752:
            case 11008:
                long ringSeconds = elapsedSeconds - duration;
                if (ringSeconds > 120L) {
                    ringSeconds = 120L;
                }
                try {
                    stats.put("CallResult", true);
                    stats.put("RingDuringTime", ringSeconds);
                    stats.put("CallDuringTime", duration);
                    stats.put("CallType", callType);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            default:
                try {
                    stats.put("CallResult", false);
                    stats.put("RingDuringTime", elapsedSeconds);
                    stats.put("CallDuringTime", duration);
                    stats.put("CallType", callType);
                } catch (JSONException e) {
                    e.printStackTrace();
                    return;
                }
                SdkLog.error("P2pCallManager", "Call failed with CallEndReason: " + endReason);
                break;
        }
    }

    // ═══════════════════════════════════════════════════════════════════════
    //  Call log write
    // ═══════════════════════════════════════════════════════════════════════

    private void writeCallLog(int duration, int uid, String phone, int callId,
                               int endReason, boolean outgoing, int callType, long traffic) {
        // Fills a MessageInfo record and inserts it both at the front of the in-memory call log
        // and into the call record store keyed by info.endTs. isRead is false only for an incoming
        // call with the missed end reason.
        SdkLog.debug("", "insert record ram writeLog");

        MessageInfo info = new MessageInfo();
        info.duration = uid;
        info.height = callId;
        info.width = outgoing ? 0 : 1;

        // Mark missed calls
        if (!outgoing && endReason == CallRecordUtils.END_REASON_MISSED) {
            info.isRead = false;
        } else {
            info.isRead = true;
        }

        info.status = callType;
        info.sendState = duration;
        info.direction = endReason;
        info.endTs = ChatDbUtils.toUnsignedLong(info.duration);
        info.startTs = System.currentTimeMillis();
        info.retries = networkTypeAtStart;
        info.curTs = traffic;

        // Numbers with a 00 prefix are stored in + form, e.g. "0044123" becomes "+44123"; the same
        // string serves as url, thumbPath and contact-name lookup.
        if (phone != null && phone.startsWith("00")) {
            phone = "+" + phone.substring(2);
        }

        info.url = phone;
        info.thumbPath = phone;
        info.nickname = ContactInfoUtils.getNameByPhone(this.context, phone);

        CallLogLoader.getInstance().insertRecordFirst(info);
        SdkLog.warn("P2pCallManager", "P2pCallManager writeLog outgoing(" + outgoing + ") during(" + duration
                + ") callType(" + callType + ") endreason(" + info.direction + ") chatId(" + info.endTs
                + ") uid(" + (uid & 0xffffffffL) + ") networktype(" + networkTypeAtStart
                + ") traffic(" + traffic + ") phoneNumber(" + phone + ")");

        // Insert into call record DB
        try {
            CallRecordUtils.insertWithChatId(this.context, info, info.endTs);
            // callLogged is set only when the store insert succeeds; after a failure a later
            // reportCallEnd can write the entry again.
            callLogged = true;
        } catch (RemoteException e) {
            SdkLog.error("P2pCallManager", "P2pCallManager writeLog RemoteException");
        } catch (OperationApplicationException e) {
            SdkLog.error("P2pCallManager", "P2pCallManager writeLog OperationApplicationException");
        }

        // Missed incoming call with a stored record
        if (!outgoing && endReason == CallRecordUtils.END_REASON_MISSED && info.endTs != -1L) {
            RemoteCalls.isSessionActive(info.endTs);
        }

        // Private line call: clear its notification and mark the chat read
        if (callApi != null && callApi.isPrivateLine(callApi.getCurrentCallId())) {
            // Notification 1002 is cancelled only while the service is bound; the chat is marked
            // read either way.
            if (YYGlobals.isBound()) {
                NotificationHelper.cancelNotification(this.context, 1002);
            }
            CallRecordUtils.markReadByChatId(this.context, info.endTs);
        }

        // Clear the dialback listeners a second later
        mainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    DialbackOutlet.setDialbackListener((ICallbackPullResListener)null);
                    DialbackOutlet.setDialbackCallback((ICallbackCreditListener)null);
                } catch (YYServiceUnboundException e) {
                    e.printStackTrace();
                }
            }
        }, 1000L);
    }

    // ═══════════════════════════════════════════════════════════════════════
    //  Call statistics
    // ═══════════════════════════════════════════════════════════════════════

    public void reportCallStart(int callMode) {
        // Starts the per-call stats: callStartTime on the uptime clock, mode 1 when asked for 1,
        // mode 2 when callParams is in mode 2, otherwise the previous WhatsCallReport.callMode
        // stays. Country codes of callee and device, credit ratio and first-call flag are filled
        // in, every later stage field is zeroed, and the start is reported.
        callStartTime = SystemClock.uptimeMillis();
        if (callMode == 1) {
            WhatsCallReport.callMode = 1;
        } else if (callParams.mCurCallMode == 2) {
            WhatsCallReport.callMode = 2;
        }
        WhatsCallReport.callType = 1;
        WhatsCallReport.callinCountry = PhoneNumUtil.getPhoneCountryCode(context, callParams.mCalleePhone);
        WhatsCallReport.calloutCountry = PhoneNumUtil.getCountryCode(context);
        WhatsCallReport.callState = 1;
        try {
            // Used credit per thousand of total, e.g. 2.5 of 10 gives 250; with a total of 0 the
            // previous ratio stays.
            double total = DialbackOutlet.getCreditTotal();
            if (total != 0.0) {
                WhatsCallReport.creditRatio = (int) (DialbackOutlet.getCreditUsed() / total * 1000.0);
            }
        } catch (YYServiceUnboundException e) {
            e.printStackTrace();
        }
        // callFlag 1 marks a new user's first call in this mode and records it, so the next call
        // in that mode gets 2.
        if (AppPrefs.getFirstCallState(context, WhatsCallReport.callMode) == 1001
                && AppPrefs.isNewUser(MyApplication.getAppContext())) {
            WhatsCallReport.callFlag = 1;
            AppPrefs.setFirstCallDone(context, WhatsCallReport.callMode);
        } else {
            WhatsCallReport.callFlag = 2;
        }
        WhatsCallReport.callStatus = 1;
        WhatsCallReport.alertingTime = 0;
        WhatsCallReport.acceptTime = 0;
        WhatsCallReport.establishedTime = 0;
        WhatsCallReport.endTime = 0;
        WhatsCallReport.endCode = 0;
        WhatsCallReport.endStage = 0;
        WhatsCallReport.retryCount = 0;
        WhatsCallReport.switchCount = 0;
        WhatsCallReport.reportWhatsCall(WhatsCallReport.callMode, WhatsCallReport.callType, WhatsCallReport.callSource,
                WhatsCallReport.calloutCountry, WhatsCallReport.callinCountry, WhatsCallReport.callState,
                WhatsCallReport.creditRatio, 0, 0);
    }

    public void reportRandomCallStart() {
        // Same steps as reportCallStart with the mode fixed at 3, so random calls keep their own
        // first-call state.
        callStartTime = SystemClock.uptimeMillis();
        WhatsCallReport.callMode = 3;
        WhatsCallReport.callType = 1;
        WhatsCallReport.callinCountry = PhoneNumUtil.getPhoneCountryCode(context, callParams.mCalleePhone);
        WhatsCallReport.calloutCountry = PhoneNumUtil.getCountryCode(context);
        WhatsCallReport.callState = 1;
        try {
            double total = DialbackOutlet.getCreditTotal();
            if (total != 0.0) {
                WhatsCallReport.creditRatio = (int) (DialbackOutlet.getCreditUsed() / total * 1000.0);
            }
        } catch (YYServiceUnboundException e) {
            e.printStackTrace();
        }
        if (AppPrefs.getFirstCallState(context, WhatsCallReport.callMode) == 1001
                && AppPrefs.isNewUser(MyApplication.getAppContext())) {
            WhatsCallReport.callFlag = 1;
            AppPrefs.setFirstCallDone(context, WhatsCallReport.callMode);
        } else {
            WhatsCallReport.callFlag = 2;
        }
        WhatsCallReport.callStatus = 1;
        WhatsCallReport.alertingTime = 0;
        WhatsCallReport.acceptTime = 0;
        WhatsCallReport.establishedTime = 0;
        WhatsCallReport.endTime = 0;
        WhatsCallReport.endCode = 0;
        WhatsCallReport.endStage = 0;
        WhatsCallReport.retryCount = 0;
        WhatsCallReport.switchCount = 0;
        WhatsCallReport.reportWhatsCall(WhatsCallReport.callMode, WhatsCallReport.callType, WhatsCallReport.callSource,
                WhatsCallReport.calloutCountry, WhatsCallReport.callinCountry, WhatsCallReport.callState,
                WhatsCallReport.creditRatio, 0, 0);
    }

    public void reportCallAlerting() {
        // The cast applies before the division, so the millisecond gap is truncated to int and
        // then divided, e.g. 4 500 ms gives 4. alertingSeconds is also sent again by
        // reportCallAccepted.
        WhatsCallReport.callState = 2;
        alertTimestamp = 0L;
        alertingTime = SystemClock.uptimeMillis();
        alertingSeconds = (int) (alertingTime - callStartTime) / 1000;
        WhatsCallReport.callStatus = 2;
        WhatsCallReport.alertingTime = alertingSeconds;
        WhatsCallReport.reportWhatsCall(WhatsCallReport.callMode, WhatsCallReport.callType, WhatsCallReport.callSource,
                WhatsCallReport.calloutCountry, WhatsCallReport.callinCountry, WhatsCallReport.callState,
                WhatsCallReport.creditRatio, alertingSeconds, 0);
    }

    public void reportCallAccepted() {
        // Accept time is measured from callStartTime the same way and reported together with the
        // alerting seconds.
        WhatsCallReport.callState = 0;
        connectTime = SystemClock.uptimeMillis();
        WhatsCallReport.callStatus = 3;
        WhatsCallReport.acceptTime = (int) (connectTime - callStartTime) / 1000;
        WhatsCallReport.reportWhatsCall(WhatsCallReport.callMode, WhatsCallReport.callType, WhatsCallReport.callSource,
                WhatsCallReport.calloutCountry, WhatsCallReport.callinCountry, WhatsCallReport.callState,
                WhatsCallReport.creditRatio, alertingSeconds, 0);
    }

    public void reportCallEstablished() {
        // Reports establishment, then checks on a pool thread whether the callee number is in the
        // contacts, reporting 1 if it is and 2 if not, so the contact query stays off the calling
        // thread.
        WhatsCallReport.callState = 3;
        establishedTime = SystemClock.uptimeMillis();
        WhatsCallReport.callStatus = 4;
        WhatsCallReport.establishedTime = (int) (establishedTime - callStartTime) / 1000;
        WhatsCallReport.reportWhatsCall(WhatsCallReport.callMode, WhatsCallReport.callType, WhatsCallReport.callSource,
                WhatsCallReport.calloutCountry, WhatsCallReport.callinCountry, WhatsCallReport.callState,
                WhatsCallReport.creditRatio, 0, 0);
        ThreadPoolUtil.execute(new Runnable() {
            @Override
            public void run() {
                boolean isContact = ContactInfoUtils.hasContactWithPhone(MyApplication.getAppContext(), callParams.mCalleePhone);
                ContactCallReport.report(callParams.mCalleePhone, isContact ? (byte) 1 : (byte) 2);
            }
        });
    }
}
