package sg.bigo.sdk.network.lbs.proto.messages;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

import sg.bigo.svcapi.proto.InvalidProtocolData;
import sg.bigo.svcapi.proto.Marshallable;
import sg.bigo.svcapi.proto.ProtoCodec;

/**
 * Asks LBS for linkd addresses, logging in by cookie, password or third-party token (uri LinkdRequest.URI).
 */
public class LinkdRequest implements Marshallable {

    public static final int URI = 258817;

    public String appId;
    public String appKey;
    public int loginType;
    public String token;
    public String signature;
    public String netInfo;
    public byte[] deviceId;
    public long timestamp;
    public String model;
    public byte[] loginInfo;
    public short flags;
    public String extraData;
    public byte[] payload;
    public int channel;

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        ProtoCodec.marshall(out, appId);
        ProtoCodec.marshall(out, appKey);
        out.putInt(loginType);
        ProtoCodec.marshall(out, token);
        ProtoCodec.marshall(out, signature);
        ProtoCodec.marshall(out, netInfo);
        ProtoCodec.marshall(out, deviceId);
        out.putLong(timestamp);
        ProtoCodec.marshall(out, model);
        ProtoCodec.marshall(out, loginInfo);
        out.putShort(flags);
        ProtoCodec.marshall(out, extraData);
        ProtoCodec.marshall(out, payload);
        out.putInt(channel);
        return out;
    }

    @Override
    public int size() {
        return 18 + ProtoCodec.calcMarshallSize(appId) + ProtoCodec.calcMarshallSize(appKey) + ProtoCodec.calcMarshallSize(token) + ProtoCodec.calcMarshallSize(signature) + ProtoCodec.calcMarshallSize(netInfo) + ProtoCodec.calcMarshallSize(deviceId) + ProtoCodec.calcMarshallSize(model) + ProtoCodec.calcMarshallSize(loginInfo) + ProtoCodec.calcMarshallSize(extraData) + ProtoCodec.calcMarshallSize(payload);
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        try {
            appId = ProtoCodec.unMarshallString(in);
            appKey = ProtoCodec.unMarshallString(in);
            loginType = in.getInt();
            token = ProtoCodec.unMarshallString(in);
            signature = ProtoCodec.unMarshallString(in);
            netInfo = ProtoCodec.unMarshallString(in);
            deviceId = ProtoCodec.unMarshallByteArray(in);
            timestamp = in.getLong();
            model = ProtoCodec.unMarshallString(in);
            loginInfo = ProtoCodec.unMarshallByteArray(in);
            flags = in.getShort();
            extraData = ProtoCodec.unMarshallString(in);
            payload = ProtoCodec.unMarshallByteArray(in);
            channel = in.getInt();
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }

    @Override
    public String toString() {
        return "LinkdRequest{" + "appId=" + appId + ", " + "appKey=" + appKey + ", " + "loginType=" + loginType + ", " + "token=" + token + ", " + "signature=" + signature + ", " + "netInfo=" + netInfo + ", " + "deviceId.len=" + (deviceId == null ? 0 : deviceId.length) + ", " + "timestamp=" + timestamp + ", " + "model=" + model + ", " + "loginInfo.len=" + (loginInfo == null ? 0 : loginInfo.length) + ", " + "flags=" + flags + ", " + "extraData=" + extraData + ", " + "payload.len=" + (payload == null ? 0 : payload.length) + ", " + "channel=" + channel + "}";
    }
}
