package sg.bigo.sdk.alert.proto;

import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.Map;

import sg.bigo.svcapi.proto.InvalidProtocolData;
import sg.bigo.svcapi.proto.Marshallable;
import sg.bigo.svcapi.proto.ProtoCodec;

/** One kind of stat event with the number of times it happened. */
public class ShortEventInfo implements Marshallable {

    public int eventType;
    public int errorType;
    public String count;
    public int uri;
    public int errorCode;
    public Map<String, String> extras = new HashMap<String, String>();

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        out.putInt(eventType);
        out.putInt(errorType);
        ProtoCodec.marshall(out, count);
        out.putInt(uri);
        out.putInt(errorCode);
        ProtoCodec.marshall(out, extras, String.class);
        return out;
    }

    @Override
    public int size() {
        return 16 + ProtoCodec.calcMarshallSize(count) + ProtoCodec.calcMarshallSize(extras);
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        try {
            eventType = in.getInt();
            errorType = in.getInt();
            count = ProtoCodec.unMarshallString(in);
            uri = in.getInt();
            errorCode = in.getInt();
            ProtoCodec.unMarshallMap(in, extras, String.class, String.class);
        } catch (java.nio.BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }

    @Override
    public String toString() {
        return "{eventType=" + eventType + ", errorType=" + errorType + ", count=" + count
                + ", uri=" + uri + ", errorCode=" + errorCode + ", extras=" + extras + "}";
    }
}
