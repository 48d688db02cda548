package com.yy.sdk.protocol.official;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.util.ArrayList;

import sg.bigo.svcapi.proto.InvalidProtocolData;
import sg.bigo.svcapi.proto.Marshallable;
import sg.bigo.svcapi.proto.ProtoCodec;

/**
 * A request packet: the fields its callers read and write, in this order on the wire.
 */
public class GetOfficialInfoRequest implements Marshallable {

    public int myUid;
    public int uid;
    public int seqId;
    public ArrayList<String> names = new ArrayList<String>();
    public String deviceId;

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        out.putInt(myUid);
        out.putInt(uid);
        out.putInt(seqId);
        ProtoCodec.marshall(out, names, String.class);
        ProtoCodec.marshall(out, deviceId);
        return out;
    }

    @Override
    public int size() {
        return 12 + ProtoCodec.calcMarshallSize(names) + ProtoCodec.calcMarshallSize(deviceId);
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        try {
            myUid = in.getInt();
            uid = in.getInt();
            seqId = in.getInt();
            ProtoCodec.unMarshall(in, names, String.class);
            deviceId = ProtoCodec.unMarshallString(in);
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }

    @Override
    public String toString() {
        return "GetOfficialInfoRequest{" + "myUid=" + (myUid & 0xFFFFFFFFL) + ", " + "uid=" + (uid & 0xFFFFFFFFL) + ", " + "seqId=" + seqId + ", " + "names=" + names + ", " + "deviceId=" + deviceId + "}";
    }
}
