package sg.bigo.sdk.call.proto;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.util.ArrayList;

import sg.bigo.svcapi.proto.InvalidProtocolData;
import sg.bigo.svcapi.proto.Marshallable;
import sg.bigo.svcapi.proto.ProtoCodec;

/**
 * Asks the server for the media settings of a call (the keys wanted); answered by PChannelRes with intInfos.
 */
public class PGetCallConfigs implements Marshallable {
    public static final int URI = 1050653;

    public int seqId;
    public int ssrcId;
    public ArrayList<Integer> keys = new ArrayList<Integer>();

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        out.putInt(seqId);
        out.putInt(ssrcId);
        ProtoCodec.marshall(out, keys, Integer.class);
        return out;
    }

    @Override
    public int size() {
        return 8 + ProtoCodec.calcMarshallSize(keys);
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        try {
            seqId = in.getInt();
            ssrcId = in.getInt();
            ProtoCodec.unMarshall(in, keys, Integer.class);
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }

    @Override
    public String toString() {
        return "PGetCallConfigs"
                + " seqId=" + seqId
                + " ssrcId=" + ssrcId
                + " keys=" + keys;
    }
}
