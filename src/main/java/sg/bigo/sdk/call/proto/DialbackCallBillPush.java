package sg.bigo.sdk.call.proto;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

import sg.bigo.svcapi.proto.InvalidProtocolData;
import sg.bigo.svcapi.proto.Marshallable;
import sg.bigo.svcapi.proto.ProtoCodec;

/**
 * The bill of a finished dial-back call, pushed by the server: both parties, start/answer/end times and final state.
 */
public class DialbackCallBillPush implements Marshallable {
    public static final int URI = 1024797;

    public byte[] billId;
    public int callerUid;
    public byte[] callerPhone;
    public int calleeUid;
    public byte[] calleePhone;
    public int startTs;
    public int answerTs;
    public int endTs;
    public int state;

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        ProtoCodec.marshall(out, billId);
        out.putInt(callerUid);
        ProtoCodec.marshall(out, callerPhone);
        out.putInt(calleeUid);
        ProtoCodec.marshall(out, calleePhone);
        out.putInt(startTs);
        out.putInt(answerTs);
        out.putInt(endTs);
        out.putInt(state);
        return out;
    }

    @Override
    public int size() {
        return 24 + ProtoCodec.calcMarshallSize(billId) + ProtoCodec.calcMarshallSize(callerPhone) + ProtoCodec.calcMarshallSize(calleePhone);
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        try {
            billId = ProtoCodec.unMarshallByteArray(in);
            callerUid = in.getInt();
            callerPhone = ProtoCodec.unMarshallByteArray(in);
            calleeUid = in.getInt();
            calleePhone = ProtoCodec.unMarshallByteArray(in);
            startTs = in.getInt();
            answerTs = in.getInt();
            endTs = in.getInt();
            state = in.getInt();
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }

    @Override
    public String toString() {
        return "DialbackCallBillPush"
                + " billId=" + (billId == null ? "" : new String(billId))
                + " callerUid=" + callerUid
                + " callerPhone=" + (callerPhone == null ? "" : new String(callerPhone))
                + " calleeUid=" + calleeUid
                + " calleePhone=" + (calleePhone == null ? "" : new String(calleePhone))
                + " startTs=" + startTs
                + " answerTs=" + answerTs
                + " endTs=" + endTs
                + " state=" + state;
    }
}
