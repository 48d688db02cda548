/*
 * Encodes uid, appId and seqId followed by a map from Long keys to Integer versions, and decodes
 * the same layout back into the existing map.
 */
package com.yy.sdk.protocol.userinfo;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.util.HashMap;

import sg.bigo.svcapi.proto.InvalidProtocolData;
import sg.bigo.svcapi.proto.Marshallable;
import sg.bigo.svcapi.proto.ProtoCodec;

public class UidVersionMapRequest implements Marshallable {

    public int uid;
    public int appId;
    public int seqId;
    public HashMap<Long, Integer> uidVersions;

    public UidVersionMapRequest() {
        uidVersions = new HashMap<Long, Integer>();
    }

    @Override
    public int size() {
        // 12 bytes for the three ints, plus ProtoCodec's size for the map.
        return 4 * 3 + ProtoCodec.calcMapSize(uidVersions);
    }

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        out.putInt(uid);
        out.putInt(appId);
        out.putInt(seqId);
        ProtoCodec.marshallMap(out, uidVersions, Integer.class);
        return out;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        try {
            uid = in.getInt();
            appId = in.getInt();
            seqId = in.getInt();
            // Keys decode as Long and values as Integer, matching the Integer value class that
            // marshall() passes.
            ProtoCodec.unmarshallMap(in, uidVersions, Long.class, Integer.class);
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }
}
