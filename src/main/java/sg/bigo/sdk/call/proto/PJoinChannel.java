package sg.bigo.sdk.call.proto;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

import sg.bigo.svcapi.proto.InvalidProtocolData;
import sg.bigo.svcapi.proto.Marshallable;
import sg.bigo.svcapi.proto.ProtoCodec;

/**
 * Joins an existing call channel to get this side's media servers; answered by PChannelRes.
 */
public class PJoinChannel implements Marshallable {
    public static final int URI = 1049885;

    public int seqId;
    public int sid;
    public byte mediaType;

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        out.putInt(seqId);
        out.putInt(sid);
        out.put(mediaType);
        return out;
    }

    @Override
    public int size() {
        return 9;
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        try {
            seqId = in.getInt();
            sid = in.getInt();
            mediaType = in.get();
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }

    @Override
    public String toString() {
        return "PJoinChannel"
                + " seqId=" + seqId
                + " sid=" + sid
                + " mediaType=" + mediaType;
    }
}
