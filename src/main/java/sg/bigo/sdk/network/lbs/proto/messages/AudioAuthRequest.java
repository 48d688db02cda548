package sg.bigo.sdk.network.lbs.proto.messages;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

import sg.bigo.svcapi.proto.InvalidProtocolData;
import sg.bigo.svcapi.proto.Marshallable;
import sg.bigo.svcapi.proto.ProtoCodec;

/**
 * Asks LBS to read a PIN code out by phone call (uri 259841).
 */
public class AudioAuthRequest implements Marshallable {

    public String countryCode;
    public String phoneNumber;
    public long uid;
    public int seqId;

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        ProtoCodec.marshall(out, countryCode);
        ProtoCodec.marshall(out, phoneNumber);
        out.putLong(uid);
        out.putInt(seqId);
        return out;
    }

    @Override
    public int size() {
        return 12 + ProtoCodec.calcMarshallSize(countryCode) + ProtoCodec.calcMarshallSize(phoneNumber);
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        try {
            countryCode = ProtoCodec.unMarshallString(in);
            phoneNumber = ProtoCodec.unMarshallString(in);
            uid = in.getLong();
            seqId = in.getInt();
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }

    @Override
    public String toString() {
        return "AudioAuthRequest{" + "countryCode=" + countryCode + ", " + "phoneNumber=" + phoneNumber + ", " + "uid=" + uid + ", " + "seqId=" + seqId + "}";
    }
}
