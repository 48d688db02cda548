package sg.bigo.sdk.call.proto;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

import sg.bigo.svcapi.proto.InvalidProtocolData;
import sg.bigo.svcapi.proto.Marshallable;
import sg.bigo.svcapi.proto.ProtoCodec;

/**
 * The caller confirms the callee's alerting (forwarded, uri 8648).
 */
public class PStartCallConfirm implements Marshallable {
    public int sid;
    public int fromUid;
    public int dsrcId;

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        out.putInt(sid);
        out.putInt(fromUid);
        out.putInt(dsrcId);
        return out;
    }

    @Override
    public int size() {
        return 12;
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        try {
            sid = in.getInt();
            fromUid = in.getInt();
            dsrcId = in.getInt();
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }

    @Override
    public String toString() {
        return "PStartCallConfirm"
                + " sid=" + sid
                + " fromUid=" + fromUid
                + " dsrcId=" + dsrcId;
    }
}
