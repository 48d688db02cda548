package sg.bigo.sdk.call.proto;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

import sg.bigo.svcapi.proto.InvalidProtocolData;
import sg.bigo.svcapi.proto.Marshallable;
import sg.bigo.svcapi.proto.ProtoCodec;

/**
 * The callee rings (forwarded, uri 7112): its ssrc and, once the caller's dsrc is known, its media settings.
 */
public class PAlerting implements Marshallable {
    public int sid;
    public int fromUid;
    public int ssrcId;
    public int dsrcId;
    public int decoderCfg;
    public int codecCfg;
    public int videoCfg;
    public int protoVersion;
    public int rtt;
    public int extraCfg;

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        out.putInt(sid);
        out.putInt(fromUid);
        out.putInt(ssrcId);
        out.putInt(dsrcId);
        out.putInt(decoderCfg);
        out.putInt(codecCfg);
        out.putInt(videoCfg);
        out.putInt(protoVersion);
        out.putInt(rtt);
        out.putInt(extraCfg);
        return out;
    }

    @Override
    public int size() {
        return 40;
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        try {
            sid = in.getInt();
            fromUid = in.getInt();
            ssrcId = in.getInt();
            dsrcId = in.getInt();
            decoderCfg = in.getInt();
            codecCfg = in.getInt();
            videoCfg = in.getInt();
            protoVersion = in.getInt();
            rtt = in.getInt();
            extraCfg = in.getInt();
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }

    @Override
    public String toString() {
        return "PAlerting"
                + " sid=" + sid
                + " fromUid=" + fromUid
                + " ssrcId=" + ssrcId
                + " dsrcId=" + dsrcId
                + " decoderCfg=" + decoderCfg
                + " codecCfg=" + codecCfg
                + " videoCfg=" + videoCfg
                + " protoVersion=" + protoVersion
                + " rtt=" + rtt
                + " extraCfg=" + extraCfg;
    }
}
