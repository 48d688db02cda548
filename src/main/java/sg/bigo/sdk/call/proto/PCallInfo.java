package sg.bigo.sdk.call.proto;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.Map;

import sg.bigo.svcapi.proto.InvalidProtocolData;
import sg.bigo.svcapi.proto.Marshallable;
import sg.bigo.svcapi.proto.ProtoCodec;

/**
 * The call description carried by PStartCall and PAnswerCall: status code, ssrc, protocol version, screen size, call type and mode, app, client type and the extras (CallExtraKeys).
 */
public class PCallInfo implements Marshallable {
    public int statusCode;
    public int ssrcId;
    public int protoVersion;
    public short width;
    public short height;
    public byte callType;
    public byte callMode;
    public int appId;
    public byte clientType;
    public Map<Integer, byte[]> extras = new HashMap<Integer, byte[]>();

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        out.putInt(statusCode);
        out.putInt(ssrcId);
        out.putInt(protoVersion);
        out.putShort(width);
        out.putShort(height);
        out.put(callType);
        out.put(callMode);
        out.putInt(appId);
        out.put(clientType);
        ProtoCodec.marshall(out, extras, byte[].class);
        return out;
    }

    @Override
    public int size() {
        return 23 + ProtoCodec.calcMarshallSize(extras);
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        try {
            statusCode = in.getInt();
            ssrcId = in.getInt();
            protoVersion = in.getInt();
            width = in.getShort();
            height = in.getShort();
            callType = in.get();
            callMode = in.get();
            appId = in.getInt();
            clientType = in.get();
            ProtoCodec.unMarshallMap(in, extras, Integer.class, byte[].class);
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }

    @Override
    public String toString() {
        return "PCallInfo"
                + " statusCode=" + statusCode
                + " ssrcId=" + ssrcId
                + " protoVersion=" + protoVersion
                + " width=" + width
                + " height=" + height
                + " callType=" + callType
                + " callMode=" + callMode
                + " appId=" + appId
                + " clientType=" + clientType
                + " extras=" + extras.keySet();
    }
}
