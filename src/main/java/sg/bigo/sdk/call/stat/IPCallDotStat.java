package sg.bigo.sdk.call.stat;

import java.io.Serializable;

/**
 * Time points (ms since epoch) of the signalling messages of one call, sent with the call stat.
 * callFlag bits: 1 caller, 2 accepted, 4 video.
 */
public class IPCallDotStat implements Serializable {
    private static final long serialVersionUID = 1L;

    public int uid;
    public int appId;
    public int protocolVersion;
    public int seq;
    public String sessionId;
    public String myPhone;
    public int callFlag;
    public int peerUid;
    public long peerPhone;
    public long pStartCallTime;
    public long pAlertingTime;
    public long pStartCallConfirmTime;
    public long pStartCallConfirmAckTime;
    public long pStartCallResTime;
    public long pContractAckTime;
    public long pStopCallSendTime;
    public long pStopCallReceiveTime;
    public long pStopCallAckSendTime;
    public long pStopCallAckReceiveTime;
    public long mediaSdkStartTime;
    public long mediaSdkStartCompleteTime;
    public long firstVoiceTime;

    @Override
    public String toString() {
        return "IPCallDotStat seq=" + seq + " session=" + sessionId + " flag=" + callFlag + " startCall=" + pStartCallTime
                + " alerting=" + pAlertingTime + " startCallRes=" + pStartCallResTime + " stopSend=" + pStopCallSendTime
                + " stopRecv=" + pStopCallReceiveTime + " firstVoice=" + firstVoiceTime;
    }
}
