package sg.bigo.sdk.network.lbs.proto.auth;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

import sg.bigo.svcapi.proto.InvalidProtocolData;
import sg.bigo.svcapi.proto.Marshallable;
import sg.bigo.svcapi.proto.ProtoCodec;

/**
 * Checks a PIN code with LBS (uri 257537), which logs the phone in.
 */
public class CheckPinCodeRequest implements Marshallable {

    public String phone;
    public String pinCode;
    public long uid;
    public int sessionId;
    public short pinType;
    public String signature;
    public int flags;
    public String pinTypeString;
    public int clientId;

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        ProtoCodec.marshall(out, phone);
        ProtoCodec.marshall(out, pinCode);
        out.putLong(uid);
        out.putInt(sessionId);
        out.putShort(pinType);
        ProtoCodec.marshall(out, signature);
        out.putInt(flags);
        ProtoCodec.marshall(out, pinTypeString);
        out.putInt(clientId);
        return out;
    }

    @Override
    public int size() {
        return 22 + ProtoCodec.calcMarshallSize(phone) + ProtoCodec.calcMarshallSize(pinCode) + ProtoCodec.calcMarshallSize(signature) + ProtoCodec.calcMarshallSize(pinTypeString);
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        try {
            phone = ProtoCodec.unMarshallString(in);
            pinCode = ProtoCodec.unMarshallString(in);
            uid = in.getLong();
            sessionId = in.getInt();
            pinType = in.getShort();
            signature = ProtoCodec.unMarshallString(in);
            flags = in.getInt();
            pinTypeString = ProtoCodec.unMarshallString(in);
            clientId = in.getInt();
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }

    @Override
    public String toString() {
        return "CheckPinCodeRequest{" + "phone=" + phone + ", " + "pinCode=" + pinCode + ", " + "uid=" + uid + ", " + "sessionId=" + sessionId + ", " + "pinType=" + pinType + ", " + "signature=" + signature + ", " + "flags=" + flags + ", " + "pinTypeString=" + pinTypeString + ", " + "clientId=" + clientId + "}";
    }
}
