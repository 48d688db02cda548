package sg.bigo.sdk.call.proto;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

import sg.bigo.svcapi.proto.InvalidProtocolData;
import sg.bigo.svcapi.proto.Marshallable;
import sg.bigo.svcapi.proto.ProtoCodec;

/**
 * Acknowledges the callee's answer (forwarded, uri 7368); ackUri is the uri of the message acknowledged.
 */
public class PStartCallResAck implements Marshallable {
    public int ackUri;
    public int sid;
    public int fromUid;
    public int dsrcId;

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        out.putInt(ackUri);
        out.putInt(sid);
        out.putInt(fromUid);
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
            ackUri = in.getInt();
            sid = in.getInt();
            fromUid = in.getInt();
            dsrcId = in.getInt();
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }

    @Override
    public String toString() {
        return "PStartCallResAck"
                + " ackUri=" + ackUri
                + " sid=" + sid
                + " fromUid=" + fromUid
                + " dsrcId=" + dsrcId;
    }
}
