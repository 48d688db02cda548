/*
 * Wraps one pjsua2 SIP endpoint as a process-wide singleton that registers two SIP accounts,
 * places and receives one call at a time, and exchanges Base64-encoded protobuf instant messages
 * through the second account. A static initializer loads the native library and sets up logging,
 * transports and codecs once. After that the instance reacts to callbacks from SipAccount and
 * SipCall, such as notifyRegState, notifyCallState, onIncomingCall and onInstantMessage, and
 * passes results to the SipCallBridge given to registerListener and to the IMListener. Per-call
 * state lives in mSipCall plus timing and quality fields that initCall resets; while mSipCall is
 * non-null, new incoming calls are declined and the per-call CountingThread keeps running.
 * registerListener and addIMListener must run before calls or messages arrive, because several
 * paths use those listeners without a null check.
 */
package org.pjsip.pjsua2.app;

import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;

import com.cmcm.base.storage.context.AppContextHolder;
import com.cmcm.im.protobuf.ImMessageBuilder;
import com.cmcm.im.protobuf.bean.Im;
import com.cmcm.quiet.QuietHours;
import com.cmcm.request.RequestSender;
import com.cmcm.util.ConfigHolder;
import com.google.protobuf.InvalidProtocolBufferException;
import com.yy.iheima.content.CallRecordUtils;
import com.yy.sdk.cmcm.callback.ResponseCallback;
import com.yy.sdk.cmcm.user.api.ApiResponse;
import com.yy.sdk.module.sipcall.PjSipEventListener;
import com.yy.sdk.module.sipcall.SipCallBridge;
import com.yy.sdk.module.sipcall.SipRegistrationListener;
import com.yy.sdk.synconfig.SyncSettings;
import com.yy.sdk.util.AppUtil;
import com.yy.sdk.util.SdkLog;

import java.nio.ByteBuffer;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.pjsip.pjsua2.AccountConfig;
import org.pjsip.pjsua2.AccountInfo;
import org.pjsip.pjsua2.AudioMedia;
import org.pjsip.pjsua2.AuthCredInfo;
import org.pjsip.pjsua2.CallInfo;
import org.pjsip.pjsua2.CallOpParam;
import org.pjsip.pjsua2.Endpoint;
import org.pjsip.pjsua2.EpConfig;
import org.pjsip.pjsua2.LogConfig;
import org.pjsip.pjsua2.LogEntry;
import org.pjsip.pjsua2.LogWriter;
import org.pjsip.pjsua2.MathStat;
import org.pjsip.pjsua2.OnCallStateParam;
import org.pjsip.pjsua2.OnIncomingCallParam;
import org.pjsip.pjsua2.OnInstantMessageParam;
import org.pjsip.pjsua2.OnInstantMessageStatusParam;
import org.pjsip.pjsua2.SipHeader;
import org.pjsip.pjsua2.TransportConfig;
import org.pjsip.pjsua2.pj_log_decoration;
import org.pjsip.pjsua2.pjsip_inv_state;
import org.pjsip.pjsua2.pjsip_status_code;
import org.pjsip.pjsua2.pjsip_transport_type_e;
import org.pjsip.pjsua2.pjsua2JNI;

import sg.bigo.sdk.network.extra.NetworkReceiver;
import sg.bigo.svcapi.NetworkStateListener;

public class PjSipManager implements NetworkStateListener {
    public static final String TAG = PjSipManager.class.getSimpleName();
    /**
     * The one native endpoint shared by all accounts and calls. It is created and started in the
     * static initializer, and adjustVolume reaches its audio device manager through it directly.
     */
    public static Endpoint ep = null;
    /**
     * Passed to both the log level and the console log level in init.
     */
    private static final int LOG_LEVEL = 4;
    /**
     * Shared transport settings. init changes the port before creating the TLS transport, so TLS
     * gets a different port from UDP and TCP.
     */
    private static TransportConfig sipTpConfig;
    private static EpConfig epConfig;
    /**
     * SIP_STATE_DISCONNECTED and SIP_STATE_CONNECTED report whether registration is active.
     * SIP_ACCOUNT_NULL, SIP_EXCEPTION and SIP_ACCOUNT_INFO_NULL tell why exactRegisterStatus or
     * exactTestRegisteredStatus could read no status.
     */
    public static final byte SIP_STATE_DISCONNECTED = 0;
    public static final byte SIP_STATE_CONNECTED = 1;
    public static final byte ERROR_NUMBER_STATUS = 2;
    public static final byte SIP_ACCOUNT_NULL = 3;
    public static final byte SIP_EXCEPTION = 4;
    public static final byte SIP_ACCOUNT_INFO_NULL = 5;
    private static final byte ACTION_INVITE_WHEN_DIALING = 9;
    private static final byte ACTION_INVITE_DURING_DISTURB_PERIOD = 26;
    private static final String UNKNOWN = "Unknown";
    /**
     * Compiled in the static initializer after init(). getUserFromUri tries this
     * quoted-display-name form before remoteUriPattern.
     */
    private static final Pattern displayNameAndRemoteUriPattern;
    private static final Pattern remoteUriPattern;
    public static final int TYPE_OUR_SIP_SERVER = 2;
    public static final int TYPE_BANDWIDTH_SIP_SERVER = 1;
    /**
     * Primary account. mTestSipAccount is a second account: it sends and receives the instant
     * messages, retries registration on a new IP after a failure, and callOut prefers it.
     */
    private SipAccount mSipAccount;
    private SipAccount mTestSipAccount;
    /**
     * The one active call, or null. initCall sets it, and a disconnect or callOut clears it. While
     * it is non-null, onIncomingCall declines new calls and CountingThread keeps looping.
     */
    private SipCall mSipCall;
    /**
     * Quality record for the current call. initCall rebuilds it, and CountingThread and the state
     * callbacks fill it in.
     */
    private SipCallQuality mCallQuality;
    private PjSipEventListener mSipCallListener;
    private SipRegistrationListener mSipRegisterListener;
    private IMListener mIMListener;
    private boolean mCallAnswered;
    /**
     * True when the current call was received, false when callOut placed it. It decides how
     * disconnect codes are reported and which party counts as from or to in event reports.
     */
    private boolean mIncoming;
    private boolean mHangup;
    private String mCallOutNumber;
    /**
     * Wall-clock times in ms. lastCallTime is when the call was confirmed (0 until then),
     * lastRingTime is when it reached the early state, and lastActionTime is when initCall ran.
     * Their differences give the ack delay, the ring delay and the duration.
     */
    private long lastCallTime;
    private long lastRingTime;
    private long lastActionTime;
    /**
     * Per-call polling thread, started when a call is confirmed.
     */
    private CountingThread mThread;
    /**
     * Mute flag. It is kept even without a call and is reset to false when a call disconnects.
     */
    private boolean mMuted;
    private static MyLogWriter logWriter;
    /**
     * Loop flag for mTestPullThread. It is volatile so a change made on another thread ends the
     * loop.
     */
    private volatile boolean mStart;
    private Thread mTestPullThread;
    /**
     * Media set through setAudioMedia and handed to the recorder when a call is confirmed and when
     * it disconnects.
     */
    private AudioMedia mAudioMedia;
    private static final Pattern sDisplayPhone;
    public static final byte ERROR_SIP_IP_LIST_NULL = 10;
    public static final byte ERROR_SIP_NULL = 11;
    private static final Pattern sIpPattern;
    private static final Pattern sX_CALLID;
    /**
     * Built in registerListener from the bridge's context. reportSipMessage calls it, so
     * registerListener must run before any call events.
     */
    private RequestSender mRequestLogic;
    private SipRecorder mSipRecorder;

