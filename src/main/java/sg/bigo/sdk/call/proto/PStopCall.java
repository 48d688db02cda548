package sg.bigo.sdk.call.proto;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

import sg.bigo.svcapi.proto.InvalidProtocolData;
import sg.bigo.svcapi.proto.Marshallable;
import sg.bigo.svcapi.proto.ProtoCodec;

/**
 * Ends the call (forwarded, uri 6344) with a reason and an error code.
 */
public class PStopCall implements Marshallable {
    public int sid;
    public int fromUid;
    public short reason;
    public short error;
    public int dsrcId;

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        out.putInt(sid);
        out.putInt(fromUid);
        out.putShort(reason);
        out.putShort(error);
        out.putInt(dsrcId);
        return out;
    }

    @Override
    public int size() {
        return 16;
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        try {
            sid = in.getInt();
            fromUid = in.getInt();
            reason = in.getShort();
            error = in.getShort();
            dsrcId = in.getInt();
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }

    @Override
    public String toString() {
        return "PStopCall"
                + " sid=" + sid
                + " fromUid=" + fromUid
                + " reason=" + reason
                + " error=" + error
                + " dsrcId=" + dsrcId;
    }
}
