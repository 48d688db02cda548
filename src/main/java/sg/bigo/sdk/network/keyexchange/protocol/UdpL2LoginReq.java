package sg.bigo.sdk.network.keyexchange.protocol;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

import sg.bigo.svcapi.proto.InvalidProtocolData;
import sg.bigo.svcapi.proto.Marshallable;
import sg.bigo.svcapi.proto.ProtoCodec;

/**
 * UDP L2 login, sent over the L2 channel (uri 76823): app, app key, SDK version and account name.
 */
public class UdpL2LoginReq implements Marshallable {

    public int appId;
    public String appKey;
    public int version;
    public String appName;

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        out.putInt(appId);
        ProtoCodec.marshall(out, appKey);
        out.putInt(version);
        ProtoCodec.marshall(out, appName);
        return out;
    }

    @Override
    public int size() {
        return 8 + ProtoCodec.calcMarshallSize(appKey) + ProtoCodec.calcMarshallSize(appName);
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        try {
            appId = in.getInt();
            appKey = ProtoCodec.unMarshallString(in);
            version = in.getInt();
            appName = ProtoCodec.unMarshallString(in);
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }

    @Override
    public String toString() {
        return "UdpL2LoginReq{" + "appId=" + appId + ", " + "appKey=" + appKey + ", " + "version=" + version + ", " + "appName=" + appName + "}";
    }
}
