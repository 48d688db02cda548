package sg.bigo.sdk.network.lbs.proto.messages;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

import sg.bigo.svcapi.proto.InvalidProtocolData;
import sg.bigo.svcapi.proto.Marshallable;
import sg.bigo.svcapi.proto.ProtoCodec;

/** Asks LBS for the newest app version (uri 780801): platform, our version, app, language and channel. */
public class CheckVersionRequest implements Marshallable {

    private int platform;
    private int versionCode;
    private int appId;
    private int clientAppId;
    private int lang;
    private String channel;

    public void setPlatform(int platform) {
        this.platform = platform;
    }

    public void setVersionCode(int versionCode) {
        this.versionCode = versionCode;
    }

    public void setAppId(int appId) {
        this.appId = appId;
    }

    public void setClientAppId(int clientAppId) {
        this.clientAppId = clientAppId;
    }

    public void setLang(int lang) {
        this.lang = lang;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        out.putInt(platform);
        out.putInt(versionCode);
        out.putInt(appId);
        out.putInt(clientAppId);
        out.putInt(lang);
        return ProtoCodec.marshall(out, channel);
    }

    @Override
    public int size() {
        return 20 + ProtoCodec.calcMarshallSize(channel);
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        try {
            platform = in.getInt();
            versionCode = in.getInt();
            appId = in.getInt();
            clientAppId = in.getInt();
            lang = in.getInt();
            channel = ProtoCodec.unMarshallString(in);
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }

    @Override
    public String toString() {
        return "CheckVersionRequest{platform=" + platform + ", versionCode=" + versionCode + ", appId=" + appId
                + ", clientAppId=" + clientAppId + ", lang=" + lang + ", channel=" + channel + "}";
    }
}
