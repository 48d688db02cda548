package sg.bigo.sdk.network.lbs.proto.messages;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

import sg.bigo.svcapi.proto.InvalidProtocolData;
import sg.bigo.svcapi.proto.Marshallable;
import sg.bigo.svcapi.proto.ProtoCodec;

/**
 * LBS answer to AudioAuthRequest (uri 260097): result, the code and the phone called.
 */
public class AudioAuthResponse implements Marshallable {

    public int resCode;
    public int pinCode;
    public String phoneNumber;

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        out.putInt(resCode);
        out.putInt(pinCode);
        ProtoCodec.marshall(out, phoneNumber);
        return out;
    }

    @Override
    public int size() {
        return 8 + ProtoCodec.calcMarshallSize(phoneNumber);
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        try {
            resCode = in.getInt();
            pinCode = in.getInt();
            phoneNumber = ProtoCodec.unMarshallString(in);
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }

    @Override
    public String toString() {
        return "AudioAuthResponse{" + "resCode=" + resCode + ", " + "pinCode=" + pinCode + ", " + "phoneNumber=" + phoneNumber + "}";
    }
}
