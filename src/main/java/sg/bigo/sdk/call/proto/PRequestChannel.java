package sg.bigo.sdk.call.proto;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.util.ArrayList;

import sg.bigo.svcapi.proto.InvalidProtocolData;
import sg.bigo.svcapi.proto.Marshallable;
import sg.bigo.svcapi.proto.ProtoCodec;

/**
 * Asks the server for a call channel and its media servers; answered by PChannelRes under the same seqId.
 */
public class PRequestChannel implements Marshallable {
    public static final int URI = 1049629;

    public int seqId;
    public int appId;
    public int role;
    public byte mediaType;
    public int callerUid;
    public int calleeUid;
    public String callerAccount;
    public String calleeAccount;
    public ArrayList<Integer> calleeUids = new ArrayList<Integer>();

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        out.putInt(seqId);
        out.putInt(appId);
        out.putInt(role);
        out.put(mediaType);
        out.putInt(callerUid);
        out.putInt(calleeUid);
        ProtoCodec.marshall(out, callerAccount);
        ProtoCodec.marshall(out, calleeAccount);
        ProtoCodec.marshall(out, calleeUids, Integer.class);
        return out;
    }

    @Override
    public int size() {
        return 21 + ProtoCodec.calcMarshallSize(callerAccount) + ProtoCodec.calcMarshallSize(calleeAccount) + ProtoCodec.calcMarshallSize(calleeUids);
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        try {
            seqId = in.getInt();
            appId = in.getInt();
            role = in.getInt();
            mediaType = in.get();
            callerUid = in.getInt();
            calleeUid = in.getInt();
            callerAccount = ProtoCodec.unMarshallString(in);
            calleeAccount = ProtoCodec.unMarshallString(in);
            ProtoCodec.unMarshall(in, calleeUids, Integer.class);
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }

    @Override
    public String toString() {
        return "PRequestChannel"
                + " seqId=" + seqId
                + " appId=" + appId
                + " role=" + role
                + " mediaType=" + mediaType
                + " callerUid=" + callerUid
                + " calleeUid=" + calleeUid
                + " callerAccount=" + callerAccount
                + " calleeAccount=" + calleeAccount
                + " calleeUids=" + calleeUids;
    }
}
