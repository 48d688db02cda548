package com.yy.sdk.proto.account;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

import sg.bigo.svcapi.proto.InvalidProtocolData;
import sg.bigo.svcapi.proto.Marshallable;
import sg.bigo.svcapi.proto.ProtoCodec;

/**
 * A response packet: the fields its callers read and write, in this order on the wire.
 */
public class PCS_GetAuthTokenRes implements Marshallable {

    public String authToken;
    public int status;
    public int seqId;

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        ProtoCodec.marshall(out, authToken);
        out.putInt(status);
        out.putInt(seqId);
        return out;
    }

    @Override
    public int size() {
        return 8 + ProtoCodec.calcMarshallSize(authToken);
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        try {
            authToken = ProtoCodec.unMarshallString(in);
            status = in.getInt();
            seqId = in.getInt();
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }

    @Override
    public String toString() {
        return "PCS_GetAuthTokenRes{" + "authToken=" + authToken + ", " + "status=" + status + ", " + "seqId=" + seqId + "}";
    }
}
