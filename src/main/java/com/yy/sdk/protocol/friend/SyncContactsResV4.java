package com.yy.sdk.protocol.friend;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.Map;

import sg.bigo.svcapi.proto.InvalidProtocolData;
import sg.bigo.svcapi.proto.Marshallable;
import sg.bigo.svcapi.proto.ProtoCodec;

/**
 * A response packet: the fields its callers read and write, in this order on the wire.
 */
public class SyncContactsResV4 implements Marshallable {

    public int resCode;
    public short seqId;
    /** The registered entries of the synced phones, by phone number. */
    public Map<Long, ContactEntry> buddies = new HashMap<Long, ContactEntry>();

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        out.putInt(resCode);
        out.putShort(seqId);
        out.putInt(buddies.size());
        for (Map.Entry<Long, ContactEntry> e : buddies.entrySet()) {
            out.putLong(e.getKey());
            e.getValue().marshall(out);
        }
        return out;
    }

    @Override
    public int size() {
        int size = 10;
        for (ContactEntry entry : buddies.values()) {
            size += 8 + entry.size();
        }
        return size;
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        try {
            resCode = in.getInt();
            seqId = in.getShort();
            int count = in.getInt();
            for (int i = 0; i < count; i++) {
                long phone = in.getLong();
                ContactEntry entry = new ContactEntry();
                entry.unmarshall(in);
                buddies.put(phone, entry);
            }
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }

    @Override
    public String toString() {
        return "SyncContactsResV4{" + "resCode=" + resCode + ", " + "seqId=" + seqId + ", " + "buddies=" + buddies + "}";
    }
}
