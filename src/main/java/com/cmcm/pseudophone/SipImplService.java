/*
 * Android service that drives SIP calls through a remote ISipCall taken from YYGlobals' bound
 * service. onStartCommand reads the call id, number and direct flag from the intent. A direct call
 * is shown at once through handleIncomingCall. Other calls are stored in callInfos with timeout
 * checks at 45 s and 90 s and then started by startPendingCall. If YYGlobals is not bound yet,
 * that work waits on awaitingBind and is done once in onConnectionChanged. Remote events arrive on
 * callListener, which updates the per-call fields used in reports and posts listener notifications
 * through mainHandler; the public call-control methods forward to sipCallImpl and log remote
 * failures.
 */
package com.cmcm.pseudophone;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;
import android.os.RemoteException;
import android.os.SystemClock;
import android.text.TextUtils;

import com.cmcm.infoc.report.IncomingCallReport;
import com.cmcm.infoc.report.OutgoingCallReport;
import com.cmcm.infoc.report.RentNumberIncomingCallReport;
import com.cmcm.infoc.report.SipAnswerBasicReport;
import com.cmcm.infoc.report.SipCallActionReport;
import com.cmcm.infoc.report.SipCallOutReport;
import com.cmcm.infoc.report.TestNumberReport;
import com.cmcm.xiaohao.manager.NumberManager;
import com.yy.iheima.MyApplication;
import com.yy.iheima.chat.call.P2pCallManager;
import com.yy.iheima.chat.call.P2pCallingActivity;
import com.yy.iheima.outlets.YYGlobals;
import com.yy.iheima.util.CallEndBroadcastHandler;
import com.yy.sdk.module.sipcall.ISipCall;
import com.yy.sdk.module.sipcall.SipCallListener;
import com.yy.sdk.service.YYService;
import com.yy.sdk.util.AppUtil;
import com.yy.sdk.util.SdkLog;

import java.util.Iterator;

public class SipImplService extends SipService implements YYGlobals.ConnectionListener {

    private static final String      logTag       = SipImplService.class.getSimpleName();

    private final IBinder            binder       = new SipBinder();

    private TestNumberReport         callReporter = new TestNumberReport();

    /**
     * Set by each onStartCommand that carries a call id. handleIncomingCall takes on a new call id
     * only once more than 45 s have passed since this time.
     */
    private long                     lastIncomingTimeMs;
    /**
     * Set by onCallEstablished and cleared by placeCall and handleIncomingCall. onCallEnd uses it
     * together with answered to pick the end mode.
     */
    private boolean                  remoteEnded  = false;
    /**
     * Set by onCallOutRing and cleared by placeCall. If it is still false when onCallOutFailed
     * runs, the failure is also sent to OutgoingCallReport.
     */
    private boolean                  answered     = false;
    /**
     * The number given to placeCall, which the outgoing-call reports in the callbacks carry.
     */
    private String                   callNumber2;
    /**
     * These three are SystemClock.uptimeMillis values. They are subtracted from each other and
     * divided by 1000 to give whole seconds in reports.
     */
    private long                     callOutStartTime;
    private long                     callConnectedTime;
    private long                     callEndTime;
    /**
     * Counts onCallOutRing callbacks since the last placeCall. From the second one on, an extra
     * report with code 17 is sent.
     */
    private int                      redialCount;
    /**
     * True while onStartCommand has put off its work until YYGlobals binds; onConnectionChanged
     * consumes it.
     */
    private boolean                  awaitingBind = false;

    /**
     * Gets the remote ISipCall and registers callListener on it, so remote events reach this
     * service. A failure is only logged and sipCallImpl keeps whatever was assigned, which is why
     * callers check it for null.
     */
    public void bindSipCallImpl() {
        try {
            this.sipCallImpl = YYGlobals.getService().getSipCall();
            this.sipCallImpl.registerCallback(this.callListener);
        } catch (Exception e) {
            SdkLog.warn(logTag, "registerCallImpl failed: ", e);
        }
    }

