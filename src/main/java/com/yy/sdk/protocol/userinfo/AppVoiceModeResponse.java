/*
 * Carries a sequence id and an Integer-to-Integer map, written as a 4-byte seqId followed by the
 * map as ProtoCodec encodes it; unmarshall() reads the same order and turns a short buffer into
 * InvalidProtocolData.
 */
package com.yy.sdk.protocol.userinfo;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.util.HashMap;

import sg.bigo.svcapi.proto.InvalidProtocolData;
import sg.bigo.svcapi.proto.Marshallable;
import sg.bigo.svcapi.proto.ProtoCodec;

/**
 * Response packet to get voice change mode.
 */
public class AppVoiceModeResponse implements Marshallable {
    public int seqId;
    public HashMap<Integer, Integer> uinfos;

    public AppVoiceModeResponse() {
        // The map exists from construction so unmarshall() can hand this instance to ProtoCodec
        // and toString() can count it.
        uinfos = new HashMap<Integer, Integer>();
    }

    @Override
    public int size() {
        return 4 + ProtoCodec.calcMapSize(uinfos);
    }

    @Override
    public ByteBuffer marshall(ByteBuffer inBuf) {
        inBuf.putInt(seqId);
        ProtoCodec.marshallMap(inBuf, uinfos, Integer.class);
        return inBuf;
    }

    @Override
    public void unmarshall(ByteBuffer outBuf) throws InvalidProtocolData {
        try {
            seqId = outBuf.getInt();
            ProtoCodec.unmarshallMap(outBuf, uinfos, Integer.class, Integer.class);
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }

    }

    @Override
    public String toString() {
        String desc = "PCS_GetAppVoiceModeRes";
        // Only the map's entry count is printed, not its contents.
        desc = desc + "seqId = " + seqId + " uinfos size = " + uinfos.size();
        return desc;
    }
}
