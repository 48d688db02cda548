/*
 * Collects statistics for one IP call and for an incoming PSTN call, and hands them to a
 * CallStatListener. startCall clears the send-once flags and builds fresh IPCallStat and
 * IPCallDotStat records. reportDial and reportHangup then deliver those records at most once each
 * per call, as types 1 and 2. The PSTN handlers expect the order incoming, off-hook, idle and turn
 * elapsedRealtime stamps into accept, reject and talk durations. onPstnTimeout sends the PSTN
 * record; it runs from the idle handler or from a main-thread task that stopPstnTimer removes.
 */
package sg.bigo.sdk.call.stat;

import android.content.Context;
import android.os.Build;
import android.os.RemoteException;
import android.os.SystemClock;

import sg.bigo.sdk.call.CallInfo2;
import sg.bigo.sdk.call.CallUtils;
import sg.bigo.svcapi.log.LogHelper;
import sg.bigo.svcapi.util.AppUtil;
import sg.bigo.svcapi.util.MainThread;

public class CallStatManager {

    IPCallDotStat callDotStat;
    IPCallStat callStat;
    private CallStatListener listener;

    private CallInfo2 callInfo;
    private Context context;

    private boolean hangupStatSent = false;
    private boolean dialStatSent = false;

    long callStartTs;
    private long incomingTs;
    private long offHookTs;

    // summary PSTN to PSTN call quality stat
    private boolean pstnStatSent;
    private PSTNCallStat pstnCallStat;
    private Runnable pstnTimeoutTask;

    /**
     * Empty records are created here so the getters and report methods never see null before
     * startCall; until startCall runs, callStartTs stays 0, so elapsedSinceStart returns the time
     * since boot.
     */
    public CallStatManager(Context context,  CallStatListener listener, CallInfo2 callInfo) {
        this.callStat = new IPCallStat();
        this.callDotStat = new IPCallDotStat();
        this.callStartTs = 0;

        this.pstnCallStat = new PSTNCallStat();
        this.pstnTimeoutTask = new Runnable() {
            @Override
            public void run() {
                LogHelper.verbose("StatSdkManager", "monitor pstn_pstn call task timeout.");
                onPstnTimeout();
            }
        };

        this.context = context;
        this.callInfo = callInfo;
        this.listener = listener;
    }


