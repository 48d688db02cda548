package sg.bigo.sdk.network.lbs.proto.messages;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

import sg.bigo.svcapi.proto.InvalidProtocolData;
import sg.bigo.svcapi.proto.Marshallable;
import sg.bigo.svcapi.proto.ProtoCodec;

/**
 * LBS answer to PinCodeRequest (uri 256257): result, the SMS template id, the channel it went by, and the phone.
 */
public class PinCodeResponse implements Marshallable {

    public int resCode;
    public String smsTemplate;
    public short channelCode;
    public long phone;

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        out.putInt(resCode);
        ProtoCodec.marshall(out, smsTemplate);
        out.putShort(channelCode);
        out.putLong(phone);
        return out;
    }

    @Override
    public int size() {
        return 14 + ProtoCodec.calcMarshallSize(smsTemplate);
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        try {
            resCode = in.getInt();
            smsTemplate = ProtoCodec.unMarshallString(in);
            channelCode = in.getShort();
            phone = in.getLong();
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }

    @Override
    public String toString() {
        return "PinCodeResponse{" + "resCode=" + resCode + ", " + "smsTemplate=" + smsTemplate + ", " + "channelCode=" + channelCode + ", " + "phone=" + phone + "}";
    }
}
