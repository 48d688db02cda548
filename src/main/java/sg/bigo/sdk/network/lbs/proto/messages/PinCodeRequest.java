package sg.bigo.sdk.network.lbs.proto.messages;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

import sg.bigo.svcapi.proto.InvalidProtocolData;
import sg.bigo.svcapi.proto.Marshallable;
import sg.bigo.svcapi.proto.ProtoCodec;

/**
 * Asks LBS to send a PIN code by SMS to a phone number (uri 256001).
 */
public class PinCodeRequest implements Marshallable {

    public String appId;
    public String phoneNumber;
    public long uid;
    public String clientInfo;
    public int seqId;
    public byte[] deviceId;
    public int appIdNum;
    public int sdkVersion;

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        ProtoCodec.marshall(out, appId);
        ProtoCodec.marshall(out, phoneNumber);
        out.putLong(uid);
        ProtoCodec.marshall(out, clientInfo);
        out.putInt(seqId);
        ProtoCodec.marshall(out, deviceId);
        out.putInt(appIdNum);
        out.putInt(sdkVersion);
        return out;
    }

    @Override
    public int size() {
        return 20 + ProtoCodec.calcMarshallSize(appId) + ProtoCodec.calcMarshallSize(phoneNumber) + ProtoCodec.calcMarshallSize(clientInfo) + ProtoCodec.calcMarshallSize(deviceId);
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        try {
            appId = ProtoCodec.unMarshallString(in);
            phoneNumber = ProtoCodec.unMarshallString(in);
            uid = in.getLong();
            clientInfo = ProtoCodec.unMarshallString(in);
            seqId = in.getInt();
            deviceId = ProtoCodec.unMarshallByteArray(in);
            appIdNum = in.getInt();
            sdkVersion = in.getInt();
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }

    @Override
    public String toString() {
        return "PinCodeRequest{" + "appId=" + appId + ", " + "phoneNumber=" + phoneNumber + ", " + "uid=" + uid + ", " + "clientInfo=" + clientInfo + ", " + "seqId=" + seqId + ", " + "deviceId.len=" + (deviceId == null ? 0 : deviceId.length) + ", " + "appIdNum=" + appIdNum + ", " + "sdkVersion=" + sdkVersion + "}";
    }
}
