package sg.bigo.sdk.call.proto;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.Map;

import sg.bigo.svcapi.proto.InvalidProtocolData;
import sg.bigo.svcapi.proto.Marshallable;
import sg.bigo.svcapi.proto.ProtoCodec;

/**
 * Key/value information sent to the peer during a call (forwarded, uri 8136).
 */
public class PExChangeInfo implements Marshallable {
    public int fromUid;
    public int toUid;
    public int timestamp;
    public Map<Integer, String> infos = new HashMap<Integer, String>();

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        out.putInt(fromUid);
        out.putInt(toUid);
        out.putInt(timestamp);
        ProtoCodec.marshall(out, infos, String.class);
        return out;
    }

    @Override
    public int size() {
        return 12 + ProtoCodec.calcMarshallSize(infos);
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        try {
            fromUid = in.getInt();
            toUid = in.getInt();
            timestamp = in.getInt();
            ProtoCodec.unMarshallMap(in, infos, Integer.class, String.class);
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }

    @Override
    public String toString() {
        return "PExChangeInfo"
                + " fromUid=" + fromUid
                + " toUid=" + toUid
                + " timestamp=" + timestamp
                + " infos=" + infos;
    }
}
