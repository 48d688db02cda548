package sg.bigo.sdk.call.proto;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

import sg.bigo.svcapi.proto.InvalidProtocolData;
import sg.bigo.svcapi.proto.Marshallable;
import sg.bigo.svcapi.proto.ProtoCodec;

/**
 * Calls the peer (forwarded, uri 6088 or a paging uri): the channel, this side's media servers for the callee when known, and the call info.
 */
public class PStartCall implements Marshallable {
    public int fromUid;
    public int toUid;
    public int sid;
    public int timestamp;
    public int flags;
    public PCallInfo callInfo = new PCallInfo();
    public byte hasMsInfo;
    /** This side's media servers for the callee; sent only when hasMsInfo is 1. */
    public PYYMediaServerInfo msInfo;

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        out.putInt(fromUid);
        out.putInt(toUid);
        out.putInt(sid);
        out.putInt(timestamp);
        out.putInt(flags);
        callInfo.marshall(out);
        out.put(hasMsInfo);
        if (hasMsInfo == 1 && msInfo != null) {
            msInfo.marshall(out);
        }
        return out;
    }

    @Override
    public int size() {
        return 21 + callInfo.size() + (hasMsInfo == 1 && msInfo != null ? msInfo.size() : 0);
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        try {
            fromUid = in.getInt();
            toUid = in.getInt();
            sid = in.getInt();
            timestamp = in.getInt();
            flags = in.getInt();
            callInfo.unmarshall(in);
            hasMsInfo = in.get();
            if (hasMsInfo == 1) {
                msInfo = new PYYMediaServerInfo();
                msInfo.unmarshall(in);
            }
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }

    @Override
    public String toString() {
        return "PStartCall"
                + " fromUid=" + fromUid
                + " toUid=" + toUid
                + " sid=" + sid
                + " timestamp=" + timestamp
                + " flags=" + flags
                + " callInfo=" + callInfo
                + " hasMsInfo=" + hasMsInfo
                + " msInfo=" + msInfo;
    }
}
