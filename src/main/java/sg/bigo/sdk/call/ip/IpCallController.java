/*
 * Runs one IP call at a time by linking a remote call service, the media manager, the stats
 * collector and the UI's session listeners. Service callbacks arrive through a stub that reposts
 * each one onto mainHandler. They are then routed to handle* methods, which drop any message whose
 * id does not match currentCall or that arrives after the session has terminated. Most endings
 * follow one order: set the stop reason on the session and the stats, mark the session TERMINATED,
 * call stopCall, then send event 6 to listeners. Handler timers share currentCall: the alive ping,
 * the network-lost timer, the media-disconnect timeout, the hold retries and the delayed media
 * release. Because of this, every timer re-checks the session id or state when it fires.
 */
package sg.bigo.sdk.call.ip;

import android.content.Context;
import android.content.res.Resources;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.Looper;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONException;
import org.json.JSONObject;

import sg.bigo.sdk.call.CallInfo2;
import sg.bigo.sdk.call.CallSettings;
import sg.bigo.sdk.call.CallUtils;
import sg.bigo.sdk.call.data.CallAcceptInfo;
import sg.bigo.sdk.call.data.CallAlertingInfo;
import sg.bigo.sdk.call.data.CallDirection;
import sg.bigo.sdk.call.data.CallEndInfo;
import sg.bigo.sdk.call.data.CallExChangeInfo;
import sg.bigo.sdk.call.data.CallParams;
import sg.bigo.sdk.call.data.CallRejectInfo;
import sg.bigo.sdk.call.data.CallStartAVInfo;
import sg.bigo.sdk.call.data.CallStartUIInfo;
import sg.bigo.sdk.call.data.CallState;
import sg.bigo.sdk.call.data.CallType;
import sg.bigo.sdk.call.data.LinkInfo;
import sg.bigo.sdk.call.data.MssdkCallConfigsInfo;
import sg.bigo.sdk.call.proto.PYYMediaServerInfo;
import sg.bigo.sdk.call.stat.CallStatManager;
import sg.bigo.sdk.call.stat.IPCallDotStat;
import sg.bigo.sdk.call.stat.IPCallStat;
import sg.bigo.svcapi.CryptoUtil;
import sg.bigo.svcapi.NetworkStateListener;
import sg.bigo.svcapi.log.LogHelper;
import sg.bigo.svcapi.util.AppUtil;
import sg.bigo.svcapi.util.MainThread;

/**
 * Receives session commands from call handles (answer, hang up, video, exchange), media status
 * from IpCallManager and connectivity changes. In each case it turns them into session state
 * changes and numbered listener events.
 */
public class IpCallController implements CallSession.SessionListener, IpCallManager.CallStateListener, NetworkStateListener {
    /**
     * Constants
     */
    private static final String TAG = "sdk-call";
    /**
     * This is the period of callAlivePing. With CALL_PING_LIMIT at 8, a call ends on the ninth
     * tick after the last reset, which is about 9 seconds with no message from the service for the
     * current id.
     */
    private static final long CALL_ALIVE_PING_DELAY = 1000; //1s ping
    /**
     * stopCall schedules releaseMediaTask this long after a call stops. startSession cancels that
     * task so a new call's media is not released.
     */
    private static final long RELEASE_MEDIA_DELAY = 30000; //30 seconds.
    /**
     * Applies only while the call is not yet established or reconnecting. A reconnect within this
     * window cancels the pending termination.
     */
    private static final long NETWORK_LOST_TIMEOUT = 30000;
    /**
     * pauseRetryTask and resumeRetryTask resend their pauseCall message every 5 seconds until the
     * peer's pauseCallAck arrives or the call stops.
     */
    private static final long HOLD_RETRY_DELAY = 5000;
    /**
     * callAlivePing compares the tick count with this limit. Once the count passes a quarter of it
     * (2), the listener is registered again on every tick.
     */
    private static final int CALL_PING_LIMIT = 8;
    /**
     * After media status 1, the call ends if neither status 3 nor event 3 arrives within 8
     * seconds.
     */
    private static final long DISCONNECT_TIMEOUT = 8000;


    /**
     * Members
     */
    private final Context appContext;
    /**
     * This handler is bound to the main looper. Service callbacks, the alive ping, the
     * network-lost timer and the hold retries are all posted here, so they never interleave with
     * each other.
     */
    private final Handler mainHandler;
    /**
     * It is built with this controller as its CallStateListener, so media status and bind results
     * come back through onStateChanged and onStateRequest.
     */
    private final IpCallManager mediaController;
    /**
     * Used here only to read the local uid, which picks this side's media server in startMediaAv.
     */
    private final CallInfo2 callSdk;
    /**
     * The stop reasons and timestamps written here are read back by reportCallStat inside
     * stopCall. That is why callers fill them in before calling stopCall.
     */
    private final CallStatManager statsCollector;
    private final CallHoldHandler holdState;
    /**
     * May be null. In that case incoming calls are ignored and missed calls are not reported.
     */
    private CallEventHandler uiListener;
    /**
     * May be null. Every wrapper at the end of the class then returns false or a default, so an
     * outgoing call cannot start and the alive ping ends an active call.
     */
    private CallService callService;
    /**
     * Held from a successful media bind until stopCall. Only one lock is held at a time.
     */
    private WifiManager.WifiLock wifiLock;
    /**
     * Never null. It starts as a terminated placeholder with id -1 and is replaced only by
     * startSession. All id and state checks in the class read this field.
     */
    private CallSession currentCall;

    public IpCallController(Context context, CallStatManager ipCallStat, CallService service, CallInfo2 callInfo) {
        appContext = context.getApplicationContext();
        callService = service;
        callSdk = callInfo;
        statsCollector = ipCallStat;
        mainHandler = new Handler(Looper.getMainLooper());

        holdState = new CallHoldHandler();
        mediaController = new IpCallManager(appContext, mainHandler, this);
        // The placeholder lets every method dereference currentCall without a null check. Its id
        // of -1 is rejected by stopCall and resetCallPingCount, and its TERMINATED state makes the
        // handlers ignore messages.
        currentCall = new CallSession(
            -1,
            CallType.AUDIO_ONLY,
            CallType.AUDIO_ONLY,
            CallDirection.OUTGOING,
            new CallParams(),
            this,
            mediaController.getMediaEngine(),
            mediaController.getVideoController()
        );
        currentCall.setState(CallState.TERMINATED);

        // If callService is still null here, registration fails quietly. The alive ping
        // re-registers later, and so can an explicit call.
        setEventListener();

        CallSettings.getInstance().addListener(mediaListener);
    }

    /**
     * Swaps the service reference only. The event listener is not registered with the new service
     * until setEventListener runs again.
     */
    public void setCallService(CallService service) {
        if (callService != service) {
            callService = service;
        }
    }

    /**
     * Service Interface.
     */
    public void sendStat(int callId, IPCallStat ipCallStat, IPCallDotStat dotStat) {
        // Stats are dropped when no service is set. A remote failure is logged and not rethrown.
        if (callService != null) {
            try {
                callService.sendStat(callId, ipCallStat, dotStat);
            } catch (RemoteException e) {
                LogHelper.warning(TAG, "sendStat failed", e);
            }
        }
    }

