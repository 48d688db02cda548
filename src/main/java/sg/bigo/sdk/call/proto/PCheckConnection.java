package sg.bigo.sdk.call.proto;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

import sg.bigo.svcapi.proto.InvalidProtocolData;
import sg.bigo.svcapi.proto.Marshallable;
import sg.bigo.svcapi.proto.ProtoCodec;

/**
 * Asks the peer whether the call is still up (forwarded, uri 9416).
 */
public class PCheckConnection implements Marshallable {
    public int fromUid;
    public int sid;
    public int dsrcId;

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        out.putInt(fromUid);
        out.putInt(sid);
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
            fromUid = in.getInt();
            sid = in.getInt();
            dsrcId = in.getInt();
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }

    @Override
    public String toString() {
        return "PCheckConnection"
                + " fromUid=" + fromUid
                + " sid=" + sid
                + " dsrcId=" + dsrcId;
    }
}