    /**
     * Tells whether the account's registered identity URI no longer matches its SipAccountInfo.
     * The user part of the URI is compared with the username; if they match, the leading digits of
     * the URI are compared with the display name. Example: URI 123 <sip:alice@host> with username
     * alice and display name 456 gives true, and with display name 123 gives false. A URI with no
     * leading digits, such as sip:alice@host, gives false when the user matches. Any exception
     * yields false.
     */
    public static boolean sipAccountModified(SipAccount sipAcc) {
        try {
            String uri = sipAcc.getInfo().getUri();
            // For the unquoted identity form that registerSipAccount builds, only the second
            // pattern matches, so this is the text between sip: and @.
            String sipFrom = getUserFromUri(uri);
            SipAccountInfo info = sipAcc.getSipAccountInfo();
            if(sipFrom == null || sipFrom.equals(info.getUsername())) {
                String newSipFrom = getPhoneFromUri(uri);
                if(!TextUtils.isEmpty(newSipFrom) && !newSipFrom.equals(info.getDisplayName())) {
                    SdkLog.debug(TAG, "sipAccountModified, sipAccount register: " + newSipFrom + ", now: " + info.getDisplayName());
                    return true;
                } else {
                    return false;
                }
            } else {
                SdkLog.debug(TAG, "sipAccountModified, sipAccount register: " + sipFrom + ", now: " + info.getUsername());
                return true;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            SdkLog.warn(TAG, "sipAccountModified, Fail to get sip info: ", ex);
            return false;
        }
    }

    /**
     * Returns the quoted text for "Name" <sip:...> forms, otherwise the user part between sip: and
     * @, otherwise "Unknown". Example: "Bob" <sip:bob@host> gives Bob, and sip:carol@host gives
     * carol. An empty or null URI also gives "Unknown".
     */
    private static String getUserFromUri(String uri) {
        String name;
        if(TextUtils.isEmpty(uri)) {
            name = "Unknown";
        } else {
            Matcher m = displayNameAndRemoteUriPattern.matcher(uri);
            if(m.matches()) {
                name = m.group(1);
            } else {
                m = remoteUriPattern.matcher(uri);
                if(m.matches()) {
                    name = m.group(1);
                } else {
                    name = "Unknown";
                }
            }
        }
        return name;
    }

    /**
     * Returns the run of digits at the very start of the URI, or an empty string. A URI that
     * begins with a quote or with sip: has no such digits, so the result is empty.
     */
    private static String getPhoneFromUri(String uri) {
        String user = "";
        if(TextUtils.isEmpty(uri)) {
            return user;
        } else {
            Matcher matcher = sDisplayPhone.matcher(uri);
            return !matcher.find()?user:matcher.group(1);
        }
    }

    /**
     * Returns the first four dot-separated digit groups found anywhere in the URI, or an empty
     * string. The groups are not checked against the 0 to 255 range.
     */
    public static String getIpFromUri(String uri) {
        String user = "";
        if(TextUtils.isEmpty(uri)) {
            return user;
        } else {
            Matcher matcher = sIpPattern.matcher(uri);
            return !matcher.find()?user:matcher.group(1);
        }
    }

    /**
     * Extracts the X-CallId header value from a raw SIP message. The value must start with c- and
     * runs to the end of that line, because . does not match a line break.
     */
    private static String parseXCallId(String msg) {
        String user = "";
        if(TextUtils.isEmpty(msg)) {
            return user;
        } else {
            Matcher matcher = sX_CALLID.matcher(msg);
            return !matcher.find()?user:matcher.group(1);
        }
    }

    /**
     * Calling this static method first initializes PjSipManager, so the endpoint is already set up
     * when the holder builds the instance.
     */
    public static PjSipManager getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * Brings up the shared endpoint in this order: create, configure logging, libInit, transports,
     * libStart, codec priorities. If create, libInit or libStart fails, it logs and returns,
     * skipping the later steps. A failed transport or codec step is only logged, and the remaining
     * steps still run.
     */
    private static void init() {
        try {
            ep.libCreate();
        } catch (Exception ex) {
            SdkLog.warn(TAG, "Fail to init endpoint.", ex);
            return;
        }
        epConfig.getLogConfig().setLevel(LOG_LEVEL);
        epConfig.getLogConfig().setConsoleLevel(LOG_LEVEL);
        LogConfig log_cfg = epConfig.getLogConfig();
        // Stored in a static field, so the writer stays referenced for the life of the endpoint.
        logWriter = new MyLogWriter();
        log_cfg.setWriter(logWriter);
        // Strip CR and newline decoration from pjsip log lines
        log_cfg.setDecor(log_cfg.getDecor() & ~(pj_log_decoration.PJ_LOG_HAS_CR.swigValue() | pj_log_decoration.PJ_LOG_HAS_NEWLINE.swigValue()));
        try {
            ep.libInit(epConfig);
        } catch (Exception ex) {
            ex.printStackTrace();
            return;
        }
        try {
            ep.transportCreate(pjsip_transport_type_e.PJSIP_TRANSPORT_UDP, sipTpConfig);
        } catch (Exception ex) {
            SdkLog.warn(TAG, "transportCreate UDP failed: ", ex);
        }

        try {
            ep.transportCreate(pjsip_transport_type_e.PJSIP_TRANSPORT_TCP, sipTpConfig);
        } catch (Exception ex) {
            SdkLog.warn(TAG, "transportCreate TCP failed: ", ex);
        }

        try {
            // The port is set only after UDP and TCP are created, so those two use the config's
            // initial port and only TLS uses 5063.
            sipTpConfig.setPort(5063L);
            ep.transportCreate(pjsip_transport_type_e.PJSIP_TRANSPORT_TLS, sipTpConfig);
        } catch (Exception ex) {
            SdkLog.warn(TAG, "transportCreate TLS failed: ", ex);
        }

        try {
            ep.libStart();
        } catch (Exception ex) {
            SdkLog.warn(TAG, "endpoint libstart() failed: ", ex);
            return;
        }

        try {
            // A higher value means higher preference: G729 comes first, then PCMA and PCMU, which
            // are tied.
            ep.codecSetPriority("G729/8000", (short) 255);
            ep.codecSetPriority("PCMA/8000", (short) 254);
            ep.codecSetPriority("PCMU/8000", (short) 254);
        } catch (Exception ex) {
            SdkLog.warn(TAG, "failed setPriority: ", ex);
        }

    }

    /**
     * Sets up both accounts, the recorder and the message-pull thread, and subscribes to network
     * changes. While mStart is true, the pull thread asks the IM listener to pull messages every
     * 10 seconds.
     */
    private PjSipManager() {
        mCallAnswered = false;
        mCallOutNumber = "";
        mMuted = false;
        mStart = false;
        mTestPullThread = new Thread(new Runnable() {
            @Override
            public void run() {
                while(PjSipManager.this.mStart) {
                    // mIMListener must be set through addIMListener before this loop runs.
                    mIMListener.pullMessageOnReg();

                    try {
                        Thread.sleep(10 * 1000);
                    } catch (InterruptedException ex) {
                        ex.printStackTrace();
                    }
                }

            }
        });
        mSipAccount = new SipAccount(this);
        mTestSipAccount = new SipAccount(this);
        NetworkReceiver.getInstance().register(this);
        mSipRecorder = new SipRecorder();
    }

    /**
     * The one bridge receives both call callbacks and registration callbacks. Its context builds
     * the request sender used for SIP event reports.
     */
    public void registerListener(SipCallBridge listener) {
        mSipCallListener = listener;
        mSipRegisterListener = listener;
        mRequestLogic = new RequestSender(listener.getContext());
    }

    public void addIMListener(IMListener listener) {
        mIMListener = listener;
    }

    /**
     * Handles registration results. A 2xx code with expiration above 0 means a live registration:
     * the listener is told, and one message pull runs if the primary account asked for it. A 2xx
     * code with expiration 0 only records the code. Other codes are logged; for the second account
     * they are reported with its IP and retry count, and registration is retried on a new IP while
     * couldRetry allows. The last code is saved in every case.
     */
    public void notifyRegState(final SipAccount account, final pjsip_status_code code, final String reason, final int expiration) {
        SdkLog.debug(TAG, "notifyRegState, code: " + code + ", reason: " + reason + ", expiration: " + expiration);
        // Integer division gives the status class; for example, 200 / 100 = 2.
        if(code.swigValue() / 100 == 2) {
            if(expiration > 0) {
                if(mSipRegisterListener != null) {
                    mSipRegisterListener.onRegisterSuccessful(account.getSipAccountInfo());
                }

                if(mSipAccount.shouldSyncMsg) {
                    // The flag is cleared before pulling, so each request causes only one pull.
                    mSipAccount.shouldSyncMsg = false;
                    mIMListener.pullMessageOnReg();
                }
            }

        } else {
            SdkLog.error(TAG, "notifyRegState failed: code: " + code + ", reason: " + reason);
            String errMsg = "";
            if(reason == null) {
                // Example: code 408 with reason Request Timeout gives "408, Request Timeout", and
                // a null reason gives just "408".
                errMsg = errMsg + code.swigValue();
            } else {
                errMsg = errMsg + code.swigValue() + ", " + reason;
            }

            if(mTestSipAccount.equals(account) && mTestSipAccount.getSipAccountInfo() != null) {
                String ip = mTestSipAccount.getSipAccountInfo().getIp();
                int retry = mTestSipAccount.getSipAccountInfo().getRetry();
                SdkLog.error(TAG, "=== Sip server failed: " + reason + ", ip: " + ip + ", retries: " + retry);
                ConfigHolder.getInstance().notifyIntIntTextPair(2, code.swigValue(), reason, retry, ip);
                if(mSipCall != null) {
                    try {
                        String callId = mSipCall.getInfo().getCallIdString();
                        ConfigHolder.getInstance().notifyByteText((byte) 25, callId);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }

                if(mTestSipAccount.couldRetry()) {
                    mTestSipAccount.updateIp();
                    // retry=true makes registerSipAccount rebuild the config and call modify on
                    // the existing second account.
                    registerSipAccount(mTestSipAccount, true);
                }
            }

            if(mSipAccount.equals(account) && mSipAccount.getSipAccountInfo() != null) {
                ConfigHolder.getInstance().notifyIntIntTextPair(1, code.swigValue(), reason, 0, "");
            }

            if(mSipRegisterListener != null) {
                mSipRegisterListener.onRegisterFailed2(errMsg);
            }

        }

        SyncSettings.setSipLastConnectState(code.swigValue());
    }

    /**
     * Drives the call lifecycle from pjsua2 state changes of the current call; events for any
     * other call are ignored. States are compared by their numeric order. EARLY records the ring
     * time, CONFIRMED starts timing, polling and recording, and any later state is handled as a
     * disconnect. States below EARLY, and CONNECTING, which lies between EARLY and CONFIRMED,
     * change nothing.
     */
    public void notifyCallState(final SipCall call, final OnCallStateParam prm) {
        if(mSipCall != null && mSipCall == call) {
            reportSipMessage(mSipCall, prm);
            CallInfo e = null;

            try {
                e = call.getInfo();
            } catch (Exception ex) {
                SdkLog.warn(TAG, "notify call state: ", ex);
            }

            // If getInfo failed, the state is treated as NULL, which is below EARLY and so is
            // ignored.
            pjsip_inv_state ci = e == null?pjsip_inv_state.PJSIP_INV_STATE_NULL:e.getState();
            SdkLog.warn(TAG, "notifyCallState: " + ci);
            if(ci.swigValue() >= pjsip_inv_state.PJSIP_INV_STATE_EARLY.swigValue()) {
                if(ci.swigValue() == pjsip_inv_state.PJSIP_INV_STATE_EARLY.swigValue()) {
                    lastRingTime = System.currentTimeMillis();
                    // The ack delay is the time from initCall to the first early state.
                    mCallQuality.setAckDelay(lastRingTime - lastActionTime);
                    if(!mIncoming) {
                        mSipCallListener.onCallOutRing(e == null?"":e.getCallIdString());
                        // A 183 Session Progress response on an outgoing call in the early state
                        // also triggers onCallReleased2.
                        if(e.getLastStatusCode().swigValue() == 183) {
                            mSipCallListener.onCallReleased2();
                        }
                    }
                } else if(ci.swigValue() >= pjsip_inv_state.PJSIP_INV_STATE_CONFIRMED.swigValue()) {
                    if(ci.swigValue() == pjsip_inv_state.PJSIP_INV_STATE_CONFIRMED.swigValue()) {
                        // lastCallTime becomes the base time returned by getBaseTime and the start
                        // point for the call duration.
                        lastCallTime = System.currentTimeMillis();
                        mCallAnswered = true;
                        mSipCallListener.onCallEstablished2();
                        startCounting();
                        // The ring delay is the gap between the early state and the answer.
                        mCallQuality.setRingDelay(lastCallTime - lastRingTime);
                        mSipRecorder.createRecorder();

                        try {
                            mSipRecorder.startRecord(mAudioMedia);
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    } else {
                        try {
                            // Recording stops before the call is cleared, using the same media
                            // object it was started on.
                            mSipRecorder.stopRecord(mAudioMedia);
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }

                        mSipRecorder.clearRecorder();
                        SdkLog.warn(TAG, "Call disconnected, code:" + e.getLastStatusCode() + ", reason: " + e.getLastReason());
                        // Quality is sent unless sipType is 1 and no ring delay was recorded. The
                        // duration is 0 when the call was never confirmed. A copy is sent before
                        // stop() is called on the live record.
                        if(mCallQuality != null && (mCallQuality.sipType != 1 || mCallQuality.ringDelay > 0)) {
                            mCallQuality.setCallDuration(lastCallTime > 0L ? System.currentTimeMillis() - lastCallTime : 0L);
                            ConfigHolder.getInstance().notifyCallQuality(mCallQuality.copy());
                            mCallQuality.stop();
                        }

                        // Clearing mSipCall ends CountingThread's loop and lets onIncomingCall
                        // accept the next call.
                        mSipCall = null;
                        mMuted = false;
                        int code = e.getLastStatusCode().swigValue();
                        if(mIncoming) {
                            // Example: an incoming call ending with 408 or 487 is reported as
                            // missed. 603 Decline, the code that rejectCall sends, is not.
                            if(code > 400 && code != pjsip_status_code.PJSIP_SC_DECLINE.swigValue()) {
                                mSipCallListener.onCallMissed(code);
                            }
                        }

                        // Outgoing calls that end with anything other than 603 or 200 count as
                        // failures. For example, 486 goes to onCallOutFailed(486), while 200 goes
                        // to onCallEnd(200).
                        if(!mIncoming && code != pjsip_status_code.PJSIP_SC_DECLINE.swigValue() && code != pjsip_status_code.PJSIP_SC_OK.swigValue()) {
                            SdkLog.error(TAG, "call out, phone: " + mCallOutNumber + ", status code: " + code);
                            mSipCallListener.onCallOutFailed(code);
                        } else {
                            mSipCallListener.onCallEnd(code);
                            ConfigHolder.getInstance().notifyByteText((byte) 22, "Incoming: " + mIncoming + ", code: " + code);
                        }
                    }
                }

            }
        } else {
            SdkLog.warn(TAG, "mSipCall == null ? " + (mSipCall == null) + ", return");
        }
    }

    /**
     * Reports selected INVITE and BYE transaction results of a call to the server. The caller is
     * the remote party on an incoming call and the local display name on an outgoing one. Fields
     * that fail to read stay empty, and an event is sent only for a recognised pair of status text
     * and method.
     */
    private void reportSipMessage(SipCall call, OnCallStateParam prm) {
        String statusText = "";
        String method = "";
        String from = "";
        String to = "";
        String callId = "";

        try {
            statusText = prm.getE().getBody().getTsxState().getTsx().getStatusText();
            method = prm.getE().getBody().getTsxState().getTsx().getMethod();
            from = getUserFromUri(call.getInfo().getRemoteUri());
            to = call.getAccount().getSipAccountInfo().getDisplayName();
            callId = call.getInfo().getCallIdString();
        } catch (Exception ex) {
            SdkLog.error(TAG, "reportSipMessage failed: " + ex);
        }

        String fromPhone = mIncoming?from:to;
        String toPhone = mIncoming?to:from;
        if(!TextUtils.isEmpty(statusText) && !TextUtils.isEmpty(method)) {
            SdkLog.warn(TAG, "statusText = " + statusText + ", method = " + method + ", from = " + fromPhone + ", to = " + toPhone + ", callId = " + callId);
        }

        if("Ringing".equalsIgnoreCase(statusText) && "Invite".equalsIgnoreCase(method)) {
            reportSipMessage(callId, fromPhone, toPhone, "Ringing");
        } else if("Decline".equalsIgnoreCase(statusText) && "Invite".equalsIgnoreCase(method)) {
            reportSipMessage(callId, fromPhone, toPhone, "Incoming Hangup");
        } else if("Request Terminated".equalsIgnoreCase(statusText) && "Invite".equalsIgnoreCase(method)) {
            reportSipMessage(callId, fromPhone, toPhone, "Interrupt Calling");
        } else if("OK".equalsIgnoreCase(statusText) && "Invite".equalsIgnoreCase(method)) {
            reportSipMessage(callId, fromPhone, toPhone, "Answer");
        } else if("OK".equalsIgnoreCase(statusText) && "Bye".equalsIgnoreCase(method)) {
            reportSipMessage(callId, fromPhone, toPhone, "Bye");
        }

    }

    /**
     * Sends one event through mRequestLogic; the response is only logged.
     */
    private void reportSipMessage(String callId, String from, String to, String eventType) {
        SdkLog.debug(TAG, "reportSipMessage: " + callId + ", eventType: " + eventType + ", from: " + from + ", to: " + to);
        mRequestLogic.requestProfileFields(callId, from, to, eventType, new ResponseCallback() {
            @Override
            public void onServerResponse(int rescode, Object result) {
                SdkLog.debug(TAG, "reportSipMessage onServerResponse, resultCode: " + rescode);
                if(result != null && result instanceof ApiResponse) {
                    ApiResponse response = (ApiResponse) result;
                    SdkLog.debug(TAG, "reportSipMessage onServerResponse, content: " + response.getBody());
                }

            }
        });
    }

    /**
     * Interrupts the previous counting thread, if there is one, before starting a new one for the
     * current call.
     */
    private void startCounting() {
        if(mThread != null) {
            mThread.interrupt();
            mThread = null;
        }

        mThread = new CountingThread();
        mThread.start();
    }

    /**
     * Handles a new INVITE. It reports an Invite event, then either declines the call or rings.
     * The call becomes current through initCall, and the listener gets onCallIncoming, only after
     * ringing succeeds. The caller number gets a + prefix when it has none; for example, 4412345
     * becomes +4412345.
     */
    public void onIncomingCall(SipCall call, OnIncomingCallParam prm) {
        SdkLog.warn(TAG, "onIncomingCall: " + prm.getCallId());
        ConfigHolder.getInstance().notifyByteText((byte) 11, "");
        String callId = "";
        String from = "";
        String to = "";

        try {
            callId = call.getInfo().getCallIdString();
            from = getUserFromUri(call.getInfo().getRemoteUri());
            if(!from.startsWith("+")) {
                from = "+" + from;
            }
            to = call.getAccount().getSipAccountInfo().getDisplayName();
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        reportSipMessage(callId, from, to, "Invite");
        // Only one call is handled at a time. A second INVITE is declined with result
        // ACTION_INVITE_WHEN_DIALING, and one arriving during quiet hours with result
        // ACTION_INVITE_DURING_DISTURB_PERIOD. Both cases broadcast a missed call.
        if(mSipCall != null) {
            call.declineCallWithReason("Already handling call");
            CallRecordUtils.sendSipMissCallBroadcast(AppContextHolder.getContext(), from);
            SdkLog.warn(TAG, "decline call when handling call, callId: " + callId);
            reportDeclineCall(callId, ACTION_INVITE_WHEN_DIALING);
        } else if(QuietHours.isQuietNow()) {
            call.declineCallWithReason("In disturb period.");
            CallRecordUtils.sendSipMissCallBroadcast(AppContextHolder.getContext(), from);
            SdkLog.warn(TAG, "decline call in disturb period, callId: " + callId + ", from: " + from);
            reportDeclineCall(callId, ACTION_INVITE_DURING_DISTURB_PERIOD);
        } else {
            CallOpParam ringParam = new CallOpParam();
            // 180 Ringing is sent first; answerCall later sends 200 OK.
            ringParam.setStatusCode(pjsip_status_code.PJSIP_SC_RINGING);

            try {
                call.answer(ringParam);
            } catch (Exception ex) {
                SdkLog.warn(TAG, "Fail to ring on call" + call, ex);
                ConfigHolder.getInstance().notifyByteText((byte) 12, "PjSipManager: " + ex.toString());
                // If ringing fails, the call is not made current, so mSipCall stays null.
                return;
            }

            initCall(call, true);
            // An X-CallId header in the INVITE replaces the SIP Call-ID that is passed to the
            // listener.
            String temp = parseXCallId(prm.getRdata().getWholeMsg());
            if(!TextUtils.isEmpty(temp)) {
                callId = temp;
            }

            // mustCheck is false only when the server type is bandwidth (in any letter case) and
            // no X-CallId header was found.
            boolean mustCheck = !"bandwidth".equalsIgnoreCase(SyncSettings.getSipServerType()) || !TextUtils.isEmpty(temp);
            if(mSipCallListener != null) {
                mSipCallListener.onCallIncoming(callId, mustCheck);
            }

        }
    }

    /**
     * Makes call the current call and resets the per-call state. lastActionTime marks the starting
     * point for the ack delay.
     */
    private void initCall(SipCall call, boolean incoming) {
        mIncoming = incoming;
        mSipCall = call;
        mHangup = false;
        mCallQuality = new SipCallQuality(mSipCall);
        mCallAnswered = false;
        lastCallTime = 0L;
        lastRingTime = 0L;
        lastActionTime = System.currentTimeMillis();
    }

    /**
     * Registers the second account when test is true and the primary account otherwise, creating
     * its SipAccountInfo on first use. The second account's retry count is reset on every call,
     * whichever account is being registered.
     */
    public void registerSip(boolean test) {
        if(mTestSipAccount != null) {
            SipAccountInfo info = mTestSipAccount.getSipAccountInfo();
            if(info != null) {
                SdkLog.debug(TAG, "TestSipAccountInfo resetRetry()");
                info.resetRetry();
            }
        }

        SipAccount sipAcc = test?this.mTestSipAccount:this.mSipAccount;
        if(sipAcc.getSipAccountInfo() == null) {
            sipAcc.setSipAccountInfo(new SipAccountInfo(!test));
        }

        registerSipAccount(sipAcc, false);
    }

    /**
     * Registers an account and creates or updates the native account only when needed. If the
     * account already exists, its identity still matches and this is not a retry, registration is
     * just refreshed, unless the current status is 100 Trying. Otherwise a full AccountConfig is
     * built from SipAccountInfo and applied through create or modify.
     */
    private void registerSipAccount(SipAccount sipAcc, boolean retry) {
        SipAccountInfo sipInfo = sipAcc.getSipAccountInfo();
        AccountInfo accountInfo = null;

        try {
            accountInfo = sipAcc.getInfo();
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        // A readable AccountInfo is taken to mean the account already exists.
        boolean registered = accountInfo != null;
        boolean modified = registered && sipAccountModified(sipAcc);
        if(registered && !modified && !retry) {
            SdkLog.debug(TAG, "registerSipAccount created, not modified, not retry, status: " + accountInfo.getRegStatusText());
            if(sipAcc.isValid() && accountInfo.getRegStatus().swigValue() != pjsip_status_code.PJSIP_SC_TRYING.swigValue()) {
                try {
                    sipAcc.setRegistration(true);
                } catch (Throwable ex) {
                    SdkLog.error(TAG, "Fail to registerSip when setRegistration: " + ex.getMessage());
                }
            }

        } else {
            StringBuilder builder = new StringBuilder();
            int port = sipInfo.getPort();
            String name = sipInfo.getUsername();
            String pwd = sipInfo.getPwd();
            String domain = sipInfo.getDomain();
            // Without an IP, the domain is used as the host.
            String ip = sipInfo.getIp() == null?domain:sipInfo.getIp();
            SdkLog.debug(TAG, "registerSip, username: " + name + ", domain: " + domain + ", ip: " + ip);
            // Outbound proxy URI. For example, port 5060 with transport udp gives
            // sip:<ip>:5060;transport=udp.
            builder.append("sip:").append(ip).append(":").append(port).append(";transport=").append(sipInfo.getTransport());
            AccountConfig cfg = new AccountConfig();
            if(TextUtils.isEmpty(sipInfo.getDisplayName())) {
                cfg.setIdUri("sip:" + name + "@" + ip);
            } else {
                // With a display name, the identity becomes Name <sip:user@ip>, which is the form
                // sipAccountModified later parses.
                cfg.setIdUri(sipInfo.getDisplayName() + " <sip:" + name + "@" + ip + ">");
            }

            cfg.getRegConfig().setRegistrarUri("sip:" + ip + ":" + port);
            if(mTestSipAccount.equals(sipAcc)) {
                // Registration expiry in seconds: 90 for the second account, and 60 for the
                // primary account only when isShortTimeOutConfig returns true; otherwise the
                // library default applies.
                cfg.getRegConfig().setTimeoutSec(90L);
            }

            if(mSipAccount.equals(sipAcc) && isShortTimeOutConfig()) {
                cfg.getRegConfig().setTimeoutSec(60L);
            }

            // The realm * lets this credential answer a challenge from any realm.
            AuthCredInfo cred = new AuthCredInfo("digest", "*", name, 0, pwd);
            cfg.getSipConfig().getAuthCreds().add(cred);
            cfg.getSipConfig().getProxies().add(builder.toString());
            if("sip-service.example".equals(domain)) {
                // For this one domain, pjsua2 does not rewrite the Via header with the address
                // learned from responses.
                cfg.getNatConfig().setViaRewriteUse(pjsua2JNI.PJ_FALSE_get());
            }

            try {
                // The primary account is created as the default account when it is new or
                // modified. The second account is created when new or modified, and modify is used
                // on a retry of an existing, unchanged account.
                if(!mTestSipAccount.equals(sipAcc)) {
                    if(!registered) {
                        sipAcc.create(cfg, true);
                    } else if(modified) {
                        sipAcc.create(cfg, true);
                    }
                } else if(!registered || modified) {
                    sipAcc.create(cfg);
                } else if(retry) {
                    sipAcc.modify(cfg);
                }
            } catch (Exception ex) {
                SdkLog.warn(TAG, "Fail to register sip:" + name + "@" + domain, ex);
            }

        }
    }

    private boolean isShortTimeOutConfig() {
        return false;
    }

    /**
     * Sends 200 OK on the current call. A missing call or a failure is logged and reported.
     */
    public void answerCall() {
        CallOpParam prm = new CallOpParam();
        prm.setStatusCode(pjsip_status_code.PJSIP_SC_OK);
        if(mSipCall == null) {
            SdkLog.warn(TAG, "answerCall failed because mSipCall == null, return");
            ConfigHolder.getInstance().notifyByteText((byte) 18, "mSipCall == null");
        } else {
            try {
                mSipCall.answer(prm);
            } catch (Exception ex) {
                SdkLog.warn(TAG, "Failed to accept incoming call", ex);
                ConfigHolder.getInstance().notifyByteText((byte) 18, ex.getMessage());
            }

        }
    }

    /**
     * Hangs up the current call with 603 Decline and sets mHangup. notifyCallState then treats 603
     * as neither a missed call nor a failure.
     */
    public void rejectCall() {
        if(mSipCall != null) {
            CallOpParam prm = new CallOpParam();
            prm.setStatusCode(pjsip_status_code.PJSIP_SC_DECLINE);
            mHangup = true;
            try {
                mSipCall.hangup(prm);
            } catch (Exception ex) {
                SdkLog.warn(TAG, "Failed to decline incoming call", ex);
            }

        }
    }

    /**
     * Places an outgoing call to phoneNum, deleting any current call object first. The call
     * becomes current through initCall only after makeCall succeeds.
     */
    public void callOut(String phoneNum, boolean international, Context context) {
        mCallOutNumber = phoneNum;

        if(mSipCall != null) {
            mSipCall.delete();
            mSipCall = null;
            ConfigHolder.getInstance().notifyByteText((byte) 21, "callOutNumber: " + mCallOutNumber);
        }

        String sip = SyncSettings.getSip();
        // Because testCMSipServer returns true, the primary account is chosen only when a SIP
        // setting exists and the second account is not valid. With a non-empty setting and a valid
        // second account, the second account dials.
        SipAccount sipAcc = !TextUtils.isEmpty(sip) && (!testCMSipServer() || !mTestSipAccount.isValid())?mSipAccount:mTestSipAccount;
        if(mTestSipAccount.equals(sipAcc)) {
            SdkLog.warn(TAG, "######## Using CM Sip server ########");
        }

        SipAccountInfo sipInfo = sipAcc.getSipAccountInfo();
        if(sipInfo == null) {
            SdkLog.warn(TAG, "callout failed on account info null");
        } else {
            SipCall call = new SipCall(sipAcc, -1);
            CallOpParam prm = new CallOpParam(true);
            // International calls carry one extra custom SIP header.
            if(international) {
                SipHeader buddyUri = new SipHeader();
                buddyUri.setHName("WhatsCall_Call_Type");
                buddyUri.setHValue("International");
                prm.getTxOption().getHeaders().add(buddyUri);
            }

            String buddyUri1 = "";
            // For this domain the number is sent with a 00 prefix, and a leading '+' is dropped
            // first: +4412345 and 4412345 both become 004412345.
            if("sip-service.example".equals(sipInfo.getDomain())) {
                if(mCallOutNumber.charAt(0) == 43) {
                    buddyUri1 = "00" + mCallOutNumber.substring(1);
                } else {
                    buddyUri1 = "00" + mCallOutNumber;
                }
            } else {
                buddyUri1 = mCallOutNumber;
            }

            String acctUri = null;

            try {
                acctUri = sipAcc.getInfo().getUri();
            } catch (Exception ex) {
                ex.printStackTrace();
            }

            // The call goes to the IP in the account's registered URI, or to the domain when no IP
            // is found. For example, number 123 gives sip:123@<ip>.
            String uri = getIpFromUri(acctUri);
            if(TextUtils.isEmpty(uri)) {
                uri = sipInfo.getDomain();
            }

            String buddyUri2 = "sip:" + buddyUri1 + "@" + uri;
            SdkLog.debug(TAG, "callout uri: " + buddyUri2);

            try {
                call.makeCall(buddyUri2, prm);
            } catch (Exception ex) {
                SdkLog.warn(TAG, "Fail to callout " + buddyUri1, ex);
                // The call that could not be placed is deleted and reported with code 0, and
                // mSipCall stays unset.
                call.delete();
                mSipCallListener.onCallOutFailed(0);
                return;
            }

            initCall(call, false);
        }
    }

    /**
     * The body of an incoming SIP MESSAGE is Base64 text of an Im.Response protobuf; it is decoded
     * and passed to the IM listener. A body that does not parse as that protobuf is dropped after
     * the error is printed.
     */
    public void onInstantMessage(OnInstantMessageParam prm) {
        SdkLog.debug(TAG, "fromUri: " + prm.getFromUri() + ", contentType: " + prm.getContentType() + ", getMsgBody: " + prm.getMsgBody());
        // NO_WRAP is the same flag used to encode outgoing messages in sendSyncMsgIM.
        byte[] content = Base64.decode(prm.getMsgBody(), Base64.NO_WRAP);
        ByteBuffer.wrap(content);

        try {
            Im.Response e = Im.Response.parseFrom(content);
            SdkLog.debug(TAG, "response: " + e.toString());
            if(mIMListener != null) {
                mIMListener.onInstantMessage(e);
            }
        } catch (InvalidProtocolBufferException ex) {
            ex.printStackTrace();
        }

    }

    /**
     * On a 404 for a message whose target IP matches the account's buddy IP, the account switches
     * buddy if couldUpdateBuddy allows it, and a fresh message pull is requested.
     */
    public void onInstantMessageStatus(SipAccount account, OnInstantMessageStatusParam prm) {
        int code = 0;

        try {
            // If the code cannot be read it stays 0, and nothing else happens.
            code = prm.getCode().swigValue();
        } catch (Exception ex) {
            SdkLog.error(TAG, "onInstantMessageStatus getCode failed");
        }

        if(code == pjsip_status_code.PJSIP_SC_NOT_FOUND.swigValue()) {
            SdkLog.debug(TAG, "onInstantMessageStatus: PJSIP_SC_NOT_FOUND: " + prm.getToUri());
            String ip = getIpFromUri(prm.getToUri());
            if(account.getBuddyIp().equals(ip) && account.couldUpdateBuddy()) {
                account.updateBuddy();
                mIMListener.pullMessageOnReg();
            }
        }

    }

    /**
     * Builds a pull request for messages in the given id range and sends it through the second
     * account, Base64-encoded with NO_WRAP. The sender is written as username@ip taken from that
     * account's URI; it stays partial or empty if reading fails.
     */
    public void sendSyncMsgIM(int syncType, long startId, long endId) {
        String sipFrom = "";

        try {
            sipFrom = mTestSipAccount.getInfo().getUri();
            sipFrom = mTestSipAccount.getSipAccountInfo().getUsername() + "@" + getIpFromUri(sipFrom);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        SdkLog.warn(TAG, "sendSyncMsgIM, callId: " + mTestSipAccount.getCallId() + ", sipFrom: " + sipFrom);
        sendIM("", Base64.encodeToString(ImMessageBuilder.buildPullRequest(syncType, startId, endId, mTestSipAccount.getCallId(), sipFrom).toByteArray(), Base64.NO_WRAP));
    }

    /**
     * Messages go out through the second account's sendIMServer. Sending is skipped when that
     * account has no SipAccountInfo.
     */
    private void sendIM(String buddyUri, String text) {
        SipAccount sipAcc = this.mTestSipAccount;
        if(sipAcc.getSipAccountInfo() == null) {
            SdkLog.warn(TAG, "sendBuddyIM failed on account info null");
        } else {
            sipAcc.sendIMServer(text);
            SdkLog.warn(TAG, "message has sent by sip. text: " + text);
        }
    }

    /**
     * Returns true, which makes callOut prefer the second account.
     */
    public boolean testCMSipServer() {
        return true;
    }

    /**
     * Returns true only when the digits were passed to the current call without an exception.
     */
    public boolean sendDTMF(String digits) {
        boolean r = false;
        if(mSipCall != null) {
            try {
                mSipCall.dialDtmf(digits);
                r = true;
            } catch (Exception ex) {
                SdkLog.warn(TAG, "Fail to dial digits: ", ex);
            }
        }

        return r;
    }

    /**
     * Returns the remote user or display name of the current call, or null when there is no call
     * or its info cannot be read.
     */
    public String getRemoteAddress() {
        String remoteUri = null;
        if(mSipCall != null) {
            CallInfo ci = null;

            try {
                ci = mSipCall.getInfo();
            } catch (Exception ex) {
                SdkLog.warn(TAG, "Fail to get Remote Address: ", ex);
            }

            if(ci != null) {
                remoteUri = getUserFromUri(ci.getRemoteUri());
            }
        }

        return remoteUri;
    }

    public long getBaseTime() {
        return this.lastCallTime;
    }

    public boolean isCallAnswered() {
        return this.mCallAnswered;
    }

    public boolean isCalling() {
        return this.mSipCall != null;
    }

    /**
     * Returns the numeric pjsip invite state, or the NULL state value when there is no call or its
     * info cannot be read.
     */
    public int getCallState() {
        if(this.mSipCall == null) {
            return pjsip_inv_state.PJSIP_INV_STATE_NULL.swigValue();
        } else {
            CallInfo ci = null;

            try {
                ci = this.mSipCall.getInfo();
            } catch (Exception ex) {
                SdkLog.warn(TAG, "Fail to get Remote Address: ", ex);
                return pjsip_inv_state.PJSIP_INV_STATE_NULL.swigValue();
            }

            return ci.getState().swigValue();
        }
    }

    /**
     * Returns the latest RTCP round-trip time in whole ms, using integer division of microseconds
     * by 1000; for example, 45678 gives 45.0. When there is no call, the last value is 0, or
     * reading fails, it returns the quality record's average RTT, or 0 when there is no record.
     */
    public float getSignal() {
        if(this.mSipCall != null) {
            try {
                MathStat e = this.mSipCall.getStreamStat(0L).getRtcp().getRttUsec();
                StringBuilder builder = new StringBuilder();
                builder.append("mathStat last: ").append(e.getLast()).append(", mean: ").append(e.getMean());
                SdkLog.debug(TAG, "getSignal: " + builder.toString());
                if(e.getLast() != 0L) {
                    return (float) (e.getLast() / 1000L);
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        return this.mCallQuality == null?0.0F:this.mCallQuality.rttAvg;
    }

    public boolean isMute() {
        return this.mMuted;
    }

    public void mute(boolean mute) {
        // The flag is stored even when no call is active.
        mMuted = mute;
        if(mSipCall != null) {
            mSipCall.mute(mute);
        }

    }

    /**
     * Scales received audio by level/16; for example, 16 gives 1.0 and 8 gives 0.5.
     */
    public void adjustVolume(int level) {
        try {
            ep.audDevManager().getPlaybackDevMedia().adjustRxLevel(level / 16.0F);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    /**
     * Unregisters the primary account if its native account is valid, then clears its
     * SipAccountInfo so that the next registerSip builds a new one.
     */
    public void logout() {
        SdkLog.warn(TAG, "begin to logout sip");
        if(mSipAccount == null) {
            SdkLog.warn(TAG, "logout return, mSipAccount == null");
        } else {
            if(mSipAccount.isValid()) {
                try {
                    mSipAccount.setRegistration(false);
                } catch (Exception ex) {
                    SdkLog.error(TAG, "setRegistration failed: " + ex);
                }
            }

            mSipAccount.setSipAccountInfo((SipAccountInfo) null);
        }
    }

    /**
     * True only when the primary account is valid and pjsua2 reports its registration as active.
     */
    public boolean isRegistered() {
        boolean e;
        if(mSipAccount == null) {
            SdkLog.error("textone-sip", "isRegistered mSipAccount == null");
            e = false;
        } else {
            AccountInfo accountInfo = null;

            try {
                if(mSipAccount.isValid()) {
                    accountInfo = mSipAccount.getInfo();
                }
            } catch (Exception ex) {
                SdkLog.warn("textone-sip", "isRegistered getInfo() failed: ", ex);
            }

            if(accountInfo == null) {
                SdkLog.error("textone-sip", "isRegistered accountInfo == null");
                e = false;
            } else {
                e = accountInfo.getRegIsActive();
            }
        }

        return e;
    }

    /**
     * Works like logout, but for the second account; nothing happens when that account has no
     * SipAccountInfo.
     */
    public void logoutTestServer() {
        SdkLog.warn(TAG, "logout test server");
        if(mTestSipAccount == null || mTestSipAccount.getSipAccountInfo() == null) {
            SdkLog.warn(TAG, "logout test server return, mTestSipAccount == null ? " + (mTestSipAccount == null));
        } else {
            if(mTestSipAccount.isValid()) {
                try {
                    mTestSipAccount.setRegistration(false);
                } catch (Exception ex) {
                    SdkLog.error(TAG, "" + ex);
                }
            }

            SdkLog.debug(TAG, "logoutTestServer");
            mTestSipAccount.setSipAccountInfo((SipAccountInfo) null);
        }
    }

    /**
     * True only when the second account is valid and pjsua2 reports its registration as active.
     */
    public boolean isTestRegistered() {
        boolean e;
        if(mTestSipAccount == null) {
            SdkLog.error("textone-sip", "isTestRegistered mTestSipAccount == null");
            e = false;
        } else {
            AccountInfo accountInfo = null;

            try {
                if(mTestSipAccount.isValid()) {
                    accountInfo = mTestSipAccount.getInfo();
                }
            } catch (Exception ex) {
                SdkLog.warn("textone-sip", "isTestRegistered getInfo() failed: ", ex);
            }

            if(accountInfo == null) {
                SdkLog.error("textone-sip", "isTestRegistered accountInfo == null");
                e = false;
            } else {
                e = accountInfo.getRegIsActive();
            }
        }

        return e;
    }

    /**
     * Only logs; a network change does not trigger re-registration here.
     */
    @Override
    public void onNetworkStateChanged(boolean connect) {
        SdkLog.debug(TAG, "onNetworkStateChanged: " + mSipCall);
    }

    /**
     * Reports the id of the declined incoming call alongside the id of the call being handled, if
     * any, under the given result code.
     */
    private void reportDeclineCall(String callId, byte result) {
        String curCallId = "";

        try {
            if(mSipCall != null) {
                curCallId = mSipCall.getInfo().getCallIdString();
            }
        } catch (Exception ex) {
            SdkLog.error(TAG, "get current callId failed: " + ex);
        }

        ConfigHolder.getInstance().notifyByteText(result, "callId: " + curCallId + ", in: " + callId);
    }

    /**
     * Maps the primary account to a status code. It returns SIP_EXCEPTION when reading fails,
     * SIP_ACCOUNT_INFO_NULL when the account is not valid, and otherwise SIP_STATE_CONNECTED or
     * SIP_STATE_DISCONNECTED depending on whether registration is active.
     */
    public byte exactRegisterStatus() {
        if(mSipAccount == null) {
            return SIP_ACCOUNT_NULL;
        } else {
            AccountInfo accountInfo = null;

            try {
                if(mSipAccount.isValid()) {
                    accountInfo = mSipAccount.getInfo();
                }
            } catch (Exception ex) {
                return SIP_EXCEPTION;
            }

            return accountInfo == null?SIP_ACCOUNT_INFO_NULL:(accountInfo.getRegIsActive()?SIP_STATE_CONNECTED:SIP_STATE_DISCONNECTED);
        }
    }

    /**
     * Applies the same mapping as exactRegisterStatus to the second account.
     */
    public byte exactTestRegisteredStatus() {
        if(mTestSipAccount == null) {
            return SIP_ACCOUNT_NULL;
        } else {
            AccountInfo accountInfo = null;

            try {
                if(mTestSipAccount.isValid()) {
                    accountInfo = mTestSipAccount.getInfo();
                }
            } catch (Exception ex) {
                return SIP_EXCEPTION;
            }

            return accountInfo == null?SIP_ACCOUNT_INFO_NULL:(accountInfo.getRegIsActive()?SIP_STATE_CONNECTED:SIP_STATE_DISCONNECTED);
        }
    }

    public void setAudioMedia(AudioMedia audioMedia) {
        mAudioMedia = audioMedia;
    }

    static {
        // Order matters here: the native library loads before any pjsua2 object is created, and
        // epConfig and sipTpConfig are filled in before init uses them.
        Endpoint.loadLibrary("pjsua2");
        SdkLog.debug(TAG, "pjsua2 jni loaded");
        ep = new Endpoint();
        epConfig = new EpConfig();
        epConfig.getUaConfig().setUserAgent("textone_" + AppUtil.getAppName(AppContextHolder.getContext()));
        epConfig.getMedConfig().setEcOptions(131L);
        epConfig.getMedConfig().setEcTailLen(30L);
        sipTpConfig = new TransportConfig();
        init();
        // Patterns used by getUserFromUri, getPhoneFromUri, getIpFromUri and parseXCallId; none of
        // them is used during init.
        displayNameAndRemoteUriPattern = Pattern.compile("^\"([^\"]+).*?sip:(.*?)>$");
        remoteUriPattern = Pattern.compile("^.*?sip:(.*?)@(.*?)$");
        sDisplayPhone = Pattern.compile("^(\\d+)");
        sIpPattern = Pattern.compile("(\\d+\\.\\d+\\.\\d+\\.\\d+)");
        sX_CALLID = Pattern.compile("X-CallId: (c-.+)");
    }

    /**
     * Polls the current call's dump once a second while the call exists. Each dump goes to the
     * quality record, and the listener is told through onCallStateChanged(0).
     */
    private class CountingThread extends Thread {
        private int count = 0;

        private CountingThread() {
        }

        public void run() {
            String dumpInfo = null;
            count = 0;

            // The loop ends when mSipCall is cleared on disconnect, or when startCounting
            // interrupts it for a newer thread. It dumps once a second
            // and logs the first 16 dumps (count 0 to 15), then every tenth.
            while(mSipCall != null) {
                try {
                    dumpInfo = mSipCall.dump(true, "");
                    if(dumpInfo != null && (count <= 15 || count % 10 == 0)) {
                        SdkLog.warn(TAG, "========== call info ========== \r\n" + dumpInfo);
                    }

                    if(mCallQuality != null) {
                        mCallQuality.parseDump(dumpInfo);
                        SdkLog.debug(TAG, "parseDump: \n" + mCallQuality);
                        if(mSipCallListener != null) {
                            mSipCallListener.onCallStateChanged(0);
                        }
                    }

                    Thread.sleep(1000L);
                    ++count;
                } catch (InterruptedException ex) {
                    ex.printStackTrace();
                    break;
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }

            // The last dump is logged once more after the loop ends.
            if(!TextUtils.isEmpty(dumpInfo)) {
                SdkLog.warn(TAG, "========== call info ========== \r\n" + dumpInfo);
            }

        }
    }

    /**
     * Holder idiom: the JVM builds INSTANCE once, when getInstance first touches this class.
     */
    private static final class SingletonHolder {
        private static final PjSipManager INSTANCE = new PjSipManager();

        private SingletonHolder() {
        }
    }

    /**
     * Forwards each pjsua2 log entry to SdkLog at debug level; null entries are skipped.
     */
    private static class MyLogWriter extends LogWriter {
        private MyLogWriter() {
        }

        @Override
        public void write(LogEntry entry) {
            if(entry != null) {
                SdkLog.debug(PjSipManager.TAG, entry.getMsg());
            }

        }
    }
}