    /**
     * System phone state: a VoIP call is dropped, an established call is put on hold.
     */
    private CallSettings.PhoneCallListener mediaListener = new CallSettings.PhoneCallListener() {
        @Override
        public void onPhoneStateChanged(int state, String number) {
            // The switch only acts on states 0, 1 and 2. Any other value is ignored.
            switch (state) {
                // In state 0 a VoIP session is dropped. Any other session ends its hold, and
                // onSystemCallEnd does nothing unless a system call had started the hold.
                case 0:
                    if (currentCall.isVoipCall()) {
                        dropForPhoneCall();
                        break;
                    }
                    holdState.onSystemCallEnd();
                    break;
                // In states 1 and 2, only a non-VoIP call that is already ESTABLISHED is held.
                // Anything else is dropped, and dropForPhoneCall leaves an already terminated
                // session alone.
                case 1:
                case 2:
                    if (!currentCall.isVoipCall() && currentCall.getState() == CallState.ESTABLISHED) {
                        holdState.onSystemCallStart();
                        break;
                    }
                    dropForPhoneCall();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Network Controller
     */
    private Runnable networkLostTimeout = new Runnable() {
        // Ends a call that lost the network before it was established. It uses reason 512 and
        // status 5632, and a session that has already terminated is left alone. The reason is
        // stored on the stats before stopCall so that the hangup report includes it.
        @Override
        public void run() {
            if (currentCall != null && currentCall.getState() != CallState.TERMINATED) {
                currentCall.setStopReason(512);
                currentCall.setState(CallState.TERMINATED);
                statsCollector.getCallStat().stopReason = 512;
                stopCall(currentCall.getSsrcId(), 5632, true);
                notifyCallEvent(6);
            }
        }
    };

    /**
     * Posts without removing an earlier copy, so each disconnect before establishment schedules
     * its own run. cancelNetworkLostTimer removes all of them at once.
     */
    private void startNetworkLostTimer() {
        mainHandler.postDelayed(networkLostTimeout, NETWORK_LOST_TIMEOUT);
    }

    private void cancelNetworkLostTimer() {
        mainHandler.removeCallbacks(networkLostTimeout);
    }

    @Override
    public void onNetworkStateChanged(boolean isConnected) {
        if (currentCall != null && currentCall.getState() != CallState.TERMINATED) {
            if (currentCall.getState() != CallState.ESTABLISHED && currentCall.getState() != CallState.RECONNECTING && !isConnected) {
                /**
                 * The network is lost before the call is established.
                 * Do not terminate the call immediately, but leave some time for the network to come back.
                 */
                startNetworkLostTimer();
            } else {
                refreshNetworkType(isConnected);
            }
        }

        // A reconnect cancels the grace timer whatever the call state, including after the call
        // has ended.
        if (isConnected){
            cancelNetworkLostTimer();
        }
    }

    /**
     * Call Hold State Controller
     */
    private class CallHoldHandler {
        /**
         * Reposts itself after each send, so this reference is the only way to remove it. It is
         * cleared by an ack of "1" or by resetHoldState.
         */
        private Runnable pauseRetryTask;
        /**
         * Works like pauseRetryTask but sends "0". It is removed by any ack other than "1".
         */
        private Runnable resumeRetryTask;
        /**
         * Set while the peer's pauseCall "1" is in effect. onSystemCallEnd keeps the hold in place
         * while this is true.
         */
        private AtomicBoolean peerPaused;
        /**
         * Guards onSystemCallStart so that repeated ringing or off-hook states do not start a
         * second retry loop.
         */
        private AtomicBoolean systemCallActive;
        /**
         * Read only when a system call ends after the session has already stopped. Event 22 is
         * sent only while this is true.
         */
        private AtomicBoolean resumeAllowed;
        /**
         * Stores the result of isLocalVideoMuted at hold start. endHold unmutes local video only
         * when this is false.
         */
        private AtomicBoolean wasVideoEnabled;
        private AtomicBoolean remoteVideoOn;
        /**
         * Makes the save-and-mute in startHold run once per hold.
         */
        private AtomicBoolean holdStarted;

        /**
         * These defaults are the same values resetHoldState restores when a call stops.
         */
        private CallHoldHandler() {
            pauseRetryTask = null;
            resumeRetryTask = null;
            peerPaused = new AtomicBoolean(false);
            systemCallActive = new AtomicBoolean(false);
            resumeAllowed = new AtomicBoolean(true);
            wasVideoEnabled = new AtomicBoolean(false);
            remoteVideoOn = new AtomicBoolean(true);
            holdStarted = new AtomicBoolean(false);
        }

        private void startHold() {
            // Save-and-mute runs once, so an overlapping peer pause and system call cannot
            // overwrite the saved video state with the already-muted one. holdStarted is cleared
            // by endHold, and by resetHoldState when the call stops.
            if (!holdStarted.get()) {
                holdStarted.set(true);
                // If local video was already muted before the hold, endHold keeps it muted rather
                // than turning the camera on.
                wasVideoEnabled.set(mediaController.isLocalVideoMuted());
                // Stays true when there is no video controller, so endHold then reopens remote
                // video.
                remoteVideoOn.set(true);
                if (mediaController.getVideoController() != null) {
                    remoteVideoOn.set(mediaController.getVideoController().isRemoteVideoOn());
                }
                // Mutes the microphone, playback, local video and remote video together. endHold
                // undoes them under its saved flags.
                mediaController.setAudioMuted(true);
                mediaController.setPlaybackMuted(true);
                mediaController.muteVideo(true);
                mediaController.setRemoteVideoClosed(true);
            }
        }

        /**
         * Always unmutes the microphone and playback. Local video comes back only if it was
         * unmuted before the hold, and remote video only if it was on. Clearing holdStarted lets
         * the next hold save fresh values.
         */
        private void endHold() {
            mediaController.setAudioMuted(false);
            mediaController.setPlaybackMuted(false);
            if (!wasVideoEnabled.get()) {
                mediaController.muteVideo(false);
            }

            if (remoteVideoOn.get()) {
                mediaController.setRemoteVideoClosed(false);
            }
            holdStarted.set(false);
        }

        /**
         * Called by stopCall. It cancels both retry loops and restores the defaults, but leaves
         * the media mute state alone because the call's media is being stopped anyway.
         */
        private void resetHoldState() {
            if (pauseRetryTask != null) {
                mainHandler.removeCallbacks(pauseRetryTask);
                pauseRetryTask = null;
            }
            if (resumeRetryTask != null) {
                mainHandler.removeCallbacks(resumeRetryTask);
                resumeRetryTask = null;
            }
            peerPaused.set(false);
            systemCallActive.set(false);
            resumeAllowed.set(true);
            wasVideoEnabled.set(false);
            remoteVideoOn.set(true);

            holdStarted.set(false);
        }

        /**
         * Value "1" means the peer paused: it is acked with "1", event 20 is sent and the hold
         * starts. Any other value is treated as a resume and acked with "0".
         */
        public void onRemoteHoldRequest(String pause) {
            LogHelper.verbose(TAG, "handleRemoteCallHoldRequest value(" + pause + ")");

            if ("1".equals(pause)) { //pause
                if (currentCall != null) {
                    exchangeInfo(currentCall, "pauseCallAck", "1");
                }
                notifyCallEvent(20);
                peerPaused.set(true);
                startHold();
            } else { //resume
                if (currentCall != null) {
                    exchangeInfo(currentCall, "pauseCallAck", "0");
                }
                peerPaused.set(false);
                notifyCallEvent(21);

                // If a system call is still going on here, the hold stays in place.
                // onSystemCallEnd ends it later, because peerPaused is now false.
                if (CallSettings.getInstance().isPhoneIdle()) {
                    endHold();
                }
            }
        }

        /**
         * Value "1" stops the pause retries. Any other value, including null, stops the resume
         * retries.
         */
        public void onRemoteHoldRequestAck(String ack) {
            LogHelper.verbose(TAG, "handleRemoteCallHoldRequestAck value(" + ack + ")");

            if ("1".equals(ack)) { //pause
                if (pauseRetryTask != null) {
                    mainHandler.removeCallbacks(pauseRetryTask);
                    pauseRetryTask = null;
                }
            } else {
                if (resumeRetryTask != null) {
                    mainHandler.removeCallbacks(resumeRetryTask);
                    resumeRetryTask = null;
                }
            }
        }

        /**
         * Starts the pause retry loop at once, sends event 23 and holds the media, but only on the
         * first start of a system call.
         */
        public void onSystemCallStart() {
            if (!systemCallActive.get()) {
                LogHelper.verbose(TAG, "handleSystemCallStart");

                resumeAllowed.set(true);
                systemCallActive.set(true);

                pauseRetryTask = new Runnable() {
                    @Override
                    public void run() {
                        exchangeInfo(currentCall, "pauseCall", "1");
                        // Reposting the same instance keeps the loop going every HOLD_RETRY_DELAY.
                        // Once the call has ended, exchangeInfo sends nothing, but the loop keeps
                        // running until resetHoldState removes it.
                        mainHandler.postDelayed(pauseRetryTask, HOLD_RETRY_DELAY);
                    }
                };

                mainHandler.post(pauseRetryTask);
                notifyCallEvent(23);
                startHold();
            }
        }

        /**
         * Without a prior onSystemCallStart this returns at once. That covers the idle state
         * reported on calls that were never held.
         */
        public void onSystemCallEnd() {
            if (!systemCallActive.get()) {
                systemCallActive.set(false);
                return;
            }

            LogHelper.verbose(TAG, "handleSystemCallEnd");
            systemCallActive.set(false);

            // The session ended during the system call, so only event 22 is sent and no resume is
            // signalled.
            if (!isCallActive()) {
                if (resumeAllowed.get()) {
                    notifyCallEvent(22);
                }
            } else {
                LogHelper.verbose(TAG, "handleSystemCallEnd 1");

                // Tells the peer to resume every 5 seconds until the peer acks something other
                // than "1".
                resumeRetryTask = new Runnable() {
                    @Override
                    public void run() {
                        exchangeInfo(currentCall, "pauseCall", "0");
                        mainHandler.postDelayed(resumeRetryTask, HOLD_RETRY_DELAY);
                    }
                };

                mainHandler.post(resumeRetryTask);

                // If the peer has paused as well, the media stays held and event 24 is not sent.
                // The peer's later resume ends the hold.
                if (!peerPaused.get()) {
                    notifyCallEvent(24);
                    endHold();
                }
            }
        }
    }

    /**
     * Reports a hold from either side. It reads the flags rather than holdStarted, so it is true
     * as soon as either request is recorded.
     */
    public boolean isInCallHoldState() {
        if (holdState.peerPaused.get() || holdState.systemCallActive.get()) {
            LogHelper.verbose(TAG, "isInCallHoldState " +
                    "peerPause(" + holdState.peerPaused.get() + ") " +
                    "hasCall(" + holdState.systemCallActive.get() + ")");
            return true;
        } else {
            return false;
        }
    }

    /**
     * Call Control
     */
    public void setUiListener(CallEventHandler listener) {
        uiListener = listener;
    }

    /**
     * Ends the current call with reason 3328 and status 12288 and sends event 34. Listeners then
     * receive params.nextCallMode() to redial in that mode. This happens only when auto-switch is
     * enabled and the next mode is not 0. The return value tells callers whether the call was
     * ended here.
     */
    private boolean tryAutoSwitchCallMode(final int callId) {
        boolean isAutoSwitchRet = false;

        final CallParams params = currentCall.getParams();
        int nextCallMode = params.nextCallMode();

        LogHelper.verbose(TAG, "do starCallModeAutoSwitch "
                + "callId(" + CallUtils.toUnsignedLong(callId) + ")"
                + " nextCallMode(" + nextCallMode + ")");
        if (params.mEnableAutoSwitchCallMode && 0 != nextCallMode) {
            currentCall.setStopReason(3328);
            currentCall.setState(CallState.TERMINATED);
            statsCollector.getCallStat().stopReason = 3328;
            stopCall(callId, 12288, true);
            notifyCallEvent(34);

            isAutoSwitchRet = true;
        }

        return isAutoSwitchRet;
    }

    /**
     * Accepts only the current, live, outgoing call. Anything else returns false and schedules
     * nothing.
     */
    public boolean startCallOutPeerOfflineMonitor(final int callId, int monitorTime) {
        if (currentCall.getState() == CallState.TERMINATED || currentCall.getSsrcId() != callId || currentCall.getDirection() != CallDirection.OUTGOING) {
            LogHelper.error(TAG, "startCallOutPeerOfflineMonitor return false "
                    + "state(" + currentCall.getState() + ") direction(" + currentCall.getDirection() + ")"
                    + " inner(" + CallUtils.toUnsignedLong(currentCall.getSsrcId()) + ")"
                    + " callId(" + CallUtils.toUnsignedLong(callId) + ")");
            return false;
        }

        LogHelper.verbose(TAG, "startCallOutPeerOfflineMonitor "
                + "callId(" + CallUtils.toUnsignedLong(callId) + ")"
                + " timeoutMs(" + monitorTime + ")");
        // The task is never cancelled. It checks when it fires and does nothing unless the same
        // outgoing call is still INITIATING. For example, with monitorTime 15000 and alerting at 3
        // seconds, the state has become ALERTING and the task returns.
        MainThread.getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (currentCall.getState() != CallState.INITIATING || currentCall.getSsrcId() != callId || currentCall.getDirection() != CallDirection.OUTGOING) {
                    return;
                }

                // A peer that never alerted is first given a mode switch. Without one, the call
                // ends with reason 10496 and status 5632.
                if (!tryAutoSwitchCallMode(callId)) {
                    currentCall.setStopReason(10496);
                    currentCall.setState(CallState.TERMINATED);
                    statsCollector.getCallStat().stopReason = 10496;

                    stopCall(callId, 5632, true);
                    notifyCallEvent(6);
                }
            }
        }, monitorTime);

        return true;
    }

