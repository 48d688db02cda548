package com.yy.sdk.proto.common;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

import sg.bigo.svcapi.proto.InvalidProtocolData;
import sg.bigo.svcapi.proto.Marshallable;
import sg.bigo.svcapi.proto.ProtoCodec;

/**
 * A response packet: the fields its callers read and write, in this order on the wire.
 */
public class IHostRes implements Marshallable {

    public static final int uri = 794056;

    public int seqId;
    public int resCode;
    public String host;
    public int port;
    public List<Integer> addresses = new ArrayList<Integer>();

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        out.putInt(seqId);
        out.putInt(resCode);
        ProtoCodec.marshall(out, host);
        out.putInt(port);
        ProtoCodec.marshall(out, addresses, Integer.class);
        return out;
    }

    @Override
    public int size() {
        return 12 + ProtoCodec.calcMarshallSize(host) + ProtoCodec.calcMarshallSize(addresses);
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        try {
            seqId = in.getInt();
            resCode = in.getInt();
            host = ProtoCodec.unMarshallString(in);
            port = in.getInt();
            ProtoCodec.unMarshall(in, addresses, Integer.class);
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }

    @Override
    public String toString() {
        return "IHostRes{" + "seqId=" + seqId + ", " + "resCode=" + resCode + ", " + "host=" + host + ", " + "port=" + port + ", " + "addresses=" + addresses + "}";
    }
}
