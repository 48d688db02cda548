/*
 * Connects an app-facing call API to the IP call controller around one current CallHandle, which
 * every id-based getter and command checks first. An outgoing call is dialed in one of two ways.
 * With a known mode it is dialed at once. With mode 0, CallSelector first queries for a mode and
 * the call is dialed inside its callback. Incoming calls become current through onIncomingCall.
 * Controller and call-handle events come back through the CallEventHandler and CallSessionListener
 * methods, which filter by the current call id, update per-call flags, pick ring tones by index
 * from ringToneResMap, and forward to the CallEventListener. Events use callBackListener without a
 * null check, so addCallBackListener has to run before any call starts.
 */
package sg.bigo.sdk.call.api;

import android.app.Notification;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.RemoteException;
import android.os.SystemClock;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

import sg.bigo.sdk.call.CallConfig;
import sg.bigo.sdk.call.CallInfo2;
import sg.bigo.sdk.call.CallSelector;
import sg.bigo.sdk.call.CallUtils;
import sg.bigo.sdk.call.data.CallDirection;
import sg.bigo.sdk.call.data.CallParams;
import sg.bigo.sdk.call.data.CallState;
import sg.bigo.sdk.call.data.CallType;
import sg.bigo.sdk.call.data.CallUidUser;
import sg.bigo.sdk.call.ip.CallEventHandler;
import sg.bigo.sdk.call.ip.CallHandle;
import sg.bigo.sdk.call.ip.CallMediaInterface;
import sg.bigo.sdk.call.ip.CallSessionListener;
import sg.bigo.sdk.call.ip.IpCallController;
import sg.bigo.svcapi.log.LogHelper;

/**
 * The constructor registers this object as the controller's UI listener, and each new current call
 * handle gets it as its call listener. As a result, both interfaces' callbacks land in the methods
 * below.
 */
public class CallApiImpl implements CallEventHandler, CallSessionListener {
    /**
     * Supplies the session id used as the call id (getSessionState), runs the mode query in dial,
     * and owns the IP call controller.
     */
    final CallSelector callModeManager;
    final IpCallController callController;
    final Context appContext;
    /**
     * The single call that all id-checked methods compare against. Nothing here ever sets it back
     * to null, so after a call ends the getters without a TERMINATED check keep answering for it
     * until another call replaces it.
     */
    CallHandle currentCall;
    /**
     * The one-second duration timer. startCallTimer replaces it, and the tick guard compares
     * against this field to drop ticks from a replaced timer.
     */
    Timer callTimer;
    CallEventListener callBackListener;
    /**
     * Maps a tone index to a resource file. Indexes 1 through 18 are read below. It is guarded by
     * its own monitor because ring-tone completion runs through callbacks and main-thread posts,
     * while updateRingToneMap swaps the whole content.
     */
    HashMap<Integer, String> ringToneResMap = new HashMap();
    /**
     * Replaced with a fresh object for every new current call. It holds the peer uid and account
     * and the remote camera and mic state that onCallExchangeInfo and the remote camera events
     * keep up to date.
     */
    CallPeerInfo peerInfo;
    /**
     * Rebuilt for each mode query with the block message, reason and meet-line phones from the
     * query result.
     */
    CallPolicyInfo callPolicy;
    /**
     * Bound to the main looper. Timer ticks and ring-tone completion work are posted here, so
     * listener calls from those paths run on the main thread.
     */
    Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Holds the last network quality level from onNetworkQualityLevel1, 2 or 3. It is not among
     * the flags resetCallFlags clears.
     */
    private int remoteEndKind = 0;
    private boolean alerting = false;
    private boolean answered = false;
    private boolean established = false;
    private boolean recorderStarted = false;
    /**
     * Becomes true when the alerting tone started by playAlertingRingTone completes.
     * onMsFirstVoiceReceived then stops the follow-up tone on PSTN calls.
     */
    private boolean ringtoneDone = false;
    /**
     * Starts true so no pause tone can play before a call exists. onCallRemotePause sets it after
     * playing tone 5, and onCallRemoteResume clears it, so a pause tone plays once per pause.
     */
    private boolean remoteRingPending = true;
    private boolean localHold = false;
    private boolean remotePaused = false;
    /**
     * Set on the first received voice. A PSTN alerting completion that finds it set skips the
     * follow-up tone.
     */
    private boolean firstVoiceReceived = false;
    private boolean msSdkBound = false;
    private boolean allZeroData = false;
    private boolean poorVoiceQuality = false;
    private boolean reserved = false;
    private int callDurationSeconds = 0;
    /**
     * Alerting waits for modes 1 and 2, set by setWaitTimes. A value of 0 or less means no
     * peer-offline monitor is started for that mode.
     */
    private int waitTsMode1;
    private int waitTsMode2;
    private int waitTsDefault;
    private int defaultCallMode = 2;

    public CallApiImpl(Context context, CallConfig callConfig, CallInfo2 callInfo2)
            throws RemoteException {
        // Keeps the application context rather than the one passed in, since it is read later for
        // the telephony service.
        this.appContext = context.getApplicationContext();
        this.callModeManager = new CallSelector(context, callConfig, callInfo2);
        // The controller comes from the selector, so mode selection and the call sessions share
        // one controller instance.
        this.callController = this.callModeManager.getIpCallManager();
        // Registers this object for controller-level events such as incoming and missed calls.
        this.callController.setUiListener(this);
        this.peerInfo = new CallPeerInfo();
        this.callPolicy = new CallPolicyInfo();
    }

    public void setConfig(CallConfig callConfig) {
        // Passes the new config to the selector's managers. No call state here is touched.
        this.callModeManager.updateManagers(callConfig);
    }

    /**
     * Runs only after makeOutgoingCall returns a handle (or an incoming call is taken up), so a
     * failed dial leaves the previous call's flags untouched. remoteRingPending is cleared here,
     * which lets the first remote pause of the new call play its tone.
     */
    private void resetCallFlags() {
        this.alerting = false;
        this.answered = false;
        this.established = false;
        this.recorderStarted = false;
        this.ringtoneDone = false;
        this.remoteRingPending = false;
        this.firstVoiceReceived = false;
        this.msSdkBound = false;
        this.poorVoiceQuality = false;
        this.allZeroData = false;
        this.reserved = false;
        this.callDurationSeconds = 0;
        this.localHold = false;
        this.remotePaused = false;
    }

    public void addCallBackListener(CallEventListener listener) {
        LogHelper.verbose("CallApiImpl", "addCallBackListener");
        this.callBackListener = listener;
    }

    /**
     * Values are stored as given and used by getCallout. waitTsDefault is stored but not read by
     * the dial paths.
     */
    public void setWaitTimes(int alertingTsMode1, int alertingTsMode2, int otherTsDefault) {
        this.waitTsMode1 = alertingTsMode1;
        this.waitTsMode2 = alertingTsMode2;
        this.waitTsDefault = otherTsDefault;
    }

    public boolean isCalling() {
        LogHelper.verbose("CallApiImpl", "isCalling");
        // True only while a current call exists and has not reached TERMINATED. An ended call that
        // is still held reports false.
        return this.currentCall != null && this.currentCall.getCallState() != CallState.TERMINATED;
    }

    public boolean isRandomCall() {
        if (this.currentCall != null) {
            sg.bigo.sdk.call.data.CallParams params = this.currentCall.getCallParams();
            if (params != null) {
                // The flag comes from the key_boolean_random_call extra parameter at dial time.
                // Incoming calls carry whatever the controller put into their params.
                return params.mIsRandomCall;
            }
        }

        return false;
    }

    public boolean isPrivacyFreeCall() {
        if (this.currentCall != null) {
            sg.bigo.sdk.call.data.CallParams params = this.currentCall.getCallParams();
            if (params != null) {
                return params.mIsPrivacyFreeCall;
            }
        }

        return false;
    }