    /**
     * Public because the alive ping calls it again to register afresh with the service. Any
     * exception, including one from registration or resources, is caught and logged.
     */
    public void setEventListener() {
        LogHelper.verbose(TAG, "setEventListener.");

        try {
            // Each callback resets the ping counter when the id matches, runs its handler, and
            // then acks the message with its own type number. onIncoming, onPing, onMissed and
            // onEndEventReport send no ack.
            registerCallEventListener(new CallEvents() {
                @Override
                public void onAlerting(CallAlertingInfo callAlertingInfo) throws RemoteException {
                    resetCallPingCount(callAlertingInfo.mSSrcId);
                    handleAlerting(callAlertingInfo);
                    ackCallMessage(2);
                }

                @Override
                public void onReject(CallRejectInfo callRejectInfo) throws RemoteException {
                    resetCallPingCount(callRejectInfo.mSSrcId);
                    handleReject(callRejectInfo);
                    ackCallMessage(4);
                }

                @Override
                public void onAccept(CallAcceptInfo callAcceptInfo) throws RemoteException {
                    resetCallPingCount(callAcceptInfo.mSSrcId);
                    handleAccept(callAcceptInfo);
                    ackCallMessage(3);
                }

                @Override
                public void onEnd(CallEndInfo callEndInfo) throws RemoteException {
                    resetCallPingCount(callEndInfo.mSSrcId);
                    handleEnd2(callEndInfo.mSSrcId, callEndInfo.mReason, callEndInfo.mRecvPStopCall);
                    ackCallMessage(6);
                }

                @Override
                public void onStartAV(CallStartAVInfo callStartAVInfo, PYYMediaServerInfo mediaServerInfo) throws RemoteException {
                    resetCallPingCount(callStartAVInfo.mSSrcId);
                    handleStartAV(callStartAVInfo, mediaServerInfo);
                    ackCallMessage(5);
                }

                @Override
                public void onIdle(int ssrcId, boolean isCaller) throws RemoteException {
                    resetCallPingCount(ssrcId);
                    handleCallIdle(ssrcId, isCaller);
                    ackCallMessage(7);
                }

                @Override
                public void onIncoming(CallStartUIInfo callStartUIInfo) throws RemoteException {
                    resetCallPingCount(callStartUIInfo.mSsrcid);
                    handleIncomingCall(callStartUIInfo);
                }

                @Override
                public void onExchange(CallExChangeInfo callExChangeInfo) throws RemoteException {
                    resetCallPingCount(callExChangeInfo.mSSrcId);
                    handleExchange(callExChangeInfo);
                    ackCallMessage(8);
                }

                @Override
                public void onRegetMediaServer(int sid, PYYMediaServerInfo mediaServerInfo) throws RemoteException {
                    // Matched by the server session id inside handleRegetMediaServer, so the ping
                    // counter is not reset here.
                    handleRegetMediaServer(sid, mediaServerInfo);
                    ackCallMessage(9);
                }

                @Override
                public void onPing(int callId) throws RemoteException {
                    resetCallPingCount(callId);
                }

                @Override
                public void onEventReport(int callId, int eventType, long ts) throws RemoteException {
                    // Each report type and the same type plus 20 store the same timestamp. For
                    // example, 2 and 22 both set pAlertingTime. Unknown types are still counted as
                    // activity.
                    switch (eventType) {
                        case 1:
                        case 21:
                            statsCollector.getCallDotStat().pStartCallTime = ts;
                            break;

                        case 2:
                        case 22:
                            statsCollector.getCallDotStat().pAlertingTime = ts;
                            break;

                        case 3:
                        case 23:
                            statsCollector.getCallDotStat().pStartCallConfirmTime = ts;
                            break;

                        case 4:
                        case 24:
                            statsCollector.getCallDotStat().pStartCallConfirmAckTime = ts;
                            break;

                        case 5:
                        case 25:
                            statsCollector.getCallDotStat().pStartCallResTime = ts;
                            break;

                        case 6:
                        case 26:
                            statsCollector.getCallDotStat().pContractAckTime = ts;
                            break;

                        case 7:
                        case 27:
                            statsCollector.getCallDotStat().pStopCallSendTime = ts;
                            break;

                        case 8:
                        case 28:
                            statsCollector.getCallDotStat().pStopCallReceiveTime = ts;
                            break;

                        case 9:
                        case 29:
                            statsCollector.getCallDotStat().pStopCallAckSendTime = ts;
                            break;

                        case 10:
                        case 30:
                            statsCollector.getCallDotStat().pStopCallAckReceiveTime = ts;
                            break;

                        default:
                            break;
                    }

                    resetCallPingCount(callId);
                    handleEventReport(callId, eventType, ts);
                    ackCallMessage(10);
                }

                @Override
                public void onEndEventReport(int callId, String account, int resId, long time) throws RemoteException {
                    IpCallController.this.onEndEventReport(callId, account, resId, time);
                }

                @Override
                public void onMissed(CallStartUIInfo callStartUIInfo) throws RemoteException {
                    if (uiListener != null) {
                        // An initial call type of 0 means audio only, and any other value means
                        // video. The current session is not touched.
                        CallType srcCallType = (callStartUIInfo.mInitCalltype == 0 ? CallType.AUDIO_ONLY : CallType.AUDIO_VIDEO);
                        uiListener.onMissedCall(
                                callStartUIInfo.mUid,
                                callStartUIInfo.mDsrcid,
                                srcCallType
                        );
                    }
                }

                @Override
                public void onCallStatus(int ssrcId, int status, boolean doSwitchCall) throws RemoteException {
                    resetCallPingCount(ssrcId);
                    handleCallStatusRes(ssrcId, status, doSwitchCall);
                    ackCallMessage(12);
                }

                @Override
                public void onConfig(MssdkCallConfigsInfo configsInfo) throws RemoteException {
                    resetCallPingCount(configsInfo.ssrcid);
                    handleCallConfigRes(configsInfo);
                    ackCallMessage(13);
                }
            });

            // The screen size goes to the service with the smaller side first. Both 1080x2340 and
            // 2340x1080 send (1080, 2340).
            Resources eventRes = appContext.getResources();
            if (eventRes != null) {
                DisplayMetrics dm = eventRes.getDisplayMetrics();
                if (dm != null) {
                    if (dm.heightPixels > dm.widthPixels) {
                        isLinkConnected(dm.widthPixels, dm.heightPixels);
                    } else {
                        isLinkConnected(dm.heightPixels, dm.widthPixels);
                    }
                }
            }
        } catch (Exception e) {
            LogHelper.warning(TAG, "set event listener failed", e);
        }
    }

