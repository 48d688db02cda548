package sg.bigo.sdk.call.proto;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

import sg.bigo.svcapi.proto.InvalidProtocolData;
import sg.bigo.svcapi.proto.Marshallable;
import sg.bigo.svcapi.proto.ProtoCodec;

/**
 * The callee accepts or refuses the call (forwarded, uri 6600).
 */
public class PAnswerCall implements Marshallable {
    public boolean accept;
    public int sid;
    public int fromUid;
    public PCallInfo callInfo = new PCallInfo();

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        out.put((byte) (accept ? 1 : 0));
        out.putInt(sid);
        out.putInt(fromUid);
        callInfo.marshall(out);
        return out;
    }

    @Override
    public int size() {
        return 9 + callInfo.size();
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        try {
            accept = in.get() != 0;
            sid = in.getInt();
            fromUid = in.getInt();
            callInfo.unmarshall(in);
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }

    @Override
    public String toString() {
        return "PAnswerCall"
                + " accept=" + accept
                + " sid=" + sid
                + " fromUid=" + fromUid
                + " callInfo=" + callInfo;
    }
}
