/*
 * Encodes uid, appId and seqId as ints followed by a String-to-String map, and decodes the same
 * layout back into this instance's map through ProtoCodec.
 */
package com.yy.sdk.protocol.userinfo;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.util.HashMap;

import sg.bigo.svcapi.proto.InvalidProtocolData;
import sg.bigo.svcapi.proto.Marshallable;
import sg.bigo.svcapi.proto.ProtoCodec;

public class StringMapRequest implements Marshallable {
    public int uid;
    public int appId;
    public int seqId;
    public HashMap<String, String> params;

    public StringMapRequest() {
        // unmarshall() fills this map rather than assigning a new one, so it must exist before
        // decoding.
        params = new HashMap<String, String>();
    }

    @Override
    public int size() {
        // 12 bytes for the three ints, plus ProtoCodec's size for params.
        return 4 * 3 + ProtoCodec.calcMapSize(params);
    }

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        out.putInt(uid);
        out.putInt(appId);
        out.putInt(seqId);
        ProtoCodec.marshallMap(out, params, String.class);
        return out;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        try {
            uid = in.getInt();
            appId = in.getInt();
            seqId = in.getInt();
            ProtoCodec.unmarshallMap(in, params, String.class, String.class);
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }
}
