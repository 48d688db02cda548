package sg.bigo.sdk.call.proto;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

import sg.bigo.svcapi.proto.InvalidProtocolData;
import sg.bigo.svcapi.proto.Marshallable;
import sg.bigo.svcapi.proto.ProtoCodec;

/**
 * Acknowledges a DialbackCallBillPush by its bill id.
 */
public class BillPushAck implements Marshallable {
    public static final int URI = 1025053;

    public byte[] billId;
    public int appId;
    public String appKey;

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        ProtoCodec.marshall(out, billId);
        out.putInt(appId);
        ProtoCodec.marshall(out, appKey);
        return out;
    }

    @Override
    public int size() {
        return 4 + ProtoCodec.calcMarshallSize(billId) + ProtoCodec.calcMarshallSize(appKey);
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        try {
            billId = ProtoCodec.unMarshallByteArray(in);
            appId = in.getInt();
            appKey = ProtoCodec.unMarshallString(in);
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }

    @Override
    public String toString() {
        return "BillPushAck"
                + " billId=" + (billId == null ? "" : new String(billId))
                + " appId=" + appId
                + " appKey=" + appKey;
    }
}
