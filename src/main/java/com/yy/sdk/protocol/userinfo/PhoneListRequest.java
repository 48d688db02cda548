/*
 * Writes uid, appId and seqId followed by a list of Long phone numbers; unmarshall() throws
 * UnsupportedOperationException.
 */
package com.yy.sdk.protocol.userinfo;

import java.nio.ByteBuffer;
import java.util.ArrayList;

import sg.bigo.svcapi.proto.Marshallable;
import sg.bigo.svcapi.proto.ProtoCodec;

public class PhoneListRequest implements Marshallable {

    public int uid;
    public int appId;
    public int seqId;
    public ArrayList<Long> phoneNumbers;

    public PhoneListRequest() {
        // The list exists from construction, so callers add numbers to it and size() and
        // marshall() never see null.
        phoneNumbers = new ArrayList<Long>();
    }

    @Override
    public int size() {
        // 4*3 = 12 bytes for the three ints, plus ProtoCodec's size for the list.
        return 4 * 3 + ProtoCodec.calcCollectionSize(phoneNumbers);
    }

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        out.putInt(uid);
        out.putInt(appId);
        out.putInt(seqId);
        ProtoCodec.marshallCollection(out, phoneNumbers, Long.class);
        return out;
    }

    @Override
    public void unmarshall(ByteBuffer in) {
        throw new UnsupportedOperationException();
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();

        // uid and seqId are masked to print as unsigned, appId prints as signed, and only the
        // count of phone numbers is shown.
        sb.append("uid(").append(uid & 0xffffffffL).append(") ");
        sb.append("appId(").append(appId).append(") ");
        sb.append("seqId(").append(seqId & 0xffffffffL).append(") ");
        sb.append("phone(").append(phoneNumbers.size()).append(")");

        return sb.toString();
    }

}
