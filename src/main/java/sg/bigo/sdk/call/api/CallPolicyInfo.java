package sg.bigo.sdk.call.api;

import java.util.ArrayList;

/**
 * The server's answer to a call mode query: the session it was for, the reason code, a message
 * to show when the call is blocked, and the meeting-line numbers offered.
 */
public class CallPolicyInfo {
    public int sessionId;
    public int reason;
    public String blockMsg;
    public ArrayList<String> meetLinePhones = new ArrayList<String>();

    @Override
    public String toString() {
        return "CallPolicyInfo session=" + (sessionId & 0xFFFFFFFFL) + " reason=" + reason + " blockMsg=" + blockMsg
                + " meetLinePhones=" + meetLinePhones;
    }
}
