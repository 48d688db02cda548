package sg.bigo.sdk.alert.proto;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

import sg.bigo.svcapi.proto.InvalidProtocolData;
import sg.bigo.svcapi.proto.Marshallable;
import sg.bigo.svcapi.proto.ProtoCodec;

/** A batch of stat events sent by the client (uri 533533). */
public class PCS_ClientAlertReportReq implements Marshallable {

    public int appId;
    public int uid;
    public int clientIp;
    public int platform;
    public String appName;
    public List<ShortEventInfo> events = new ArrayList<ShortEventInfo>();

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        out.putInt(appId);
        out.putInt(uid);
        out.putInt(clientIp);
        out.putInt(platform);
        ProtoCodec.marshall(out, appName);
        ProtoCodec.marshall(out, events, ShortEventInfo.class);
        return out;
    }

    @Override
    public int size() {
        return 16 + ProtoCodec.calcMarshallSize(appName) + ProtoCodec.calcMarshallSize(events);
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        try {
            appId = in.getInt();
            uid = in.getInt();
            clientIp = in.getInt();
            platform = in.getInt();
            appName = ProtoCodec.unMarshallString(in);
            ProtoCodec.unMarshall(in, events, ShortEventInfo.class);
        } catch (java.nio.BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }

    @Override
    public String toString() {
        return "PCS_ClientAlertReportReq{appId=" + appId + ", uid=" + (uid & 0xFFFFFFFFL)
                + ", clientIp=" + clientIp + ", platform=" + platform + ", appName=" + appName
                + ", events=" + events + "}";
    }
}
