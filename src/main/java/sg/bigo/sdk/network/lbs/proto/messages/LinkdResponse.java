package sg.bigo.sdk.network.lbs.proto.messages;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

import sg.bigo.svcapi.proto.IpInfo;

import sg.bigo.svcapi.proto.InvalidProtocolData;
import sg.bigo.svcapi.proto.Marshallable;
import sg.bigo.svcapi.proto.ProtoCodec;

/**
 * LBS answer to LinkdRequest: result, linkd TCP and UDP addresses, and the account's uid, cookie and settings.
 */
public class LinkdResponse implements Marshallable {

    public static final int URI = 259073;

    public int resCode;
    public List<IpInfo> tcpAddrs = new ArrayList<IpInfo>();
    public List<IpInfo> udpAddrs = new ArrayList<IpInfo>();
    public int uid;
    public byte[] cookie;
    public int timestamp;
    public String userName;
    public int appId;
    public int userFlag;
    public String loginExtra;
    public int configVersion;
    public byte[] configData;
    public String auxData;
    public int flags;

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        out.putInt(resCode);
        ProtoCodec.marshall(out, tcpAddrs, IpInfo.class);
        ProtoCodec.marshall(out, udpAddrs, IpInfo.class);
        out.putInt(uid);
        ProtoCodec.marshall(out, cookie);
        out.putInt(timestamp);
        ProtoCodec.marshall(out, userName);
        out.putInt(appId);
        out.putInt(userFlag);
        ProtoCodec.marshall(out, loginExtra);
        out.putInt(configVersion);
        ProtoCodec.marshall(out, configData);
        ProtoCodec.marshall(out, auxData);
        out.putInt(flags);
        return out;
    }

    @Override
    public int size() {
        return 28 + ProtoCodec.calcMarshallSize(tcpAddrs) + ProtoCodec.calcMarshallSize(udpAddrs) + ProtoCodec.calcMarshallSize(cookie) + ProtoCodec.calcMarshallSize(userName) + ProtoCodec.calcMarshallSize(loginExtra) + ProtoCodec.calcMarshallSize(configData) + ProtoCodec.calcMarshallSize(auxData);
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        try {
            resCode = in.getInt();
            ProtoCodec.unMarshall(in, tcpAddrs, IpInfo.class);
            ProtoCodec.unMarshall(in, udpAddrs, IpInfo.class);
            uid = in.getInt();
            cookie = ProtoCodec.unMarshallByteArray(in);
            timestamp = in.getInt();
            userName = ProtoCodec.unMarshallString(in);
            appId = in.getInt();
            userFlag = in.getInt();
            loginExtra = ProtoCodec.unMarshallString(in);
            configVersion = in.getInt();
            configData = ProtoCodec.unMarshallByteArray(in);
            auxData = ProtoCodec.unMarshallString(in);
            flags = in.getInt();
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }

    @Override
    public String toString() {
        return "LinkdResponse{" + "resCode=" + resCode + ", " + "tcpAddrs=" + tcpAddrs + ", " + "udpAddrs=" + udpAddrs + ", " + "uid=" + (uid & 0xFFFFFFFFL) + ", " + "cookie.len=" + (cookie == null ? 0 : cookie.length) + ", " + "timestamp=" + timestamp + ", " + "userName=" + userName + ", " + "appId=" + appId + ", " + "userFlag=" + userFlag + ", " + "loginExtra=" + loginExtra + ", " + "configVersion=" + configVersion + ", " + "configData.len=" + (configData == null ? 0 : configData.length) + ", " + "auxData=" + auxData + ", " + "flags=" + flags + "}";
    }
}
