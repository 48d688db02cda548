/*
 * Holds an app id, a sequence id, a string map, an int map and a version, and converts them to and
 * from a ByteBuffer in one fixed field order. marshall() writes appId, seqId, stringInfo, intInfo
 * and then version. unmarshall() reads the same order back. size() adds 4 bytes for each of the
 * three ints to ProtoCodec's sizes for both maps.
 */
package com.yy.sdk.protocol.userinfo;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.util.HashMap;

import sg.bigo.svcapi.proto.InvalidProtocolData;
import sg.bigo.svcapi.proto.Marshallable;
import sg.bigo.svcapi.proto.ProtoCodec;

/**
 * Request packet to get voice change mode.
 */
public class AppVoiceModeRequest implements Marshallable {
    public int appId;
    public int seqId;
    public HashMap<Integer, String> stringInfo;
    public HashMap<Integer, Integer> intInfo;
    public int version;

    public AppVoiceModeRequest() {
        // Both maps exist from construction, so size(), marshall() and toString() can call into
        // them at once; unmarshall() passes these same instances to ProtoCodec to be filled.
        intInfo = new HashMap<Integer, Integer>();
        stringInfo = new HashMap<Integer, String>();
    }

    @Override
    public int size() {
        // intInfo is summed before stringInfo here, the reverse of the write order, which leaves
        // the total unchanged.
        return 4 + 4 + ProtoCodec.calcMapSize(intInfo) + ProtoCodec.calcMapSize(stringInfo) + 4;
    }

    @Override
    public ByteBuffer marshall(ByteBuffer inBuf) {
        inBuf.putInt(appId);
        inBuf.putInt(seqId);
        ProtoCodec.marshallMap(inBuf, stringInfo, String.class);
        ProtoCodec.marshallMap(inBuf, intInfo, Integer.class);
        inBuf.putInt(version);
        return inBuf;
    }

    @Override
    public void unmarshall(ByteBuffer outBuf) throws InvalidProtocolData {
        
        try {
            appId = outBuf.getInt();
            seqId = outBuf.getInt();
            // The string map is read before the int map, matching marshall(); swapping the two
            // reads would decode the bytes with the wrong value types.
            ProtoCodec.unmarshallMap(outBuf, stringInfo, Integer.class, String.class);
            ProtoCodec.unmarshallMap(outBuf, intInfo, Integer.class, Integer.class);
            version = outBuf.getInt();
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }

    @Override
    public String toString() {
        int appid = this.appId;
        int seqId = this.seqId;
        int version = this.version;
        String text = "strInfo size = ";
        text = text + stringInfo.size();

        text = "PCS_GetAppVoiceModeReq appid = " + appid + " seqId = " + seqId +
                "  version = " + version + text;

        return text;
    }
}
