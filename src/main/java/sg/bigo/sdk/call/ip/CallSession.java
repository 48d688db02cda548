package sg.bigo.sdk.call.ip;

import android.os.SystemClock;

import java.util.ArrayList;
import java.util.List;

import sg.bigo.sdk.call.data.CallDirection;
import sg.bigo.sdk.call.data.CallParams;
import sg.bigo.sdk.call.data.CallState;
import sg.bigo.sdk.call.data.CallType;
import sg.bigo.svcapi.log.LogHelper;

/**
 * The state of one call kept by IpCallController: ssrc id, the type this side placed it with
 * (src) and the type in use, direction, parameters, state and stop reason, and the session
 * listeners. Actions on the handle go back to the controller through SessionListener.
 */
public class CallSession implements CallHandle {
    private static final String TAG = "sdk-call";

    /**
     * The controller side of a session: what the handle's actions call.
     */
    public interface SessionListener {
        void answerCall(CallHandle handle, CallType callType);

        void hangupCall(CallHandle handle);

        void requestVideoStart(CallHandle handle);

        void requestVideoStop(CallHandle handle);

        void exchangeInfo(CallHandle handle, String cmd, String data);
    }

    private final int ssrcId;
    private final CallType srcCallType;
    private CallType callType;
    private final CallDirection direction;
    private final CallParams params;
    private final SessionListener controller;
    private final CallMediaInterface mediaInterface;
    private final VideoController videoController;
    private volatile CallState state = CallState.INITIATING;
    private int stopReason;
    private long activeTime;
    private long stopTime;

    final List<CallSessionListener> listeners = new ArrayList<CallSessionListener>();

    public CallSession(int ssrcId, CallType srcCallType, CallType callType, CallDirection direction, CallParams params,
            SessionListener controller, CallMediaInterface mediaInterface, VideoController videoController) {
        this.ssrcId = ssrcId;
        this.srcCallType = srcCallType;
        this.callType = callType;
        this.direction = direction;
        this.params = params != null ? params : new CallParams();
        this.controller = controller;
        this.mediaInterface = mediaInterface;
        this.videoController = videoController;
    }

    @Override
    public int getSsrcId() {
        return ssrcId;
    }

    @Override
    public int getCallId() {
        return ssrcId;
    }

    public CallState getState() {
        return state;
    }

    @Override
    public CallState getCallState() {
        return state;
    }

    public void setState(CallState state) {
        LogHelper.verbose(TAG, "call " + (ssrcId & 0xFFFFFFFFL) + " state " + this.state + " -> " + state);
        this.state = state;
    }

    public CallDirection getDirection() {
        return direction;
    }

    @Override
    public CallDirection getCallDirection() {
        return direction;
    }

    public CallType getSrcCallType() {
        return srcCallType;
    }

    @Override
    public CallType getCallType() {
        return callType;
    }

    public void setCallType(CallType callType) {
        this.callType = callType;
    }

    public CallParams getParams() {
        return params;
    }

    @Override
    public CallParams getCallParams() {
        return params;
    }

    public void setStopReason(int stopReason) {
        this.stopReason = stopReason;
    }

    @Override
    public int getEndReason() {
        return stopReason;
    }

    /**
     * Call mode 1 is a call to another app user; every other mode reaches a phone number over IP.
     */
    public boolean isVoipCall() {
        return params.mCurCallMode != 1;
    }

    @Override
    public boolean isPstnCall() {
        return isVoipCall();
    }

    /**
     * Marks the session active now and gives that time (elapsed ms) as the session's stat key.
     */
    public String refreshActiveTime() {
        activeTime = SystemClock.elapsedRealtime();
        return String.valueOf(activeTime);
    }

    public void onStopped() {
        stopTime = SystemClock.elapsedRealtime();
    }

    @Override
    public CallMediaInterface getMediaInterface() {
        return mediaInterface;
    }

    @Override
    public VideoController getVideoController() {
        return videoController;
    }

    @Override
    public void setCallListener(CallSessionListener listener) {
        synchronized (listeners) {
            if (listener != null && !listeners.contains(listener)) {
                listeners.add(listener);
            }
        }
    }

    @Override
    public void answer(CallType callType) {
        controller.answerCall(this, callType);
    }

    @Override
    public void hangup() {
        controller.hangupCall(this);
    }

    @Override
    public void exchangeInfo(String cmd, String data) {
        controller.exchangeInfo(this, cmd, data);
    }

    @Override
    public void pause() {
        controller.exchangeInfo(this, "pauseCall", "1");
    }

    @Override
    public void resume() {
        controller.exchangeInfo(this, "pauseCall", "0");
    }

    @Override
    public String getRemoteInfo() {
        return direction == CallDirection.INCOMING ? params.mCallerAccount : params.mCalleeAccount;
    }
}
