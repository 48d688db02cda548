package sg.bigo.sdk.call.proto;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import sg.bigo.svcapi.proto.InvalidProtocolData;
import sg.bigo.svcapi.proto.Marshallable;
import sg.bigo.svcapi.proto.ProtoCodec;

/**
 * The server's answer to a channel request, matched by seqId: result code, channel id, media servers and config values.
 */
public class PChannelRes implements Marshallable {
    public static final int URI = 1050909;

    public int seqId;
    public int resCode;
    public int sid;
    public ArrayList<PYYMediaServerInfo> msInfos = new ArrayList<PYYMediaServerInfo>();
    public Map<Integer, Integer> intInfos = new HashMap<Integer, Integer>();

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        out.putInt(seqId);
        out.putInt(resCode);
        out.putInt(sid);
        ProtoCodec.marshall(out, msInfos, PYYMediaServerInfo.class);
        ProtoCodec.marshall(out, intInfos, Integer.class);
        return out;
    }

    @Override
    public int size() {
        return 12 + ProtoCodec.calcMarshallSize(msInfos) + ProtoCodec.calcMarshallSize(intInfos);
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        try {
            seqId = in.getInt();
            resCode = in.getInt();
            sid = in.getInt();
            ProtoCodec.unMarshall(in, msInfos, PYYMediaServerInfo.class);
            ProtoCodec.unMarshallMap(in, intInfos, Integer.class, Integer.class);
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }

    @Override
    public String toString() {
        return "PChannelRes"
                + " seqId=" + seqId
                + " resCode=" + resCode
                + " sid=" + sid
                + " msInfos=" + msInfos
                + " intInfos=" + intInfos;
    }
}
