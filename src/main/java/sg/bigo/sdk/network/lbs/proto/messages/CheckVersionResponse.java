package sg.bigo.sdk.network.lbs.proto.messages;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

import sg.bigo.svcapi.proto.InvalidProtocolData;
import sg.bigo.svcapi.proto.Marshallable;
import sg.bigo.svcapi.proto.ProtoCodec;

/**
 * LBS answer to CheckVersionRequest (uri 781057): newest and oldest supported version codes, download url, language and release notes.
 */
public class CheckVersionResponse implements Marshallable {

    public int versionCode;
    public int minVersionCode;
    public String url;
    public String lang;
    public String versionInfo;

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        out.putInt(versionCode);
        out.putInt(minVersionCode);
        ProtoCodec.marshall(out, url);
        ProtoCodec.marshall(out, lang);
        ProtoCodec.marshall(out, versionInfo);
        return out;
    }

    @Override
    public int size() {
        return 8 + ProtoCodec.calcMarshallSize(url) + ProtoCodec.calcMarshallSize(lang) + ProtoCodec.calcMarshallSize(versionInfo);
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        try {
            versionCode = in.getInt();
            minVersionCode = in.getInt();
            url = ProtoCodec.unMarshallString(in);
            lang = ProtoCodec.unMarshallString(in);
            versionInfo = ProtoCodec.unMarshallString(in);
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }

    @Override
    public String toString() {
        return "CheckVersionResponse{" + "versionCode=" + versionCode + ", " + "minVersionCode=" + minVersionCode + ", " + "url=" + url + ", " + "lang=" + lang + ", " + "versionInfo=" + versionInfo + "}";
    }
}
