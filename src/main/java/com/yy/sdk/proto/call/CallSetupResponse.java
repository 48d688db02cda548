package com.yy.sdk.proto.call;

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
public class CallSetupResponse implements Marshallable {

    public int reqId;
    public List<String> yymeetLinePhones = new ArrayList<String>();
    public int resCode;
    public int sid;

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        out.putInt(reqId);
        ProtoCodec.marshall(out, yymeetLinePhones, String.class);
        out.putInt(resCode);
        out.putInt(sid);
        return out;
    }

    @Override
    public int size() {
        return 12 + ProtoCodec.calcMarshallSize(yymeetLinePhones);
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        try {
            reqId = in.getInt();
            ProtoCodec.unMarshall(in, yymeetLinePhones, String.class);
            resCode = in.getInt();
            sid = in.getInt();
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }

    @Override
    public String toString() {
        return "CallSetupResponse{" + "reqId=" + reqId + ", " + "yymeetLinePhones=" + yymeetLinePhones + ", " + "resCode=" + resCode + ", " + "sid=" + sid + "}";
    }
}
