package sg.bigo.sdk.call.ip;

import sg.bigo.sdk.call.data.CallDirection;
import sg.bigo.sdk.call.data.CallParams;
import sg.bigo.sdk.call.data.CallState;
import sg.bigo.sdk.call.data.CallType;

/**
 * One app-to-app call as the API side holds it: its id (the ssrc id), state, direction, type and
 * parameters, its media and video controls, and the actions on it (answer, hang up, exchange).
 */
public interface CallHandle {
    int getSsrcId();

    int getCallId();

    CallState getCallState();

    CallDirection getCallDirection();

    CallType getCallType();

    CallParams getCallParams();

    int getEndReason();

    boolean isPstnCall();

    CallMediaInterface getMediaInterface();

    VideoController getVideoController();

    void setCallListener(CallSessionListener listener);

    void answer(CallType callType);

    void hangup();

    void exchangeInfo(String cmd, String data);

    /**
     * Puts the call on hold at the peer (pause) and takes it off again (resume).
     */
    void pause();

    void resume();

    /**
     * The peer's account (number) as this side knows it.
     */
    String getRemoteInfo();
}
