package sg.bigo.sdk.call.proto;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

import sg.bigo.svcapi.proto.InvalidProtocolData;
import sg.bigo.svcapi.proto.Marshallable;
import sg.bigo.svcapi.proto.ProtoCodec;

/**
 * Asks the server to ring both phones of a dial-back call (caller's and callee's numbers); answered by DialbackCallRes under the same seqId.
 */
public class DialbackCallRequest implements Marshallable {
    public static final int URI = 1024285;

    public int seqId;
    public int appId;
    public byte[] callerAccount;
    public int calleeUid;
    public byte[] calleeAccount;
    public String appKey;
    public int callType;
    public int spType;
    public int vipTrialAllocRes;

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        out.putInt(seqId);
        out.putInt(appId);
        ProtoCodec.marshall(out, callerAccount);
        out.putInt(calleeUid);
        ProtoCodec.marshall(out, calleeAccount);
        ProtoCodec.marshall(out, appKey);
        out.putInt(callType);
        out.putInt(spType);
        out.putInt(vipTrialAllocRes);
        return out;
    }

    @Override
    public int size() {
        return 24 + ProtoCodec.calcMarshallSize(callerAccount) + ProtoCodec.calcMarshallSize(calleeAccount) + ProtoCodec.calcMarshallSize(appKey);
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        try {
            seqId = in.getInt();
            appId = in.getInt();
            callerAccount = ProtoCodec.unMarshallByteArray(in);
            calleeUid = in.getInt();
            calleeAccount = ProtoCodec.unMarshallByteArray(in);
            appKey = ProtoCodec.unMarshallString(in);
            callType = in.getInt();
            spType = in.getInt();
            vipTrialAllocRes = in.getInt();
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }

    @Override
    public String toString() {
        return "DialbackCallRequest"
                + " seqId=" + seqId
                + " appId=" + appId
                + " callerAccount=" + (callerAccount == null ? "" : new String(callerAccount))
                + " calleeUid=" + calleeUid
                + " calleeAccount=" + (calleeAccount == null ? "" : new String(calleeAccount))
                + " appKey=" + appKey
                + " callType=" + callType
                + " spType=" + spType
                + " vipTrialAllocRes=" + vipTrialAllocRes;
    }
}
