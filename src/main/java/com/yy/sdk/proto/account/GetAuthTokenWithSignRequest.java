package com.yy.sdk.proto.account;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

import sg.bigo.svcapi.proto.InvalidProtocolData;
import sg.bigo.svcapi.proto.Marshallable;
import sg.bigo.svcapi.proto.ProtoCodec;

/**
 * A request packet: the fields its callers read and write, in this order on the wire.
 */
public class GetAuthTokenWithSignRequest implements Marshallable {

    public int myUid;
    public int seqId;
    public String packageName;
    public String signature;

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        out.putInt(myUid);
        out.putInt(seqId);
        ProtoCodec.marshall(out, packageName);
        ProtoCodec.marshall(out, signature);
        return out;
    }

    @Override
    public int size() {
        return 8 + ProtoCodec.calcMarshallSize(packageName) + ProtoCodec.calcMarshallSize(signature);
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        try {
            myUid = in.getInt();
            seqId = in.getInt();
            packageName = ProtoCodec.unMarshallString(in);
            signature = ProtoCodec.unMarshallString(in);
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }

    @Override
    public String toString() {
        return "GetAuthTokenWithSignRequest{" + "myUid=" + (myUid & 0xFFFFFFFFL) + ", " + "seqId=" + seqId + ", " + "packageName=" + packageName + ", " + "signature=" + signature + "}";
    }
}