    /**
     * Must run before reportDial or reportHangup for each call, because it re-arms both send-once
     * flags and replaces the records that earlier listeners may still hold.
     */
    public void startCall(boolean isCaller, boolean isVideo, int peerUid, int sid, int callsSize, String callUUID) throws RemoteException {
        hangupStatSent = false;
        dialStatSent = false;

        this.callStartTs = SystemClock.elapsedRealtime();

        // init call stat
        this.callStat = new IPCallStat();
        callStat.appId = (callInfo.getAppId());
        callStat.locNetType = ((short) AppUtil.getNetworkType(context));
        callStat.clientVersionCode = (AppUtil.getVersionCode(context));
        callStat.stopReason = (4608);
        callStat.uid = (callInfo.getUid());
        if(isVideo){
            callStat.mediaType = (7);
        }else{
            callStat.mediaType = (3);
        }
        callStat.isCaller = (!isCaller);
        callStat.isDebug = (CallUtils.boardCastEnabled);
        callStat.isBackGroundProcReport = (false);
        callStat.sid = (sid);
        callStat.peerUid = (peerUid);
        callStat.clientChannel = (CallUtils.getChannelName(context));
        callStat.model = (Build.MODEL);
        // The sequence id is wall-clock seconds, and the dot stat uses the next value, so 1000
        // here gives a dot seq of 1001.
        callStat.sequenceId = ((int) (System.currentTimeMillis() / 1000));

        // init dot stat
        this.callDotStat = new IPCallDotStat();
        callDotStat.uid = (callStat.uid);
        callDotStat.appId = (callStat.appId);
        callDotStat.protocolVersion = (1);
        callDotStat.seq = (callStat.sequenceId + 1);
        callDotStat.sessionId = (callUUID);
        // Bits are ORed into a freshly created record, so a caller on a video call gets callFlag 1
        // | 4 = 5.
        callDotStat.callFlag |= (isCaller ? 1 : 0);
        callDotStat.callFlag |= (isVideo ? 4 : 0);
        // If reading the phone fails, myPhone keeps its default and the rest of the setup still
        // stands.
        try {
            callDotStat.myPhone = (callInfo.getMyPhone());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public void reportDial() {
        if (!dialStatSent) {
            dialStatSent = true;
            this.listener.onCallStat(1, callStat, callDotStat);
        }
    }


    public void reportHangup() {
        if (!hangupStatSent) {
            hangupStatSent = true;
            LogHelper.verbose("StatSdkManager", callStat.toString());
            LogHelper.verbose("StatSdkManager", callDotStat.toString());
            this.listener.onCallStat(2, callStat, callDotStat);
        }
    }


    /**
     * Measured on the monotonic elapsedRealtime clock, so changes to the wall clock do not affect
     * it.
     */
    public long elapsedSinceStart() {
        return SystemClock.elapsedRealtime() - callStartTs;
    }

    public IPCallStat getCallStat() {
        return callStat;
    }


    public IPCallDotStat getCallDotStat() {
        return callDotStat;
    }

    /**
     * pstnStatSent is private and only ever set to true, so each manager delivers its PSTN record
     * at most once, whether the idle handler or the timer task gets here first.
     */
    public void onPstnTimeout() {
        LogHelper.verbose("StatSdkManager", "sendPstn2PstnStat");
        if (!pstnStatSent) {
            pstnStatSent = true;
            listener.onPstnCallStat(pstnCallStat);
        }
    }

    public PSTNCallStat getPstnCallStat() {
        LogHelper.verbose("StatSdkManager",  "globalPstn2PstnCallStat");
        return pstnCallStat;
    }


    public void stopPstnTimer() {
        LogHelper.verbose("StatSdkManager",  "stopPstn2PstnCallStatTimer");
        MainThread.getHandler().removeCallbacks(pstnTimeoutTask);
    }


    /**
     * Resetting offHookTs keeps an off-hook stamp from an earlier call out of the next idle
     * calculation. If incomingPhone does not parse, incomingPhone keeps its previous value.
     */
    public void onIncomingPstn(String incomingPhone) {
        PSTNCallStat stat = pstnCallStat;
        this.incomingTs = SystemClock.elapsedRealtime();
        this.offHookTs = 0;
        try {
            stat.incomingPhone = (Long.parseLong(incomingPhone));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Stored relative to dialBackCallStartTs and narrowed to int.
        stat.incomingTs = ((int) (incomingTs - stat.dialBackCallStartTs));
        LogHelper.verbose("StatSdkManager", "handleIncomingPstn2PstnCallStat mCallIncomingTs(" + incomingTs + "," + stat.incomingTs + ")");
    }


    public void onOffHookPstn() {
        PSTNCallStat stat = pstnCallStat;
        // An off-hook event only counts as acceptance when an incoming stamp exists.
        if (incomingTs != 0) {
            offHookTs = SystemClock.elapsedRealtime();
            stat.isUserAccepted = true;
            LogHelper.verbose("StatSdkManager", "handleOffHookPstn2PstnCallStat mCallOffHookTs("+offHookTs+")");
        }
    }


    public void onIdlePstn() {
        PSTNCallStat stat = pstnCallStat;
        long tmpCallIdleTs = SystemClock.elapsedRealtime();
        // Example: incoming at 1000, off-hook at 4000 and idle at 64000 give accept 3000, reject 0
        // and talk 60000. Without off-hook, idle at 9000 gives reject 8000. With neither stamp,
        // the fields stay as they were.
        if (offHookTs != 0) {
            stat.acceptTs = ((int) (offHookTs - incomingTs));
            stat.rejectTs = 0;
            stat.talkTs = ((int) (tmpCallIdleTs - offHookTs));
        } else if (incomingTs != 0) {
            stat.acceptTs = 0;
            stat.rejectTs = ((int) (tmpCallIdleTs - incomingTs));
            stat.talkTs = 0;
        }

        // The record is sent before the stamps are cleared, so the next incoming call starts from
        // zero.
        onPstnTimeout();

        incomingTs = 0;
        offHookTs = 0;
        LogHelper.verbose("StatSdkManager", "handleIdlePstn2PstnCallStat accpet("+stat.acceptTs+") reject(" + stat.rejectTs + ") talk(" + stat.talkTs +")");
    }

    public interface CallStatListener {
        void onPstnCallStat(PSTNCallStat stat);
        void onCallStat(int type, IPCallStat callStat, IPCallDotStat callDotStat) ;
    }
}