    /**
     * Resolves the caller number, drops the call's pending timeout entry, reports the answer,
     * starts the calling screen and confirms action 1. For direct calls it is reached from
     * onStartCommand or onConnectionChanged; it is also reached from the remote onRegisterFailed2
     * callback.
     */
    private void handleIncomingCall(final String callId) {
        remoteEnded = false;
        // The argument replaces this.callId only when more than 45 s have passed since the last
        // onStartCommand; inside that window the id taken from the intent stays. Example: a
        // callback 10 s after the start command keeps the intent's id.
        if (System.currentTimeMillis() - lastIncomingTimeMs > 45000) {
            this.callId = callId;
        }

        String address = "";
        if (sipCallImpl != null) {
            try {
                address = sipCallImpl.getCallId();
            } catch (RemoteException e) {
                SdkLog.warn(logTag, "getRemoteAddress: failed: ", e);
            }
        }

        // When AppUtil.phoneToLong yields 0 the number becomes "Anonymous". Otherwise a missing
        // plus is added, so "12345" becomes "+12345" and "+12345" stays as it is.
        if (AppUtil.phoneToLong(address) == 0) {
            callNumber = "Anonymous";
        } else {
            callNumber = address.startsWith("+") ? address : ("+" + address);
        }

        SdkLog.warn(logTag, "onCallIncoming: " + callNumber + ", mCallId: " + this.callId);

        isReady = true;
        isIncoming = false;
        // Removing the entry stops the later 45 s and 90 s timeout passes from acting on this
        // call.
        callInfos.remove(Long.valueOf(hashCallId(this.callId)));
        reporter.reportAnswer(isDirect);
        startCallingActivity(this, this.callId, isDirect, callNumber);

        if (!isDirect) {
            SipAnswerBasicReport.reportAnswerWithVersion(this.callId, (byte) 4, 0, true);
        }

        confirmCallAction(1);

        if (NumberManager.PHONE_NUMBER.equals(callNumber)) {
            callReporter.report((byte) 2, (byte) 1, (byte) 0, 13000, (byte) 0);
        }

        // A reporting failure is logged and does not reach the caller.
        try {
            RentNumberIncomingCallReport.reportIncomingCall((byte) 1, this.callId, callNumber);
        } catch (Exception e) {
            SdkLog.warn(logTag, "reportIncomingCallOperation: ", e);
        }
    }

    private static void startCallingActivity(Context context, String callId, boolean direct,
            String phone) {
        try {
            final Intent intent = new Intent(context, P2pCallingActivity.class);
            intent.putExtra("extra_sip", true);
            intent.putExtra("extra_band_with_call_id", callId);
            intent.putExtra("extra_sip_direct", direct);
            // Android requires FLAG_ACTIVITY_NEW_TASK to start an activity from a service context.
            // CLEAR_TOP brings back an existing P2pCallingActivity in the task instead of stacking
            // a new one.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);

            // The call-end receiver is registered only after startActivity returns. If anything
            // here throws, the rest of the block is skipped and the failure is reported as action
            // 14.
            context.startActivity(intent);
            registerCallEndReceiver();

            IncomingCallReport.reportIncomingCall((byte) 1, callId, phone);
            SdkLog.warn(logTag, "begin to start to ring and show calling page"
                    + ", direct = " + direct
                    + ", phone = " + phone
                    + ", callId = " + callId);
        } catch (Exception e) {
            SdkLog.error(logTag, "failed to start calling activity: " + e);
            SipCallActionReport.getInstance().reportActionWithError((byte) 14, e.getMessage());
        }
    }

    /**
     * Registers the shared CallEndBroadcastHandler receiver on the application context for the
     * call-end action; registration errors are only logged.
     */
    private static void registerCallEndReceiver() {
        try {
            final IntentFilter filter = new IntentFilter("net.call2me.broadcast_action_call_end");
            MyApplication.getContext().registerReceiver(CallEndBroadcastHandler.callEndReceiver, filter);
        } catch (Exception e) {
            SdkLog.error(logTag, "" + e);
        }
    }

