package sg.bigo.sdk.network.keyexchange.protocol;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

import sg.bigo.svcapi.proto.InvalidProtocolData;
import sg.bigo.svcapi.proto.Marshallable;
import sg.bigo.svcapi.proto.ProtoCodec;

/**
 * The TCP prepare-login (uri 512279): who logs in (app, key, name, SDK version, client type), from which network and device, and whether the device sleeps.
 */
public class CallRecord implements Marshallable {

    public int appId;
    public String appKey;
    public int platform;
    public String appName;
    public int version;
    public int netType;
    public int sleepMode;
    public int clientType;
    public String networkInfo;
    public int flags;
    public String deviceInfo;

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        out.putInt(appId);
        ProtoCodec.marshall(out, appKey);
        out.putInt(platform);
        ProtoCodec.marshall(out, appName);
        out.putInt(version);
        out.putInt(netType);
        out.putInt(sleepMode);
        out.putInt(clientType);
        ProtoCodec.marshall(out, networkInfo);
        out.putInt(flags);
        ProtoCodec.marshall(out, deviceInfo);
        return out;
    }

    @Override
    public int size() {
        return 28 + ProtoCodec.calcMarshallSize(appKey) + ProtoCodec.calcMarshallSize(appName) + ProtoCodec.calcMarshallSize(networkInfo) + ProtoCodec.calcMarshallSize(deviceInfo);
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        try {
            appId = in.getInt();
            appKey = ProtoCodec.unMarshallString(in);
            platform = in.getInt();
            appName = ProtoCodec.unMarshallString(in);
            version = in.getInt();
            netType = in.getInt();
            sleepMode = in.getInt();
            clientType = in.getInt();
            networkInfo = ProtoCodec.unMarshallString(in);
            flags = in.getInt();
            deviceInfo = ProtoCodec.unMarshallString(in);
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }

    @Override
    public String toString() {
        return "CallRecord{" + "appId=" + appId + ", " + "appKey=" + appKey + ", " + "platform=" + platform + ", " + "appName=" + appName + ", " + "version=" + version + ", " + "netType=" + netType + ", " + "sleepMode=" + sleepMode + ", " + "clientType=" + clientType + ", " + "networkInfo=" + networkInfo + ", " + "flags=" + flags + ", " + "deviceInfo=" + deviceInfo + "}";
    }
}