    public int getCurrentCallId() {
        // Returns 0 when no call has ever become current. An ended call still returns its id.
        return this.currentCall != null ? this.currentCall.getCallId() : 0;
    }

    public void updateRingToneMap(HashMap<Integer, String> indexMap) {
        // Clears and refills under the map's lock, so a tone lookup never sees a half-filled map.
        synchronized (this.ringToneResMap) {
            this.ringToneResMap.clear();
            this.ringToneResMap.putAll(indexMap);
        }
    }

    public CallInfoProvider getPeerInfo(int peerUid) {
        // peerUid is not used. The method returns whichever peer object belongs to the current
        // call.
        return this.peerInfo;
    }

    sg.bigo.sdk.call.data.CallParams applyExtraParams(sg.bigo.sdk.call.data.CallParams params,
            Map<String, String> extraParams) {
        // A null map leaves params unchanged. A missing key keeps the field's prior value.
        if (extraParams != null) {
            if (extraParams.containsKey("key_int_rtt")) {
                // Each key is parsed in its own try block, so one malformed value is logged and
                // skipped without stopping the others. For example, "abc" for key_int_rtt leaves
                // mCallerLinkdRtt unchanged while later keys still apply.
                try {
                    params.mCallerLinkdRtt = Integer.parseInt(extraParams.get("key_int_rtt"));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            if (extraParams.containsKey("key_int_vip_trial")) {
                try {
                    params.mVipTrialReqMode = Integer.parseInt(extraParams.get(
                            "key_int_vip_trial"));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            if (extraParams.containsKey("key_int_service_id")) {
                try {
                    params.mCallServiceId = Integer.parseInt(extraParams.get(
                            "key_int_service_id"));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            if (extraParams.containsKey("key_long_longtitude")) {
                try {
                    params.mCallerLongtitude = Integer.parseInt(extraParams.get(
                            "key_long_longtitude"));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            if (extraParams.containsKey("key_long_latitude")) {
                try {
                    params.mCallerLatitude = Integer.parseInt(extraParams.get(
                            "key_long_latitude"));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // Byte.parseByte accepts only -128 to 127. A value such as "200" throws, is logged,
            // and leaves mUseMonthFee unchanged.
            if (extraParams.containsKey("key_byte_use_month_fee")) {
                try {
                    params.mUseMonthFee = Byte.parseByte(extraParams.get("key_byte_use_month_fee"));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // Boolean.parseBoolean never throws. Any text other than "true" (in any letter case),
            // including null, gives false.
            if (extraParams.containsKey("key_boolean_manual_switch")) {
                try {
                    params.mCallerSwitchToPrivateLine = Boolean.parseBoolean(extraParams.get(
                            "key_boolean_manual_switch"));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            if (extraParams.containsKey("key_boolean_auto_switch")) {
                try {
                    params.mEnableAutoSwitchCallMode = Boolean.parseBoolean(extraParams.get("key_boolean_auto_switch"));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }


            if (extraParams.containsKey("key_boolean_random_call")) {
                try {
                    params.mIsRandomCall = Boolean.parseBoolean(extraParams.get("key_boolean_random_call"));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            if (extraParams.containsKey("key_boolean_privacy_free_call")) {
                try {
                    params.mIsPrivacyFreeCall = Boolean.parseBoolean(extraParams.get("key_boolean_privacy_free_call"));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        // Returns the same object it received, now mutated in place.
        return params;
    }

    /**
     * A non-zero callMode dials at once and returns the call id synchronously. Mode 0 first asks
     * callModeManager to pick a mode, and the call is placed later in onCallModeQueryResult. In both
     * paths the returned id is the session state read before dialing.
     */
    public int getCallout(int callMode, final boolean isVideo, final int myUid, String myPhone,
            final int peerUid, String peerPhone, Map<String, String> extraParams) {
        LogHelper.verbose("CallApiImpl",
                "getCallout callMode(" + callMode + ") " + "video(" + isVideo + ") " + "myUid(" +
                        CallUtils.toUnsignedLong(myUid) + ") myPhone(" + myPhone + ") " + "peerUid(" +
                        CallUtils.toUnsignedLong(peerUid) + ") peerPhone(" + peerPhone + ")");
        final sg.bigo.sdk.call.data.CallParams params = new sg.bigo.sdk.call.data.CallParams();
        params.mCallerUid = myUid;
        params.mCallerAccount = myPhone;
        params.mCalleeUid = peerUid;
        params.mCalleeAccount = peerPhone;
        params.mCurCallMode = callMode;
        // Uses elapsedRealtime, which is monotonic. The query callback stamps mQueryResTs the same
        // way, so the difference between the two is the query's duration.
        params.mQueryReqTs = SystemClock.elapsedRealtime();
        this.applyExtraParams(params, extraParams);
        int callId;
        // A non-zero mode dials at once. Mode 0 goes through the selector's query in the else
        // branch.
        if (params.mCurCallMode != 0) {
            // The mode sequence holds only the requested mode, so the call does not move on to
            // another mode from this path.
            params.mCallModeQuence.add(Integer.valueOf(callMode));
            // Mode 1 needs a uid user entry carrying the callee uid. The query path treats mode 1
            // with no such entry as having no usable mode.
            if (callMode == 1) {
                CallUidUser user = new CallUidUser();
                user.uid = params.mCalleeUid;
                params.mCallUidUser.add(user);
            }

            HashMap<String, Object> extras = new HashMap<>();
            byte[] callParamsBytes = "".getBytes();
            // The session state read here becomes the call id. It is returned to the caller and
            // passed to makeOutgoingCall.
            callId = this.callModeManager.getSessionState();
            CallType localCallType;
            if (isVideo) {
                localCallType = CallType.AUDIO_VIDEO;
            } else {
                localCallType = CallType.AUDIO_ONLY;
            }
            // The peer type is always AUDIO_VIDEO. Only the local type follows isVideo.
            CallHandle call = this.callController.makeOutgoingCall(callId, extras, callParamsBytes,
                    params, CallType.AUDIO_VIDEO, localCallType);
            if (call != null) {
                // The flags are reset only once a handle exists, so per-call state starts clean
                // for this call.
                this.resetCallFlags();
                this.currentCall = call;
                this.currentCall.setCallListener(this);
                this.peerInfo = new CallPeerInfo();
                this.peerInfo.peerUid = peerUid;
                this.peerInfo.peerAccount = peerPhone;
                // A video call in mode 1 marks the remote camera as open in advance, both in
                // peerInfo and in the video controller when one exists.
                if (localCallType == CallType.AUDIO_VIDEO && callMode == 1) {
                    this.peerInfo.remoteCameraOpen = true;
                    if (this.currentCall.getVideoController() != null) {
                        this.currentCall.getVideoController().setRemoteCameraOpen(true);
                    }
                }
                // The mode's wait for the peer, as for a mode the query picks: a peer that never
                // rings ends the call.
                int alertingWaitTs = callMode == 1 ? this.waitTsMode1 : callMode == 2 ? this.waitTsMode2 : 0;
                // For example, callMode 2 with waitTsMode2 60 starts the monitor with 60. Any mode
                // other than 1 or 2 gets 0, and no monitor starts.
                if (alertingWaitTs > 0) {
                    this.callController.startCallOutPeerOfflineMonitor(call.getCallId(), alertingWaitTs);
                }
            } else {
                // A failed dial returns 0, which matches getCurrentCallId's value for no call.
                callId = 0;
            }
        } else {
            // The query path sends fixed caller facts: a SIM card present, mic permission granted,
            // airplane mode off. Only the MCC/MNC is read from the device.
            params.mCallerHasSimCard = true;
            params.mCallerHasMicPermission = true;
            params.mCallerIsAirPlaneMode = false;
            params.mCallerMccMnc = getNetworkOperator3(this.appContext);
            callId = this.callModeManager.getSessionState();
            // Each query gets a fresh policy object keyed by its session id. The callback fills
            // it.
            this.callPolicy = new CallPolicyInfo();
            this.callPolicy.sessionId = callId;
            // A final copy of the id, so the anonymous listener can report and dial with the same
            // session id that getCallout returned.
            final int sessionId = callId;
            final CallSelector.CallSelectorListener listener1 = new CallSelector.CallSelectorListener() {
                @Override
                public void onCallModeQueryResult(sg.bigo.sdk.call.data.CallParams params) {
                    // The result is used only when no live call is current. If another call
                    // started meanwhile, the result is logged and dropped, and no listener call is
                    // made.
                    if (CallApiImpl.this.currentCall == null || CallApiImpl.this.currentCall.getCallState() == CallState.TERMINATED) {
                        CallApiImpl.this.callPolicy.blockMsg = params.mBlockMsg;
                        CallApiImpl.this.callPolicy.reason = params.mReason;
                        CallApiImpl.this.callPolicy.meetLinePhones.addAll(params.mYYMeetLinePhones);
                        LogHelper.verbose("CallApiImpl",
                                "getCallout onCallModeQueryResult mCallPolicyInfo = " +
                                        CallApiImpl.this.callPolicy.toString());
                        int alertingWaitTs = 0;
                        params.mQueryResTs = SystemClock.elapsedRealtime();
                        // An empty mode sequence reports mode 0 with the query's reason, and
                        // nothing is dialed.
                        if (params.mCallModeQuence.size() == 0) {
                            LogHelper.verbose("CallApiImpl",
                                    "getCallout onCallModeQueryResult params.mCallModeQuence.size() == 0");
                            CallApiImpl.this.callBackListener.onCallModeResult(sessionId, sessionId,
                                    0, params.mReason);
                        } else if (params.mCurCallMode == 1 &&
                                params.mCallUidUser.size() == 0) {
                            LogHelper.verbose("CallApiImpl",
                                    "getCallout onCallModeQueryResult params.mCallUidUser.size() == 0");
                            CallApiImpl.this.callBackListener.onCallModeResult(sessionId, sessionId,
                                    0, params.mReason);
                        } else {
                            // The first entry of the sequence becomes the mode. For example, a
                            // sequence of [2, 1] dials mode 2. The listener hears the chosen mode
                            // before the dial.
                            params.mCurCallMode = params.mCallModeQuence.get(0);
                            LogHelper.verbose("CallApiImpl",
                                    "getCallout onCallModeQueryResult params.mCurCallMode = " +
                                            params.mCurCallMode);
                            CallApiImpl.this.callBackListener.onCallModeResult(sessionId, sessionId,
                                    params.mCurCallMode, params.mReason);
                            // Only modes 1 and 2 are dialed. Any other chosen mode is reported
                            // through onCallModeResult and then dropped.
                            if (params.mCurCallMode != 1 &&
                                    params.mCurCallMode != 2) {
                                return;
                            }

                            HashMap<String, Object> extras = new HashMap<>();
                            byte[] callParamsBytes = "".getBytes();
                            CallType localCallType = isVideo ? CallType.AUDIO_VIDEO : CallType.AUDIO_ONLY;
                            CallType peerCallType = CallType.AUDIO_VIDEO;
                            // Here params is the callback's argument returned by the query, not
                            // the outer object built in getCallout.
                            CallHandle call = CallApiImpl.this.callController.makeOutgoingCall
                                    (sessionId,
                                            extras, callParamsBytes, params,
                                            peerCallType, localCallType);
                            // A null handle sends no listener event after onCallModeResult and
                            // leaves the previous current call in place.
                            if (call != null) {
                                CallApiImpl.this.resetCallFlags();
                                CallApiImpl.this.currentCall = call;
                                CallApiImpl.this.currentCall.setCallListener(CallApiImpl.this);
                                CallApiImpl.this.peerInfo = new CallPeerInfo();
                                CallApiImpl.this.peerInfo.callId = sessionId;
                                CallApiImpl.this.peerInfo.peerUid = params.mCalleeUid;
                                CallApiImpl.this.peerInfo.peerAccount = params.mCalleeAccount;
                                // A positive server wait (mCallWaitTs) overrides the local one,
                                // but only if the local wait for that mode is positive. For
                                // example, waitTsMode1 30 with mCallWaitTs 45 gives 45.
                                // waitTsMode1 0 with mCallWaitTs 45 gives 0, and no monitor
                                // starts.
                                if (params.mCurCallMode == 1 &&
                                        CallApiImpl.this.waitTsMode1 > 0) {
                                    if (params.mCallWaitTs > 0) {
                                        alertingWaitTs = params.mCallWaitTs;
                                    } else {
                                        alertingWaitTs = CallApiImpl.this.waitTsMode1;
                                    }
                                } else if (params.mCurCallMode == 2 &&
                                        CallApiImpl.this.waitTsMode2 > 0) {
                                    if (params.mCallWaitTs > 0) {
                                        alertingWaitTs = params.mCallWaitTs;
                                    } else {
                                        alertingWaitTs = CallApiImpl.this.waitTsMode2;
                                    }
                                }

                                LogHelper.verbose("CallApiImpl",
                                        "getCallout onCallModeQueryResult alertingWaitTs(" + alertingWaitTs
                                                + ") mCallWaitTs(" + params.mCallWaitTs + ")");
                                if (alertingWaitTs > 0) {
                                    CallApiImpl.this.callController.startCallOutPeerOfflineMonitor(call.getCallId(), alertingWaitTs);
                                }
                            }

                        }
                    } else {
                        LogHelper.verbose("CallApiImpl",
                                "getCallout onCallModeQueryResult but has started a new call, so return.");
                    }
                }

                @Override
                public void onCallFailed(int reason) {
                    // A failed query is reported as termination of the session id that getCallout
                    // returned.
                    CallApiImpl.this.callBackListener.onCallTerminated(sessionId, reason);
                }
            };
            // The dial runs asynchronously. getCallout returns the session id right away, and
            // results come through the listener above.
            this.callModeManager.dial(params, listener1);
        }

        return callId;
    }


    public void answerCall(int callId, boolean isVideo) {
        LogHelper.verbose("CallApiImpl",
                "answer callId=" + CallUtils.toUnsignedLong(callId) + ", video=" + isVideo);
        // The guard used by the command methods: a live current call whose id matches. Stale or
        // unknown ids are ignored without error.
        if (this.currentCall != null && this.currentCall.getCallState() != CallState.TERMINATED &&
                this.currentCall.getCallId() == callId) {
            // Set before answering so that, if this incoming call ends, playEndRingTone does not
            // choose the unanswered-incoming tone 18.
            this.answered = true;
            if (isVideo) {
                this.currentCall.answer(CallType.AUDIO_VIDEO);
            } else {
                this.currentCall.answer(CallType.AUDIO_ONLY);
            }

        }
    }

    public void hangupCall(int callId) {
        LogHelper.verbose("CallApiImpl", "hangup callId=" + CallUtils.toUnsignedLong(callId));
        if (this.currentCall != null && this.currentCall.getCallState() != CallState.TERMINATED &&
                this.currentCall.getCallId() == callId) {
            // The end reason is read after hangup, so the tone is picked from the reason the
            // handle holds after hanging up.
            this.currentCall.hangup();
            // Passes notifyEnd false. Once the tone finishes, only the media SDK is released, and
            // this path does not call onCallTerminated.
            this.playEndRingTone(this.currentCall.getEndReason(), callId, false);
            this.stopCallTimer();
        }
    }

    public boolean isVideoCall(int callId) {
        // Has no TERMINATED check, so an ended video call still reports true for its id.
        return this.currentCall != null && this.currentCall.getCallId() == callId &&
                this.currentCall.getCallType() == CallType.AUDIO_VIDEO;
    }

    private void startCallTimer() {
        LogHelper.verbose("CallApiImpl", "startCallDuring");
        // Cancels any running timer first, so two timers never tick for the same counter.
        if (this.callTimer != null) {
            this.callTimer.cancel();
        }

        this.callDurationSeconds = 0;
        // Captures the call and timer at start so each tick can check that both are still current.
        final CallHandle timedCall = this.currentCall;
        final Timer timer = new Timer();
        this.callTimer = timer;
        // The first run has zero delay, so the count reaches 1 almost at once and then rises by 1
        // each second.
        this.callTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                // This runs on the Timer thread. Each tick is posted to the main thread, so the
                // listener gets onCallDuration on the main thread, and only for the timed call.
                CallApiImpl.this.mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Drops ticks queued by a replaced timer, ticks for a call that is no
                        // longer current, and ticks for a call that has ended.
                        if (CallApiImpl.this.callTimer != timer || CallApiImpl.this.currentCall != timedCall ||
                                timedCall.getCallState() == CallState.TERMINATED) {
                            return;
                        }
                        CallApiImpl.this.callDurationSeconds++;
                        CallApiImpl.this.callBackListener.onCallDuration(timedCall.getCallId(), CallApiImpl.this.callDurationSeconds);
                        // Resend the local screen state every 20 seconds.
                        if (CallApiImpl.this.callDurationSeconds % 20 == 0) {
                            // A call without a video controller reports its camera as off.
                            boolean localVideoEnabled = timedCall.getVideoController() != null && timedCall.getVideoController().isCameraEnabled();
                            boolean localAudioEnabled = !timedCall.getMediaInterface().isAudioMuted();
                            CallApiImpl.this.exchangeScreenInfo(localAudioEnabled, localVideoEnabled);
                        }
                    }
                });

            }
        }, 0L, 1000L);
    }

    private void stopCallTimer() {
        LogHelper.verbose("CallApiImpl", "stopCallDuring");
        if (this.callTimer != null) {
            // Cancels the timer without clearing the field. callDurationSeconds keeps its last
            // value, so getCallDuration still reports it after the call.
            this.callTimer.cancel();
        }

    }

    public int getCallDuration(int callId) {
        // The count is the number of timer ticks processed on the main thread, not wall time. It
        // reads 0 for any id other than the current call's.
        return this.currentCall != null && this.currentCall.getCallId() == callId ?
                this.callDurationSeconds : 0;
    }

    public boolean isAlerting(int callId) {
        // Set by onCallAlerting and cleared on reset. Other ids read false.
        return this.currentCall != null && this.currentCall.getCallId() == callId ? this.alerting : false;
    }

    public boolean isEstablished(int callId) {
        return this.currentCall != null && this.currentCall.getCallId() == callId ? this.established : false;
    }

    public int getCallStateCode(int callId) {
        // Returns the handle's end reason for the current call, or -1 for any other id. The same
        // codes pick the end tone in playEndRingTone.
        return this.currentCall != null && this.currentCall.getCallId() == callId ?
                this.currentCall.getEndReason() : -1;
    }

    public int getCallState(int callId) {
        // The result is the enum's ordinal, so reordering the CallState constants changes the
        // numbers callers receive. It returns -1 for any other id.
        return this.currentCall != null && this.currentCall.getCallId() == callId ?
                this.currentCall.getCallState().ordinal() : -1;
    }

    public boolean isPrivateLine(int callId) {
        // Reads the flag set from key_boolean_manual_switch at dial time.
        return this.currentCall != null && this.currentCall.getCallId() == callId &&
                this.currentCall.getCallParams().mCallerSwitchToPrivateLine;
    }

    public boolean isHeld(int callId) {
        // Follows onCallHoldStart and onCallHoldEnd, and is cleared when a new call is reset.
        return this.currentCall != null && this.currentCall.getCallId() == callId && this.localHold;
    }

    public long getTraffic(int callId) {
        // Total traffic from the media engine. It returns 0 for any other id, including after
        // another call becomes current.
        return this.currentCall != null && this.currentCall.getCallId() == callId ?
                this.currentCall.getMediaInterface().getTotalTraffic() : 0L;
    }

    /** The media engine's audio loss reading for the send (upload) or receive side. */
    public int getPacketLossRate(int callId, boolean upload) {
        return this.isCurrentCall(callId) ? this.currentCall.getMediaInterface().getAudioRtt(upload) : 0;
    }

    /** The last network quality level (1 to 3) reported for the call, 0 before any. */
    public int getRemoteNetworkState(int callId) {
        return this.isCurrentCall(callId) ? this.remoteEndKind : 0;
    }

    public int getCallMode(int callId) {
        return this.currentCall != null && this.currentCall.getCallId() == callId ?
                this.currentCall.getCallParams().mCurCallMode : 0;
    }

    public boolean isLocalAudioOn(int callId) {
        // True when the media engine does not report its audio as muted. It returns false for an
        // ended or unknown call.
        return this.currentCall != null && this.currentCall.getCallState() != CallState.TERMINATED &&
                this.currentCall.getCallId() == callId ? !this.currentCall.getMediaInterface().isAudioMuted() : false;
    }

    public void setMicMuted(int callId, boolean muted) {
        if (this.currentCall != null && this.currentCall.getCallState() != CallState.TERMINATED &&
                this.currentCall.getCallId() == callId) {
            if (muted) {
                // Mutes and unmutes through the media engine. The peer learns of the change only
                // at the next 20-second screen-info exchange or at a camera toggle.
                this.currentCall.getMediaInterface().muteAudio();
            } else {
                this.currentCall.getMediaInterface().unmuteAudio();
            }

        }
    }

    public boolean isCameraEnabled(int callId) {
        // False when there is no video controller, so audio-only calls read false here.
        return this.currentCall != null && this.currentCall.getCallState() != CallState.TERMINATED &&
                this.currentCall.getCallId() == callId && this.currentCall.getVideoController() != null ?
                this.currentCall.getVideoController().isCameraEnabled() : false;
    }

    public void setCameraEnabled(int callId, boolean enabled) {
        if (this.currentCall != null && this.currentCall.getCallState() != CallState.TERMINATED &&
                this.currentCall.getCallId() == callId) {
            if (enabled) {
                this.currentCall.getVideoController().enableCamera();
            } else {
                this.currentCall.getVideoController().disableCamera();
            }

            // Reads the camera state back after the change and sends it, together with the current
            // mic state, to the peer. This lets the peer update its view right away instead of
            // waiting for the next 20-second exchange.
            boolean mHasVideo = this.currentCall.getVideoController().isCameraEnabled();
            boolean mHasAudio = !this.currentCall.getMediaInterface().isAudioMuted();
            this.exchangeScreenInfo(mHasAudio, mHasVideo);
        }
    }

    public boolean isRemoteAudioBlocked(int callId) {
        return this.currentCall != null && this.currentCall.getCallState() != CallState.TERMINATED &&
                this.currentCall.getCallId() == callId ? !this.currentCall.getVideoController().isMuted() : false;
    }

    public void setSpeakerOn(int callId, boolean enabled) {
        if (this.currentCall != null && this.currentCall.getCallState() != CallState.TERMINATED &&
                this.currentCall.getCallId() == callId) {
            if (enabled) {
                this.currentCall.getMediaInterface().enableSpeaker();
            } else {
                this.currentCall.getMediaInterface().disableSpeaker();
            }

        }
    }

    public boolean isSpeakerOn(int callId) {
        return this.currentCall != null && this.currentCall.getCallState() != CallState.TERMINATED &&
                this.currentCall.getCallId() == callId ? this.currentCall.getMediaInterface().isSpeakerOn() : false;
    }

    public void resetSpeaker(int callId, boolean enabled) {
        if (this.currentCall != null && this.currentCall.getCallState() != CallState.TERMINATED &&
                this.currentCall.getCallId() == callId) {
            // Calls setSpeakerOn only when the current state differs from the wanted one, so an
            // already matching state triggers no media call.
            if (this.isSpeakerOn(callId) != enabled) {
                this.setSpeakerOn(callId, enabled);
            }

        }
    }

    public void pauseCall(int callId) {
        if (this.currentCall != null && this.currentCall.getCallState() != CallState.TERMINATED &&
                this.currentCall.getCallId() == callId) {
            this.currentCall.pause();
        }
    }

    public void resumeCall(int callId) {
        if (this.currentCall != null && this.currentCall.getCallState() != CallState.TERMINATED &&
                this.currentCall.getCallId() == callId) {
            this.currentCall.resume();
        }
    }

    public boolean isMsSdkBound(int callId) {
        // Set by onMsSdkBound and cleared per call. It reads false once the call has ended.
        return this.currentCall != null && this.currentCall.getCallState() != CallState.TERMINATED &&
                this.currentCall.getCallId() == callId ? this.msSdkBound : false;
    }

    public int switchCameraFacing(int callId, boolean makeFront) {
        // Returns the video controller's result, or 0 when the call is not current or has ended.
        return this.currentCall != null && this.currentCall.getCallState() != CallState.TERMINATED &&
                this.currentCall.getCallId() == callId ? this.currentCall.getVideoController().switchCamera(makeFront) : 0;
    }

    public long getMediaDurationMs(int callId) {
        long updateTs = 0L;
        // Adds the audio media duration and, when a video controller exists, the video duration.
        // For example, 60000 ms of media and 30000 ms of video give 90000.
        if (this.currentCall != null && this.currentCall.getCallId() == callId) {
            updateTs = this.currentCall.getMediaInterface().getMediaDurationMs();
            if (this.currentCall.getVideoController() != null) {
                updateTs += this.currentCall.getVideoController().getVideoDurationMs();
            }
        }

        return updateTs;
    }

    public void dumpCallInfo(int callId, StringBuilder dumpInfo) {
        if (this.currentCall != null && this.currentCall.getCallState() != CallState.TERMINATED &&
                this.currentCall.getCallId() == callId) {
            // Appends media stats first and then video stats, when present, to the caller's
            // builder. Nothing is appended for an ended or unknown call.
            this.currentCall.getMediaInterface().dumpStats(dumpInfo);
            if (this.currentCall.getVideoController() != null) {
                this.currentCall.getVideoController().dump(dumpInfo);
            }
        }
    }

    public void setNotification(int callId, int notificationId, Notification notification) {
        if (this.currentCall != null && this.currentCall.getCallState() != CallState.TERMINATED &&
                this.currentCall.getCallId() == callId) {
            // Passes the notification to the media interface of the live current call only.
            this.currentCall.getMediaInterface().setCallNotification(notificationId, notification);
        }
    }

    public boolean playRingTone(int callId, final String resFile) {
        boolean result = false;
        if (this.currentCall != null && this.currentCall.getCallState() != CallState.TERMINATED &&
                this.currentCall.getCallId() == callId &&
                !TextUtils.isEmpty(resFile)) {
            this.currentCall.getMediaInterface().playRingTone(resFile, new CallMediaInterface.RingtoneCallback() {
                @Override
                public void onCompletion() {
                    LogHelper.verbose("CallApiImpl", "playRingToneOnce resFile(" +
                            resFile + ") finish.");
                }
            }, false);
            // True means the play request was issued. Completion is only logged.
            result = true;
        }

        return result;
    }

    public boolean sendDtmfTone(int callId, byte dtmfKey) {
        boolean resut = false;
        if (this.currentCall != null && this.currentCall.getCallState() != CallState.TERMINATED &&
                this.currentCall.getCallId() == callId && this.currentCall.getMediaInterface() != null) {
            // Returns whatever the media engine reports. It is false when the call is not current,
            // has ended, or has no media interface.
            resut = this.currentCall.getMediaInterface().sendDtmf(dtmfKey);
        }

        return resut;
    }

    public void releaseCallController() {
        // Calls the controller's no-argument setEventListener.
        this.callController.setEventListener();
    }

    public void setDefaultLoudspeaker(boolean default_loudspeaker) {
        // The default-loudspeaker setting is handed to the selector's setBoardCastEnabled.
        this.callModeManager.setBoardCastEnabled(default_loudspeaker);
    }

    @Override
    public void onCallDisconnected(int partnerSessionId) {
        this.callBackListener.onCallDisconnected(partnerSessionId);
    }

    @Override
    public void onCallTypeChange(int selfSessionId, int partnerSessionId, CallType type) {
        boolean isVideo = type == CallType.AUDIO_VIDEO;
        // The listener receives the partner id first and the own id second, with true for an
        // AUDIO_VIDEO type.
        this.callBackListener.onCallTypeChanged(partnerSessionId, selfSessionId, isVideo);
    }

    @Override
    public void onIncomingCall(int callId) {
        // The controller has made the ringing call its current session; it becomes this side's
        // current call, so the app can answer or hang it up by its id.
        this.currentCall = this.callController.getCurrentCall();
        // Registers for call-handle events before the flags are reset, so later alerting, accept
        // and end events for this call reach this object.
        this.currentCall.setCallListener(this);
        this.resetCallFlags();
        this.peerInfo = new CallPeerInfo();
        // The peer of an incoming call is the caller, so the uid and account come from the caller
        // fields of the call params.
        this.peerInfo.peerUid = this.currentCall.getCallParams().mCallerUid;
        this.peerInfo.peerAccount = this.currentCall.getCallParams().mCallerAccount;
        this.callBackListener.onIncomingCall(callId);
    }

    @Override
    public void onMissedCall(int uid, int callId, CallType callType) {
        // Reports the missed call's id and uid, with true for a video call.
        this.callBackListener.onCallMissed(callId, uid, callType == CallType.AUDIO_VIDEO);
    }

    @Override
    public void onCallAlerting(CallHandle callHandle) {
        LogHelper.verbose("CallApiImpl", "onCallAlerting");
        if (this.isCurrentCall(callHandle.getCallId())) {
            this.alerting = true;
            // The alerting tone waits for the recorder. If the recorder has not started yet,
            // onMsRecorderStarted plays the tone when it sees the ALERTING state.
            if (this.recorderStarted) {
                this.playAlertingRingTone(this.currentCall.getCallId());
            }

            // Stores the remote info the handle carries at alerting time, for readers of peerInfo.
            this.peerInfo.remoteInfo = callHandle.getRemoteInfo();
            this.callBackListener.onCallAlerting(this.currentCall.getCallId());
        }

    }

    @Override
    public void onCallReject(CallHandle callHandle) {
        LogHelper.verbose("CallApiImpl", "onCallReject");
        if (this.isCurrentCall(callHandle.getCallId())) {
            // Passes notifyEnd true, so onCallTerminated reaches the listener once the end tone
            // finishes, not at the reject itself.
            this.playEndRingTone(this.currentCall.getEndReason(), this.currentCall.getCallId(), true);
        }

    }

    @Override
    public void onCallAccept(CallHandle callHandle) {
        LogHelper.verbose("CallApiImpl", "onCallAccept");
        if (this.isCurrentCall(callHandle.getCallId())) {
            this.answered = true;
            // Stops any alerting or loop tone before media starts.
            this.currentCall.getMediaInterface().stopRingTone();
            // PSTN calls start media at accept, and again at establish.
            if (this.currentCall.isPstnCall()) {
                this.currentCall.getMediaInterface().startMedia();
            }

            // The speaker follows the peer's camera: on when the remote camera is open, as in a
            // video call, and off otherwise.
            if (!this.peerInfo.isRemoteCameraOpen()) {
                this.setSpeakerOn(this.currentCall.getCallId(), false);
            } else {
                this.setSpeakerOn(this.currentCall.getCallId(), true);
            }

            this.callBackListener.onCallAccepted(this.currentCall.getCallId());
        }

    }

    @Override
    public void onCallEstablished(CallHandle callHandle) {
        LogHelper.verbose("CallApiImpl", "onCallEstablished");
        if (this.isCurrentCall(callHandle.getCallId())) {
            this.established = true;
            // Stops tones again in case establish arrives without a preceding accept.
            this.currentCall.getMediaInterface().stopRingTone();
            if (this.currentCall.isPstnCall()) {
                this.currentCall.getMediaInterface().startMedia();
            }

            // Starts the duration count from zero at establish. Reconnecting does not restart it.
            this.startCallTimer();
            boolean isVideoCall = callHandle.getCallType() == CallType.AUDIO_VIDEO;
            this.callBackListener.onCallEstablished(this.currentCall.getCallId(), isVideoCall);
        }

    }

    @Override
    public void onCallReconnecting(CallHandle callHandle) {
        LogHelper.verbose("CallApiImpl", "onCallReconnecting");
        if (this.isCurrentCall(callHandle.getCallId())) {
            boolean isVideoCall = callHandle.getCallType() == CallType.AUDIO_VIDEO;
            // Reported as established again with the current type. The timer keeps running, so the
            // duration continues.
            this.callBackListener.onCallEstablished(this.currentCall.getCallId(), isVideoCall);
        }

    }

    @Override
    public void onCallEnd(CallHandle callHandle) {
        LogHelper.verbose("CallApiImpl", "onCallEnd");
        if (this.isCurrentCall(callHandle.getCallId())) {
            // Stops the timer before the end tone. With notifyEnd true, the listener hears of the
            // end only after the tone has finished.
            this.stopCallTimer();
            this.playEndRingTone(this.currentCall.getEndReason(), this.currentCall.getCallId(), true);
        }

    }

    @Override
    public void onCallModeChange(CallHandle callHandle, int newCallMode) {
        LogHelper.verbose("CallApiImpl", "onCallModeChange");
        int callId = callHandle.getCallId();
        // The listener gets both the call id and the selector's current session state, which can
        // differ from the call id.
        int sessionState = this.callModeManager.getSessionState();
        sg.bigo.sdk.call.data.CallParams params = callHandle.getCallParams();
        this.callBackListener.onCallModeResult(callId, sessionState, newCallMode, params.mReason);
    }

    @Override
    public void onCallExchangeInfo(CallHandle callHandle, String key, String value) {
        LogHelper.verbose("CallApiImpl", "onCallExchangeInfo");
        // Only the "screen_info" key is parsed here. Other keys pass through to onExchangeInfo as
        // raw strings.
        if ("screen_info".equals(key)) {
            boolean newCameraState = true;
            boolean newMicState = true;

            JSONObject jsonObject;
            try {
                jsonObject = new JSONObject(value);
                // optBoolean gives false for a missing key, so a message without "camera" means
                // the camera is open. For example, {"camera":true,"mic":false} leaves
                // remoteCameraOpen false and remoteMicMuted false.
                newCameraState = jsonObject.optBoolean("camera");
                newMicState = jsonObject.optBoolean("mic");
            } catch (JSONException e) {
                e.printStackTrace();
                // Malformed JSON changes nothing and fires no listener call.
                return;
            }

            // "camera" is true while the peer's camera is closed.
            boolean cameraStateChanged = !this.peerInfo.isRemoteCameraOpen() != newCameraState;
            // Change flags are computed before peerInfo is overwritten, so the listener fires only
            // on a real change.
            boolean micStateChanged = this.peerInfo.isRemoteMicMuted() != newMicState;
            this.peerInfo.remoteMicMuted = newMicState;
            this.peerInfo.remoteCameraOpen = !newCameraState;
            LogHelper.verbose("CallApiImpl",
                    "onCallExchangeInfo in(" + newCameraState + ", " + newMicState + ") (" + cameraStateChanged + ", " + micStateChanged + ")");
            if (cameraStateChanged) {
                this.callBackListener.onRemoteCameraChanged(this.currentCall.getCallId(), !newCameraState);
            }

            if (micStateChanged) {
                // The listener receives whether the mic is on, the opposite of the muted value
                // stored in peerInfo.
                this.callBackListener.onRemoteMicChanged(this.currentCall.getCallId(), !newMicState);
            }
        } else {
            this.callBackListener.onExchangeInfo(this.currentCall.getCallId(), key, value);
        }

    }

    @Override
    public void onRemoteCameraOpen(CallHandle callHandle) {
        LogHelper.verbose("CallApiImpl", "onRemoteCameraOpen");
        // Updates peerInfo and the video controller before telling the listener, so a listener
        // that reads state sees the new value.
        this.peerInfo.remoteCameraOpen = true;
        if (this.currentCall.getVideoController() != null) {
            this.currentCall.getVideoController().setRemoteCameraOpen(true);
        }

        this.callBackListener.onRemoteCameraChanged(this.currentCall.getCallId(), true);
    }

    @Override
    public void onRemoteCameraClose(CallHandle callHandle) {
        LogHelper.verbose("CallApiImpl", "onRemoteCameraClose");
        this.peerInfo.remoteCameraOpen = false;
        if (this.currentCall.getVideoController() != null) {
            this.currentCall.getVideoController().setRemoteCameraOpen(false);
        }

        this.callBackListener.onRemoteCameraChanged(this.currentCall.getCallId(), false);
    }

    @Override
    public void onCallRemotePause(CallHandle callHandle) {
        LogHelper.verbose("CallApiImpl", "onCallRemotePause");
        if (this.isCurrentCall(callHandle.getCallId())) {
            this.remotePaused = true;
            // Plays the pause tone (index 5) only once per pause. The flag set afterwards keeps
            // repeated pause events from replaying it until a resume clears it.
            if (!this.remoteRingPending) {
                String resFile;
                synchronized (this.ringToneResMap) {
                    resFile = this.ringToneResMap.get(Integer.valueOf(5));
                }

                // Stops any current tone first so the pause tone does not overlap it.
                this.currentCall.getMediaInterface().stopRingTone();
                this.currentCall.getMediaInterface().playRingTone(resFile, new CallMediaInterface.RingtoneCallback() {
                    @Override
                    public void onCompletion() {
                        LogHelper.verbose("CallApiImpl", "playRingTone onCompletion.");
                    }
                }, false);
                this.remoteRingPending = true;
            }
            // The listener is told on every pause event, whether or not a tone played.
            this.callBackListener.onRemotePause(this.currentCall.getCallId());
        }

    }

    @Override
    public void onCallRemoteResume(CallHandle callHandle) {
        LogHelper.verbose("CallApiImpl", "onCallRemoteResume");
        if (this.isCurrentCall(callHandle.getCallId())) {
            this.remotePaused = false;
            // Clearing the flag lets the next pause play its tone again.
            this.remoteRingPending = false;
            this.callBackListener.onRemoteResume(this.currentCall.getCallId());
        }

    }

    @Override
    public void onCallRemoteEndSinceSystemCall(CallHandle callHandle) {
        LogHelper.verbose("CallApiImpl", "onCallRemoteEndSinceSystemCall");
        if (this.isCurrentCall(callHandle.getCallId())) {
            this.callBackListener.onRemoteEndSinceSystemCall(this.currentCall.getCallId());
        }

    }

    @Override
    public void onCallHoldStart(CallHandle callHandle) {
        if (this.isCurrentCall(callHandle.getCallId())) {
            // Stored for isHeld. exchangeScreenInfo skips sending while the controller reports a
            // hold state.
            this.localHold = true;
            this.callBackListener.onCallHoldStart(this.currentCall.getCallId());
        }

    }

    @Override
    public void onCallHoldEnd(CallHandle callHandle) {
        if (this.isCurrentCall(callHandle.getCallId())) {
            this.localHold = false;
            this.callBackListener.onCallHoldEnd(this.currentCall.getCallId());
        }

    }

    @Override
    public void onMsSdkBound(CallHandle callHandle) {
        LogHelper.verbose("CallApiImpl", "onMSSDKBound");
        if (this.isCurrentCall(callHandle.getCallId())) {
            this.msSdkBound = true;
            this.callBackListener.onMsSdkBound(this.currentCall.getCallId());
        }

    }

    @Override
    public void onMsRecorderStarted(CallHandle callHandle) {
        LogHelper.verbose("CallApiImpl", "onMSRecorderStarted");
        // Runs once per call. recorderStarted stays true until resetCallFlags, so repeated
        // recorder events do nothing.
        if (this.isCurrentCall(callHandle.getCallId()) && !this.recorderStarted) {
            this.recorderStarted = true;
            this.callBackListener.onMsRecorderStarted(callHandle.getCallId());
            // Only outgoing calls play a tone here. An ALERTING call gets the alerting tone, and
            // an INITIATING or CONNECTING call gets tone 1 with the last argument true.
            if (this.currentCall.getCallDirection() == CallDirection.OUTGOING) {
                if (this.currentCall.getCallState() == CallState.INITIATING ||
                        this.currentCall.getCallState() == CallState.ALERTING ||
                        this.currentCall.getCallState() == CallState.CONNECTING) {
                    if (this.currentCall.getCallState() == CallState.ALERTING) {
                        this.playAlertingRingTone(this.currentCall.getCallId());
                    } else {
                        String resFile;
                        synchronized (this.ringToneResMap) {
                            resFile = this.ringToneResMap.get(Integer.valueOf(1));
                        }

                        this.currentCall.getMediaInterface().playRingTone(resFile, (CallMediaInterface.RingtoneCallback) null,
                                true);
                    }
                }
            }
        }

    }

    @Override
    public void onMsFirstVoiceReceived(CallHandle callHandle) {
        LogHelper.verbose("CallApiImpl", "onMsFirstVoiceReceived");
        if (this.isCurrentCall(callHandle.getCallId())) {
            this.firstVoiceReceived = true;
            // On a PSTN call whose alerting tone has already finished, the first received voice
            // stops the follow-up tone.
            if (this.currentCall.isPstnCall() && this.ringtoneDone) {
                this.currentCall.getMediaInterface().stopRingTone();
            }
        }

    }

    @Override
    public void onMsVoiceQuality(CallHandle callHandle, boolean voiceQualityNormal) {
        LogHelper.verbose("CallApiImpl", "onMsVoiceQuality");
        if (this.isCurrentCall(callHandle.getCallId())) {
            // Stores the opposite of the reported normal flag. The listener gets the reported
            // value unchanged.
            this.poorVoiceQuality = !voiceQualityNormal;
            this.callBackListener.onVoiceQuality(this.currentCall.getCallId(), voiceQualityNormal);
        }

    }

    @Override
    public void onMsRecorderDataAllZero(CallHandle callHandle, boolean allZeroData) {
        LogHelper.verbose("CallApiImpl", "onMsRecorderDataAllZero");
        if (this.isCurrentCall(callHandle.getCallId())) {
            this.allZeroData = !allZeroData;
            // The listener receives the flag exactly as reported.
            this.callBackListener.onRecorderDataAllZero(this.currentCall.getCallId(), allZeroData);
        }
    }

    @Override
    public void onVideoFirstIFrameReceived(CallHandle callHandle) {
        LogHelper.verbose("CallApiImpl", "onVideoFirstIFrameReceived");
        if (this.isCurrentCall(callHandle.getCallId())) {
            this.callBackListener.onVideoFirstIFrameReceived(this.currentCall.getCallId());
        }

    }

    @Override
    public void onVideoBadQuality(CallHandle callHandle) {
        LogHelper.verbose("CallApiImpl", "onVideoBadQuality");
        if (this.isCurrentCall(callHandle.getCallId())) {
            // Bad-quality and recovered events both go to onVideoBadQuality, with true and false.
            this.callBackListener.onVideoBadQuality(this.currentCall.getCallId(), true);
        }

    }

    @Override
    public void onVideoQualityRecovered(CallHandle callHandle) {
        if (this.isCurrentCall(callHandle.getCallId())) {
            this.callBackListener.onVideoBadQuality(this.currentCall.getCallId(), false);
        }

    }

    @Override
    public void onNetworkQualityLevel1(CallHandle callHandle) {
        if (this.isCurrentCall(callHandle.getCallId())) {
            // Stores level 1 for getRemoteNetworkState. The listener call itself carries only the
            // call id, so listeners read the level through the getter.
            this.remoteEndKind = 1;
            this.callBackListener.onNetworkQuality(this.currentCall.getCallId());
        }

    }

    @Override
    public void onNetworkQualityLevel2(CallHandle callHandle) {
        if (this.isCurrentCall(callHandle.getCallId())) {
            this.remoteEndKind = 2;
            this.callBackListener.onNetworkQuality(this.currentCall.getCallId());
        }

    }

    @Override
    public void onNetworkQualityLevel3(CallHandle callHandle) {
        if (this.isCurrentCall(callHandle.getCallId())) {
            this.remoteEndKind = 3;
            this.callBackListener.onNetworkQuality(this.currentCall.getCallId());
        }

    }

    @Override
    public void onCallMediaChanged(CallHandle callHandle) {
        if (this.isCurrentCall(callHandle.getCallId())) {
            // Forwards only the call id. The new media state has to be read through the getters.
            this.callBackListener.onCallMediaChanged(this.currentCall.getCallId());
        }

    }

    private void exchangeScreenInfo(boolean audio, boolean video) {
        LogHelper.verbose("CallApiImpl",
                "exchangeScreenInfo (" + audio + ", " + video + ")");
        // Nothing is sent for ended calls or PSTN calls.
        if (this.currentCall != null && this.currentCall.getCallState() != CallState.TERMINATED &&
                !this.currentCall.isPstnCall()) {
            // While the controller is in a hold state, the message is skipped rather than queued.
            // The next 20-second tick or camera toggle sends the current state.
            if (this.callController.isInCallHoldState()) {
                LogHelper.verbose("CallApiImpl", "exchangeScreenInfo return for mCallController is in callhold state.");
            } else {
                JSONObject jsonObject = new JSONObject();

                try {
                    // "camera" is true while the camera is closed, "mic" while the mic is muted.
                    jsonObject.put("camera", !video);
                    jsonObject.put("mic", !audio);
                } catch (JSONException e) {
                    e.printStackTrace();
                    return;
                }

                // The peer parses this in its onCallExchangeInfo with the same inverted meaning.
                this.currentCall.exchangeInfo("screen_info", jsonObject.toString());
            }
        }

    }

    private void playAlertingRingTone(final int callId) {
        final CallMediaInterface.RingtoneCallback finishCallback = new CallMediaInterface.RingtoneCallback() {
            @Override
            public void onCompletion() {
                // When the alerting tone completes, it re-checks that the same call is still
                // current. A finished tone from a replaced call does nothing.
                if (CallApiImpl.this.isCurrentCall(callId)) {
                    CallApiImpl.this.mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            LogHelper.verbose("CallApiImpl", "playRingTone onCompletion.");
                            CallApiImpl.this.ringtoneDone = true;
                            String audioLoopFile;
                            synchronized (CallApiImpl.this.ringToneResMap) {
                                audioLoopFile = CallApiImpl.this.ringToneResMap.get(Integer.valueOf(1));
                            }

                            // Non-PSTN calls follow with tone 1 only while the call has not yet
                            // reached ESTABLISHED, RECONNECTING or TERMINATED. PSTN calls stop the
                            // tone, start media, and play tone 1 only if no voice has been
                            // received yet.
                            if (!CallApiImpl.this.currentCall.isPstnCall()) {
                                if (CallApiImpl.this.currentCall.getCallState() != CallState.ESTABLISHED &&
                                        CallApiImpl.this.currentCall.getCallState() != CallState.RECONNECTING &&
                                        CallApiImpl.this.currentCall.getCallState() != CallState.TERMINATED) {
                                    CallApiImpl.this.currentCall.getMediaInterface().playRingTone(audioLoopFile, (CallMediaInterface.RingtoneCallback) null, true);
                                }

                            } else {
                                CallApiImpl.this.currentCall.getMediaInterface().stopRingTone();
                                CallApiImpl.this.currentCall.getMediaInterface().startMedia();
                                if (!CallApiImpl.this.firstVoiceReceived) {
                                    CallApiImpl.this.currentCall.getMediaInterface().playRingTone(audioLoopFile, (CallMediaInterface.RingtoneCallback) null, true);
                                }

                                CallApiImpl.this.ringtoneDone = true;
                            }
                        }
                    });
                }

            }
        };
        // Cleared before the new alerting tone starts, so onMsFirstVoiceReceived cannot act on the
        // previous tone's completion.
        this.ringtoneDone = false;
        this.currentCall.getMediaInterface().stopRingTone();
        sg.bigo.sdk.call.data.CallParams params = this.currentCall.getCallParams();
        String audioLoopFile;
        synchronized (this.ringToneResMap) {
            // Tone selection: VIP gets index 3, a PSTN call with a VIP trial allowed gets index 4,
            // and every other call gets index 2.
            if (params.mIsVip) {
                audioLoopFile = this.ringToneResMap.get(Integer.valueOf(3));
            } else if (isVipTrialAllowed(params.mVipTrialAllocRes) &&
                    this.currentCall.isPstnCall()) {
                audioLoopFile = this.ringToneResMap.get(Integer.valueOf(4));
            } else {
                audioLoopFile = this.ringToneResMap.get(Integer.valueOf(2));
            }
        }

        // Plays with the completion callback above, which chains the follow-up tone.
        this.currentCall.getMediaInterface().playRingTone(audioLoopFile, finishCallback, false);
    }

    private void playEndRingTone(final int reason, final int callId, final boolean notifyEnd) {
        // Direction and VIP trial state are read before media stops, because the tone choice
        // depends on them.
        boolean isOutgoing = this.currentCall.getCallDirection() == CallDirection.OUTGOING;
        boolean isVipTrialAllowed = isVipTrialAllowed(this.currentCall.getCallParams().mVipTrialAllocRes);
        // Stops media and any tone before the end tone, so the end tone is the only sound.
        this.currentCall.getMediaInterface().stopMedia();
        this.currentCall.getMediaInterface().stopRingTone();
        LogHelper.verbose("CallApiImpl", "playEndRingTone reason(" + reason + ")");
        String endWithNoSound;
        synchronized (this.ringToneResMap) {
            // Index 17 is the starting choice and stays when no branch below matches, for example
            // an established call ended with an unlisted reason.
            endWithNoSound = this.ringToneResMap.get(Integer.valueOf(17));
            // Reasons 12288 and 12544 always use index 6. Reason 3840 uses index 7 in either
            // direction.
            if (reason != 12288 && reason != 12544) {
                if (reason == 3840) {
                    endWithNoSound = this.ringToneResMap.get(Integer.valueOf(7));
                } else if (isOutgoing && !this.currentCall.isPstnCall() &&
                        (reason == 2560 || reason == 10496)) {
                    endWithNoSound = this.ringToneResMap.get(Integer.valueOf(8));
                } else if (isOutgoing && (reason == 6144 || reason == 6400 || reason == 6656 ||
                        reason == 6912 || reason == 7168)) {
                    endWithNoSound = this.ringToneResMap.get(Integer.valueOf(9));
                } else if (isOutgoing && reason == 5888) {
                    endWithNoSound = this.ringToneResMap.get(Integer.valueOf(10));
                } else if (isOutgoing && reason == 9472) {
                    endWithNoSound = this.ringToneResMap.get(Integer.valueOf(11));
                } else if (isOutgoing && reason == 3072) {
                    endWithNoSound = this.ringToneResMap.get(Integer.valueOf(10));
                } else if (isOutgoing && reason == 1536) {
                    // Outgoing reason 1536 uses index 12 for a PSTN call with a VIP trial allowed,
                    // and index 13 otherwise.
                    endWithNoSound = isVipTrialAllowed && this.currentCall.isPstnCall() ?
                            this.ringToneResMap.get(Integer.valueOf(12)) :
                            this.ringToneResMap.get(Integer.valueOf(13));
                } else if (isOutgoing && reason == 2048) {
                    endWithNoSound = this.ringToneResMap.get(Integer.valueOf(14));
                } else if (!this.established) {
                    if (reason == 8704) {
                        endWithNoSound = this.ringToneResMap.get(Integer.valueOf(15));
                    } else if (reason != 256 && reason != 5632 && reason != 12288 && reason != 12544) {
                        if (isOutgoing) {
                            endWithNoSound = this.ringToneResMap.get(Integer.valueOf(16));
                        } else if (!isOutgoing && !this.answered) {
                            endWithNoSound = this.ringToneResMap.get(Integer.valueOf(18));
                        }
                    } else {
                        endWithNoSound = this.ringToneResMap.get(Integer.valueOf(17));
                    }
                }
            } else {
                endWithNoSound = this.ringToneResMap.get(Integer.valueOf(6));
            }
        }

        this.currentCall.getMediaInterface().playRingTone(endWithNoSound, new CallMediaInterface.RingtoneCallback() {
            @Override
            public void onCompletion() {
                LogHelper.verbose("CallApiImpl", "playRingTone onCompletion.");
                // With notifyEnd, the termination report and media release are posted to the main
                // thread in that order. Without it, only the release runs, directly in the
                // completion callback.
                if (notifyEnd) {
                    CallApiImpl.this.mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            CallApiImpl.this.callBackListener.onCallTerminated(callId, reason);
                            CallApiImpl.this.callController.releaseMediaSdk();
                        }
                    });
                } else {
                    CallApiImpl.this.callController.releaseMediaSdk();
                }

            }
        }, false);
    }

    private boolean isCurrentCall(int callId) {
        // Unlike the command guards, this check accepts ended calls, so events arriving after
        // TERMINATED are still handled for the current call.
        return this.currentCall != null && this.currentCall.getCallId() == callId;
    }

    // Tests the bit fields packed into the VIP trial allocation result.
    private static boolean isVipTrialAllowed(int VipTrialAllocRes) {
        // Three bit tests must all pass: bit 25 set (masking with 33554432 and shifting by 24
        // gives 2), bit 16 set, and bit 8 or bit 9 set (mask 768). For example, 33620224, which is
        // 33554432 + 65536 + 256, passes. A value missing bit 16 fails.
        return ((VipTrialAllocRes & 33554432) >> 24 == 2 &&
                (VipTrialAllocRes & 65536) >> 16 == 1) &&
                (VipTrialAllocRes & 768) > 0;
    }

    private static String getNetworkOperator3(Context context) {
        // "phone" is the telephony service name. getNetworkOperator returns the MCC followed by
        // the MNC as digits.
        String operator = ((TelephonyManager) context.getSystemService("phone")).getNetworkOperator();
        if (!TextUtils.isEmpty(operator)) {
            // Any non-digit character turns the whole value into "0". For example, "46001" is kept
            // and "460-01" becomes "0". An empty or null value is returned unchanged.
            for (int i = 0; i < operator.length(); ++i) {
                if (!Character.isDigit(operator.charAt(i))) {
                    operator = "0";
                    break;
                }
            }
        }

        LogHelper.verbose("CallApiImpl", "network operator=" + operator);
        return operator;
    }
}