    @Override
    public IBinder onBind(final Intent intent) {
        return binder;
    }

    @Override
    public int onStartCommand(Intent intent, int flag, int startId) {
        // callId is reset first so that a null intent leaves it empty and takes the early return.
        // Every path returns START_STICKY, and Android may restart a sticky service with a null
        // intent, which ends up here.
        this.callId = "";
        if (null != intent) {
            this.callId = intent.getStringExtra("extra_info_callid");
        }
        if (TextUtils.isEmpty(this.callId)) {
            SdkLog.warn(logTag, "SipImplService onStartCommand, callId is empty");
            return START_STICKY;
        }

        // These reads come after the empty check, so intent is non-null here; the start time falls
        // back to 0 when the extra is missing.
        this.startTime = intent.getLongExtra("extra_info_time", 0);
        this.callNumber = intent.getStringExtra("extra_info_number");
        this.isDirect = intent.getBooleanExtra("extra_call_direct", false);
        SdkLog.warn(logTag, "SipImplService onStartCommand"
                + ", phone = " + this.callNumber
                + ", mDirect = " + this.isDirect
                + ", YYGlobals.isBound() ? " + YYGlobals.isBound());

        // This is stamped before either branch, so handleIncomingCall, called right after, sees
        // less than 45 s gone by and keeps this.callId.
        lastIncomingTimeMs = System.currentTimeMillis();

        if (this.isDirect) {
            SdkLog.warn(logTag, "sip server starting, YYGlobals.isBound() ? " + YYGlobals.isBound());
            // When YYGlobals is bound the call is handled at once. Otherwise the service registers
            // as a connection listener, starts binding and sets awaitingBind, so
            // onConnectionChanged can finish the work.
            if (YYGlobals.isBound()) {
                bindSipCallImpl();
                handleIncomingCall(this.callId);
            } else {
                reporter.reportActionWithError((byte) 10, "");
                awaitingBind = true;
                YYGlobals.addListener(this);
                YYGlobals.bind(this);
            }
            return START_STICKY;

        } else if (!TextUtils.isEmpty(callId) && !TextUtils.isEmpty(callNumber)) {
            // The entry is keyed by hashCallId of the call id. Its callRefId holds the current
            // wall-clock time, which checkCallTimeouts measures against.
            CallInfo2 pendingCallInfo = new CallInfo2();
            pendingCallInfo.callNumber = callId;
            pendingCallInfo.callRefId = System.currentTimeMillis();
            pendingCallInfo.timestamp = AppUtil.phoneToLong(callNumber);

            callInfos.put(hashCallId(pendingCallInfo.callNumber), pendingCallInfo);
            isReady = false;

            // Both checks look at the same entries. The 45 s one only sends reports, while the 90
            // s one also hands timed-out entries to P2pCallManager and removes them. The handler
            // delays, not the order of posting, decide which runs first.
            this.workHandler.postDelayed(new Runnable() {

                @Override
                public void run() {
                    checkCallTimeouts(false);
                }
            }, 90000);

            this.workHandler.postDelayed(new Runnable() {

                @Override
                public void run() {
                    checkCallTimeouts(true);
                }
            }, 45000);

            // Same deferral as in the direct branch, but the deferred work is startPendingCall.
            if (YYGlobals.isBound()) {
                startPendingCall();

            } else {
                awaitingBind = true;
                YYGlobals.addListener(this);
                YYGlobals.bind(this);
            }

            return START_STICKY;
        } else {
            return START_STICKY;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        SdkLog.warn(logTag, "onDestroy()");
        this.callListener = null;
    }

    /**
     * Walks every pending entry whose callRefId is older than the threshold: 45,000 ms when
     * checkActiveOnly is true, 90,000 ms otherwise. Example: an entry stamped at 1,000 and checked
     * at 47,000 is 46,000 ms old, so only the 45 s pass acts on it. Each match is reported with a
     * code chosen by the pass and by whether the remote side says a call is in progress.
     */
    private void checkCallTimeouts(boolean checkActiveOnly) {
        Iterator<CallInfo2> it = callInfos.values().iterator();
        long now = System.currentTimeMillis();
        long checkTimeouts = checkActiveOnly ? 45000 : 90000;

        while (it.hasNext()) {
            CallInfo2 info = it.next();
            if (now - info.callRefId > checkTimeouts) {
                // Action 5 is confirmed only on the 90 s pass, and only for the current call once
                // it has been accepted.
                if ((this.callAccepted && info.callNumber.equals(this.callId))
                        && !checkActiveOnly) {
                    confirmCallAction(5);
                }

                try {
                    // isVideoCall follows sipCallImpl.isCalling() and is false when unbound. On a
                    // remote failure it keeps its previous value.
                    if (sipCallImpl != null && sipCallImpl.isCalling()) {
                        this.isVideoCall = true;
                    } else {
                        this.isVideoCall = false;
                    }
                } catch (RemoteException e) {
                    SdkLog.error(logTag, "" + e);
                }

                if (this.isVideoCall) {
                    SipAnswerBasicReport.reportAnswerWithVersion(info.callNumber,
                            checkActiveOnly ? (byte) 67 : (byte) 3, 0, true);
                } else {
                    SipAnswerBasicReport.reportAnswerWithVersion(info.callNumber,
                            checkActiveOnly ? (byte) 65 : (byte) 1, 0, true);
                }

                // Only the 90 s pass ends the call. P2pCallManager gets the service's callNumber,
                // not the entry's, and then the entry is removed so later passes skip it.
                if (!checkActiveOnly) {
                    P2pCallManager.getInstance(this).handleSipTimeout(callNumber);
                    callInfos.remove(Long.valueOf(hashCallId(info.callNumber)));
                }
            }
        }
    }

    /**
     * Asks YYService to run its "action_update_sip" action.
     */
    private void startSipUpdateService() {
        final Intent serviceIntent = new Intent(this, YYService.class);
        serviceIntent.setAction("action_update_sip");
        startService(serviceIntent);
    }

    /**
     * Binds the remote call object, then branches on isCalling. If it is true the call goes on
     * through handleCallOnRegistered; otherwise the SIP update service is started. Both outcomes
     * are reported with action 6 and detail 1 or 2.
     */
    private void startPendingCall() {
        bindSipCallImpl();
        try {
            if (this.sipCallImpl != null && this.sipCallImpl.isCalling()) {
                SipAnswerBasicReport.reportAnswerWithVersion(callId, (byte) 6, 1, true);
                handleCallOnRegistered(this.callId, true, true);
            } else {
                SipAnswerBasicReport.reportAnswerWithVersion(callId, (byte) 6, 2, true);
                startSipUpdateService();
            }
        } catch (RemoteException e) {
            SdkLog.error(logTag, "" + e);
        }
    }

    /**
     * The connected value is not read. Both branches repeat the work that onStartCommand deferred
     * until binding, once per deferral.
     */
    @Override
    public void onConnectionChanged(boolean connected) {
        if (!awaitingBind) {
            return;
        }
        awaitingBind = false;
        if (this.isDirect) {
            reporter.reportActionWithError((byte) 19, "");
            bindSipCallImpl();
            handleIncomingCall(this.callId);
        } else {
            startPendingCall();
        }
    }

    /**
     * The remote call object, null until bindSipCallImpl assigns it. The forwarding methods below
     * check it for null, except placeCall, which relies on its catch block.
     */
    ISipCall      sipCallImpl;

    @Override
    public void placeCall(String number, boolean sipOnly) {
        // Resets the per-call fields that the remote callbacks fill in, so reports for this call
        // start from zero. isIncoming is set true here, and the callbacks branch on it to send
        // outgoing-call reports.
        this.callNumber2 = number;
        this.callOutStartTime = SystemClock.uptimeMillis();
        this.redialCount = 0;
        this.answered = false;
        this.remoteEnded = false;
        this.callConnectedTime = 0;
        SdkLog.warn(logTag, "callOut: " + number);
        this.isIncoming = true;
        SipCallOutReport.reportCallOutDefault(SipCallOutReport.defaultSource, (byte) 16, number);
        try {
            // Any exception, including a null sipCallImpl, is only logged, so a failed dial
            // produces no callback from here.
            this.sipCallImpl.makeCall(number, sipOnly);
        } catch (Exception e) {
            SdkLog.error(logTag, "" + e);
        }

    }

    @Override
    public void answerCall2() {
        if (this.sipCallImpl == null) {
            SdkLog.error(logTag, "answerCall() mSipCallImpl is null");
        } else {
            SdkLog.warn(logTag, "answerCall()");
            try {
                this.sipCallImpl.onCallAnswered();
                // confirmCallAction(2) runs only if the remote onCallAnswered did not throw; a
                // failure is reported as action 18 instead.
                confirmCallAction(2);
            } catch (RemoteException e) {
                SdkLog.error(logTag, "answerCall exception: " + e);
                reporter.reportActionWithError((byte) 18, e.getMessage());
            }
        }
    }

    @Override
    public void hangUp() {
        if (this.sipCallImpl == null) {
            SdkLog.error(logTag, "hangup() mSipCallImpl is null");
        } else {
            try {
                // If the remote onCallReleased returns true, the end mode is 1. If it returns
                // false and isIncoming is false, the mode is 7 with action 3; with isIncoming
                // true, callMode is left unchanged. After either path, onRegisterSuccessful is
                // called on the remote object.
                if (this.sipCallImpl.onCallReleased()) {
                    this.callMode = 1;
                    if (!isIncoming) {
                        reporter.reportAction((byte) 5, isDirect);
                    }
                } else if (!isIncoming) {
                    this.callMode = 7;
                    confirmCallAction(3);
                }
                SdkLog.warn(logTag, "hangup, endReason: " + this.callMode);

                this.sipCallImpl.onRegisterSuccessful();
            } catch (RemoteException e) {
                SdkLog.error(logTag, "" + e);
            }
        }
    }

    @Override
    public boolean isMuted() {
        // The query methods below each return one remote method's result, here onCallOutRing. They
        // fall back to false when sipCallImpl is null or the remote call throws.
        boolean result = false;
        if (this.sipCallImpl != null) {
            try {
                result = this.sipCallImpl.onCallOutRing();
            } catch (RemoteException e) {
                SdkLog.error(logTag, "" + e);
            }
        }
        return result;
    }

    /**
     * The value from getDuration is treated as a wall-clock start time in ms. The result is the
     * whole seconds from it to now, or 0 if the value is 0, sipCallImpl is null or the call fails.
     * Example: a value 65,500 ms before now gives 65.
     */
    @Override
    public int getCallDuration() {
        int t = 0;
        if (this.sipCallImpl != null) {
            long d = 0;
            try {
                d = this.sipCallImpl.getDuration();
            } catch (RemoteException e1) {
                SdkLog.error(logTag, "" + e1);
            }
            if (d != 0) {
                t = (int) ((System.currentTimeMillis() - d) / 1000);
            }
        }
        return t;
    }

    @Override
    public float getVolume() {
        if (sipCallImpl != null) {
            try {
                return sipCallImpl.getVolume();
            } catch (RemoteException e) {
                SdkLog.error(logTag, "" + e);
            }
        }
        // Reached when unbound or after a remote failure.
        return 0;
    }

    @Override
    public boolean hasCallId(String remoteCallId) {
        boolean result = false;
        if (this.sipCallImpl != null) {
            try {
                result = this.sipCallImpl.onRegisterFailed(remoteCallId);
            } catch (RemoteException e) {
                SdkLog.error(logTag, "" + e);
            }
        }
        return result;
    }

    @Override
    public boolean isConnected() {
        boolean result = false;
        if (this.sipCallImpl != null) {
            try {
                result = this.sipCallImpl.isMuted();
            } catch (RemoteException e) {
                SdkLog.error(logTag, "" + e);
            }
        }
        return result;
    }

    @Override
    public void setMuted(boolean mute) {
        if (this.sipCallImpl != null) {
            SdkLog.debug(logTag, "enableSpeaker: " + mute);
            try {
                this.sipCallImpl.setMuted(mute);
            } catch (RemoteException e) {
                SdkLog.error(logTag, "" + e);
            }
        }
    }

    @Override
    public boolean isRinging() {
        boolean result = false;
        if (this.sipCallImpl != null) {
            try {
                result = this.sipCallImpl.isSpeakerOn();
            } catch (RemoteException e) {
                SdkLog.error(logTag, "" + e);
            }
        }
        return result;
    }

    @Override
    public void setSpeakerOn(boolean speakerOn) {
        if (this.sipCallImpl != null) {
            SdkLog.debug(logTag, "mute: " + speakerOn);
            try {
                // The speakerOn flag is passed to the remote setVideoEnabled.
                this.sipCallImpl.setVideoEnabled(speakerOn);
            } catch (RemoteException e) {
                SdkLog.error(logTag, "" + e);
            }
        }
    }

    /**
     * Receives the remote callbacks. Listener notifications are posted to mainHandler instead of
     * being called on the callback's thread, and listener is checked for null when each callback
     * arrives.
     */
    private SipCallListener callListener = new SipCallListener.Stub() {
        @Override
        public void onRegisterSuccessful() throws RemoteException {
            // Uses the service's current callId; this callback carries no id of its own.
            handleCallOnRegistered(callId, true, true);
        }

        @Override
        public void onRegisterFailed(String callId) throws RemoteException {
        }

        @Override
        public void onRegisterFailed2(String callId) throws RemoteException {
            // handleIncomingCall takes on this id only if more than 45 s have passed since the
            // last onStartCommand.
            handleIncomingCall(callId);
        }

        @Override
        public void onCallEstablished() throws RemoteException {
            // remoteEnded becomes true here and steers onCallEnd. With isIncoming true, set by
            // placeCall, a code 10 report carries the seconds since onCallOutRing: 5,000 to 35,000
            // uptime ms gives 30. Otherwise action 6 is confirmed.
            remoteEnded = true;
            if (isIncoming) {
                callEndTime = SystemClock.uptimeMillis();
                SipCallOutReport.sendCallOutReport(SipCallOutReport.defaultSource,
                        (byte) 10, 9999, callNumber2,
                        (int) (callEndTime - callConnectedTime) / 1000);
            } else {
                confirmCallAction(6);
            }

            if (listener != null) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onCallStarted();
                    }
                });
            }
        }

        @Override
        public void onCallEnd(final int endReason) throws RemoteException {
            if (isIncoming) {
                // The int cast applies before the division, so 63,500 ms gives 63. If
                // onCallOutRing never ran, callConnectedTime is 0 and the time is forced to 0.
                int totalTime = (int) (SystemClock.uptimeMillis() - callConnectedTime) / 1000;
                if (callConnectedTime == 0) {
                    totalTime = 0;
                }
                SdkLog.error(logTag, "onCallEnd, totalTime = " + totalTime + "s, reason = "
                        + endReason);
                // For reason 603 the mode depends on the flags: neither answered nor remoteEnded
                // gives 21, answered without remoteEnded gives 19, and remoteEnded gives 1. These
                // three cases cover every combination. Reason 200 and all other reasons give mode
                // 1, reported with codes 14 and 15.
                if (endReason == 603) {
                    if (!answered && !remoteEnded) {
                        callMode = 21;
                    } else if (!remoteEnded && answered) {
                        callMode = 19;
                    } else if (remoteEnded) {
                        callMode = 1;
                    }
                    SipCallOutReport.sendCallOutReport(SipCallOutReport.defaultSource,
                            (byte) 13, endReason, callNumber2, totalTime);
                } else if (endReason == 200) {
                    callMode = 1;
                    SipCallOutReport.sendCallOutReport(SipCallOutReport.defaultSource,
                            (byte) 14, endReason, callNumber2, totalTime);
                } else {
                    callMode = 1;
                    SipCallOutReport.sendCallOutReport(SipCallOutReport.defaultSource,
                            (byte) 15, endReason, callNumber2, totalTime);
                }
            } else {
                // When isIncoming is false, 603 after remoteEnded and 200 both map to 1 and
                // PROTOCOL_CODE maps to 20. Anything else maps to 18, including 603 without
                // remoteEnded.
                if (endReason == 603 && remoteEnded) {
                    callMode = 1;
                } else if (endReason == 200) {
                    callMode = 1;
                } else if (endReason == PseudophoneConstants.PROTOCOL_CODE) {
                    callMode = 20;
                } else {
                    callMode = 18;
                }
            }

            if (listener != null) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onStatusChanged(endReason);
                    }
                });
            }
        }

        @Override
        public void onCallMissed(final int reason) throws RemoteException {
            if (listener != null) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onCallIdAssigned(callNumber);
                    }
                });
            }

            // PROTOCOL_CODE is confirmed as action 4; any other reason is passed on unchanged as
            // the action value.
            if (reason == PseudophoneConstants.PROTOCOL_CODE) {
                confirmCallAction(4);
            } else {
                confirmCallAction(reason);
            }
        }

        @Override
        public void onCallOutRing() throws RemoteException {
            // Marks the call as answered and stamps callConnectedTime, which onCallEnd and
            // onCallEstablished measure from. The code 9 report carries setup seconds: placed at
            // 1,000 and ringing at 4,500 gives 3.
            answered = true;
            callConnectedTime = SystemClock.uptimeMillis();
            SipCallOutReport.sendCallOutReport(SipCallOutReport.defaultSource, (byte) 9, 9999,
                    callNumber2, (int) (callConnectedTime - callOutStartTime) / 1000);

            redialCount++;
            if (redialCount > 1) {
                SipCallOutReport.sendCallOutReport(SipCallOutReport.defaultSource, (byte) 17,
                        redialCount, callNumber2,
                        (int) (callConnectedTime - callOutStartTime) / 1000);
            }

            if (listener != null) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onCallAnswered();
                    }
                });
            }
        }

        @Override
        public void onCallOutFailed(final int reason) throws RemoteException {
            SdkLog.error(logTag, "onCallOutFailed reason = " + reason);
            callMode = 3;
            SipCallOutReport.reportCallOutWithErrorDefault(SipCallOutReport.defaultSource,
                    (byte) 8, reason, callNumber2);
            if (listener != null) {
                mainHandler.post(new Runnable() {

                    @Override
                    public void run() {
                        listener.onCallFailed(reason);
                    }
                });
            }
            // The extra OutgoingCallReport goes out only while onCallOutRing has not fired since
            // the last placeCall.
            if (!answered) {
                OutgoingCallReport.reportCode(reason, callNumber2);
            }
        }

        @Override
        public void onCallStateChanged(final int state) throws RemoteException {
            if (listener != null) {
                mainHandler.post(new Runnable() {

                    @Override
                    public void run() {
                        listener.onCallProgress(state);
                    }
                });
            }
        }

        @Override
        public void onCallAnswered() throws RemoteException {
        }

        @Override
        public void onCallReleased() throws RemoteException {
            if (listener != null) {
                mainHandler.post(new Runnable() {

                    @Override
                    public void run() {
                        listener.onCallHangup();
                    }
                });
            }
        }
    };
}
