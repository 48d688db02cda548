package com.yy.sdk.protocol.friend;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

import sg.bigo.svcapi.proto.InvalidProtocolData;
import sg.bigo.svcapi.proto.Marshallable;
import sg.bigo.svcapi.proto.ProtoCodec;

/**
 * A response packet: the fields its callers read and write, in this order on the wire.
 */
public class UpdateContactsRes implements Marshallable {

    public int resCode;
    public long requireSync;
    public short seqId;

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        out.putInt(resCode);
        out.putLong(requireSync);
        out.putShort(seqId);
        return out;
    }

    @Override
    public int size() {
        return 14;
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        try {
            resCode = in.getInt();
            requireSync = in.getLong();
            seqId = in.getShort();
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }

    @Override
    public String toString() {
        return "UpdateContactsRes{" + "resCode=" + resCode + ", " + "requireSync=" + requireSync + ", " + "seqId=" + seqId + "}";
    }
}