    /**
     * Registers a stub whose methods only repost onto mainHandler. The wrapped listener, and every
     * handle* method it calls, therefore run on the main looper in arrival order. Returns true
     * once setCallListener returns without throwing.
     */
    private boolean registerCallEventListener(final CallEvents listenerCall) {
        if (callService != null && listenerCall != null) {
            try {
                // The service calls these methods, possibly on its own thread, so none of them
                // touches controller state directly.
                callService.setCallListener(new CallEvents.CallEventListener.Stub() {
                    @Override
                    public void onStartAV(final CallStartAVInfo callStartAVInfo, final PYYMediaServerInfo pyyMediaServerInfo) {
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    listenerCall.onStartAV(callStartAVInfo, pyyMediaServerInfo);
                                } catch (RemoteException e) {
                                    LogHelper.warning(TAG, "onCallStartAV failed", e);
                                }
                            }
                        });
                    }

                    @Override
                    public void onReject(final CallRejectInfo callRejectInfo) {
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    listenerCall.onReject(callRejectInfo);
                                } catch (RemoteException e) {
                                    LogHelper.warning(TAG, "onCallReject failed", e);
                                }
                            }
                        });
                    }

                    @Override
                    public void onRegetMediaServer(final int sid, final PYYMediaServerInfo pyyMediaServerInfo) {
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    listenerCall.onRegetMediaServer(sid, pyyMediaServerInfo);
                                } catch (RemoteException e) {
                                    LogHelper.warning(TAG, "onCallRegetRes failed", e);
                                }
                            }
                        });
                    }

                    @Override
                    public void onExchange(final CallExChangeInfo callExChangeInfo) {
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    listenerCall.onExchange(callExChangeInfo);
                                } catch (RemoteException e) {
                                    LogHelper.warning(TAG, "onCallExchange failed", e);
                                }
                            }
                        });
                    }

                    @Override
                    public void onEnd(final CallEndInfo callEndInfo) {
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    listenerCall.onEnd(callEndInfo);
                                } catch (RemoteException e) {
                                    LogHelper.warning(TAG, "onCallEnd failed", e);
                                }
                            }
                        });
                    }

                    @Override
                    public void onAlerting(final CallAlertingInfo callAlertingInfo) {
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    listenerCall.onAlerting(callAlertingInfo);
                                } catch (RemoteException e) {
                                    LogHelper.warning(TAG, "onCallAlerting failed", e);
                                }
                            }
                        });
                    }

                    @Override
                    public void onAccept(final CallAcceptInfo callAcceptInfo) {
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    listenerCall.onAccept(callAcceptInfo);
                                } catch (RemoteException e) {
                                    LogHelper.warning(TAG, "onCallAccept failed", e);
                                }
                            }
                        });
                    }

                    @Override
                    public void onIdle(final int ssrcId, final boolean isCaller) {
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    listenerCall.onIdle(ssrcId, isCaller);
                                } catch (RemoteException e) {
                                    LogHelper.warning(TAG, "onCallIdle failed", e);
                                }
                            }
                        });
                    }

                    @Override
                    public void onIncoming(final CallStartUIInfo callStartUIInfo) {
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    listenerCall.onIncoming(callStartUIInfo);
                                } catch (RemoteException e) {
                                    LogHelper.warning(TAG, "onCallIncoming failed", e);
                                }
                            }
                        });
                    }

                    @Override
                    public void onPing(final int callId) {
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    listenerCall.onPing(callId);
                                } catch (RemoteException e) {
                                    LogHelper.warning(TAG, "onCallPingRes failed", e);
                                }
                            }
                        });
                    }

                    @Override
                    public void onEventReport(final int callId, final int eventType, final long ts) {
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    listenerCall.onEventReport(callId, eventType, ts);
                                } catch (RemoteException e) {
                                    LogHelper.warning(TAG, "onCallEventReport failed", e);
                                }
                            }
                        });
                    }

                    @Override
                    public void onEndEventReport(final int callId, final String account, final int resId, final long time) {
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    listenerCall.onEndEventReport(callId, account, resId, time);
                                } catch (RemoteException e) {
                                    LogHelper.warning(TAG, "onCallEndEventReport failed", e);
                                }
                            }
                        });
                    }

                    @Override
                    public void onMissed(final CallStartUIInfo callStartUIInfo) {
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    listenerCall.onMissed(callStartUIInfo);
                                } catch (RemoteException e) {
                                    LogHelper.warning(TAG, "onCallMissed failed", e);
                                }
                            }
                        });
                    }

                    @Override
                    public void onCallStatus(final int ssrcId, final int status, final boolean doSwitchCall) throws RemoteException {
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    listenerCall.onCallStatus(ssrcId, status, doSwitchCall);
                                } catch (RemoteException e) {
                                    LogHelper.warning(TAG, "onCallMissed failed", e);
                                }
                            }
                        });
                    }

                    @Override
                    public void onConfig(final MssdkCallConfigsInfo configs) throws RemoteException {
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    listenerCall.onConfig(configs);
                                } catch (RemoteException e) {
                                    LogHelper.warning(TAG, "onCallMissed failed", e);
                                }
                            }
                        });
                    }
                });
                return true;
            } catch (RemoteException e) {
                LogHelper.warning(TAG, "set call listener failed", e);
            }
        }

        return false;
    }

    /**
     * Counts alive-ping ticks since the last service message for the current call.
     * resetCallPingCount puts it back to 0.
     */
    private AtomicInteger pingCount = new AtomicInteger();

    /**
     * Only messages for the current, non-placeholder call reset the counter. Stale ids are logged
     * and do not keep a dead link alive.
     */
    private void resetCallPingCount(int callId) {
        int innerCallId = currentCall.getSsrcId();
        if (innerCallId != -1 && callId == innerCallId) {
            pingCount.set(0);
        } else {
            LogHelper.verbose(TAG, "resetCallPingCount" + " but ssrcId(" + callId + ") != mSsrcId(" + innerCallId + ")");
        }
    }

    /**
     * Runs only while the current id is positive as a signed int, so the placeholder -1 stops the
     * loop. For example, ticks 1 and 2 just ping the UI, ticks 3 to 8 also re-register the
     * listener, and tick 9 ends the call with reason 1280 and status 9984.
     */
    private Runnable callAlivePing = new Runnable() {
        @Override
        public void run() {
            LogHelper.verbose(TAG, "ping CallAlive");

            if (currentCall.getSsrcId() > 0) {
                int count = pingCount.incrementAndGet();
                if (count > CALL_PING_LIMIT) {
                    LogHelper.verbose(TAG, "mCallPingCount exceed CALL_PING_LIMIT: " + currentCall.getSsrcId());

                    currentCall.setStopReason(1280);
                    currentCall.setState(CallState.TERMINATED);
                    statsCollector.getCallStat().stopReason = 1280;

                    stopCall(currentCall.getSsrcId(), 9984, true);
                    notifyCallEvent(6);
                } else {
                    if (count > (CALL_PING_LIMIT / 4)) {
                        setEventListener();
                    }

                    // A failed or refused UI ping also ends the call with 1280 and 9984. This
                    // includes having no service at all.
                    if (!onUiPing(currentCall.getSsrcId())) {
                        currentCall.setStopReason(1280);
                        currentCall.setState(CallState.TERMINATED);
                        statsCollector.getCallStat().stopReason = 1280;

                        stopCall(currentCall.getSsrcId(), 9984, true);
                        notifyCallEvent(6);
                    } else {
                        // Rescheduling happens only here, so every ending path stops the loop, and
                        // stopCall removes any pending tick.
                        mainHandler.postDelayed(callAlivePing, CALL_ALIVE_PING_DELAY);
                    }
                }
            }
        }
    };

    /**
     * Started only after a successful media bind in onStateRequest.
     */
    private void callAlivePingStart() {
        mainHandler.postDelayed(callAlivePing, CALL_ALIVE_PING_DELAY);
    }

    private void stopCallAlivePing() {
        mainHandler.removeCallbacks(callAlivePing);
    }

    /**
     * Only the current live call moves to ALERTING. It records the callee's uid and RTT and hands
     * the peer's version, feature mask and platform to the media layer.
     */
    private void handleAlerting(CallAlertingInfo callAlertingInfo) {
        LogHelper.verbose(TAG, "handleAlerting");

        if (currentCall.getSsrcId() != callAlertingInfo.mSSrcId) {
            LogHelper.error(TAG, "handleAlerting return in SSrcId = " + callAlertingInfo.mSSrcId + ", internalCall ssrcId = " + currentCall.getSsrcId());
            return;
        }

        if (currentCall.getState() == CallState.TERMINATED) {
            LogHelper.error(TAG, "handleAlerting return for state is Terminated");
            return;
        }

        CallParams params = currentCall.getParams();
        params.mCalleeUid = callAlertingInfo.mFromUid;
        params.mCalleeRtt = callAlertingInfo.mPeerRTT;

        currentCall.setState(CallState.ALERTING);
        mediaController.setPeerUVersion(callAlertingInfo.mPeerUVersion);
        mediaController.setPeerMediaMask(callAlertingInfo.mPeerMediaFeatureMask);
        mediaController.setPeerPlatform(callAlertingInfo.mPeerPlatform);
        // Only used in the log line below.
        int mPeerProto = CryptoUtil.getProtoVersion(callAlertingInfo.mPeerUVersion);

        LogHelper.verbose(TAG, "mPeerUVersion = " + callAlertingInfo.mPeerUVersion + ", mPeerPlatform = " + callAlertingInfo.mPeerPlatform + ", mPeerRTT = " + callAlertingInfo.mPeerRTT + ", mPeerMediaFeatureMask = " + callAlertingInfo.mPeerMediaFeatureMask + ", mPeerProto = " + mPeerProto);

        boolean isAudio = currentCall.isVoipCall();
        mediaController.onCallAlerting(isAudio, currentCall.getCallType(), callAlertingInfo.mDecoderCfg);

        // Video calls compare decoder configs and send ours to the peer if it changed.
        if (!isAudio){
            syncVideoState();
        }
        
        statsCollector.getCallStat().peerUid = callAlertingInfo.mFromUid;
        statsCollector.getCallStat().palertingTs = (int) statsCollector.elapsedSinceStart();
        notifyCallEvent(1);

        // A slow callee can trigger a mode switch. For example, mMaxRtt 800 with mCalleeRtt 1200
        // tries a switch, while a zero on either side disables the check.
        if (params.mMaxRtt > 0 && params.mCalleeRtt > 0
                && params.mCalleeRtt > params.mMaxRtt) {
            tryAutoSwitchCallMode(currentCall.getSsrcId());
        }
    }

    /**
     * Ends the outgoing call with the peer's reject reason. Stats record outcome 5 and the
     * response time before stopCall sends the report.
     */
    private void handleReject(CallRejectInfo callRejectInfo) {
        LogHelper.verbose(TAG, "handleReject reason:" + callRejectInfo.mReason);

        if (currentCall.getSsrcId() != callRejectInfo.mSSrcId) {
            LogHelper.error(TAG, "handleReject return in SSrcId = " + callRejectInfo.mSSrcId + ", internalCall ssrcId = " + currentCall.getSsrcId());
            return;
        }

        if (currentCall.getState() == CallState.TERMINATED) {
            LogHelper.error(TAG, "handleReject return for state is Terminated");
            return;
        }

        currentCall.setStopReason(callRejectInfo.mReason);
        currentCall.setState(CallState.TERMINATED);
        statsCollector.getCallStat().stopReason = callRejectInfo.mReason;
        statsCollector.getCallStat().callPressAcceptOrReject = 5;
        statsCollector.getCallStat().startCallResTs = (int) statsCollector.elapsedSinceStart();
        statsCollector.getCallDotStat().callFlag |= 0;

        stopCall(callRejectInfo.mSSrcId, 5632, false);
        notifyCallEvent(6);
    }

    /**
     * Moves the current live call to CONNECTING and marks media as accepted.
     */
    private void handleAccept(CallAcceptInfo callAcceptInfo) {
        LogHelper.verbose(TAG, "handleAccept");

        if (currentCall.getSsrcId() != callAcceptInfo.mSSrcId) {
            LogHelper.error(TAG, "handleAccept return in SSrcId = " + callAcceptInfo.mSSrcId + ", internalCall ssrcId = " + currentCall.getSsrcId());
            return;
        }

        if (currentCall.getState() == CallState.TERMINATED) {
            LogHelper.error(TAG, "handleAccept return for state is Terminated");
            return;
        }

        // Accept type 2 means video. It falls back to audio-only when local video is unavailable,
        // so the session never claims video it cannot run.
        CallType acceptType = (callAcceptInfo.mCallAcceptType == 2 ? CallType.AUDIO_VIDEO : CallType.AUDIO_ONLY);
        if (acceptType == CallType.AUDIO_VIDEO && !mediaController.isVideoAvailable()) {
            acceptType = CallType.AUDIO_ONLY;
        }
        currentCall.setCallType(acceptType);

        mediaController.setPeerInfo(
                callAcceptInfo.mNetworkType,
                callAcceptInfo.mRemoteW,
                callAcceptInfo.mRemoteH,
                true
        );

        mediaController.applyNetworkBitrate();
        mediaController.muteVideo(mediaController.isLocalVideoMuted());
        mediaController.updateMediaConfig();
        mediaController.updateMediaConfig();
        currentCall.setState(CallState.CONNECTING);

        statsCollector.getCallStat().startCallResTs = (int)statsCollector.elapsedSinceStart();
        statsCollector.getCallStat().callPressAcceptOrReject = 4;
        statsCollector.getCallStat().remoteNetType = callAcceptInfo.mNetworkType;
        statsCollector.getCallDotStat().callFlag |= 2;
        mediaController.setCallAccepted(true);

        notifyCallEvent(3);

        // Media status 3 only moves a CONNECTING or RECONNECTING call to ESTABLISHED. If the link
        // came up before this accept, it is finished here.
        if (mediaController.getCallState() == 3) {
            currentCall.setState(CallState.ESTABLISHED);
            notifyCallEvent(4);
            mediaController.startStatistics();
        }
    }

    /**
     * Ends the current live call with the reason from the end message. When the peer's stop flag
     * is set, its arrival time is also stored for the report.
     */
    private void handleEnd2(int ssrcId, int reason, boolean isPstop) {
        LogHelper.verbose(TAG, "handleEnd()," +
                "reason=" + reason);

        if (currentCall.getSsrcId() != ssrcId) {
            LogHelper.error(TAG, "handleEnd return in SSrcId = " + ssrcId + ", internalCall ssrcId = " + currentCall.getSsrcId());
            return;
        }

        if (currentCall.getState() == CallState.TERMINATED) {
            LogHelper.error(TAG, "handleEnd return for CallState = TERMINATED");
            return;
        }

        currentCall.setStopReason(reason);
        currentCall.setState(CallState.TERMINATED);
        statsCollector.getCallStat().stopReason = reason;
        // Only stamped when the service says the peer sent the stop.
        if (isPstop) {
            statsCollector.getCallStat().mRecvPStopCallTs = (int)statsCollector.elapsedSinceStart();
        }

        stopCall(ssrcId, 5632, true);
        notifyCallEvent(6);
    }

    /**
     * Stores the server session id and the given media server for the current live call, then
     * starts media.
     */
    private void handleStartAV(CallStartAVInfo callStartAVInfo, PYYMediaServerInfo mediaServerInfo) {
        LogHelper.verbose(TAG, "handleStartAV reqTs = " + (callStartAVInfo == null ? 0L : callStartAVInfo.mReqTs) + " resTs = " + (callStartAVInfo == null ? 0L : callStartAVInfo.mResTs));

        if (currentCall.getSsrcId() != callStartAVInfo.mSSrcId) {
            LogHelper.error(TAG, "handleStartAV return for SSrcId = " + callStartAVInfo.mSSrcId + ", internalCall ssrcId = " + currentCall.getSsrcId());
            return;
        }

        if (currentCall.getState() == CallState.TERMINATED) {
            LogHelper.error(TAG, "handleStartAV return for state is Terminated");
            return;
        }

        // Outgoing calls already got the peer's version, mask and platform at alerting. Incoming
        // calls get them from this message.
        if (currentCall.getDirection() == CallDirection.INCOMING) {
            mediaController.setPeerUVersion(callStartAVInfo.mPeerUVersion);
            mediaController.setPeerMediaMask(callStartAVInfo.mPeerMediaFeatureMask);
            mediaController.setPeerPlatform(callStartAVInfo.mPeerPlatform);
        }

        CallParams params = currentCall.getParams();
        params.mSid = callStartAVInfo.mSid;
        // The server list is replaced, not extended, so startMediaAv picks from this one server.
        params.mMsInfos.clear();
        params.mMsInfos.add(mediaServerInfo);

        // Query timestamps are kept only when both are non-zero. A partial pair leaves the earlier
        // values, which feed the channel timing stats.
        if (callStartAVInfo.mReqTs != 0 && callStartAVInfo.mResTs != 0) {
            params.mQueryReqTs = callStartAVInfo.mReqTs;
            params.mQueryResTs = callStartAVInfo.mResTs;
        }

        // startMediaAv does nothing if audio already started. A later start-AV for the same call
        // therefore only updates the params.
        startMediaAv(callStartAVInfo.mSSrcId);
    }

    private void handleIncomingCall(CallStartUIInfo callStartUIInfo) {
        LogHelper.info2("P2pCallActivity", "handleIncomingCall callId:" + callStartUIInfo.mSsrcid);

        int srcCallId = callStartUIInfo.mSsrcid;
        // While another call is live, or no UI listener is set, the incoming call is ignored
        // rather than answered or rejected here.
        if (!isCallActive() && uiListener != null) {
            // The incoming call becomes the current session, ringing until it is answered or hung
            // up, with its media bound as for a call placed here.
            CallType srcCallType = (callStartUIInfo.mInitCalltype == 0 ? CallType.AUDIO_ONLY : CallType.AUDIO_VIDEO);
            CallParams params = new CallParams();
            params.mCallerUid = callStartUIInfo.mUid;
            params.mCurCallMode = callStartUIInfo.mCallMode;
            // The caller's number comes in its extras, as makeOutgoingCall puts it there.
            if (callStartUIInfo.mCallerExtras != null) {
                try {
                    params.mCallerAccount = new JSONObject(new String(callStartUIInfo.mCallerExtras)).optString("number", null);
                } catch (JSONException e) {
                    LogHelper.warn(TAG, "handleIncomingCall bad caller extras");
                }
            }
            startSession(srcCallId, srcCallType, srcCallType, CallDirection.INCOMING, params, CallState.RINGING);

            uiListener.onIncomingCall(srcCallId);
        }
    }

    /**
     * The current session, for the UI side to take up an incoming call it was told of.
     */
    public CallHandle getCurrentCall() {
        // Returns the terminated placeholder when no call was ever started.
        return currentCall;
    }

    /**
     * Any event report for the current call counts as activity on the session.
     */
    private void handleEventReport(int callId, int eventType, long ts) {
        if (currentCall.getSsrcId() == callId) {
            currentCall.refreshActiveTime();
        }
    }

    private void onEndEventReport(int callId, String msInfo, int resId, long ts) {

    }

    /**
     * The caller side ends with reason 1280 and status 9984, and the callee side with 256 and
     * 5632. The reason is written to the stats first and then copied to the session.
     */
    private void handleCallIdle(int ssrcId, boolean isCaller) {
        if (currentCall.getSsrcId() != ssrcId || currentCall.getState() == CallState.TERMINATED) {
            LogHelper.error(TAG, "handleCallIdle return for SSrcId = " + ssrcId + ", internalCall ssrcId = " + currentCall.getSsrcId());
            return;
        }

        
        statsCollector.getCallStat().stopReason = isCaller ? 1280 : 256;
        currentCall.setStopReason(statsCollector.getCallStat().stopReason);
        currentCall.setState(CallState.TERMINATED);

        int endStatus = (isCaller ? 9984 : 5632);
        stopCall(currentCall.getSsrcId(), endStatus, true);
        notifyCallEvent(6);
    }

    /**
     * stopCall checks only the id, so it can run before the session is marked terminated. The
     * stats reason 768 is set first so that the hangup report carries it.
     */
    private void dropForPhoneCall() {
        if (currentCall.getState() != CallState.TERMINATED) {
            statsCollector.getCallStat().stopReason = 768;

            stopCall(currentCall.getSsrcId(), 6144, true);
            currentCall.setStopReason(768);
            currentCall.setState(CallState.TERMINATED);

            notifyCallEvent(6);

            LogHelper.warn(TAG, "#drop yycall session as a phone call comes.");
        }
    }

    /**
     * Exchange messages carry the command at index 0 and its data at index 1. They are acted on
     * only for the current live call.
     */
    private void handleExchange(CallExChangeInfo callExChangeInfo) {
        if (callExChangeInfo.mSSrcId != currentCall.getSsrcId()) {
            int innerCallId = currentCall.getSsrcId();
            LogHelper.verbose(TAG, "handleExchange but ssrcId(" + callExChangeInfo.mSSrcId + ") != mSsrcId(" + innerCallId + ")");
        } else if (!isCallActive()) {
            LogHelper.verbose(TAG, "handleExchange" + " but mInternalCall has ended.");
        } else {
            String cmd = callExChangeInfo.mInfo.get(0);
            String data = callExChangeInfo.mInfo.get(1);
            // Stores the peer's network type and re-applies the bitrate. Media config is rebuilt
            // only once the call is established.
            if ("exchangeNetworkType".equals(cmd)) {
                int selfType = AppUtil.getNetworkType(appContext);

                int remoteType = Integer.valueOf(callExChangeInfo.mInfo.get(1));
                LogHelper.info2(TAG, "updatePeersNetworkType: " + selfType + ", " + remoteType);

                mediaController.setPeerNetworkType(remoteType);
                mediaController.applyNetworkBitrate();

                if (currentCall != null && currentCall.getState() == CallState.ESTABLISHED) {
                    mediaController.updateMediaConfig();
                }
            } else if ("startVideoCall".equals(cmd)) {
                // Enables local video. If video was not started and prepares now, the server list
                // is requested again. Event 8 then also reopens remote video in dispatchCallEvent.
                mediaController.setVideoEnabled(true);
                if (!mediaController.isVideoStarted() && mediaController.prepareVideo()) {
                    regetMsList(currentCall.getParams().mSid, currentCall.getSsrcId());
                }
                
                mediaController.startVideoMedia();
                notifyCallEvent(8);
            } else if ("stopVideoCall".equals(cmd)) {
                notifyCallEvent(9);
            } else if ("pauseCall".equals(cmd)) {
                // The hold handler acks the request and mutes or unmutes media.
                holdState.onRemoteHoldRequest(data);
            } else if ("pauseCallAck".equals(cmd)) {
                holdState.onRemoteHoldRequestAck(data);
            } else if ("exchangeDecoderConfig".equals(cmd)) {
                int decoderCfg = Integer.valueOf(callExChangeInfo.mInfo.get(1));
                LogHelper.info2(TAG, "updatePeersDecoderCfg: " + decoderCfg);
                mediaController.setPeerDecoderCfg(decoderCfg);
            } else {
                // Commands not handled here reach listeners as event 11 with their raw command and
                // data.
                dispatchCallEvent(11, cmd, data);
            }
        }
    }

    /**
     * Records push results only for the current live outgoing non-VoIP call.
     */
    private void handleCallStatusRes(int ssrcId, int status, boolean doSwitchCall) {
        if (currentCall.getSsrcId() != ssrcId || currentCall.getState() == CallState.TERMINATED) {
            LogHelper.error(TAG, "handleCallStatusRes return for SSrcId = " + ssrcId + ", internalCall ssrcId = " + currentCall.getSsrcId());
            return;
        }

        if (currentCall.isVoipCall() || currentCall.getDirection() != CallDirection.OUTGOING) {
            return;
        }

        LogHelper.verbose(TAG, "handleCallStatusRes ssrcId = " + ssrcId + ", status = " + status + ", doSwitchCall = " + doSwitchCall);

        // A switch request is recorded as type 2. Otherwise bit 0 of status picks the type. For
        // example, status 3 without a switch gives 1 and status 2 gives 2.
        if (doSwitchCall) {
            statsCollector.getCallStat().pushStatusType = 2;
        } else if ((status & 1) == 1) {
            statsCollector.getCallStat().pushStatusType = 1;
        } else {
            statsCollector.getCallStat().pushStatusType = 2;
        }

        int pushTs = (int)statsCollector.elapsedSinceStart();
        // Only the first positive elapsed time is kept, so repeated status reports do not move
        // pushTs.
        if (statsCollector.getCallStat().pushTs == 0 && pushTs > 0) {
            statsCollector.getCallStat().pushTs = pushTs;
        }

        if (doSwitchCall) {
            tryAutoSwitchCallMode(ssrcId);
        }
    }

    /**
     * Matched by the server session id in params rather than the call id. The new server address
     * goes straight to the media layer.
     */
    private void handleRegetMediaServer(int sid, PYYMediaServerInfo mediaServerInfo) {
        LogHelper.verbose(TAG, "CallController.handleRegetMSRes");

        int innerSid = currentCall.getParams().mSid;

        if (sid != innerSid) {
            LogHelper.error(TAG, "handleRegetMSRes return in sid = " + sid + ", internalCall sid = " + innerSid);
            return;
        }

        mediaController.updateServerAddrs(mediaServerInfo);
    }

    /**
     * Sends the call out through the service and starts a session only when the service accepts.
     * On failure it returns null and leaves currentCall unchanged.
     */
    public CallHandle makeOutgoingCall(int callId, Map<String, Object> extrasInfoMap, byte[] reserve, CallParams params, CallType srcCallType, CallType peerCallType) {
        JSONObject jsonObject = new JSONObject();
        try {
            if (extrasInfoMap != null && !extrasInfoMap.isEmpty()) {
                jsonObject.put("extras_info_map", new JSONObject(extrasInfoMap));
            }
            jsonObject.put("number", params.mCallerAccount);
            if (params.mIsRandomCall) {
                jsonObject.put("extras_random_call", true);
            }
            if (params.mIsPrivacyFreeCall) {
                jsonObject.put("extras_privacy_free_call", true);
            }
        } catch (JSONException e) {
            LogHelper.warning(TAG, "call make json failed", e);
        }

        // The payload is the JSON text. It includes the caller's number, which handleIncomingCall
        // on the peer reads back from the extras.
        byte[] payload = TextUtils.isEmpty(jsonObject.toString()) ? "".getBytes() : jsonObject.toString().getBytes();

        // Mode 0 means audio only, and any other call type is sent as mode 2.
        int selfCallMode = (srcCallType == CallType.AUDIO_ONLY ? 0 : 2);
        int peerCallMode = (peerCallType == CallType.AUDIO_ONLY ? 0 : 2);

        if (sendCallOut(
                callId,
                params.mCallerAccount,
                params.mCalleeAccount,
                selfCallMode,
                peerCallMode,
                payload,
                reserve,
                params)) {
            startSession(callId, srcCallType, peerCallType, CallDirection.OUTGOING, params, CallState.INITIATING);
            // Network type 5 stands until the peer's exchangeNetworkType replaces it.
            mediaController.setPeerNetworkType(5);

            return currentCall;
        } else {
            LogHelper.warn(TAG, "call out ssrcId(" + CallUtils.toUnsignedLong(callId) + ") failed.");
            return null;
        }
    }

    /**
     * Makes the call the current session in the given state and binds its media to the call id.
     */
    private void startSession(int callId, CallType srcCallType, CallType peerCallType, CallDirection direction,
                              CallParams params, CallState state) {
        // Cancels a release still pending from the previous call's stopCall. Without this, it
        // would release the new call's media 30 seconds after the old one ended.
        MainThread.getHandler().removeCallbacks(releaseMediaTask);

        currentCall = new CallSession(
                callId,
                srcCallType,
                peerCallType,
                direction,
                params,
                this,
                mediaController.getMediaEngine(),
                mediaController.getVideoController()
        );
        currentCall.setState(state);

        // Old media is released before the new call's link info is applied. The bind result comes
        // back through onStateRequest.
        mediaController.release();
        mediaController.applyLinkInfo(false, getLinkInfo(), currentCall.getCallType());
        mediaController.bindMedia(callId, currentCall.getCallType(), false, currentCall.isVoipCall());
    }

    /**
     * Only TERMINATED counts as inactive, so the placeholder is inactive from construction.
     */
    private boolean isCallActive() {
        return currentCall.getState() != CallState.TERMINATED;
    }

    @Override
    public void answerCall(final CallHandle handle, CallType callType) {
        if (handle.getSsrcId() != currentCall.getSsrcId()) {
            LogHelper.error(TAG, "answer call but callId not correct," + " in callId = " + handle.getSsrcId() + " internal callId = " + currentCall.getSsrcId());
        } else if (currentCall.getState() != CallState.RINGING) {
            LogHelper.error(TAG, "answer call but CallState is not ringing," + " CallState = " + currentCall.getState());
        } else {
            currentCall.setState(CallState.CONNECTING);

            // Audio answers ask the peer to stop video, other types ask it to start. Both requests
            // do nothing for audio-only or VoIP sessions.
            if (callType == CallType.AUDIO_ONLY) {
                requestVideoStop(currentCall);
            } else {
                requestVideoStart(currentCall);
            }

            // The answer is sent 500 ms later. The task re-checks the id and state first, so a
            // hangup in that window means nothing is sent.
            MainThread.getHandler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (handle.getSsrcId() != currentCall.getSsrcId() || currentCall.getState() == CallState.TERMINATED) {
                        return;
                    }
                    // Acceptance always goes out with mode 2, then local video, the speaker and
                    // playback are brought up.
                    sendAnswer(true, handle.getSsrcId(), 2);
                    // answered here: the media link to the caller may come up, as on the caller's
                    // side when the answer arrives (handleAccept)
                    mediaController.setCallAccepted(true);

                    mediaController.muteVideo(false);
                    mediaController.updateMediaConfig();
                    mediaController.setSpeakerEnabled(true);
                    mediaController.updateMediaConfig();
                    mediaController.resumeMedia();
                    mediaController.applyNetworkBitrate();
                    mediaController.resumeMedia();

                    statsCollector.getCallStat().callPressAcceptOrReject = 1;

                    // If media reached status 3 before the answer, handleMediaStatus will not
                    // establish this CONNECTING call on its own, so it is done here.
                    if (mediaController.getCallState() == 3) {
                        currentCall.setState(CallState.ESTABLISHED);
                        notifyCallEvent(4);
                        mediaController.startStatistics();
                    }
                }
            }, 500L);
        }
    }

    @Override
    public void hangupCall(final CallHandle handle) {
        if (handle.getSsrcId() != currentCall.getSsrcId() || currentCall.getState() == CallState.TERMINATED) {
            LogHelper.error(TAG, "handup call but callId not Correct," + " in callId = " + handle.getSsrcId() + " internal callId = " + currentCall.getSsrcId() + " state = " + currentCall.getState());
        } else {
            int reason = 256;

            // A ringing call is rejected through the service with reason 3584 and outcome 2. Any
            // other live call gets reason 256 and outcome 3.
            if (currentCall.getState() == CallState.RINGING) {
                int callMode = currentCall.getCallType() == CallType.AUDIO_ONLY ? 0 : 2;
                sendAnswer(false, handle.getSsrcId(), callMode);
                reason = 3584;
                statsCollector.getCallStat().callPressAcceptOrReject = 2;
            } else {
                statsCollector.getCallStat().callPressAcceptOrReject = 3;
            }

            statsCollector.getCallStat().stopReason = reason;

            // Listeners get no event 6 from this path. The session is marked terminated after the
            // report has been sent.
            stopCall(currentCall.getSsrcId(), 5632, false);
            if (currentCall.getState() != CallState.TERMINATED) {
                currentCall.setStopReason(reason);
                currentCall.setState(CallState.TERMINATED);
            }
        }
    }

    @Override
    public void requestVideoStart(CallHandle handle) {
        requestVideoStart(handle.getSsrcId());
    }

    @Override
    public void requestVideoStop(CallHandle handle) {
        requestVideoStop(handle.getSsrcId());
    }

    @Override
    public void exchangeInfo(CallHandle handle, String cmd, String data) {
        int ssrcId = handle.getSsrcId();
        if (ssrcId != currentCall.getSsrcId()) {
            LogHelper.verbose(TAG, "exchangeInfo but ssrcId(" + ssrcId + ") != mSsrcId(" + currentCall.getSsrcId() + ")");
        } else if (!isCallActive()) {
            LogHelper.verbose(TAG, "exchangeInfo" + " but mInternalCall has ended.");
        } else {
            int peerUid = currentCall.getParams().mCalleeUid;
            if (currentCall.getDirection() == CallDirection.INCOMING) {
                peerUid = currentCall.getParams().mCallerUid;
            }

            sendExchangeInfo(peerUid, cmd, data, ssrcId);
        }
    }

    /**
     * MediaSdk notification
     */
    private void handleMediaStatus(int status) {
        if (currentCall.getState() == CallState.TERMINATED) {
            LogHelper.error(TAG, "handleMSSDKStatusNotify return for state is Terminated");
        } else if (status == 3) {
            // The first-voice timestamps are written once per call.
            if (statsCollector.getCallStat().recvFirstVoiceTs == 0) {
                statsCollector.getCallStat().recvFirstVoiceTs = (int) statsCollector.elapsedSinceStart();
                statsCollector.getCallDotStat().firstVoiceTime = System.currentTimeMillis();
            }

            if (currentCall.getState() == CallState.CONNECTING || currentCall.getState() == CallState.RECONNECTING) {
                boolean isEstablished = false;

                // An incoming call that connects turns on local video and the speaker, as
                // answerCall does.
                if (currentCall.getState() == CallState.CONNECTING && currentCall.getDirection() == CallDirection.INCOMING) {
                    mediaController.muteVideo(false);
                    mediaController.updateMediaConfig();
                    mediaController.setSpeakerEnabled(true);
                    mediaController.updateMediaConfig();
                }

                // Event 4 fires only on the first establishment. A return from RECONNECTING
                // becomes ESTABLISHED without any event.
                isEstablished = (currentCall.getState() == CallState.CONNECTING);
                currentCall.setState(CallState.ESTABLISHED);

                if (isEstablished) {
                    notifyCallEvent(4);
                    mediaController.startStatistics();
                }
            }

            MainThread.getHandler().removeCallbacks(disconnectTimeout);
        } else if (status == 4) {
            if (currentCall.getState() == CallState.ESTABLISHED) {
                currentCall.setState(CallState.RECONNECTING);
                notifyCallEvent(5);
            }
        } else if (status == 1) {
            MainThread.getHandler().removeCallbacks(disconnectTimeout);
            // Removing before posting restarts the 8-second window on each status 1 instead of
            // stacking timers.
            MainThread.getHandler().postDelayed(disconnectTimeout, DISCONNECT_TIMEOUT);
        } else if (status == 5) {
            // The media layer ended the call, so it stops with reason 3840 and status 8960.
            currentCall.setStopReason(3840);
            currentCall.setState(CallState.TERMINATED);
            statsCollector.getCallStat().stopReason = 3840;

            stopCall(currentCall.getSsrcId(), 8960, true);
            notifyCallEvent(6);
        } else if (status == 12) {
            notifyCallEvent(16);
        } else if (status == 11) {
            notifyCallEvent(17);
        } else if (status == 13) {
            notifyCallEvent(18);
        }
    }

    /**
     * Ends a call whose media stayed disconnected for DISCONNECT_TIMEOUT after status 1. Status 3
     * or event 3 cancels it, and so does stopCall, so it cannot end a later call.
     */
    Runnable disconnectTimeout = new Runnable() {
        @Override
        public void run() {
            // Ends the live call with reason 4096 and status 9216.
            int callId = currentCall.getSsrcId();
            LogHelper.verbose(TAG, "ms disconnect delay timeout (" + currentCall.getState() + ", " + currentCall.getSsrcId() + ")");
            if (currentCall.getState() != CallState.TERMINATED && currentCall.getSsrcId() == callId) {
                currentCall.setStopReason(4096);
                currentCall.setState(CallState.TERMINATED);
                statsCollector.getCallStat().stopReason = 4096;
                stopCall(callId, 9216, true);
                notifyCallEvent(6);
            }
        }
    };

    /**
     * Event 1 requests the server list again when the server session id is valid, meaning neither
     * 0 nor -1. Event 2 ends the call, and event 3 records the login time and cancels the
     * disconnect timer. The remaining codes map straight to listener events.
     */
    private void handleMediaEvent(int event) {
        if (currentCall.getState() == CallState.TERMINATED) {
            LogHelper.error(TAG, "handleMSSDKEventNotify return for state is Terminated");
        } else if (event == 1) {
            if (currentCall.getState() != CallState.TERMINATED) {
                int sid = currentCall.getParams().mSid;
                if (sid != 0 && sid != -1) {
                    regetMsList(sid, currentCall.getSsrcId());
                }
            }
        } else if (event == 2) {
            // Reason 4352 and status 9472 go to the stats before stopCall reports them.
            currentCall.setStopReason(4352);
            currentCall.setState(CallState.TERMINATED);
            statsCollector.getCallStat().stopReason = 4352;

            stopCall(currentCall.getSsrcId(), 9472, true);
            notifyCallEvent(6);
        } else if (event == 3) {
            statsCollector.getCallStat().loginMsTs = (int)statsCollector.elapsedSinceStart();
            MainThread.getHandler().removeCallbacks(disconnectTimeout);
        } else if (event == 21) {
            notifyCallEvent(10);
        } else if (event == 24) {
            notifyCallEvent(14);
        } else if (event == 25) {
            notifyCallEvent(15);
        } else if (event == 27) {
            notifyCallEvent(25);
        } else if (event == 4) {
            notifyCallEvent(13);
        } else if (event == 5) {
            notifyCallEvent(26);
        } else if (event == 6) {
            notifyCallEvent(27);
        } else if (event == 7) {
            notifyCallEvent(28);
        } else if (event == 8) {
            notifyCallEvent(29);
        } else if (event == 9) {
            notifyCallEvent(30);
        } else if (event == 10) {
            notifyCallEvent(31);
        } else if (event == 11) {
            notifyCallEvent(32);
        }
    }

    @Override
    public void onStateChanged(boolean isAudio, int status, int event) {
        LogHelper.verbose(TAG, "onMSSDKStatusChange"
                + " isAudio:" + isAudio
                + ", status:" + status
                + ", event:" + event
                + ", callstate:" + currentCall.getState()
        );

        handleMediaStatus(status);
        handleMediaEvent(event);
    }

    @Override
    public boolean onStateRequest(boolean success, int ssrcId) {
        LogHelper.verbose(TAG, "onMSSDKBound success = " + success + " SSrcId = " + ssrcId);

        if (currentCall.getSsrcId() != ssrcId) {
            LogHelper.verbose(TAG, "onCallInited but ssrcId(" + ssrcId + ") != mSsrcId(" + currentCall.getSsrcId() + ")");
            return false;
        }

        if (currentCall.getState() == CallState.TERMINATED) {
            LogHelper.error(TAG, "onMSSDKBound return for state is Terminated");
            return false;
        }

        if (!success) {
            LogHelper.verbose(TAG, "onMSSDKBound success = false");
            // A failed bind ends the call through the signature-failure path with reason 28672.
            handleSignatureCheckFail();
            return false;
        } else {
            if (onUiStarted(ssrcId)) {
                LogHelper.verbose(TAG, "CallLet.onUIStarted");
            } else {
                LogHelper.verbose(TAG, "CallLet.onUIStarted return false");
                return false;
            }

            // Start stats are reported by direction, then the alive ping and the Wi-Fi lock begin.
            boolean isIncoming = currentCall.getDirection() == CallDirection.INCOMING;
            if (isIncoming) {
                reportIncomingCallStart();
            } else {
                reportCallStart();
            }

            callAlivePingStart();
            lockWifiAndCpu();

            // Media start runs on a later main-looper turn, after this callback returns. Event 12
            // is sent whether or not media started.
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (startMediaAv(ssrcId)) {
                        syncVideoState();
                    }
                    notifyCallEvent(12);
                }
            });

            statsCollector.getCallDotStat().mediaSdkStartCompleteTime = System.currentTimeMillis();
        }

        return true;
    }

    /**
     * Ends the live call with reason 28672 and outcome 3. The service is told before the session
     * is marked terminated.
     */
    private void handleSignatureCheckFail() {
        LogHelper.verbose(TAG, "handleMediaSDKCheckSignatrueFail");

        if (currentCall.getState() == CallState.TERMINATED) {
            LogHelper.verbose(TAG, "handleMediaSDKCheckSignatrueFail return for call terminated.");
        } else {
            statsCollector.getCallStat().callPressAcceptOrReject = 3;
            statsCollector.getCallStat().stopReason = 28672;

            stopCall(currentCall.getSsrcId(), 5632, false);
            if (currentCall.getState() != CallState.TERMINATED) {
                currentCall.setStopReason(28672);
                currentCall.setState(CallState.TERMINATED);
            }

            notifyCallEvent(6);
        }
    }

    /**
     * Server call configs go straight to the media layer.
     */
    private void handleCallConfigRes(MssdkCallConfigsInfo configsInfo) {
        LogHelper.verbose(TAG, "onMSSDKCallConfigRequestRes configsInfo " + configsInfo.toString());
        mediaController.onConfigResponse(configsInfo);
    }

    /**
     * Returns false for a stale id, an ended call or audio already started. Otherwise it returns
     * true whether or not media starts. Media needs a valid server session id and a server matched
     * to our uid, and handleStartAV supplies both later when they are missing.
     */
    private boolean startMediaAv(int ssrcId) {
        if (ssrcId != currentCall.getSsrcId() || currentCall.getState() == CallState.TERMINATED) {
            LogHelper.error(TAG, "doStartAV return"
                    + " ssrcId(" + ssrcId + "," + currentCall.getSsrcId() + ")"
                    + " state(" + currentCall.getState() + ")");
            return false;
        }

        if (mediaController.isAudioStarted()) {
            LogHelper.error(TAG, "doStartAV return for ms has started"
                    + " ssrcId(" + ssrcId + "," + currentCall.getSsrcId() + ")"
                    + " state(" + currentCall.getState() + ")");
            return false;
        }
        
        CallType callType = currentCall.getCallType();
        CallParams params = currentCall.getParams();
        PYYMediaServerInfo bindMsInfo = params.pickUpMsInfoByUid(callSdk.getUid());

        int sid = params.mSid;
        long reqTs = params.mQueryReqTs;
        long resTs = params.mQueryResTs;
        boolean isVoip = currentCall.isVoipCall();
        boolean enableVideo = canStartVideo();

        LogHelper.verbose(TAG, "doStartAV"
                + " ssrcId = " + CallUtils.toUnsignedLong(ssrcId)
                + " sid = " + sid
                + " reqTs = " + reqTs
                + " resTs = " + resTs
        );

        if (sid != 0 && sid != -1 && bindMsInfo != null) {
            statsCollector.getCallStat().sid = params.mSid;

            if (mediaController.startCall(isVoip, enableVideo, sid, bindMsInfo, callType)) {
                if (currentCall.getDirection() == CallDirection.INCOMING) {
                    mediaController.applyCallType(currentCall.getCallType(), mediaController.getVideoMode());
                }

                // The caller records the channel request time and the callee the join time. For
                // example, reqTs 1000 and resTs 1250 give 250. The callee stores 0 when resTs is 0
                // or the difference is negative.
                if (statsCollector.getCallStat().isCaller) {
                    statsCollector.getCallStat().reqChannelTs = (int)(resTs - reqTs);
                } else {
                    int tempVal = (int)(resTs - reqTs);
                    statsCollector.getCallStat().joinChannelTs = (resTs == 0L || tempVal < 0) ? 0 : tempVal;
                }
            }
        }

        return true;
    }

    /**
     * VoIP calls never start video, and a media preference for video always does. A call placed as
     * audio-only starts video only on network type 1.
     */
    private boolean canStartVideo() {
        boolean isAudio = currentCall.isVoipCall();
        boolean result = false;

        if (isAudio) {
            result = false;
        } else {
            if (mediaController.isVideoPreferred()) {
                result = true;
            } else if (currentCall.getSrcCallType() == CallType.AUDIO_ONLY && AppUtil.getNetworkType(appContext) != 1) {
                result = false;
            } else {
                result = true;
            }
        }

        LogHelper.verbose(TAG, "isInitEnableStartVideo = " + result);
        return result;
    }

    /**
     * Video requests sent to the peer
     */
    public boolean requestVideoStart(int callId) {
        if (callId != currentCall.getSsrcId()) {
            LogHelper.verbose(TAG, "requestVideoStart but ssrcId(" + callId + ") != mSsrcId(" + currentCall.getSsrcId() + ")");
        } else if (currentCall.getCallType() == CallType.AUDIO_ONLY) {
            LogHelper.verbose(TAG, "requestVideoStart but calltype not support");
        } else if (currentCall.isVoipCall()) {
            LogHelper.verbose(TAG, "requestVideoStart but voipcall not support");
        } else {
            mediaController.setVideoEnabled(true);
            if (!mediaController.isVideoStarted()) {
                mediaController.prepareVideo();
                regetMsList(currentCall.getParams().mSid, currentCall.getSsrcId());
            }
            
            mediaController.startVideoMedia();
            exchangeInfo(currentCall, "startVideoCall", "");
            return true;
        }

        return false;
    }

    /**
     * Only tells the peer, whose handleExchange sends event 9 and closes remote video there. Local
     * media is left as it is.
     */
    public boolean requestVideoStop(int callId) {
        if (callId != currentCall.getSsrcId()) {
            LogHelper.verbose(TAG, "requestVideoStop but ssrcId(" + callId + ") != mSsrcId(" + currentCall.getSsrcId() + ")");
        } else if (currentCall.getCallType() == CallType.AUDIO_ONLY) {
            LogHelper.verbose(TAG, "requestVideoStop but calltype not support");
        } else {
            exchangeInfo(currentCall, "stopVideoCall", "");
            return true;
        }

        return false;
    }

    /**
     * Support APIS
     */
    private void refreshNetworkType(boolean isConnected) {
        if (isConnected) {
            final int myType = AppUtil.getNetworkType(appContext);
            LogHelper.verbose(TAG, "refreshNetworkType myType:" + myType + ", hisType:" + mediaController.getPeerNetworkType());

            if (currentCall != null) {
                exchangeNetworkType(currentCall.getSsrcId(), myType);
            }

            if (currentCall != null && currentCall.getState() == CallState.ESTABLISHED) {
                mediaController.updateMediaConfig();
            }
        }
    }

    /**
     * Returns false only for a stale id. A send on an ended call is still dropped inside
     * exchangeInfo.
     */
    private boolean exchangeNetworkType(int ssrcId, int myType) {
        if (ssrcId != currentCall.getSsrcId()) {
            LogHelper.verbose(TAG, "exchangeNetworkType but ssrcId(" + ssrcId + ") != mSsrcId(" + currentCall.getSsrcId() + ")");
            return false;
        }

        LogHelper.info2(TAG, "exchangeNetworkType: " + myType);
        exchangeInfo(currentCall, "exchangeNetworkType", "" + myType);
        return true;
    }

    private boolean exchangeDecoderConfig(int ssrcId, int decoderCfg) {
        if (ssrcId != currentCall.getSsrcId()) {
            LogHelper.verbose(TAG, "exchangeDecoderConfig but ssrcId(" + ssrcId + ") != mSsrcId(" + currentCall.getSsrcId() + ")");
            return false;
        }

        LogHelper.info2(TAG, "exchangeDecoderCfg: " + decoderCfg);
        exchangeInfo(currentCall, "exchangeDecoderConfig", "" + decoderCfg);
        return true;
    }

    /**
     * The peer is told our decoder config only when it differs from the value stored in the
     * service. The media value is then written back, so an unchanged config is not sent again.
     */
    private void syncVideoState() {
        if (currentCall.getState() == CallState.TERMINATED) {
            return;
        }

        try {
            int value = callService.getDecoderConfig();
            int enabled = mediaController.getDecoderConfig();
            if (enabled != value) {
                exchangeDecoderConfig(currentCall.getSsrcId(), enabled);
            }

            callService.setDecoderConfig(enabled);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * Fills the peer's uid and phone by direction, link state, media type and duration, then sends
     * the hangup report. A formatted account that fails to parse leaves peerPhone as it was.
     */
    private void reportCallStat() {
        IPCallDotStat ipCallDotStat = statsCollector.getCallDotStat();

        if (currentCall.getDirection() == CallDirection.OUTGOING) {
            ipCallDotStat.peerUid = currentCall.getParams().mCalleeUid;
            String peerAccount = AppUtil.formatPhone(currentCall.getParams().mCalleeAccount);
            try {
                ipCallDotStat.peerPhone = TextUtils.isEmpty(peerAccount) ? 0 : Long.parseLong(peerAccount);

            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            ipCallDotStat.peerUid = currentCall.getParams().mCallerUid;
            String peerAccount = AppUtil.formatPhone(currentCall.getParams().mCallerAccount);
            try {
                ipCallDotStat.peerPhone = TextUtils.isEmpty(peerAccount) ? 0 : Long.parseLong(peerAccount);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Without a recorded peer stop, our own stop send time is stamped now.
        if (ipCallDotStat.pStopCallReceiveTime == 0) {
            ipCallDotStat.pStopCallSendTime = System.currentTimeMillis();
        }

        LinkInfo linkInfo = getLinkInfo();

        IPCallStat ipCallStat = statsCollector.getCallStat();
        ipCallStat.isLinkdConnected = linkInfo.mIsLinkConnected;
        ipCallStat.isNetworkAvailable = AppUtil.isNetworkAvailable(appContext);
        // VoIP is reported as 7, a call placed as audio-only as 2, and anything else as 3.
        if (currentCall.isVoipCall()) {
            ipCallStat.mediaType = 7;
        } else if (currentCall != null && currentCall.getSrcCallType() == CallType.AUDIO_ONLY) {
            ipCallStat.mediaType = 2;
        } else {
            ipCallStat.mediaType = 3;
        }

        long calledDuration = statsCollector.elapsedSinceStart();
        if (calledDuration > 0) {
            ipCallStat.callAllTs = (int) calledDuration;
        }

        ipCallStat.proxyIp = linkInfo.mLinkProxyIp;
        mediaController.collectStatistics(ipCallStat, ipCallDotStat);

        LogHelper.info2(TAG, "[call-stat]sending~~");
        statsCollector.reportHangup();
    }

    private void stopCall(int callId, int status, boolean mediaHandup) {
        // The placeholder's id -1 and ids of any other call are ignored. A
        // late timer or a duplicate end message therefore cannot tear down a newer call.
        if (callId == -1) {
            LogHelper.verbose(TAG, "stopCall but ssrcId < 0 maybe has been reset");
        } else if (callId != currentCall.getSsrcId()) {
            LogHelper.verbose(TAG, "stopCall" + " but ssrcId(" + callId + ") != mSsrcId(" + currentCall.getSsrcId() + ")");
        } else {
            // Timers and the Wi-Fi lock go first. The report then reads the reason its caller set,
            // then the service is told, then the session and hold state are cleared. Media release
            // waits 30 seconds and happens only if no call is live by then.
            stopCallAlivePing();
            MainThread.getHandler().removeCallbacks(disconnectTimeout);
            unlockWifiAndCpu();
            reportCallStat();
            stopCallNative(status, callId, false);
            currentCall.onStopped();
            holdState.resetHoldState();

            MainThread.getHandler().postDelayed(releaseMediaTask, RELEASE_MEDIA_DELAY);
        }
    }

    /**
     * Runs the release at once instead of after the 30-second delay. It still releases nothing
     * while a call is live.
     */
    public void releaseMediaSdk() {
        LogHelper.verbose(TAG, "call relaeasMediaSdk.");
        MainThread.getHandler().removeCallbacks(releaseMediaTask);
        MainThread.getHandler().post(releaseMediaTask);
    }

    /**
     * Checks the state when it runs, so it cannot release media of a session that is live at that
     * moment.
     */
    Runnable releaseMediaTask = new Runnable() {
        @Override
        public void run() {
            if (currentCall.getState() == CallState.TERMINATED) {
                mediaController.release();
            }
        }
    };

    /**
     * Notify call listeners
     */
    private void notifyCallEvent(int event) {
        dispatchCallEvent(event, "", "");
    }

    /**
     * Each event number maps to one listener method. Numbers without a case are ignored. Listeners
     * run while holding the list's lock, in list order.
     */
    private void dispatchCallEvent(int event, String cmd, String data) {
        if (currentCall.listeners == null) {
            LogHelper.error(TAG, "notifyCallListener return for CallListener null, event:" + event);
            return;
        }

        synchronized (currentCall.listeners) {
            LogHelper.verbose(TAG, "notifyCallListener event:" + event);
            for (CallSessionListener l : currentCall.listeners) {
                switch(event) {
                    case 1:
                        l.onCallAlerting(currentCall);
                        break;
                    case 2:
                        l.onRinging(currentCall);
                        break;
                    case 3:
                        l.onCallAccept(currentCall);
                        break;
                    case 4:
                        l.onCallEstablished(currentCall);
                        break;
                    case 5:
                        l.onCallReconnecting(currentCall);
                        break;
                    case 6:
                        l.onCallEnd(currentCall);
                        break;
                    // The remote video state changes once per listener here, so with no listeners
                    // it does not change at all.
                    case 8:
                        l.onRemoteCameraOpen(currentCall);
                        mediaController.setRemoteVideoClosed(false);
                        break;
                    case 9:
                        l.onRemoteCameraClose(currentCall);
                        mediaController.setRemoteVideoClosed(true);
                        break;
                    case 10:
                        l.onCallMediaChanged(currentCall);
                        break;
                    case 11:
                        l.onCallExchangeInfo(currentCall, cmd, data);
                        break;
                    case 12:
                        l.onMsSdkBound(currentCall);
                        break;
                    case 13:
                        l.onMsRecorderStarted(currentCall);
                        break;
                    case 14:
                        l.onMediaTransferLost(currentCall);
                        break;
                    case 15:
                        l.onMediaTransferStatus(currentCall);
                        break;
                    case 16:
                        l.onPushSuccess(currentCall);
                        break;
                    case 17:
                        l.onPushFailed(currentCall);
                        break;
                    case 18:
                        l.onPushTimeout(currentCall);
                        break;
                    case 20:
                        l.onCallRemotePause(currentCall);
                        break;
                    case 21:
                        l.onCallRemoteResume(currentCall);
                        break;
                    case 22:
                        l.onCallRemoteEndSinceSystemCall(currentCall);
                        break;
                    case 23:
                        l.onCallHoldStart(currentCall);
                        break;
                    case 24:
                        l.onCallHoldEnd(currentCall);
                        break;
                    case 25:
                        l.onLinkStatNotify(currentCall);
                        break;
                    case 26:
                        l.onMediaPingChanged(currentCall, false);
                        break;
                    case 27:
                        l.onMediaPingChanged(currentCall, true);
                        break;
                    case 28:
                    case 30:
                        l.onMediaTransferDirectChanged(currentCall, false);
                        break;
                    case 29:
                    case 31:
                        l.onMediaTransferDirectChanged(currentCall, true);
                        break;
                    case 32:
                        l.onConnectivityNotify(currentCall);
                        break;
                    case 34:
                        l.onCallModeChange(currentCall, currentCall.getParams().nextCallMode());
                        break;
                    default:
                        break;
                }
            }
        }
    }

    /**
     * Wifi Controller
     */
    private void lockWifiAndCpu() {
        // Releasing first keeps a single lock even if a call is bound twice. A failure to get the
        // lock is logged and does not stop the call.
        unlockWifiAndCpu();
        LogHelper.verbose(TAG, "lockWiFiAndCpu");
        try {
            WifiManager wifiMgr = (WifiManager) appContext.getSystemService(Context.WIFI_SERVICE);
            wifiLock = wifiMgr.createWifiLock("lorlator_wifilock");
            wifiLock.acquire();
        } catch (Exception e) {
            LogHelper.warning(TAG, "lock wifi failed", e);
        }
    }

    private void unlockWifiAndCpu() {
        LogHelper.verbose(TAG, "unlockWifiAndCpu");
        if (wifiLock != null) {
            wifiLock.release();
            wifiLock = null;
        }
    }

    /**
     * Report Dot Stat
     */
    private void reportCallStart() {
        // Starts the outgoing call's stats with the callee's uid and copies the service, VIP and
        // callee-online fields. Accounts are stored as numbers only when formatting leaves digits
        // that parse, and then the dial is reported.
        try {
            CallParams params = currentCall.getParams();

            statsCollector.startCall(
                    false,
                    currentCall.isVoipCall(),
                    params.mCalleeUid,
                    params.mSid,
                    currentCall.getSsrcId(),
                    currentCall.refreshActiveTime()
            );

            statsCollector.getCallStat().remoteNetType = (short)mediaController.getPeerNetworkType();
            statsCollector.getCallStat().serviceId = params != null ? params.mCallServiceId : 0;
            statsCollector.getCallStat().isVip = params != null ? params.mIsVip : false;
            statsCollector.getCallStat().isVipTrial = params != null ? AppUtil.isVipTrialAllocated(params.mVipTrialAllocRes) : false;

            if (!currentCall.isVoipCall()) {
                statsCollector.getCallStat().mCalleeOnlineState = params != null ? params.mCalleeOnlineSt : 0;
                statsCollector.getCallStat().mCalleeOnlineUVersion = params != null ? params.mCalleeUVersion : 0;
            }

            if (!TextUtils.isEmpty(params.mCalleeAccount)) {
                String account = AppUtil.formatPhone(params.mCalleeAccount);
                if (!TextUtils.isEmpty(account)) {
                    try {
                        statsCollector.getCallStat().calleePhone = Long.valueOf(account);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            if (!TextUtils.isEmpty(params.mCallerAccount)) {
                String account = AppUtil.formatPhone(params.mCallerAccount);
                if (!TextUtils.isEmpty(account)) {
                    try {
                        statsCollector.getCallStat().callerPhone = Long.valueOf(account);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            statsCollector.reportDial();
            statsCollector.getCallDotStat().mediaSdkStartTime = mediaController.getStartTime();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * Starts the incoming call's stats with the caller's uid, always as non-VoIP. Phone numbers
     * are parsed the same way as for outgoing calls.
     */
    private void reportIncomingCallStart() {
        try {
            CallParams params = currentCall.getParams();

            statsCollector.startCall(
                    true,
                    false,
                    params.mCallerUid,
                    params.mSid,
                    currentCall.getSsrcId(),
                    currentCall.refreshActiveTime()
            );

            statsCollector.getCallStat().remoteNetType = (short) mediaController.getPeerNetworkType();
            if (!TextUtils.isEmpty(params.mCalleeAccount)) {
                String account = AppUtil.formatPhone(params.mCalleeAccount);
                if (!TextUtils.isEmpty(account)) {
                    try {
                        statsCollector.getCallStat().calleePhone = Long.valueOf(account);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
            if (!TextUtils.isEmpty(params.mCallerAccount)) {
                String account = AppUtil.formatPhone(params.mCallerAccount);
                if (!TextUtils.isEmpty(account)) {
                    try {
                        statsCollector.getCallStat().callerPhone = Long.valueOf(account);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
            statsCollector.reportDial();
            statsCollector.getCallDotStat().mediaSdkStartTime = mediaController.getStartTime();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     Service Interface.
    **/
    private boolean sendCallOut(
            int callId,
            String account,
            String tArrayUserAccount,
            int modeSelf,
            int modePeer,
            byte[] bArrayAlertingMessage,
            byte[] bArrayReserve,
            CallParams params) {

        // The service signals failure with 1, and any other result counts as accepted. A missing
        // service or a remote error also counts as failure.
        if (callService == null) {
            return false;
        }

        try {
            return callService.callOut(
                    callId,
                    account,
                    tArrayUserAccount,
                    modeSelf,
                    modePeer,
                    bArrayAlertingMessage,
                    bArrayReserve,
                    params
            ) != 1;
        } catch (RemoteException e) {
            e.printStackTrace();
        }

        return false;
    }

    /**
     * Uses the same result convention as sendCallOut: 1 means failure.
     */
    private boolean sendAnswer(boolean answer, int callId, int mode) {
        if (callService != null) {
            try {
                return callService.answerCall(answer, callId, mode) != 1;
            } catch (RemoteException e) {
                LogHelper.warning(TAG, "answerCall failed", e);
            }
        }

        return false;
    }

    /**
     * stopCall passes the end status as the reason argument and always passes false for isIdle.
     */
    private boolean stopCallNative(int reason, int ssrcId, boolean isIdle) {
        if (callService != null) {
            try {
                return callService.stopCall(reason, ssrcId, isIdle);
            } catch (RemoteException e) {
                LogHelper.warning(TAG, "stopCall failed", e);
            }
        }

        return false;
    }

    private boolean onUiStarted(int ssrcId) {
        if (callService != null) {
            try {
                return callService.onUIStarted(ssrcId);
            } catch (RemoteException e) {
                LogHelper.warning(TAG, "onUIStarted failed", e);
            }
        }

        return false;
    }

    /**
     * A false result here ends the call in callAlivePing. That includes having no service.
     */
    private boolean onUiPing(int callId) {
        if (callService != null) {
            try {
                return callService.onUIPing(callId);
            } catch (RemoteException e) {
                LogHelper.warning(TAG, "onUIPing failed", e);
            }
        }

        return false;
    }

    /**
     * The response type numbers match the callbacks in setEventListener.
     */
    private boolean ackCallMessage(int responseType) {
        if (callService != null) {
            try {
                return callService.ackCallMsg(responseType);
            } catch (RemoteException e) {
                LogHelper.warning(TAG, "ackCallMsg failed", e);
            }
        }

        return false;
    }

    private boolean sendExchangeInfo(int peerUid, String cmd, String data, int callId) {
        if (callService != null) {
            try {
                return callService.exchangeInfo(peerUid, cmd, data, callId);
            } catch (RemoteException e) {
                LogHelper.warning(TAG, "exChangeInfo failed", e);
            }
        }

        return false;
    }

    /**
     * Returns false with no service. The callers in this class ignore the result.
     */
    private boolean regetMsList(int sid, int callId) {
        if (callService == null) {
            return false;
        }

        try {
            return callService.regetMsList(sid, callId);
        } catch (RemoteException e) {
            LogHelper.warning(TAG, "regetMsList failed", e);
        }

        return true;
    }

    /**
     * The service fills the object in place. Without a service, or on a remote error, the defaults
     * are returned.
     */
    private LinkInfo getLinkInfo() {
        LinkInfo linkInfo = new LinkInfo();
        if (callService != null) {
            try {
                callService.getLinkInfo(linkInfo);
            } catch (RemoteException e) {
                LogHelper.warning(TAG, "getLinkInfo failed", e);
            }
        }

        return linkInfo;
    }

    /**
     * Sends the two values to the service's setScreenSize. Returns true when that call does not
     * throw.
     */
    private boolean isLinkConnected(int laddr, int paddr) {
        if (callService != null) {
            try {
                callService.setScreenSize(laddr, paddr);
                return true;
            } catch (RemoteException e) {
                LogHelper.warning(TAG, "isLinkConnected failed", e);
            }
        }

        return false;
    }
}
